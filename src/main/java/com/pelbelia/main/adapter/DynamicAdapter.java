/*
 * Binds feed rows of dynamic posts: thumbnail, content, author, an optional skill with its price,
 * avatar, like count and like state. BaseRecyclerAdapter calls convert for each item, which casts
 * it to DynamicBean and passes it to bindDynamic. The like icon is registered as a child-click
 * target, so the host handles likes and this adapter only shows the liked state.
 */
package com.pelbelia.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.helper.ZanResources;
import com.pelbelia.main.R;

public class DynamicAdapter extends BaseRecyclerAdapter {


    /**
     * Starts with null data; because it is protected, only subclasses or code in this package can
     * create it.
     */
    protected DynamicAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindDynamic((BaseReclyViewHolder) holder, (DynamicBean) item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_dynamic;
    }

    private Drawable[] drawables;

    protected void bindDynamic(BaseReclyViewHolder holder, DynamicBean dynamicModel) {
        ImageView imgZan = holder.getView(R.id.img_zan);
        // Type 1 posts use the first image thumb, read through ListUtils.getItem; any other type
        // uses the video thumbnail.
        if (dynamicModel.getType() == 1) {
            holder.setImageUrlWithRounded(ListUtils.getItem(dynamicModel.getThumbs(), 0), R.id.thumb);
        } else {
            holder.setImageUrlWithRounded(dynamicModel.getVideo_t(), R.id.thumb);
        }

        VideoScaleUtil.setText((TextView) holder.getView(R.id.tv_title), dynamicModel.getContent());
        holder.setText(R.id.tv_name, dynamicModel.getUser_nickname());
        SkillBean skillBean = dynamicModel.getSkillinfo();

        // The skill row is shown only when the skill and its name are both present.
        if (skillBean != null && !TextUtils.isEmpty(skillBean.getSkillName())) {
            holder.setVisible(R.id.ll_skill, true);
            holder.setText(R.id.tv_skill_name, skillBean.getSkillName());
            holder.setText(R.id.tv_skill_price, StringUtil.concat(skillBean.getPirceResult(AppConfig.getInstance().getCoinName())));
        } else {
            holder.setVisible(R.id.ll_skill, false);
        }
        holder.setImageUrl(dynamicModel.getAvatar(), R.id.img_avatar);
        holder.setText(R.id.tv_zan_num, dynamicModel.getLikes() + "");
        // The like icons are loaded on the first bind and then reused for every row.
        if (drawables == null) {
            drawables = ZanResources.loadDrawables(mContext, ZanResources.zanIcons);
        }
        // Liked posts show the last icon and others the first; for example, with three icons a
        // liked post shows index 2.
        if (dynamicModel.getIslike() == 1) { //已点赞
            imgZan.setImageDrawable(drawables[drawables.length - 1]);
        } else {
            imgZan.setImageDrawable(drawables[0]);
        }
        holder.addOnClickListener(R.id.img_zan);
    }

}
