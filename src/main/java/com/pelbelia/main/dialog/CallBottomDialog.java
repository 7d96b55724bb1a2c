/*
 * Builds a bottom-anchored dialog offering voice and video calls for one contact, each with a
 * per-minute price, plus an avatar, an agreement link and a close button. Callers set the contact
 * bean and listeners on the Builder. build() then inflates the layout, fills it from the bean and
 * wires each click to the matching listener. All data filling and click wiring happen only when a
 * bean was set; without one, the inflated layout is shown unfilled.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ColorClickableSpan;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.CallListBean;

public class CallBottomDialog extends Dialog {

    public CallBottomDialog(@NonNull Context context) {
        super(context);
    }

    public CallBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the inputs and the views found during build; calling build again re-inflates the
     * layout and overwrites the view fields.
     */
    public static class Builder{

        private Context context;
        private CallListBean callBean;
        private AudioClickListener audioListener;
        private VideoClickListener videoListener;
        private IconClickListener iconListener;
        private RoundedImageView iconView;
        private TextView proxyView;
        private TextView voicePriceView;
        private TextView videoPriceView;
        private ConstraintLayout voiceLayout;
        private ConstraintLayout videoLayout;
        private ImageView closeView;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setCallBean(CallListBean callBean) {
            this.callBean = callBean;
            return this;
        }

        public Builder setAudioListener(AudioClickListener audioListener) {
            this.audioListener = audioListener;
            return this;
        }

        /**
         * 语音通话回调
         */
        public interface AudioClickListener {
            void onAudioClick();
        }

        public Builder setVideoListener(VideoClickListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }

        /**
         * 视频通话回调
         */
        public interface VideoClickListener {
            void onVideoClick();
        }

        public Builder setIconListener(IconClickListener iconListener) {
            this.iconListener = iconListener;
            return this;
        }

        /**
         * 头像点击回调
         */
        public interface IconClickListener {
            void onIconClick(CallListBean callBean);
        }



        public CallBottomDialog build(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog uses the CallBottomDialog theme, and its window is placed at the bottom
            // with the enter-and-out animation before content is set.
            CallBottomDialog dialog = new CallBottomDialog(context,R.style.CallBottomDialog);
            View layout = inflater.inflate(R.layout.dialog_call_bottom,null);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.enterAndOutAnim);
            iconView = (RoundedImageView) layout.findViewById(R.id.riv_call_bottom_icon);
            proxyView = (TextView) layout.findViewById(R.id.tv_call_proxy);
            closeView = (ImageView) layout.findViewById(R.id.iv_close);
            voicePriceView = (TextView) layout.findViewById(R.id.tv_call_voice_price);
            videoPriceView = (TextView) layout.findViewById(R.id.tv_call_video_price);
            voiceLayout = (ConstraintLayout) layout.findViewById(R.id.cl_call_bottom_left);
            videoLayout = (ConstraintLayout) layout.findViewById(R.id.cl_call_bottom_right);
            if (callBean != null){
                // The coin name from AppConfig is appended to each price; for example, an audio
                // price of 20 with coin name X reads 20X/分钟.
                String coin = AppConfig.getInstance().getCoinName();
                ImageLoader.load(context, callBean.getFirst_pic(), iconView);
                // A price of -1 marks the option as unavailable and removes its whole block with
                // GONE. Any other value, including 0, is shown.
                if (callBean.getAudio_price() != -1){
                    voicePriceView.setText(callBean.getAudio_price() + coin + "/分钟");
                    voiceLayout.setVisibility(View.VISIBLE);
                }else {
                    voiceLayout.setVisibility(View.GONE);
                }
                if (callBean.getVideo_price() != -1){
                    videoPriceView.setText(callBean.getVideo_price() + coin + "/分钟");
                    videoLayout.setVisibility(View.VISIBLE);
                }else {
                    videoLayout.setVisibility(View.GONE);
                }
                // Both click handlers call their callbacks directly, so the audio and video
                // listeners must be set whenever a bean is given.
                voiceLayout.setOnClickListener(v -> {
                    audioListener.onAudioClick();
                });
                videoLayout.setOnClickListener(v -> {
                    videoListener.onVideoClick();
                });

                // Span 8 to 16 (end exclusive) covers the bracketed agreement title. The lead-in
                // text takes indices 0 to 7, and the title runs from the opening bracket at 8
                // through the closing bracket at 15.
                SpannableString spannableString = new SpannableString("本人已阅读并同意《用户通话协议》");
                spannableString.setSpan(new ColorClickableSpan(){
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.forward(context,"https://www.app.example/appapi/page/detail?id=7");
                    }
                },8,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for the clickable span to receive taps; without it,
                // the text shows but the link does nothing.
                proxyView.setMovementMethod(LinkMovementMethod.getInstance());
                proxyView.setText(spannableString);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close dismisses the dialog directly, and no listener is told.
                        dialog.dismiss();
                    }
                });

                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the same bean given to the Builder, so the callback knows which
                        // contact was tapped. The icon listener must be set as well.
                        iconListener.onIconClick(callBean);
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
