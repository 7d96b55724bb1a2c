/*
 * Shows a video post as the base item's views plus a tappable cover 360dp high. The scroll
 * listener must be stored before init, so that initViews can pass it to the scroll view.
 * getTintAlpha answers 0 instead of the base 0.5.
 */
package com.pelbelia.dynamic.ui.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.ui.activity.DynamicVideoActivity;
import com.pelbelia.dynamic.widet.VideoScrollView;

/**
 * A video post on the detail page: the video's cover, a tap plays it; scrolling tells how far the
 * video has moved away.
 */
public class VideoItem extends DynamicBaseItem {
    private VideoScrollView.OnScrollListener scrollListener;

    public VideoItem(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Must be called before init, because initViews reads the field only once and a listener set
     * later never reaches the scroll view. It returns this for chaining, e.g. new VideoItem(c,
     * p).setScrollListener(l).init().
     */
    public DynamicItem setScrollListener(VideoScrollView.OnScrollListener listener) {
        scrollListener = listener;
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollView.setOnScrollListener(scrollListener);
    }

    @Override
    public float getTintAlpha() {
        return 0;
    }

    @Override
    public void bind(DynamicBean bean) {
        super.bind(bean);
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(mContext, bean.getVideo_t(), cover);
        // The player page is opened with mode 3, the video and its cover.
        cover.setOnClickListener(v -> DynamicVideoActivity.start(mContext, 3, bean.getVideo(), bean.getVideo_t()));
        mRoot.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(360));
    }
}
