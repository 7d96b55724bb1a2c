/*
 * Full-screen dialog that plays the lottery SVGA animation. initView binds the SVGAImageView,
 * builds a SvgaHelper around it and then calls the listener's onReady. loadLotterySvga uses both,
 * so callers should start playback from onReady rather than straight after showing the dialog. The
 * animation url comes from the app config, and stopAndDismiss stops playback and clears the image
 * before closing.
 */
package com.pelbelia.im.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.SvgaHelper;
import com.pelbelia.im.R;

/**
 *
 * 抽奖动画对话框
 */
public class LotterySvgaDialogFragment extends AbsDialogFragment{

    private SvgaHelper svgaHelper;          //svga 帮助类
    private SVGAImageView svgaImage;
    private SvgaListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_svga;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        //设置dialog的宽高为屏幕的宽高
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void initView() {
        super.initView();
        svgaImage = findViewById(R.id.img_gift_svga);
        svgaHelper = new SvgaHelper(mContext,svgaImage);
        // All callbacks are empty, so the dialog stays open after the animation finishes until
        // stopAndDismiss is called or an outside touch closes it.
        svgaImage.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }
        });

        if(listener !=null){
            listener.onReady();
        }
    }

    public void stopAndDismiss(){
        svgaImage.stopAnimation(false);
        // Resource id 0 clears the image so that the last frame does not stay on the view.
        svgaImage.setImageResource(0);
        dismiss();
    }

    /** 加载 json **/
    public void loadLotterySvga(){
        String url = AppConfig.getInstance().getConfig().getLotteryGiftSvga();
        // Clears any previous image before the new animation loads.
        svgaImage.setImageResource(0);
        svgaHelper.playFromUrl(url);
    }



    public void setListener(SvgaListener listener){
        // Read only in initView, so it must be set before the view is created for onReady to fire.
        this.listener = listener;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }


    public interface SvgaListener{

        void onReady();
    }
}
