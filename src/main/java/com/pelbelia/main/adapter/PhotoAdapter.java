/*
 * Shows the user's photos as thumbnails with a review-status label. Items must be PhotoBean
 * instances, because convert casts each one before handing it to bindItem. A status of 0 shows a
 * white "under review" label, -1 shows a rejection label in an orange-red color, and any other
 * value hides the label.
 */
package com.pelbelia.main.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.PhotoBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;

import java.util.List;

public class PhotoAdapter extends BaseRecyclerAdapter {

    public PhotoAdapter(List mData) {
        super(mData);
        // The listener is set but does nothing, so tapping a photo has no effect.
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_photo;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a PhotoBean, or a holder that is not a BaseReclyViewHolder, throws
        // ClassCastException here.
        bindItem((BaseReclyViewHolder) helper, (PhotoBean) item);
    }

    protected void bindItem(BaseReclyViewHolder holder, PhotoBean item) {
        holder.setImageUrl(item.getThumb(), R.id.image_thumb);
        //未审核
        int status = item.getStatus();
        if (status == 0) {
            holder.setTextColor(R.id.tv_status, Color.WHITE);
            holder.setText(R.id.tv_status, ResUtils.getLocalizedString(R.string.examing));
            holder.setVisible(R.id.tv_status, true);
        } else if (status == -1) {
            //未通过
            holder.setTextColor(R.id.tv_status, Color.parseColor("#FF4E00"));
            holder.setText(R.id.tv_status, ResUtils.getLocalizedString(R.string.un_cross));
            holder.setVisible(R.id.tv_status, true);
        } else {
            // Any status other than 0 or -1, such as an approved one, hides the label, and no text
            // or color is set.
            holder.setVisible(R.id.tv_status, false);
        }
    }
}
