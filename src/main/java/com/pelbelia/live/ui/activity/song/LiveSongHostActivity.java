/*
 * Host variant of the song room. It adds a LiveBottomView, reports the room as live once the
 * stream is ready, relays mic toggles to the room's mic control handler, and shows a result dialog
 * for seat applications. Exiting ends the live through LiveEndPresenter instead of finishing, and
 * closing asks for confirmation.
 */
package com.pelbelia.live.ui.activity.song;

import android.os.Bundle;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dialog.LiveEndPresenter;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.ui.dialog.ApplySingerResultDialogFragment;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveSongHostActivity extends LiveSongActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 主播关闭房间
     */
    @Override
    protected void closeRoom() {
        new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.close_live_room), livePresenter);
    }

    /**
     * 主播的返回事件
     */
    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // The base exit handling runs before the live is ended with the current liveBean.
        endLive();
    }

    private void endLive(){
        new LiveEndPresenter().endLive(liveBean, this);
    }

    @Override
    public void initViews() {
        super.initViews();
        LiveBottomView bottomController = new LiveBottomView(this, bottomContainer, livePresenter);
        bottomController.addToParent();
    }

    @Override
    public void onLiveReady() {
        super.onLiveReady();
        final String mShowVotes = liveBean == null ? null : liveBean.getStream();
        // Status 1 is sent with the host uid and stream after the base ready handling; the
        // response is cast to Boolean and passed to a handler that does nothing.
        LiveApi.changeLiveStatus(1, liveBean.getUid(), mShowVotes)
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean aBoolean){
                        //需要什么特殊处理的可以handle
                    }
                });
    }

    /**
     * 用户开/闭麦的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag flag) {
        // Delivered by EventBus on the main thread. It does nothing while roomController is null;
        // otherwise it casts roomController to MicSocketHandler and sends the flag's name and
        // enabled state for this room.
        if (roomController != null) {
            ((MicSocketHandler)roomController).getControlMicHandler().sendTalk(liveBean.getUid(), flag.getName(), flag.isEnabled());
        }
    }

    @Override
    public void onUserSitChanged(UserBean user, int on) {
        showApplySingerResult(user, on);
    }

    private void showApplySingerResult(UserBean u, final int on) {
        ApplySingerResultDialogFragment dialogFragment = new ApplySingerResultDialogFragment();
        // The application result code is passed to the dialog as its decimal string, so 1 becomes
        // "1".
        dialogFragment.setData(u, Integer.toString(on));
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {

    }

    /**
     * 用户上下麦回调
     */
    @Override
    public void onUserSitDown(UserBean u, int seat) {

    }

    @Override
    protected int getRoomType() {
        // Host rooms always use room type 3; no role extra is read.
        return 3;
    }

    @Override
    public void onUserSitKicked(UserBean u, int seat) {
    }

    /**
     * 控制消息：用户上主持位
     */
    @Override
    public void onUserMuted(UserBean bean) {

    }

    @Override
    public void onUserSitMuted(UserBean u, int seat) {

    }

    /**
     * 控制消息：用户下主持位
     */
    @Override
    public void onUserUnmuted(UserBean bean) {

    }

}
