/*
 * Shows the media picked for a new post, as strings whose layout and binding depend on mediaType:
 * 1 for images, 2 for video, 3 for voice. Any other value falls back to the image layout but binds
 * nothing. In image mode, setData adds a "-1" entry to the end of the list when there are fewer
 * than nine items, and bindImage draws that entry as the add button.
 */
package com.pelbelia.main.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.main.R;

import java.util.List;

@Deprecated
public class PubDynAdapter extends BaseRecyclerAdapter {

    private int mediaType;//1：图片 2：视频 3：语音

    protected PubDynAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a String, meaning a path or URL, or the "-1" marker.
        bindItem((BaseReclyViewHolder) helper, (String) item);
    }

    @Override
    public int getLayoutId() {
        if (mediaType == 1) {
            return R.layout.item_recly_pub_image;
        } else if (mediaType == 2) {
            return R.layout.item_recly_pub_video;
        } else if (mediaType == 3) {
            return R.layout.item_recly_pub_voice;
        }
        return R.layout.item_recly_pub_image;
    }

    protected void bindItem(BaseReclyViewHolder holder, String item) {
        if (mediaType == 1) {
            bindImage(holder, item);
        } else if (mediaType == 2) {
            bindVideo(holder, item);
        } else if (mediaType == 3) {
            bindVoice(holder, item);
        }
    }

    /**
     * 展示选择的图片
     */
    private void bindImage(BaseReclyViewHolder holder, String item) {
        // An empty path is drawn as the add button in the same way as the "-1" marker.
        if (TextUtils.isEmpty(item) || item.equals("-1")) {
            holder.setImageResouceId(R.mipmap.icon_photo_add, R.id.image);
        } else {
            holder.setImageUrl(item, R.id.image);
        }
    }

    /**
     * 展示选择的视频
     */
    private void bindVideo(BaseReclyViewHolder holder, String item) {
        holder.setVideoThumb(item, R.id.image_thumb);
    }

    private void bindVoice(BaseReclyViewHolder holder, String item) {

    }

    @Override
    public void setData(List mData) {
        // Keeps the caller's list itself, so the added marker also appears in that list.
        this.mData = mData;
        addAddButton();//添加加号
        notifyDataSetChanged();
    }

    /**
     * 添加加号
     */
    private void addAddButton() {
        if (mData != null) {
            // With 3 images the list becomes 4 entries, the last one "-1". With 9 images no marker
            // is added, which caps the picker at nine.
            if (mData.size() < 9 && mediaType == 1) {
                mData.add("-1");
            }
        }
    }
}
