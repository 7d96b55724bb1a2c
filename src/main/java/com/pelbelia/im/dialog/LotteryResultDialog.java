/*
 * Dialog that shows one won lottery gift and reports the user's choice through ResultListener.
 * Before the dialog is shown, a caller sets the result with setResult and may set a listener.
 * initView binds the views and then calls onShown, which is where showLuckGift can fill in the
 * gift image and name. The look and open-next buttons close the dialog and then call the matching
 * listener method, while the close button only closes it.
 */
package com.pelbelia.im.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.common.bean.LiveGiftLotteryResultInfo;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.im.R;

import java.util.List;

/**
 *
 * 抽奖结果显示框
 */
public class LotteryResultDialog extends AbsDialogFragment implements View.OnClickListener {

    private ImageView closeButton;                              //关闭键
    private ImageView giftImage;                                //展示的礼物图片
    /**
     * Must be set through setResult before the views are created. showLuckGift reads it without a
     * null check.
     */
    private LiveGiftLotteryResultInfo luckResult;               //获奖礼物信息
    private TextView lookGiftText;                              //查看礼物按键
    private TextView nextButton;                                //打开下一份礼物按键
    private TextView giftNameText;                              //礼物名字文字框
    private LotteryResultDialog.ResultListener resultListener;  //抽奖界面监听类


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_result;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtils.dp2px(300);
        params.height = DensityUtils.dp2px(360);
        window.setAttributes(params);
    }

    @Override
    public void initView() {
        super.initView();

        if (luckResult == null) {       //如果变量不存在，则关闭
            dismiss();
        }
        //礼物图片
        giftImage = findViewById(R.id.iv_lottery_gift_result);

        //查看礼物按键
        lookGiftText = findViewById(R.id.tv_look_gift);

        //关闭按键
        closeButton = findViewById(R.id.iv_dialog_close);

        //逐一打开礼物
        nextButton = findViewById(R.id.tv_gift_box_open_next);

        //礼物名字文字
        giftNameText = findViewById(R.id.tv_gift_name);


        //设置按钮监听
        lookGiftText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // onShown fires only after every view is bound and every click listener is set, so a
        // listener can call showLuckGift from it.
        if(resultListener != null){
            resultListener.onShown();
        }

    }

    /** 显示礼物图片 **/
    public void showLuckGift(){
        // Only the first gift in the list is shown. A null or empty list leaves the image and name
        // as they are.
        List<LiveGiftInfo> luckGifts = luckResult.getLuck_gift();
        if(luckGifts!=null && luckGifts.size()>0){
            LiveGiftInfo giftInfo = luckGifts.get(0);
            ImageLoader.load(mContext, giftInfo.getGifticon(), giftImage);
            // A fixed suffix follows the name, so a gift named Rose shows as Rose一个.
            giftNameText.setText(giftInfo.getGiftname()+"一个");
        }
    }


    /** 设置中奖信息 **/
    public void setResult(LiveGiftLotteryResultInfo luckGiftInfo){
        this.luckResult = luckGiftInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_close) {
            dismiss();
        }else if(id == R.id.tv_look_gift){
            // The click is handled only when ClickUtils.isFastClick returns true. Otherwise it is
            // dropped and the dialog stays open.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            // Dismissal is requested before the listener runs, so anything the listener opens
            // comes after this dialog is asked to close.
            dismiss();
            if(resultListener != null){
                resultListener.onLookGift();
            }
        }else if(id == R.id.tv_gift_box_open_next) {
            if (!ClickUtils.isFastClick()) {
                return;
            }
            dismiss();
            if(resultListener != null){
                resultListener.onOpenNext();
            }
        }
    }

    /** 设置界面监听 **/
    public void setResultListener(LotteryResultDialog.ResultListener listener){
        // Null is accepted, since every use checks for null first.
        resultListener = listener;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    public interface ResultListener{
        void onShown(); //界面展示完成
        void onLookGift(); //查看礼物
        void onOpenNext();  //打开下一份礼物
    }
}
