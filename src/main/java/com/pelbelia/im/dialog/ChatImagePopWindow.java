/*
 * Plays a zoom-in image preview. A cover ImageView starts at the tapped thumbnail's position and
 * size and animates to the screen center, scaled to the screen width, while a background fades in.
 * When the 300 ms animation ends, a horizontal RecyclerView gets a ChatImagePreviewAdapter over
 * the message list and scrolls to the tapped index, and the cover is hidden shortly after.
 * showFromImage stores start, delta and scale values in fields that the animator's update listener
 * reads on each frame. Dismissal cancels the animator, notifies the dismiss listener if one is
 * set, and clears imageList.
 */
package com.pelbelia.im.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.utils.ScreenUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.ChatImagePreviewAdapter;
import com.pelbelia.im.bean.ImChatImageBean;
import com.pelbelia.im.bean.ImMessageBean;

import java.io.File;
import java.util.List;

/**
 *
 * 预览图片
 */
public class ChatImagePopWindow extends PopupWindow {

    private View backgroundView;            //背景
    private RecyclerView imageList;         //图片列表
    private ImageView coverView;
    private ValueAnimator animator;         //动画
    private PopupDismissListener dismissListener;
    private Context context;                //上下文
    private View anchorView;                //依靠视图

    /**
     * Translation of the cover at animation value 0, copied from the showFromImage arguments.
     */
    private int startX;
    private int startY;

    /**
     * Distance from the start to the centered end position. The translation at value f is start +
     * delta * f.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Final cover scale, equal to screen width divided by image width. The update listener moves
     * from 1 to this value.
     */
    private float scale;
    private int position;                   //当前位置

    private int screenWidth;                //屏幕宽度
    private int screenHeight;               //屏幕高度
    private List<ImMessageBean> messages;   //图片列表信息


    public ChatImagePopWindow(Context context, View anchorView) {

        this.context = context;
        this.anchorView = anchorView;
        ScreenUtil screenUtil = ScreenUtil.getInstance();
        screenWidth = screenUtil.getScreenWidth();
        screenHeight = screenUtil.getScreenHeight();
        // createContentView reads the context field, so context must be assigned before this call.
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setFocusable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (animator != null) {
                    animator.cancel();
                }
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
                // Clearing the listener after the call means it fires at most once. With imageList
                // null, the end listener returns early on any later animation end.
                dismissListener = null;
                imageList = null;
            }
        });
    }


    private View createContentView() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_chat_image, null);
        backgroundView = v.findViewById(R.id.bg);

        //图片列表
        imageList = (RecyclerView) v.findViewById(R.id.recyclerView);
        imageList.setHasFixedSize(true);
        imageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        coverView = (ImageView) v.findViewById(R.id.cover);
        animator = ValueAnimator.ofFloat(0, 1);
        //设置动画时间
        animator.setDuration(300);
        //开始和结束都使用加速器，数值变化开始和结束会比较慢，而中间会快
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        //设置监听器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // f runs from 0 to 1 along the accelerate-decelerate curve. At f = 1 the cover
                // sits at start + delta, scaled by scale, and the background is fully opaque.
                float f = (float) animation.getAnimatedValue();
                coverView.setTranslationX(startX + deltaX * f);
                coverView.setTranslationY(startY + deltaY * f);
                coverView.setScaleX(1 + (scale - 1) * f);
                coverView.setScaleY(1 + (scale - 1) * f);
                backgroundView.setAlpha(f);
            }
        });

        //设置动画监听器
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns when the window has been dismissed (imageList cleared) or when there are
                // no messages to page through.
                if (imageList == null || messages == null || messages.size() <= 0) {
                    return;
                }
                ChatImagePreviewAdapter previewAdapter = new ChatImagePreviewAdapter(context, messages);
                previewAdapter.setOnPreviewClickListener(new ChatImagePreviewAdapter.ImagePreviewListener() {
                    @Override
                    public void onPreviewClick() {
                        dismiss();
                    }
                });
                imageList.setAdapter(previewAdapter);
                // An out-of-range position leaves the list at its first item.
                if (position >= 0 && position < messages.size()) {
                    imageList.scrollToPosition(position);
                }
                if (coverView != null) {
                    // The cover stays visible for another 300 ms while the list binds its first
                    // images, then becomes invisible.
                    coverView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (coverView != null) {
                                coverView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 300);
                }
            }
        });
        return v;
    }


    public void showFromImage(ImChatImageBean bean, File file, int startX, int startY, int imageWidth, int imageHeight, Drawable drawable) {
        // Returns without showing anything if any argument is null or a size is not positive. The
        // positive width also keeps the scale division finite.
        if (coverView == null || bean == null || file == null || imageWidth <= 0 || imageHeight <= 0 || drawable == null) {
            return;
        }
        //显示在指定位置
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        messages = bean.getList();
        position = bean.getPosition();
        // The cover takes the thumbnail's exact size, so at scale 1 and translation (startX,
        // startY) it lies over the thumbnail.
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        coverView.requestLayout();
        coverView.setTranslationX(startX);
        coverView.setTranslationY(startY);
        coverView.setImageDrawable(drawable);

        //图片宽度与屏幕宽度之间的比例
        scale = (float) screenWidth / (float) imageWidth;

        this.startX = startX;
        this.startY = startY;

        //实际的目标位置，对应图片最终在屏幕上的位置
        int endX = screenWidth / 2 - imageWidth / 2;
        // endX and endY center the unscaled cover. Scaling pivots on the view's center by default,
        // so scaling by screenWidth / imageWidth makes it span the full width. Example: a 1080 x
        // 1920 screen and a 270 x 480 image at (100, 300) give scale 4, end (405, 720) and delta
        // (305, 420).
        int endY = screenHeight / 2 - imageHeight / 2;

        deltaX = endX - this.startX;
        deltaY = endY - this.startY;

        animator.start();
    }


    /**
     * pop 关闭监听
     */
    public interface PopupDismissListener {
        /**
         * Called from the window's dismiss handler, after the animator has been cancelled.
         */
        void onDismissed();
    }
}
