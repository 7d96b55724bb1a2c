/*
 * Shows one post on the detail page: author, text, location and counts, with subclasses putting
 * their media into mRoot. initViews finds the views and wires the like and comment taps. bind
 * stores the post, which both taps then read and update. A like goes to the server, writes the
 * returned state and count back into the bean, redraws, and posts a LikeEvent so other screens can
 * update. The comment sheet shares the same bean, and the counts are redrawn from it when the
 * sheet closes.
 */
package com.pelbelia.dynamic.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.event.LikeEvent;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.ui.dialog.CommentDialogFragment;
import com.pelbelia.dynamic.utils.EmojiUtils;
import com.pelbelia.dynamic.widet.VideoScrollView;

import org.greenrobot.eventbus.EventBus;

/**
 * A post on the detail page: author, text, its media in mRoot (added by the subclasses), place,
 * likes (tap to like) and comments (tap for the comment sheet).
 */
public class DynamicBaseItem extends DynamicItem {
    /**
     * The media container that subclasses fill.
     */
    protected ViewGroup mRoot;
    protected VideoScrollView scrollView;
    private TextView likeNumText;
    private ImageView likeButton;
    private TextView commentNumText;
    private ImageView skillCover;
    private DynamicBean bean;

    public DynamicBaseItem(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dynamic_detail;
    }

    @Override
    protected void initViews() {
        scrollView = mContentView.findViewById(R.id.scroll);
        mRoot = mContentView.findViewById(R.id.fl_media);
        likeNumText = mContentView.findViewById(R.id.tv_like_num);
        likeButton = mContentView.findViewById(R.id.btn_like);
        commentNumText = mContentView.findViewById(R.id.tv_comment_num);
        skillCover = mContentView.findViewById(R.id.img_skill_cover);
        mContentView.findViewById(R.id.ll_like).setOnClickListener(v -> like());
        // Both taps use the field bean, so they need bind to have run first.
        mContentView.findViewById(R.id.ll_comment).setOnClickListener(v -> openComments());
    }

    @Override
    public void bind(DynamicBean bean) {
        // showCounts uses the views found in initViews, so bind must follow initViews.
        this.bean = bean;
        ImageLoader.loadAvatar(mContext, bean.getAvatar(), (ImageView) mContentView.findViewById(R.id.img_avatar));
        ((TextView) mContentView.findViewById(R.id.tv_name)).setText(bean.getUser_nickname());
        ((ImageView) mContentView.findViewById(R.id.sex)).setImageDrawable(IconRes.getSexIcon(bean.getSex()));
        ((TextView) mContentView.findViewById(R.id.age)).setText(bean.getAge());
        TextView content = mContentView.findViewById(R.id.tv_content);
        // The text is set even when hidden. Null content counts as empty.
        content.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
        content.setText(EmojiUtils.formatContent(bean.getContent(), 0, -1, ""));
        TextView location = mContentView.findViewById(R.id.tv_location);
        location.setVisibility(TextUtils.isEmpty(bean.getLocation()) ? View.GONE : View.VISIBLE);
        location.setText(bean.getLocation());
        showCounts();
    }

    private void showCounts() {
        likeNumText.setText(String.valueOf(bean.getLikes()));
        // Shows the liked state only for islike 1.
        likeButton.setSelected(bean.getIslike() == 1);
        commentNumText.setText(String.valueOf(bean.getComments()));
    }

    @Override
    public void setSkillThumb(String url) {
        skillCover.setVisibility(View.VISIBLE);
        ImageLoader.load(mContext, url, skillCover);
    }

    private void like() {
        // A user cannot like their own post: a toast is shown and no request is sent.
        if (bean.getUid().equals(AppConfig.getInstance().getUid())) {
            ToastUtil.showToast(R.string.comment_cannot_self);
            return;
        }
        DynamicApi.likeDynamic(bean.getId()).subscribe(new HttpObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject o) {
                // The server's values replace both the flag and the count. An empty reply sets
                // both to 0 through DynamicApi.first.
                bean.setIslike(o.getIntValue("islike"));
                bean.setLikes(o.getIntValue("likes"));
                showCounts();
                // Sent without a source, so receivers see null.
                EventBus.getDefault().post(new LikeEvent(bean.getIslike(), bean.getLikes(), bean.getId()));
            }
        });
    }

    private void openComments() {
        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setDynamicBean(bean);
        // Redraws from the bean when the sheet closes, so counts changed on the shared bean show
        // up.
        fragment.setOnDismissListener(this::showCounts);
        // Assumes the item was created with a FragmentActivity context, or the cast fails.
        fragment.showDialog(((FragmentActivity) mContext).getSupportFragmentManager());
    }
}
