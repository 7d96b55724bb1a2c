/*
 * Shows an avatar, a name and an avatar background that switch between two configured looks.
 * Callers store one StateData for normal and one for selected. setState then picks one and pushes
 * its icon, title, text color and background into the views that initView found. Storing state
 * data does not refresh the views, so setState must be called afterwards.
 */
package com.pelbelia.live.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.live.R;

/**
 * 指定每个状态下的头像 背景色 文字 的变化
 */

public class StateView extends LinearLayout {
    private StateData normalState;
    private StateData selectedState;
    private RoundedImageView avatarView;
    private TextView nameView;
    private ViewGroup avatarBgView;
    private boolean isSelected;
    private ImageView bgImageView;

    public StateView(Context context) {
        super(context);
        initView(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StateView setNormalState(StateData normalState) {
        this.normalState = normalState;
        return this;
    }

    public StateView setSelectedState(StateData selectedState) {
        this.selectedState = selectedState;
        return this;
    }


    private void initView(Context context) {
        // The layout is inflated into this LinearLayout with attachToRoot true, so its views
        // become children here and findViewById can resolve them.
        LayoutInflater.from(context).inflate(R.layout.widet_state_view, this, true);
        avatarView = findViewById(R.id.img_avatar);
        nameView = findViewById(R.id.tv_name);
        avatarBgView = findViewById(R.id.vp_avator_bg);

        bgImageView = findViewById(R.id.bg_imageView);

    }

    /**
     * If the chosen StateData has not been set, the views keep whatever the previous call showed.
     */
    public void setState(boolean isSelected) {
        this.isSelected = isSelected;
        if (this.isSelected) {
            setStateData(selectedState);
        } else {
            setStateData(normalState);
        }
    }

    private void setStateData(StateData stateData) {
        if (stateData == null) {
            return;
        }
        // An Integer icon is loaded as a drawable resource and a String goes to ImageLoader.load;
        // a null icon or any other type leaves the current image in place.
        if (stateData.icon != null) {
            if (stateData.icon instanceof Integer) {
                ImageLoader.loadResource(getContext(), (int) stateData.icon, avatarView);
            } else if (stateData.icon instanceof String) {
                ImageLoader.load(getContext(), (String) stateData.icon, avatarView);
            }
        }
        // textColorRes is resolved as a color resource on every call; the title is set as given,
        // including null.
        int textColor = getResources().getColor(stateData.textColorRes);
        nameView.setText(stateData.title);
        nameView.setTextColor(textColor);
        // The default -1 means no background, and resource 0 clears one set by the other state so
        // it does not linger.
        if (stateData.backgroundRes != -1) {
            avatarBgView.setBackgroundResource(stateData.backgroundRes);
        } else {
            avatarBgView.setBackgroundResource(0);
        }
    }



    /**
     * This image view is never changed by state switches, so callers manage it directly.
     */
    public ImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * 只有 selected 和 normal 两种状态
     */
    public static class StateData {
        public String title;
        public Object icon;
        public int textColorRes;
        public int backgroundRes = -1;

    }

}
