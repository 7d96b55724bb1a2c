/*
 * Shows a post's attachments as a grid of image, video and voice cells, keyed by item types 1, 2
 * and 3. Each type is registered with its own layout. bindItem dispatches on the holder's view
 * type, and the click listener dispatches on the bean's type to onImageClick, onVideoClick or
 * onVoiceClick, which subclasses may override. createLayoutManager returns a six-span grid whose
 * cell width depends on how many items there are. lastItemView remembers the view bound most
 * recently, and isLastItemView compares against it.
 */
package com.pelbelia.dynamic.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.ResourseBean;
import com.pelbelia.dynamic.ui.activity.DynamicVideoActivity;
import com.pelbelia.dynamic.ui.activity.GalleryActivity;
import com.pelbelia.dynamic.widet.VoicePlayView;

import java.util.List;

/**
 * @useScene  动态资源适配器
 */
public class DynamicResourceAdapter extends BaseMutiRecyclerAdapter<ResourseBean, BaseReclyViewHolder>{


    protected AppCompatActivity activity;
    private View lastItemView;
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ResourseBean bean = ListUtils.getItem(mData,position);
            // A null bean ends the click, and types other than 1 to 3 do nothing.
            if(bean == null) return;
            int type = bean.getItemType();
            switch (type){
                case 1:
                    onImageClick(bean.getResouce(),position,view);
                    break;
                case 2:
                    // For video, the bean's object holds the cover URL string, the same value
                    // bindVideo loads as the thumbnail.
                    onVideoClick(bean.getResouce(),(String) bean.getObject(),position);
                    break;
                case 3:
                    onVoiceClick(bean.getResouce(),position);
                    break;
            }
        }
    };

    public DynamicResourceAdapter(List<ResourseBean> data , AppCompatActivity activity) {
        super(data);
        this.activity = activity;
        addItemType(1, R.layout.item_recly_pub_image);
        addItemType(2, R.layout.item_recly_pub_video);
        addItemType(3, R.layout.item_recly_pub_voice);

        this.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void convert(BaseReclyViewHolder helper, ResourseBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseReclyViewHolder helper, ResourseBean item) {
        // Overwritten on every bind, so it holds the row bound last, which is not necessarily the
        // last row in the list.
        lastItemView = helper.itemView;
        int type = helper.getItemViewType();
        switch (type){
            case 1:
                bindImage(helper,item);
                break;
            case 2:
                bindVideo(helper,item);
                break;
            case 3:
                bindVoice(helper,item);
                break;
        }
    }

    protected void bindVoice(BaseReclyViewHolder helper, ResourseBean item){
        VoicePlayView voiceView = (VoicePlayView) helper.getView(R.id.voiceView);

        // The bean's object is passed as an int when it is an Integer; any other value gives 0.
        if(item.getObject() != null && item.getObject() instanceof Integer){
            voiceView.setVoiceInfo(((Integer)item.getObject()).intValue(),item.getResouce());
        }else{
            voiceView.setVoiceInfo(0,item.getResouce());
        }
    }

    protected void bindVideo(BaseReclyViewHolder helper, ResourseBean item){
        helper.setImageUrl((String) item.getObject(), R.id.image_thumb);
    }

    private void bindImage(BaseReclyViewHolder helper, ResourseBean item) {
        String url = item.getResouce();
        // The transition name is the localized transition string plus the row position, the same
        // pattern GalleryAdapter uses, so image row n pairs with gallery page n in the
        // shared-element transition.
        helper.getView(R.id.image).setTransitionName(ResUtils.getLocalizedString(R.string.transition_image) + helper.getLayoutPosition());

        // An empty URL or "-1" shows the add-photo icon instead of loading an image.
        if(!TextUtils.isEmpty(url) && !url.equals("-1")){
            helper.setImageUrl(url,R.id.image);
        }else{
            helper.setImageResouceId(R.mipmap.icon_photo_add,R.id.image);
        }
    }

    protected void onVideoClick(String resource,String cover, int position){
        //查看视频
        DynamicVideoActivity.start(mContext,3,resource,cover);
    }
    /**
     * Voice taps do nothing unless a subclass overrides this.
     */
    protected void onVoiceClick(String resource, int position){}
    protected void onImageClick(String resource, int position,View v){
        // Opens the gallery on the tapped view, passing every resource value from mData and the
        // tapped position; mContext must be an AppCompatActivity for the cast to succeed.
        GalleryActivity.startWithTransition((AppCompatActivity) mContext,v, ResourseBean.valuesTo(mData),position,0);
    }


    /**
     * Six spans per row. A single item takes 4 spans, or 5 for a voice item; two items take 3 each
     * and share a row; three or more take 2 each, fitting three to a row.
     */
    public GridLayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 6){
            {
                // Calling the overridden setter from the initializer installs the custom lookup,
                // since the override ignores its argument.
                setSpanSizeLookup(getSpanSizeLookup());
            }
            @Override
            public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
                super.setSpanSizeLookup(new SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int size = size();
                        if(size == 1){
                            ResourseBean bean = mData.get(position);
                            if(bean.getItemType() == 3){
                                return 5;
                            }
                            return 4;
                        }else if(size == 2){
                            return 3;
                        }
                        return 2;
                    }
                });
            }
        };
    }

    /**
     * Matches on the view's hashCode, so callers pass a hashCode rather than the view itself.
     */
    public boolean isLastItemView(int hashCode){
        return lastItemView != null && lastItemView.hashCode() == hashCode;
    }
}
