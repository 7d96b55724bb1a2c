/*
 * Pages through image URLs, binding each one into a ZoomView whose transition name matches the one
 * DynamicResourceAdapter gives image row n. Zoom and scale type are adapter-wide settings applied
 * on each bind, and changing either one rebinds all rows when the list is not empty.
 */
package com.pelbelia.dynamic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.custom.ZoomView;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.dynamic.R;

import java.util.Collection;
import java.util.List;

/**
 * @useScene  相册预览图片 适配器
 */
public class GalleryAdapter extends BaseRecyclerAdapter{


    private boolean zoomEnabled = true;
    private ImageView.ScaleType scaleType;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item must be a URL string for this cast to succeed.
        bindImage((BaseReclyViewHolder) helper, (String) item);
    }

    public GalleryAdapter(List list) {
        super(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_gallery;
    }

    protected void bindImage(BaseReclyViewHolder helper, String item) {
        ZoomView viewZoom = (ZoomView) helper.getView(R.id.zoom_view);
        viewZoom.setTransitionName(ResUtils.getLocalizedString(R.string.transition_image) + helper.getLayoutPosition());
        viewZoom.setIsZoomEnabled(zoomEnabled);
        // With no scale type set, the view keeps whatever scale type it already had.
        if(scaleType != null){
            viewZoom.setScaleType(scaleType);
        }
        helper.setImageUrl(item, R.id.zoom_view);
    }

    /**
     * Removes the page and returns true, except when mData is null or the position equals its
     * size, in which case nothing changes and false is returned.
     */
    public boolean removeItemAt(int position) {
        if(mData != null && mData.size() != position){
            super.remove(position);
            return true;
        }
        return false;
    }

    public void setZoomEnabled(boolean zoomEnabled){
        this.zoomEnabled = zoomEnabled;
        // An empty list skips the redraw, and the new value still applies to later binds.
        if (!ListUtils.isEmpty((Collection) this.mData)) {
            notifyReclyDataChange();
        }
    }

    public void setScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
        if (!ListUtils.isEmpty((Collection)this.mData)) {
            notifyReclyDataChange();
        }
    }
}
