/*
 * Wraps a PopupWindow built from a Builder's settings. The constructor inflates the layout
 * resource and creates the window with the given size and focus. It then applies the outside-touch
 * flag, a transparent background and the animation style. Callers look up views in the inflated
 * content with findView and show the window under an anchor with showAsDropDown, which returns the
 * wrapper for chaining.
 */
package com.pelbelia.live.widet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow 包装类
 */

public class CustomPopupWindow {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;

    public CustomPopupWindow(Builder builder) {
        this.context = builder.context;
        // The layout is inflated without a parent, so the root's own layout params are dropped and
        // the window size comes only from the builder.
        this.contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        this.popupWindow = new PopupWindow(contentView, builder.width, builder.height, builder.focusable);
        this.popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // ColorDrawable(0) is fully transparent, so the content layout alone defines what is
        // visible.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable( 0));
        this.popupWindow.setAnimationStyle(builder.animationStyle);
    }

    /**
     * 通过id查找view
     */
    public <T extends View> T findView(int viewId) {
        // Only the inflated content is searched; the result is cast to the caller's T, so a wrong
        // type fails at the call site with a ClassCastException.
        if (popupWindow != null) {
            return contentView.findViewById(viewId);
        }
        return null;
    }

    public CustomPopupWindow showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (popupWindow != null) {
            // xoff and yoff shift the window from the anchor's bottom-left corner, and gravity
            // sets how it aligns against the anchor.
            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        }
        return this;
    }


    /**
     * Every field is 0 or false until it is set, so an unset width or height gives a zero size,
     * and layoutRes must name a real layout before the builder reaches the constructor.
     */
    public static class Builder {
        private Context context;
        private int width;
        private int height;
        private boolean focusable;
        private int animationStyle;
        private boolean outsideTouchable;
        private int layoutRes;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * view的布局资源
         */
        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * pop的宽度
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * pop的高度
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 是否获取焦点
         */
        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * 是否点击Pop之外的地方pop消失
         */
        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        /**
         * 设置动画
         */
        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }


    }


}
