/*
 * Binds gift-recipient rows in a multi-type recycler list, showing each GiftUser's tag text and,
 * for one row layout, an avatar, with a checked or unchecked look. convert casts each item and
 * hands it to bindItem, which picks a binder by the holder's view type. Both binders read
 * isCheck() to choose the background image, the tag badge and the tag text colour.
 */
package com.pelbelia.masklive.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.masklive.R;
import com.pelbelia.live.bean.GiftUser;

public class GiftUserAdapter extends BaseMutiRecyclerAdapter {
    /**
     * Both colours are resolved once per adapter instance from the shared app context, so binding
     * a row only applies stored ints.
     */
    private int selectTextColor = CommonAppContext.sInstance.getResColor(R.color.white);
    private int normalTextColor = CommonAppContext.sInstance.getResColor(R.color.textColor);

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be GiftUser and holders BaseReclyViewHolder; anything else fails here with a
        // ClassCastException.
        bindItem((BaseReclyViewHolder) helper, (GiftUser) item);
    }

    protected void bindItem(BaseReclyViewHolder viewHolder, GiftUser user) {

        // Only view types 1 and 2 are bound; a row of any other type is left as inflated.
        switch (viewHolder.getItemViewType()) {
            case 1:
                bindTypeOne(viewHolder, user);
                break;
            case 2:
                bindTypeTwo(viewHolder, user);
                break;
        }
    }

    /**
     * Same binding as type 1, plus the avatar image loaded from the user's URL.
     */
    private void bindTypeTwo(BaseReclyViewHolder viewHolder, GiftUser user) {
        viewHolder.setText(R.id.tv_tag, user.getMaiXu());
        viewHolder.setImageUrl(user.getAvator(), R.id.img_avator);
        if (user.isCheck()) {
            viewHolder.setImageResouceId(user.getSelectBackGround(), R.id.img_bg);
            viewHolder.setTextColor(R.id.tv_tag, selectTextColor);
            viewHolder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reword_select);
        } else {
            viewHolder.setImageResouceId(user.getNormalBackGround(), R.id.img_bg);
            viewHolder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reward_default);
            viewHolder.setTextColor(R.id.tv_tag, normalTextColor);
        }
    }

    private void bindTypeOne(BaseReclyViewHolder viewHolder, GiftUser user) {
        viewHolder.setText(R.id.tv_tag, user.getMaiXu());
        if (user.isCheck()) {
            viewHolder.setImageResouceId(user.getSelectBackGround(), R.id.img_bg);
            viewHolder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reword_select);
            viewHolder.setTextColor(R.id.tv_tag, selectTextColor);
        } else {
            viewHolder.setImageResouceId(user.getNormalBackGround(), R.id.img_bg);
            viewHolder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reward_default);
            viewHolder.setTextColor(R.id.tv_tag, normalTextColor);
        }
    }

    protected GiftUserAdapter() {
        super(null);
    }
}
