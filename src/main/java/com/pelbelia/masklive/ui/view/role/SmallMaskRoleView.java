/*
 * Small role icon with a seconds countdown, set up by chained calls. init inflates one of two
 * layouts by viewType and creates a CountDownTimer. setOnFinishListener and bindRole supply the
 * listener and the role, and startCountDown runs the timer. Each tick writes the whole seconds
 * left, and when time runs out the finish listener receives the role held at that moment.
 */
package com.pelbelia.masklive.ui.view.role;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.bean.MaskRole;

public class SmallMaskRoleView extends LinearLayout {
    private Context context;
    private LinearLayout container;
    private TextView countDownText;
    private CountDownTimer countDownTimer;
    private CountDownFinishListener finishListener;
    private MaskRole role;
    private int viewType;  // 1 学园   2日漫
    private ImageView apertureImage;
    /**
     * Stored by init and setTarget and read only through getTarget.
     */
    private int target;
    private ImageView roleImage;

    public SmallMaskRoleView(Context context) {
        this(context,null);
    }

    public SmallMaskRoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallMaskRoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must run before the other methods, which use the views and timer it sets. viewType must be 1
     * or 2, because otherwise container stays null and the lookups fail. With this as root,
     * inflate returns this view, so container is this.
     */
    public SmallMaskRoleView init(long durationMillis, int target, int viewType) {
        this.viewType = viewType;
        if (viewType == 1) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_small_mask_role_school, this);
        } else if (viewType == 2) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_small_mask_role_japanese, this);
        }
        this.target = target;
        countDownText = container.findViewById(R.id.tv_small_role_count_down);
        apertureImage = container.findViewById(R.id.iv_bottom_aperture);
        roleImage = container.findViewById(R.id.iv_mask_role);
        // Ticks every 1000 ms. Integer division truncates, so 2999 ms left shows "2S".
        countDownTimer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // Called without a null check, so the listener must be set before time runs out.
                // The role passed is whatever bindRole or setRole left last.
                finishListener.onCountDownFinish(role);
            }
        };
        return this;
    }

    public SmallMaskRoleView setOnFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    /**
     * role must be non-null. Loads the smiling image, with the placeholder on error, and picks the
     * aperture: self art for the user's own role, otherwise the school image or the small Japanese
     * variant.
     */
    public SmallMaskRoleView bindRole(MaskRole role) {
        this.role = role;
        ImageLoader.loadWithError(context, role.getSmile_role_url(), roleImage, R.mipmap.img_mask_role_placeholder);
        if (role.getUid().equals(AppConfig.getInstance().getUserBean().getId())) {
            if (viewType == 1) {
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_self_school, apertureImage);
            } else if (viewType == 2){
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_self_japanese, apertureImage);
            }
        } else {
            if (viewType == 1) {
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_school, apertureImage);
            }else if (viewType == 2){
                ImageLoader.loadResource(context, R.mipmap.icon_bottom_aperture_small_japanese, apertureImage);
            }
        }
        return this;
    }

    public void showCryImage() {
        if (role != null) {
            ImageLoader.load(context, role.getCry_role_url(), roleImage);
        }
    }

    /**
     * Does nothing before init, since the timer is null until then.
     */
    public SmallMaskRoleView startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        return this;
    }

    /**
     * Cancelling stops both the ticks and the finish callback.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public MaskRole getRole() {
        return role;
    }

    /**
     * Changes the role reported on finish and used by showCryImage without reloading any image.
     */
    public void setRole(MaskRole role) {
        this.role = role;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public interface CountDownFinishListener {
        void onCountDownFinish(MaskRole role);
    }
}
