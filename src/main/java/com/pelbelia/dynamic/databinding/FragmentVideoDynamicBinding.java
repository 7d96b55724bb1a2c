/*
 * Looks up the views of a video post's screen once and keeps them in public fields. There are like
 * and follow buttons, avatar, skill images and text fields, plus the sex and age group as a nested
 * binding built on its own subview. A view whose id is missing from the layout leaves its field
 * null.
 */
package com.pelbelia.dynamic.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelia.dynamic.R;

/**
 * Binding of fragment_video_dynamic: a video post's author, text, counts and skill, with the
 * included sex group.
 */
public class FragmentVideoDynamicBinding extends ViewDataBinding {
    public final ImageView btnLike;
    public final CheckedTextView btnFollow;
    public final ImageView ivAvatar;
    public final ImageView ivSkillThumb;
    public final ImageView ivSkillCover;
    public final TextView tvName;
    public final TextView tvContent;
    public final TextView tvComments;
    public final TextView tvLikes;
    public final TextView tvAddr;
    public final TextView tvLocation;
    public final TextView tvSkill;
    public final View llSkill;
    public final ViewSexGroupBinding sexGroup;

    /**
     * Zero means the base binding watches no observable fields. All lookups search the whole root.
     */
    public FragmentVideoDynamicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        btnLike = root.findViewById(R.id.btn_like);
        btnFollow = root.findViewById(R.id.btn_follow);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        ivSkillThumb = root.findViewById(R.id.iv_skill_thumb);
        ivSkillCover = root.findViewById(R.id.iv_skill_cover);
        tvName = root.findViewById(R.id.tv_name);
        tvContent = root.findViewById(R.id.tv_content);
        tvComments = root.findViewById(R.id.tv_comments);
        tvLikes = root.findViewById(R.id.tv_likes);
        tvAddr = root.findViewById(R.id.tv_addr);
        tvLocation = root.findViewById(R.id.tv_location);
        tvSkill = root.findViewById(R.id.tv_skill);
        llSkill = root.findViewById(R.id.ll_skill);
        // The nested binding looks up its icon and age only inside the sex_group view, and it
        // shares the same binding component.
        sexGroup = new ViewSexGroupBinding(bindingComponent, root.findViewById(R.id.sex_group));
    }
}
