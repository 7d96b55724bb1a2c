/*
 * Handles the media list on the post-publishing screen on top of DynamicResourceAdapter. It opens
 * the photo picker, the gallery or the video screen for results and lets the caller hear about
 * changes to the list. setData tells the DataChangeListener about the new list before any "+"
 * placeholder is added. It then replaces the data and adds a "-1" placeholder when selectMode is 1
 * and fewer than nine items are held. Deleting the voice clip clears the whole list through
 * setData(null) and then calls the DeleteListener.
 */
package com.pelbelia.main.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.adapter.DynamicResourceAdapter;
import com.pelbelia.dynamic.bean.ResourseBean;
import com.pelbelia.dynamic.ui.activity.DynamicVideoActivity;
import com.pelbelia.dynamic.ui.activity.GalleryActivity;
import com.pelbelia.dynamic.ui.activity.SelectPhotoActivity;
import com.pelbelia.dynamic.widet.VoicePlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态页面媒体选择适配器
 */
public class PubDynAdapter2 extends DynamicResourceAdapter {

    private DataChangeListener dataChangeListener;

    //选择模式
    private int selectMode = 11;
    private DeleteListener deleteListener;


    public PubDynAdapter2(List<ResourseBean> mData, AppCompatActivity appCompatActivity) {
        super(mData, appCompatActivity);
    }

    @Override
    protected void onImageClick(String imgUrl, int position, View view) {
        if (activity == null) {
            return;
        }
        // Works on a copy, so removing the placeholder does not change the adapter's own list.
        List<ResourseBean> beans = new ArrayList<>(mData);
        ResourseBean lastBean = beans.get(beans.size() - 1);
        // Drops the trailing "-1" placeholder so only real media paths are sent to the next
        // screen.
        if (lastBean.getResouce().equals("-1"))//默认添加的
            beans.remove(lastBean);

        if (TextUtils.isEmpty(imgUrl) || imgUrl.equals("-1")) {//选择图片
            Intent intent = new Intent(activity, SelectPhotoActivity.class);
            ArrayList<String> stringList = ResourseBean.valuesTo(beans);
            intent.putStringArrayListExtra("data", stringList);
            // Request code 1 is used for both the picker and the gallery, so the activity gets
            // both results in the same branch.
            activity.startActivityForResult(intent, 1);
        } else {//预览图片
            Intent intent = new Intent(activity, GalleryActivity.class);
            ArrayList<String> stringList = ResourseBean.valuesTo(beans);
            intent.putStringArrayListExtra("data", stringList);
            // The tapped position is sent as given. Because the placeholder is always the last
            // entry, removing it does not shift the earlier indexes.
            intent.putExtra("position", position);
            intent.putExtra("type", 2);
            activity.startActivityForResult(intent, 1);
        }
    }


    /**
     * 展示选择的视频
     */
    @Override
    protected void bindVideo(BaseReclyViewHolder holder, ResourseBean item) {
        holder.setVideoThumb(item.getResouce(), R.id.image_thumb);
    }

    @Override
    protected void bindVoice(BaseReclyViewHolder holder, ResourseBean item) {
        super.bindVoice(holder, item);
        VoicePlayView voicePlayView = (VoicePlayView) holder.getView(R.id.voiceView);
        voicePlayView.setCanDelete(true);
        voicePlayView.setDeleteListner(new VoicePlayView.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Passing null empties the list; because addPlaceholder checks for null first, no
                // placeholder is added at this point.
                setData(null);
                if (deleteListener != null) {
                    deleteListener.onDeleted();
                }

            }
        });
    }

    @Override
    protected void onVideoClick(final String url, final String uriStr, int position) {
        // The context is cast to AppCompatActivity, so this adapter must be created inside one;
        // the result comes back with request code 2.
        DynamicVideoActivity.startForResult((AppCompatActivity) mContext, 2, url, uriStr);
    }

    @Override
    protected void onVoiceClick(String url, int second) {

    }

    @Override
    public void setData(List<ResourseBean> data) {
        if (null != dataChangeListener) {
            // The listener gets the list exactly as passed, before the placeholder is added.
            dataChangeListener.onDataChanged(data);
        }
        setNewData(data);
        addPlaceholder();
        notifyDataSetChanged();
    }

    /**
     * 添加加号
     */
    private void addPlaceholder() {
        if (mData != null) {
            if (mData.size() < 9 && selectMode == 1) {
                // The placeholder is tagged with the current select mode and the "-1" marker that
                // onImageClick looks for.
                mData.add(new ResourseBean(selectMode, "-1"));
            }
        }
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /***
     * 选择的模式
     */
    public void setSelectMode(int selectMode){
        this.selectMode=selectMode;
    }

    public interface DataChangeListener {
        /**
         * 集合变化
         */
        void onDataChanged(List<ResourseBean> resourseBeanList);
    }

    public interface DeleteListener {
        /**
         * 删除
         */
        void onDeleted();
    }
}
