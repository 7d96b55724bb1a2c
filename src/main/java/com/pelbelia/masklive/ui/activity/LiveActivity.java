/*
 * Abstract base screen for a live mask-party room, generic over a listener proxy T and a socket
 * session E that subclasses build through the abstract factories. Startup runs onCreate (window
 * flags) → initView → initData. initData registers the room config, reads the MaskPartyRoom extra
 * "data" and finishes if it is absent. Otherwise it stores the room and session in the shared
 * MaskLiveViewModel, enters the room through LiveRoomHelper and binds the layout containers.
 * Socket callbacks then feed chat lines into the adapter and gifts into a lazily built
 * FloatingGiftView. releaseLive and finish undo the registration and free the helper, the gift
 * view and the session.
 */
package com.pelbelia.masklive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.gift.FloatingGiftView;
import com.pelbelia.common.utils.DrawableUtil;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.adapter.LiveChatAdapter;
import com.pelbelia.masklive.bean.MaskLiveInfo;
import com.pelbelia.masklive.bean.MaskPartyRoom;
import com.pelbelia.masklive.live.room.config.LiveRoomConfig;
import com.pelbelia.masklive.live.room.config.LiveRoomRegistry;
import com.pelbelia.masklive.socket.SocketDispatcher;
import com.pelbelia.masklive.socket.listener.ListenerProxy;
import com.pelbelia.masklive.socket.listener.callback.LiveEventListener;
import com.pelbelia.masklive.live.viewmodel.MaskLiveViewModel;
import com.pelbelia.masklive.live.viewmodel.helper.LiveRoomHelper;
import com.pelbelia.masklive.lifecycle.LiveViewHost;

public abstract class LiveActivity<T extends ListenerProxy, E extends SocketDispatcher> extends AbsActivity implements View.OnClickListener,
        LiveViewHost, LiveEventListener {

    /**
     * 禁止锁屏
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so these window calls come
        // before super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    //隐藏顶部状态栏
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        initData();
    }

    /**
     * The order matters here: the room must be set before the view model gets it, and
     * initLiveSession needs both the room and the view model.
     */
    public void initData() {
        // Registration happens before the null check, so even a screen that finishes at once has
        // an entry for finish() to unregister through LiveRoomRegistry.current().
        LiveRoomRegistry.getInstance().register(createRoomConfig());
        partyRoom = getIntent().getParcelableExtra("data");
        if (partyRoom == null) {
            finish();
            return;
        }
        // Keeping the room and session in the view model lets onRestoreInstanceState and
        // LiveInputDialogFragment read them back.
        liveViewModel = MaskLiveViewModel.get(this, MaskLiveViewModel.class);
        liveViewModel.setPartyRoom(partyRoom);
        initLiveSession();
        initRoom();
        bindViews();
        checkRoomData();
    }

    //创建并绑定直播会话
    protected void initLiveSession() {
        // The controller is created first because createLiveSession takes it as an argument.
        listenerProxy = createController();
        // The session URL is the chat server from the global config, and the live info is parsed
        // from the room extra.
        liveSession = createLiveSession(AppConfig.getInstance().getConfig().getChatserver(), listenerProxy, partyRoom.parseLiveInfo());
        liveViewModel.setLiveSession(liveSession);
        liveSession.pause();
    }

    //初始化房间
    protected void initRoom() {
        roomType = getRoomType();
        // Room type 3 is the only value that sets isSpecialRoom. The flag is never cleared here.
        if (roomType == 3) {
            isSpecialRoom = true;
        }
        roomHelper = new LiveRoomHelper(this, null, getRoomType());
        roomHelper.init();
        roomHelper.enterRoom(partyRoom.getMpid());
    }

    /**
     * 绑定布局中的容器
     */
    protected void bindViews() {
        rootView = findViewById(R.id.rootView);
        bottomContainer = findViewById(R.id.vp_bottom);
        giftContainer = findViewById(R.id.vp_gift_container);
        seatContainer = findViewById(R.id.vp_seat_container);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The local variable shadows the field, so only liveSession and partyRoom are restored
        // from the view model. The cast to E is unchecked.
        MaskLiveViewModel liveViewModel = MaskLiveViewModel.get(this, MaskLiveViewModel.class);
        liveSession = (E) liveViewModel.getLiveSession();
        partyRoom = liveViewModel.getPartyRoom();
    }

    protected void checkRoomData() {
        if (partyRoom == null) {
        }
    }

    @Override
    public void releaseLive() {
        if (roomHelper != null) {
            roomHelper.release();
        }
        if (giftAnimator != null) {
            giftAnimator.release();
        }
        if (liveSession != null) {
            liveSession.release();
            liveSession = null;
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onLiveStop() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLiveChat(LiveChatBean bean) {
        if (chatAdapter != null) {
            chatAdapter.addData(bean);
            int p = chatAdapter.size();
            if (p == 0) {
                p = 0;
            } else {
                p = p - 1;
            }
            chatList.scrollToPosition(p);
        }
    }

    @Override
    public void onGift(ChatReceiveGiftBean bean) {
        if (giftAnimator == null) {
            giftAnimator = new FloatingGiftView(this, giftContainer);
            giftAnimator.show();
        }
        giftAnimator.addGift(bean);
    }

    @Override
    public void onStatusChanged(String chatServer, boolean connected) {

    }

    @Override
    public void onLoadingChanged(boolean state) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /** The room's chat connection went up or down. */
    @Override
    public void onStateChanged(boolean connected) {
        onStatusChanged(AppConfig.getInstance().getConfig().getChatserver(), connected);
        if (connected) {
            onConnected();
        } else {
            onDisconnected();
        }
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onEvent(String name, boolean isAnchor) {
    }

    @Override
    public void clear() {
        if (chatAdapter != null) {
            chatAdapter.setData(null);
        }
    }

    @Override
    public void finish() {
        // Unregisters whatever room is current in the registry and evicts one drawable from
        // DrawableUtil's cache when the screen closes.
        super.finish();
        LiveRoomRegistry.current().unregister();
        DrawableUtil.removeFromCache(R.drawable.bg_color_global_radiu_2);
    }

    private ViewGroup rootView;

    protected FrameLayout giftContainer; //最外层的礼物展示
    protected FrameLayout bottomContainer; //最外层的底部消息展示
    private FrameLayout seatContainer; //最外层的麦序
    protected RecyclerView chatList; //底部消息列表

    protected LiveChatAdapter chatAdapter; //底部消息列表的Adapter
    protected E liveSession;
    private FloatingGiftView giftAnimator; //礼物展示动画

    protected LiveRoomHelper roomHelper;
    protected MaskPartyRoom partyRoom; //房间信息
    /**
     * Set only when getRoomType() returns 3.
     */
    protected boolean isSpecialRoom;
    protected MaskLiveViewModel liveViewModel; //部分live的数据
    protected T listenerProxy; //用于监听数据的proxy
    protected int roomType;//房间类型

    /**
     * The config is registered in initData before anything else runs.
     */
    protected abstract LiveRoomConfig createRoomConfig(); //房间配置
    /**
     * Receives the configured chat server address, the controller from createController and the
     * room's parsed live info.
     */
    protected abstract E createLiveSession(String url, T controller, MaskLiveInfo liveInfo);
    protected abstract T createController(); //监听器
    protected abstract int getRoomType();
}
