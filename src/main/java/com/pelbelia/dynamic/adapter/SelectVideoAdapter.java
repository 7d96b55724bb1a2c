/*
 * Backs a video picker grid: each row loads a thumbnail from the video's path into its cover and
 * shows the duration text. The item count is one more than the data size, as in the photo picker.
 */
package com.pelbelia.dynamic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.VideoBean;
import com.pelbelia.dynamic.R;

import java.util.List;

//选择视频的适配器
public class SelectVideoAdapter extends BaseRecyclerAdapter {
    public SelectVideoAdapter(List list) {
        super(list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem((BaseReclyViewHolder) baseViewHolder, (VideoBean) o);
    }

    @Override
    public int getItemCount() {
        if(mData == null){
            return 0;
        }
        // The extra slot follows the videos; a null list reports 0 items.
        return mData.size() + 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_select_video;
    }

    protected void bindItem(BaseReclyViewHolder vh, VideoBean video) {
        ImageLoader.loadFromPath(mContext,video.getPath(), (ImageView) vh.getView(R.id.img_cover) );
        vh.setText(R.id.tv_duration,video.getDurationText());
    }
}
