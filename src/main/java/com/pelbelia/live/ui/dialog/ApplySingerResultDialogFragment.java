package com.pelbelia.live.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.live.R;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.mic.sender.MicSocketSender;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Modal prompt asking the host to accept or refuse a user's seat request, with a ten second
 * countdown that answers refuse when it runs out.
 */
public class ApplySingerResultDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RoundedImageView avatar;
    private TextView tvName;
    private LinearLayout llSexGroup;
    private ImageView ivSex;
    private TextView tvAge;
    private TextView tvContent;
    private TextView btnCancel;
    private TextView btnConfirm;
    private UserBean userBean;
    private String nickname;
    private Disposable countdownDisposable;
    private WheatSeatManager<MicSocketHandler> liveProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_to_apply_singer_result;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dp2px(250);
        params.height = DensityUtils.dp2px(190);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void initView() {

        super.initView();

        // May be null; submitResult then does nothing, so neither button nor the timeout has any
        // effect.
        liveProvider = LiveObserver.obtain(getActivity(), WheatSeatManager.class);

        avatar = (RoundedImageView) findViewById(R.id.avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        llSexGroup =   (LinearLayout) findViewById(R.id.ll_sex_group);
        ivSex =   (ImageView) findViewById(R.id.sex);
        tvAge = (TextView) findViewById(R.id.age);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnCancel =(TextView) findViewById(R.id.btn_cancel);
        btnConfirm =(TextView) findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // setData must be called before the dialog is shown, otherwise the user fields stay empty.
        if(userBean!=null){
            ImageLoader.load(mContext, userBean.getAvatar(), avatar);
            ivSex.setImageDrawable(IconRes.getSexIcon(userBean.getSex()));
            llSexGroup.setBackground(IconRes.getSexBackground(userBean.getSex()));
            tvName.setText(userBean.getUserNiceName());
            tvAge.setText(userBean.getAge());
        }
        startCountdown();
    }

    private void startCountdown() {
        // Emits 0 to 9 one second apart, shown as 10 down to 1; the first tick arrives after a
        // second, so 10 appears one second in.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showCountdown(10-aLong);
                        //最后一秒超时
                        if(10-aLong==1){
                            submitResult(false);
                        }
                    }
                });
    }

    private void showCountdown(long time){
        String tip = getString(R.string.argee_wheat_tip, nickname, Long.toString(time));
        tvContent.setText(tip);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            submitResult(true);
        } else if (id == R.id.btn_cancel) {
            submitResult(false);
        }
    }

    private void submitResult(boolean agree) {
        if(liveProvider==null){
            return;
        }

        MicSocketSender linkMicHandler = liveProvider.getPresenter().getLinkMicHandler();
        LiveBean liveBean = liveProvider.getLiveBean();

        // Uid falls back to an empty string but stream to null when there is no live bean.
        String liveUid = liveBean==null?"": liveBean.getUid();
        String stream =  liveBean==null?null: liveBean.getStream();
        // The dialog closes only through this callback, since canCancel is false.
        linkMicHandler.requestMic((LifecycleProvider) getActivity(),  liveUid, userBean, nickname, stream, agree, new RoomStateListener() {
            @Override
            public void onRoomStateChange() {
                dismiss();
            }
        });
    }

    public void setData(UserBean userBean, String nickname) {
        this.userBean = userBean;
        this.nickname = nickname;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Stops the countdown so a pending tick cannot submit a refusal or touch views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countdownDisposable!=null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
