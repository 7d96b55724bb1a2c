/*
 * Runs a one-to-one chat screen with a single other user. It reads that user from the constructor
 * arguments and wires the input bar: text, an emoji panel, a "+" action panel and hold-to-record
 * voice. It loads stored messages through ChatSessionManager into an ImRoomAdapter. Every outgoing
 * message is built by ChatSessionManager, parked in pendingMessage and cleared by ImApi.checkIm
 * before it is inserted; code 900 offers a paid send through ImApi.buyIm or the VIP page.
 * loadChatInfo fetches order, online and follow state and fills an order bar whose button
 * dispatches order actions by a location string. EventBus handlers, registered in initViews and
 * unregistered in onDestroy, feed incoming messages, removals, follow, block and order refreshes
 * back into the same adapter and fields.
 */
package com.pelbelia.im.views;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.ImChatFacePagerAdapter;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.interfaces.InputCallback;
import com.pelbelia.common.interfaces.KeyboardStateProvider;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.dialog.CallBottomDialogFragment;
import com.pelbelia.common.event.CodeMessage;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.DateUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VoiceMediaPlayerUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.im.adapter.ImRoomAdapter;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.bean.Button;
import com.pelbelia.im.bean.ImChatImageBean;
import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.bean.LiveBase;
import com.pelbelia.im.bean.RemoveMessageBean;
import com.pelbelia.im.business.CallLogger;
import com.pelbelia.im.custom.MyImageView;
import com.pelbelia.im.interfaces.ChatRoomListener;
import com.pelbelia.im.dialog.ChatImagePopWindow;
import com.pelbelia.im.model.ImAddSelfCallMsgEvent;
import com.pelbelia.im.model.NameHolder;
import com.pelbelia.im.model.OrderCheckEvent;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.im.utils.FaceUtil;
import com.pelbelia.im.views.record.RecordListener;
import com.pelbelia.im.views.record.RecordView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私信聊天
 */
public class ChatRoomView extends AbsView implements View.OnClickListener, InputCallback, ImRoomAdapter.ActionListener, RecordListener
{
    private LinearLayout rootLayout;
    private ViewGroup faceContainer;
    private ViewGroup moreContainer;
    private View facePanel;
    private View morePanel;
    private RecyclerView messageList;
    private ImRoomAdapter roomAdapter;
    private EditText editText;
    private InputMethodManager inputMethodManager;
    /**
     * Id of the other user; it keys every message load, server call and EventBus filter in this
     * view.
     */
    private String userId;
    private String userNiceName;
    /**
     * Kept current by onFollowEvent; showMoreOptions reads it to label the follow option.
     */
    private boolean isFollowed;
    /**
     * Kept current by onBlackEvent (code 1 means blocked); showMoreOptions reads it to label the
     * block option.
     */
    private boolean isBlacked;
    private ChatRoomListener chatListener;
    /**
     * When false, gift and red pocket actions return early, and the more-options dialog offers
     * only the block entry.
     */
    private boolean canInteract;
    private View followGroup;
    /**
     * Guards the scroll-triggered history load so only one request runs at a time; the
     * loadMessages callback clears it.
     */
    private boolean loadingHistory = false;
    private ImageView sexIcon;
    private TextView ageText;
    private TextView titleText;
    private View sexGroup;
    /**
     * The one message waiting for the server send check; onMessageSent and the paid-send callback
     * insert whatever this field holds when they run.
     */
    private ImMessageBean pendingMessage;
    private CheckBox faceCheck;
    /**
     * Posts the delayed panel openings; onDestroy clears its queue and nulls it, and the posting
     * code checks for null first.
     */
    private Handler handler;
    private TextView voiceRecordText;
    private TextView onlineText;
    private LinearLayout onlineLayout;


    private CheckBox voiceRecordCheck;
    private Drawable voiceRecordBgNormal;
    private Drawable voiceRecordBgPressed;
    private String pressSayText;
    private String unpressStopText;
    private RecordView recordView;
    /**
     * Window-y threshold for the hold-to-record gesture; a finger at or above it counts as sliding
     * out to cancel.
     */
    private int recordTopY;
    /**
     * True while the finger is above recordTopY; onRecordFinish discards the recording when it is
     * set, and resetRecordButton clears it.
     */
    private boolean fingerOutside = false;
    /**
     * Copies of the last down and up on the record button, kept so a new press can be compared
     * with the previous release.
     */
    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;
    private VoiceMediaPlayerUtil voicePlayer;
    /**
     * Set on every onPauseChat and cleared on every onResumeChat, so a resume knows a pause came
     * before it.
     */
    private boolean wasPlayingVoice;
    /**
     * Set when an order is placed from the order button, so the next resume reloads the order bar
     * once.
     */
    private boolean orderPendingRefresh;
    private LiveBase liveInfo;
    private SkillBean skill;
    private TextView orderButton;
    private TextView orderMsg;
    private TextView skillPrice_;
    private TextView skillName_;

    private ImageView personIcon;
    private CallBottomDialogFragment callDialog;
    private ImageView dot;
    /**
     * Order id taken from the order button data; the order actions and the order-bar click use it,
     * and empty means no order.
     */
    private String orderId = "";
    /**
     * Set only when loadChatInfo finds a visible order button; its location string picks the
     * action in onClick.
     */
    private Button orderButtonInfo;
    private View orderGroup;
    private ImageView skillThumb;
    private View vip;
    /**
     * Online state from checkOrder: 1 online, 2 offline, 3 invisible; any other value hides the
     * online row.
     */
    private int onLine = 0;
    private TextView sub;
    /**
     * 1 only when the other user has sex 2 and the current user has sex 1; showCallDialog then
     * shows per-minute prices.
     */
    private int callDiscounted =0;
    /**
     * Per-minute prices from getCallPrice; requestCall passes the audio price for type 2 and the
     * video price otherwise.
     */
    private int audioPrice = 0;
    private int videoPrice = 0;
    /**
     * 0 when the current user is the order button's uid, otherwise 1; openOrderDetail receives it.
     */
    private int orderrole = 0;
    private int orderstatus = 0;
    private ChatImagePopWindow imageDialog;
    /**
     * Callback for the pre-call check; requestCall builds a new one on each call so it captures
     * that call's type.
     */
    private HttpCallback callCheckCallback;
    private UserBean user;
    /**
     * Built once on the first price request and reused afterwards; chargeCallback follows the same
     * pattern.
     */
    private HttpCallback audioVideoPriceCallback;
    private HttpCallback chargeCallback;

    /**
     * bindArgs reads these values by position: the user, then the followed, blocked and
     * can-interact flags.
     */
    public ChatRoomView(Context context, ViewGroup parentView, UserBean userBean, boolean isFollowed, boolean isBlacked, boolean canInteract)
    {
        super(context, parentView, userBean, isFollowed, isBlacked, canInteract);
    }


    @Override
    protected void bindArgs(Object... args)
    {
        // args[0] must be a non-null UserBean, because its id and nickname are read right away.
        user = (UserBean) args[0];
        userId = user.getId();
        userNiceName = user.getUserNiceName();
        isFollowed = (boolean) args[1];
        isBlacked = (boolean) args[2];
        canInteract = (boolean) args[3];
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.view_chat_room;
    }

    @Override
    public void initViews() {
        // Views come from R.layout.view_chat_room; orderGroup, recyclerView and the record button
        // must all exist there.
        rootLayout = (LinearLayout) findView(R.id.ll_rootview);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        faceContainer = (ViewGroup) findView(R.id.face_container);
        moreContainer = (ViewGroup) findView(R.id.more_container);
        messageList = (RecyclerView) findView(R.id.recyclerView);
        onlineText = (TextView) findView(R.id.online);
        // Items are stacked from the end, so a short conversation sits at the bottom like a chat,
        // and new items push older ones up.
        messageList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);

        titleText = (TextView) findView(R.id.titleView);
        sexGroup = findView(R.id.sex_group);
        sexIcon = (ImageView) findView(R.id.sex);
        ageText = (TextView) findView(R.id.age);
        dot = (ImageView) findView(R.id.dot);
        personIcon = (ImageView) findView(R.id.person);

        sub = (TextView) findView(R.id.sub);
        vip = (View) findView(R.id.vip);
        onlineLayout = (LinearLayout) findView(R.id.onlinelt);
        editText = (EditText) findView(R.id.edit);
        AppConfig.getInstance().getConfig();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                // Only the keyboard's send action is handled; the field stays unclickable until
                // onMessageSent turns it back on.
                if (i == EditorInfo.IME_ACTION_SEND)
                {
                    editText.setClickable(false);
                    sendTextFromEdit();
                    return true;
                }
                return false;
            }
        });
        editText.setOnClickListener(this);
        personIcon.setOnClickListener(this);
        voiceRecordText = ((TextView) findView(R.id.btn_voice_record_edit));
        // The voice-record button is optional in the layout; without it, no record gesture,
        // drawables or texts are set up.
        if (voiceRecordText != null) {
            voiceRecordBgNormal = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_voice_record_0);
            voiceRecordBgPressed = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_voice_record_1);
            pressSayText = ResUtils.getLocalizedString(R.string.im_press_say);
            unpressStopText = ResUtils.getLocalizedString(R.string.im_unpress_stop);
            voiceRecordText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A press within 500 ms of the last release is refused. Returning
                            // false for ACTION_DOWN means Android sends the rest of that gesture
                            // to other handlers, so no recording starts.
                            if (lastUpEvent != null && lastDownEvent != null) {
                                if (isWithinTapWindow(lastDownEvent, lastUpEvent, event)) {
                                    // The toast is gated by ClickUtils.isFastClickWithin(2000), so
                                    // quick repeated refusals do not stack toasts.
                                    if (!ClickUtils.isFastClickWithin(2000)) {
                                        ToastUtil.showToast(ResUtils.getLocalizedString(R.string.chat_audio_recording_duration_smaller));
                                    }
                                    return false;
                                }
                            }
                            int[] location = new int[2];
                            voiceRecordText.getLocationInWindow(location);
                            int x = location[0];
                            int y = location[1];
                            // Example: the button's window top is at 1800 and it is 120 tall, so
                            // recordTopY is 1680; a raw finger y of 1680 or less counts as
                            // outside.
                            recordTopY = y - voiceRecordText.getHeight();
                            // 录音时暂停正在播放的语音
                            if (voicePlayer != null) {
                                voicePlayer.stop();
                                if (roomAdapter != null) {
                                    roomAdapter.stopVoiceAnim();
                                }
                            }
                            if (null == voiceRecordText) {
                                return false;
                            }
                            voiceRecordText.setBackground(voiceRecordBgPressed);
                            voiceRecordText.setText(unpressStopText);
                            // Recording goes to AppConfig.recordPath with a timestamp name;
                            // RecordView reports the end through onRecordFinish.
                            recordView.start(AppConfig.recordPath, DateUtils.getCompactTimestamp());
                            recordView.setTip(ResUtils.getLocalizedString(R.string.chat_audio_recording_finger_up_tip), true);
                            // obtain makes a copy, because Android recycles the event passed to
                            // onTouch once this call returns.
                            lastDownEvent = MotionEvent.obtain(event);
                            break;
                        // ACTION_UP has no break: after stopping and storing the release, it falls
                        // into the ACTION_MOVE code, so the outside check runs again with the
                        // release position.
                        case MotionEvent.ACTION_UP:
                            if (recordView != null) {
                                recordView.stop();
                            }
                            lastUpEvent = MotionEvent.obtain(event);
                        case MotionEvent.ACTION_MOVE:
                            int rawY = (int) event.getRawY();
                            if (rawY <= recordTopY) {
                                if (!fingerOutside) {
                                    fingerOutside = true;
                                    recordView.setTip(ResUtils.getLocalizedString(R.string.chat_audio_recording_finger_leave_tip), true);
                                }
                            } else {
                                if (fingerOutside) {
                                    fingerOutside = false;
                                    recordView.setTip(ResUtils.getLocalizedString(R.string.chat_audio_recording_finger_up_tip), true);
                                }
                            }
                            break;
                        // A cancelled gesture stops recording without updating the tip or the
                        // fingerOutside flag.
                        case MotionEvent.ACTION_CANCEL:
                            if (null == recordView) {
                                return true;
                            }
                            recordView.stop();
                            break;
                    }
                    // Returning true keeps the rest of the gesture coming to this listener after a
                    // handled down.
                    return true;
                }
            });
        }
        followGroup = findView(R.id.btn_follow_group);
        findView(R.id.btn_back).setOnClickListener(this);
        faceCheck = (CheckBox) findView(R.id.btn_face);
        faceCheck.setOnClickListener(this);
        View addView = findView(R.id.btn_add);
        if (addView != null) {
            addView.setOnClickListener(this);
        }
        voiceRecordCheck = (CheckBox) findView(R.id.btn_voice_record);
        if (voiceRecordCheck != null) {
            voiceRecordCheck.setOnClickListener(this);
        }
        // The || chain short-circuits, so one tap on the list closes only the first of keyboard,
        // emoji panel or more panel that was open, and the tap is consumed.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (hideSoftInput() || hideFacePanel() || hideMorePanel()) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs on every scroll. Once the last visible row index drops below 10, it loads 30
        // messages older than the adapter's first message; loadingHistory blocks repeats until the
        // result arrives.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) messageList.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItem < 10 && !loadingHistory) {
                    loadingHistory = true;
                    loadMessages(30, roomAdapter.getFirstMessage(), false, true);
                }
            }
        });
        // orderGroup is used without a null check, so the layout must include it.
        orderGroup = findView(R.id.order_group);
        skillThumb = orderGroup.findViewById(R.id.skill_thumb);
        skillPrice_ = orderGroup.findViewById(R.id.skill_price);
        skillName_ = orderGroup.findViewById(R.id.skill_name);
        orderMsg = orderGroup.findViewById(R.id.msg);
        orderButton = orderGroup.findViewById(R.id.btn);

        // This listener only applies until the first successful loadChatInfo, which replaces it
        // with one that opens the order detail.
        orderGroup.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        sub.setOnClickListener(this);

        // Must stay paired with the unregister in onDestroy; the @Subscribe methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);
        handler = new Handler();
        // The admin conversation hides the whole input bar, so no messages can be sent from here.
        if ("admin".equals(userId)) {
            findView(R.id.bottom).setVisibility(View.GONE);
        }
        // RecordView shows its dialog over rootLayout and calls back onRecordFinish on this view
        // when recording ends.
        recordView = new RecordView(rootLayout);
        recordView.setOnRecordDialogDismissListener(this);
        // First fetch of order, online and follow state; loadMessages triggers it again after the
        // initial list is set.
        loadChatInfo();
        permissions = new PermissionHelper(mActivity);

    }

    /**
     * Called right before a price request, so showCallDialog sees the current pairing; requestCall
     * recomputes the same condition inline for startCall.
     */
    private void updateCallDiscount() {
        UserBean userBean=AppConfig.getInstance().getUserBean();
        int sex = userBean.getSex();
        if(user.getSex()==2&&sex==1){
            callDiscounted = 1;
        }else {
            callDiscounted = 0;
        }
    }

    /**
     * 上次抬起后500毫秒内再次按下
     */
    private boolean isWithinTapWindow(MotionEvent firstDown, MotionEvent secondUp, MotionEvent thirdDown) {
        // Only the last release and the new press are compared. Example: release at 10000 ms,
        // press at 10400 ms gives 400, which is at most 500, so the press is refused.
        return thirdDown.getEventTime() - secondUp.getEventTime() <= 500L;
    }


    /**
     * Built lazily by showFacePanel on first use and kept inside faceContainer afterwards.
     */
    private View createFacePanel()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_chat_face, faceContainer, false);
        view.findViewById(R.id.btn_send).setOnClickListener(this);

        final RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_group);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps up to 10 pages on each side alive, so swiping between emoji pages does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(10);
        ImChatFacePagerAdapter adapter = new ImChatFacePagerAdapter(mContext, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Indicator child i matches page i, which holds because the loop below adds
                // exactly one RadioButton per adapter page.
                RadioButton rb = (RadioButton) group.getChildAt(position);
                rb.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        //指示器
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, group, false);
            // Each indicator needs its own id for the RadioGroup to keep a single button checked;
            // the offset keeps these ids apart.
            rb.setId(i + 10000);
            if (i == 0)
            {
                rb.setChecked(true);
            }
            group.addView(rb);
        }
        return view;
    }

    private View createMorePanel() {
        // Inflated without a parent, so the root's layout params are dropped; showMorePanel adds
        // it to moreContainer once.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_chat_more_2, null);
        view.findViewById(R.id.btn_img).setOnClickListener(this);
        view.findViewById(R.id.btn_camera).setOnClickListener(this);
        view.findViewById(R.id.btn_order).setOnClickListener(this);
        FrameLayout videoCallButton = view.findViewById(R.id.btn_call_video);
        videoCallButton.setOnClickListener(this);
        view.findViewById(R.id.btn_call_audio).setOnClickListener(this);
        view.findViewById(R.id.btn_gift).setOnClickListener(this);
        view.findViewById(R.id.btn_red_pocket).setOnClickListener(this);
        return view;
    }

    /**
     * With an empty userId it returns before creating roomAdapter; the loaders and event handlers
     * that check the adapter then do nothing.
     */
    public void showUserInfo()
    {

        if (TextUtils.isEmpty(userId))
        {
            return;
        }
        titleText.setText(user.getUserNiceName());
        sexGroup.setBackground(IconRes.getSexBackground(user.getSex()));
        sexIcon.setImageDrawable(IconRes.getSexIcon(user.getSex()));
        ageText.setText(user.getAge());
        // A new adapter replaces any earlier one, and the first load below uses insert mode to
        // fill it.
        roomAdapter = new ImRoomAdapter(mContext, userId, user);
        roomAdapter.setActionListener(this);
        messageList.setAdapter(roomAdapter);
        loadMessages(30, roomAdapter.getFirstMessage(), true, true);
    }

    /**
     * Three modes. insert replaces the whole list, scrolls to the bottom and refreshes chat info.
     * isHistory prepends older messages. Otherwise only a one-item result is added, and any other
     * size is ignored.
     */
    public void loadMessages(int max, ImMessageBean lastMessageBean, final boolean insert, final boolean isHistory)
    {
        ChatSessionManager.getInstance().loadMessageList(max, userId, lastMessageBean, new PermissionCallback<List<ImMessageBean>>()
        {
            @Override
            public void onResult(List<ImMessageBean> list)
            {
                if (roomAdapter != null) {
                    if (insert) {
                        roomAdapter.setList(list);
                        roomAdapter.scrollToBottom();
                        loadChatInfo();
                    } else {
                        if (isHistory) {
                            roomAdapter.insertList(list);
                        } else {
                            if (list.size() == 1) {
                                roomAdapter.insertItem(list.get(0));
                            }
                        }
                    }
                }
                // Cleared even when the adapter is gone, so history loading can resume.
                loadingHistory = false;
            }
        });
    }

    public void setChatListener(ChatRoomListener chatListener)
    {
        this.chatListener = chatListener;
    }

    public void refreshMessages() {
        if (roomAdapter != null) {
            roomAdapter.scrollToBottom();
        }
    }

    /**
     * Created at the end of initViews; the call dialog items request permissions through it.
     */
    PermissionHelper permissions;

    /**
     * One handler for all wired views, dispatched by view id; some ids, such as the location or
     * follow ones, are handled only if a layout wires them.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.btn_back)
        {
            handleBack();
        }
        else if (id == R.id.btn_send)
        {
            sendTextFromEdit();
        }
        else if (id == R.id.btn_face)
        {
            toggleFacePanel();
        }
        else if (id == R.id.edit)
        {
            onEditClick();
        }
        else if (id == R.id.btn_add)
        {
            onAddClick();
        }
        else if (id == R.id.btn_voice_record)
        {
            if (chatListener != null)
            {
                chatListener.onVoiceClick();
            }
        }
        else if (id == R.id.btn_img)
        {
            if (chatListener != null)
            {
                chatListener.onStorageClick();
            }
        }
        else if (id == R.id.btn_camera)
        {
            if (chatListener != null)
            {
                chatListener.onCameraClick();
            }
        }
        else if (id == R.id.btn_location)
        {
            if (chatListener != null)
            {
                chatListener.onLocationClick();
            }
        }
        else if (id == R.id.btn_close_follow)
        {
            closeFollow();
        }
        else if (id == R.id.btn_follow)
        {
            follow();
        }
        else if (id == R.id.order_group) {

        }
        else if (id == R.id.btn_option_more)
        {
            showMoreOptions();
        }
        else if (id == R.id.sub)
        {
            // A status of 1 means the follow succeeded, and the follow button is hidden; other
            // results are ignored here.
            HttpUtil.attention(userId, new PermissionCallback<Integer>() {
                @Override
                public void onResult(Integer status) {
                    if (status == 1) {
                        ToastUtil.showToast("关注成功");
                        sub.setVisibility(View.GONE);

                    }
                }
            });
        }
        else if (id == R.id.btn_order)
        {
            forwardUserHome();
        }
        else if (id == R.id.person)
        {
            forwardUserHome();
        }
        else if (id == R.id.btn_call_video) {
            // Sex 0 is treated as a missing user, and no call flow starts.
            if (user.getSex() == 0) {
                ToastUtil.showToast("用户不存在");
                return;
            }
            // The call flow runs only when ClickUtils.isFastClick() returns true. Any open call
            // dialog is dismissed first, since showCallDialog creates a new one.
            if (ClickUtils.isFastClick()) {
                if (callDialog != null) {
                    callDialog.dismiss();
                }
                // The discount must be set before the price reply, because showCallDialog reads it
                // to decide whether to show prices.
                updateCallDiscount();
                requestCallPrice();
            }
        }
        else if (id == R.id.btn_call_audio) {

        }
        else if (id == R.id.btn_gift) {
            showGiftDialog();
        }
        else if (id == R.id.btn_red_pocket) {
            showRedPocketDialog();
        }
        else if (id == R.id.btn) {
            // orderButtonInfo is set only when loadChatInfo shows the button, so this branch
            // relies on the button being visible only in that case.
            switch (orderButtonInfo.getLocation()) {
                case "PlaceAnOrder"://下单
                    // Marks that a refresh is needed on return, so onResumeChat reloads the order
                    // bar after the order screen closes.
                    orderPendingRefresh = true;
                    CallUtil.placeOrder(user, skill);
                    break;
                case "PickUp"://接单
                    // For these server actions, only failures are reported here (a non-zero code
                    // shows msg); success changes nothing in this view.
                    ImApi.pickUpOrder(orderId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code != 0) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });

                    break;
                case "ApplyTimmer"://申请提前结束
                    ImApi.applyOrderTimer(orderId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code != 0) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });

                    break;
                case "AgreeTimmer"://同意提前结束
                    ImApi.agreeOrder(orderId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code != 0) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });

                    break;
                case "Complete":// 结束
                    ImApi.completeOrder(orderId, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code != 0) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });

                    break;
                case "Coin":
                    break;
                case "Comment":
                    break;
                case "OrderDetail"://订单详情

                    // Viewing the order and handling a refund both open the order detail with the
                    // same role.
                    CallUtil.openOrderDetail(orderId, orderrole);
                    break;
                case "ProcessRefund"://处理退款
                    CallUtil.openOrderDetail(orderId, orderrole);
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * The reply must carry a JSON object in info[0] with audio_price and video_price; on any other
     * result, msg is shown as a toast.
     */
    private void requestCallPrice() {
        if (audioVideoPriceCallback == null) {
            audioVideoPriceCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        ChatRoomView.this.audioPrice = object.getInteger("audio_price");
                        ChatRoomView.this.videoPrice = object.getInteger("video_price");
                        showCallDialog();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            };
        }
        ImApi.getCallPrice(userId, audioVideoPriceCallback);
    }
    /**
     * Example: discounted, audioPrice 30 and coin name C give the label "语音通话 (30C/分钟)"; a zero
     * price or no discount leaves the bare label.
     */
    private void showCallDialog() {
        StringBuilder audioCallBuilder = new StringBuilder("语音通话");
        StringBuilder videoCallBuilder = new StringBuilder("视频通话");
        String coin = AppConfig.getInstance().getCoinName();
        if (callDiscounted == 1) {
            if (audioPrice != 0) {
                audioCallBuilder
                        .append(" (")
                        .append(audioPrice)
                        .append(coin)
                        .append("/分钟)");
            }
            if (videoPrice != 0) {
                videoCallBuilder
                        .append(" (")
                        .append(videoPrice)
                        .append(coin)
                        .append("/分钟)");
            }
        }
        callDialog = new CallBottomDialogFragment();
        callDialog.setItems(
                new CallBottomDialogFragment.CallItem(audioCallBuilder.toString(), new CallBottomDialogFragment.OnCallClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 拨打语音

                        permissions.requestPermissions(new PermissionCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean obj) {
                                // The call request starts only if every requested permission
                                // (storage, camera, microphone) is granted; type 2 means an audio
                                // call.
                                if (obj)
                                {
                                    // CallLogger.enabled is switched off before each call request,
                                    // audio or video.
                                    CallLogger.enabled = false;
                                    requestCall(2);

                                }
                            }
                        },Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);//Boolean表示是否授权成功


                    }
                }, ContextCompat.getColor(mContext, R.color._333333)),
                AppConfig.getInstance().getConfig().getIsVideoOpen().equals("1") ?
                        new CallBottomDialogFragment.CallItem(videoCallBuilder.toString() , new CallBottomDialogFragment.OnCallClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 拨打视频

                                permissions.requestPermissions(new PermissionCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean obj) {
                                        if (obj)
                                        {
                                            CallLogger.enabled = false;
                                            requestCall(1);

                                        }
                                    }
                                },Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);//Boolean表示是否授权成功


                            }
                        }, ContextCompat.getColor(mContext, R.color._333333)) : null);
        callDialog.showDialog(mActivity.getSupportFragmentManager());
    }

    /**
     * The server checks the call first. On code 0 the call starts; 1001 also opens the recharge
     * page, and any non-empty msg is shown.
     */
    private void requestCall(final int type) {
        callCheckCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // userId is parsed as an int here, so calls need a numeric id; the price
                    // passed follows the call type.
                    CallUtil.startCall(1, Integer.parseInt(userId), type, user,
                            user.getSex() == 2 && AppConfig.getInstance().getUserBean().getSex() == 1 ? 1 : 0,
                            type == 2 ? audioPrice: videoPrice);
                } else {
                    if (code == 1001) {
                        CallUtil.openRecharge(2);
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }

                }
            }
        };
        ImApi.checkCall(userId, type, callCheckCallback);
    }

    /**
     * 显示送礼弹窗
     */
    private void showGiftDialog()
    {
        // Closes the more panel first, then lets the listener open the gift UI.
        if (!canInteract)
        {
            return;
        }
        hideMorePanel();
        if (chatListener != null)
        {
            chatListener.onGiftClick();
        }
    }

    /**
     * 显示发红包弹窗
     */
    private void showRedPocketDialog()
    {
        if (!canInteract)
        {
            return;
        }
        hideMorePanel();
        if (chatListener != null)
        {
            chatListener.onRedPackClick();
        }
    }

    /**
     * 显示更多操作弹窗（主页、关注、拉黑）
     */
    private void showMoreOptions()
    {
        // Entries are string resource ids, and the chosen one comes back as tag; the block entry
        // is always present.
        List<Integer> list = new ArrayList<>();
        if (canInteract)
        {
            list.add(R.string.im_forward_ta_home);
            list.add(isFollowed ? R.string.following : R.string.follow);
        }
        list.add(isBlacked ? R.string.black_ing : R.string.black);
        DialogUitl.showStringArrayDialog(mContext, list.toArray(new Integer[list.size()]), new DialogUitl.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(String content, int tag)
            {
                if (tag == R.string.im_forward_ta_home)
                {
                    forwardUserHome();
                }
                else if (tag == R.string.following || tag == R.string.follow)
                {
                    // Follow and unfollow both go through the same attention call; the follow
                    // state shown here changes only through onFollowEvent.
                    HttpUtil.attention(userId, null);
                }
                else if (tag == R.string.black_ing || tag == R.string.black)
                {
                    HttpUtil.setBlack(userId, -1);
                }
            }
        });
    }

    /**
     * 跳转到对方主页
     */
    private void forwardUserHome()
    {
        // If the chat was opened from this user's home page, finishing the chat goes back there
        // instead of stacking another home page.
        if (mContext instanceof ChatRoomActivity && ((ChatRoomActivity) mContext).isFromUserHome()) {
            ((ChatRoomActivity) mContext).finishChat();
        } else {
            CallUtil.openUserHome(userId);
        }
    }

    /**
     * 关闭关注
     */
    private void closeFollow()
    {
        if (followGroup != null && followGroup.getVisibility() == View.VISIBLE)
        {
            followGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 关注对方
     */
    private void follow()
    {
        HttpUtil.attention(userId, null);
    }

    /**
     * Each back press closes one layer in this order: more panel, emoji panel, keyboard. Only when
     * none is open does the listener handle back.
     */
    public void handleBack() {
        if (hideMorePanel() || hideFacePanel() || hideSoftInput()) {
            return;
        }
        if (chatListener != null) {
            chatListener.onBackClick();
        }
    }

    private void onEditClick() {
        hideFacePanel();
        hideMorePanel();
    }

    private void showSoftInput() {
        // mContext must implement KeyboardStateProvider, or this cast throws; the keyboard is
        // shown only when it is not already showing.
        if (!((KeyboardStateProvider) mContext).isKeyboardShowing()) {
            if (inputMethodManager != null && editText != null) {
                // 2 is InputMethodManager.SHOW_FORCED.
                inputMethodManager.showSoftInput(editText, 2);
                editText.requestFocus();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private boolean hideSoftInput()
    {
        // Returns true only when the keyboard was showing and a hide was actually requested, which
        // the back and tap handlers use to stop at one layer.
        if (((KeyboardStateProvider) mContext).isKeyboardShowing())
        {
            if (inputMethodManager != null && editText != null)
            {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }

    /**
     * 切换表情面板
     */
    private void toggleFacePanel()
    {
        // The CheckBox has already flipped its own state when onClick runs, so checked here means
        // the user asked for the emoji panel.
        hideMorePanel();
        if (faceCheck.isChecked())
        {
            hideSoftInput();
            resetVoiceRecordButton();
            if (handler != null)
            {
                // The panel opens 200 ms after the keyboard hide request instead of at once.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showFacePanel();
                    }
                }, 200);
            }
        }
        else
        {
            hideFacePanel();
            showSoftInput();
        }
    }

    /**
     * 表情面板是否显示
     */
    private boolean isFacePanelShowing()
    {
        // Both VISIBLE and INVISIBLE count as showing; only GONE counts as closed.
        return faceContainer != null && faceContainer.getVisibility() != View.GONE;
    }

    /**
     * 更多面板是否显示
     */
    private boolean isMorePanelShowing()
    {
        return moreContainer != null && moreContainer.getVisibility() != View.GONE;
    }

    /**
     * 显示表情面板
     */
    private void showFacePanel()
    {
        if (isFacePanelShowing())
        {
            return;
        }
        hideMorePanel();
        if (facePanel == null)
        {
            facePanel = createFacePanel();
            faceContainer.addView(facePanel);
        }
        faceContainer.setVisibility(View.VISIBLE);
        // Scrolls to the bottom, so the latest messages stay in view after the panel takes space.
        refreshMessages();
    }

    /**
     * 隐藏表情面板
     */
    private boolean hideFacePanel()
    {
        if (isFacePanelShowing())
        {
            faceContainer.setVisibility(View.GONE);
            if (faceCheck != null) {
                // Keeps the emoji toggle in step when the panel is closed by back, a list tap or
                // another panel.
                faceCheck.setChecked(false);
            }
            return true;
        }
        return false;
    }

    /**
     * 点击 + 号更多
     */
    private void onAddClick()
    {
        // Always opens the more panel rather than toggling it; a second press while it is open
        // hits the early return in showMorePanel.
        hideFacePanel();
        hideSoftInput();
        resetVoiceRecordButton();
        if (handler != null)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    showMorePanel();
                }
            }, 200);
        }

    }

    /**
     * 显示 + 号更多面板
     */
    private void showMorePanel()
    {
        if (isMorePanelShowing())
        {
            return;
        }
        hideFacePanel();
        if (morePanel == null)
        {
            morePanel = createMorePanel();
            moreContainer.addView(morePanel);
        }
        moreContainer.setVisibility(View.VISIBLE);
        refreshMessages();
    }

    /**
     * 隐藏 + 号更多面板
     */
    private boolean hideMorePanel()
    {
        if (isMorePanelShowing())
        {
            moreContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The emoji is inserted as a span at the cursor, not appended to the end of the text.
     */
    @Override
    public void insertEmoji(String key, int faceId)
    {
        if (editText != null)
        {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            editable.insert(start, FaceUtil.getFaceImageSpan(key, faceId));
        }
    }

    @Override
    public void deleteLastEmoji()
    {
        if (editText != null)
        {
            int start = editText.getSelectionStart();
            String content = editText.getText().toString();
            if (start > 0)
            {
                String willDelete = content.substring(start - 1, start);
                if ("]".equals(willDelete))
                {
                    int index = content.lastIndexOf("[", start);
                    if (index >= 0)
                    {
                        editText.getText().delete(index, start);
                    }
                    else
                    {
                        editText.getText().delete(start - 1, start);
                    }
                }
                else
                {
                    editText.getText().delete(start - 1, start);
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Pending requests are cancelled by their tag names, so their callbacks no longer reach
        // this view.
        ImApi.cancelRequest("checkOrder");
        ImApi.cancelRequest("checkIm");
        ImApi.cancelRequest("chargeSendIm");
        roomAdapter = null;
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = null;
        if (roomAdapter != null) {
            roomAdapter.release();
        }
        ChatSessionManager.getInstance().release();
        // Pairs with the register in initViews, so the @Subscribe methods stop receiving events
        // after destroy.
        EventBus.getDefault().unregister(this);
        chatListener = null;
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
        imageDialog = null;
    }

    /**
     * Needs both the image file and its message. The viewer gets every image message in the chat,
     * plus the tapped one's index, and animates from the thumbnail's position and size.
     */
    @Override
    public void showImagePreview(MyImageView img, int x, int y) {
        if (roomAdapter == null || img == null) {
            return;
        }
        hideSoftInput();
        File file = img.getFile();
        ImMessageBean msgBean = img.getImMessageBean();
        if (file == null || msgBean == null) {
            return;
        }
        imageDialog = new ChatImagePopWindow(mContext, mParentView);
        List<ImMessageBean> fullBeanList = roomAdapter.getImageMessageList(msgBean);
        imageDialog.showFromImage(new ImChatImageBean(fullBeanList, fullBeanList.indexOf(msgBean)), file, x, y, img.getWidth(), img.getHeight(), img.getDrawable());
    }

    /**
     * The player is created once on first use; an error runs the same path as completion, which
     * stops the adapter's voice animation.
     */
    @Override
    public void playVoice(File file) {
        if (voicePlayer == null) {
            voicePlayer = new VoiceMediaPlayerUtil(mContext);
            voicePlayer.setListener(new VoiceMediaPlayerUtil.PlaybackListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError() {
                    onCompletion();
                }

                @Override
                public void onCompletion() {
                    if (roomAdapter != null) {
                        roomAdapter.stopVoiceAnim();
                    }
                }
            });
        }
        voicePlayer.play(file.getAbsolutePath());
    }

    @Override
    public void pauseVoicePlayback() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    /**
     * 取消语音录制按钮的选中，切换回键盘输入。
     */
    private void resetVoiceRecordButton() {
        if (voiceRecordCheck != null && voiceRecordCheck.isChecked()) {
            voiceRecordCheck.setChecked(false);
            if (editText.getVisibility() != View.VISIBLE) {
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
            }
            if (voiceRecordText.getVisibility() == View.VISIBLE) {
                voiceRecordText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 根据语音录制按钮是否选中，切换录音和键盘输入。
     */
    public void updateInputMode() {
        if (voiceRecordCheck == null) {
            return;
        }

        if (!voiceRecordCheck.isChecked()) {
            if (voiceRecordText != null && voiceRecordText.getVisibility() == View.VISIBLE) {
                voiceRecordText.setVisibility(View.INVISIBLE);
            }
            if (editText.getVisibility() != View.VISIBLE) {
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
            }
        } else {
            hideSoftInput();
            hideFacePanel();
            hideMorePanel();
            if (editText.getVisibility() == View.VISIBLE) {
                editText.setVisibility(View.INVISIBLE);
            }
            if (voiceRecordText != null && voiceRecordText.getVisibility() != View.VISIBLE) {
                voiceRecordText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resends the adapter's last message through ChatSessionManager; nothing happens without an
     * adapter or a message.
     */
    public void resendMessage() {
        if (roomAdapter != null) {
            ImMessageBean msgBean = roomAdapter.getLastMessage();
            if (msgBean != null) {
                ChatSessionManager.getInstance().resend(userId, msgBean);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean msgBean) {
        if (!msgBean.getUid().equals(userId)) {
            return;
        }
        if (roomAdapter != null) {
            roomAdapter.insertItem(msgBean);
            ChatSessionManager.getInstance().setRead(userId, false);
        }
        if (msgBean.getType() == ImMessageBean.TYPE_GIFT) {
            if (mContext instanceof ChatRoomActivity) {
                if (msgBean.getGiftBean() != null) {
                    ((ChatRoomActivity) mContext).showGift(msgBean.getGiftBean());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveMessageBean(RemoveMessageBean bean) {
        if (roomAdapter != null) {
            roomAdapter.removeItem(bean.getMessageBean(), bean.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (event.getUid().equals(userId)) {
            isFollowed = event.getAttention() == 1;
            if (event.getAttention() == 1) {
                sub.setVisibility(View.GONE);
            } else {
                sub.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackEvent(CodeMessage event) {
        if (event.getMessage().equals(userId)) {
            isBlacked = event.getCode() == 1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImRemoveAllMsgEvent(NameHolder holder) {
        if (holder.getName().equals(userId)) {
            if (roomAdapter != null) {
                roomAdapter.clear();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImAddSelfCallMsgEvent(ImAddSelfCallMsgEvent event) {
        loadMessages(1, null, false,false);
    }

    /**
     * Returns false and shows a toast when AppConfig reports IM as closed; sendPendingMessage
     * stops there.
     */
    private boolean checkImOpen() {
        if (!AppConfig.getInstance().isImOpen()) {
            ToastUtil.showToast("IM暂未接入，无法使用");
            return false;
        }
        return true;
    }

    /**
     * 发送文字消息
     */
    public void sendText(String content)
    {
        if (TextUtils.isEmpty(content))
        {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        ImMessageBean msgBean = ChatSessionManager.getInstance().createTextMessage(userId, content);
        if (msgBean == null) {
            ToastUtil.showToast(R.string.im_msg_send_failed);
            return;
        }
        // Each send path stores its message in pendingMessage, and sendPendingMessage reads it
        // from there. Each server check keeps the message it was started for.
        pendingMessage = msgBean;
        sendPendingMessage();
    }

    /**
     * 发送输入框中的文字消息
     */
    private void sendTextFromEdit()
    {
        // The text is trimmed, and the field is cleared before sending, so only whitespace ends as
        // the empty-content toast.
        String content = editText.getText().toString().trim();
        editText.setText("");
        sendText(content);
    }

    /**
     * 发送礼物消息
     */
    public void sendGift(String giftIcon, String giftName, int giftCount) {
        // The gift bean is attached to the outgoing message, so the sender's own item can show
        // icon, name and count.
        ChatReceiveGiftBean giftBean = new ChatReceiveGiftBean();
        giftBean.setGiftIcon(giftIcon);
        giftBean.setGiftName(giftName);
        giftBean.setGiftCount(giftCount);
        ImMessageBean msgBean = ChatSessionManager.getInstance().createGiftMessage(userId, userNiceName, giftIcon, giftName, giftCount);
        if (msgBean == null) {
            ToastUtil.showToast(R.string.im_msg_send_failed);
            return;
        }
        msgBean.setGiftBean(giftBean);
        pendingMessage = msgBean;
        sendPendingMessage();
    }

    //发送转账消息
    public void sendTransfer(String  reason, float num) {
        // The reason and amount are also kept in a gift bean on the message, which the shown item
        // can read.
        ChatReceiveGiftBean giftBean = new ChatReceiveGiftBean();
        giftBean.setDes(reason);
        giftBean.setTotal(num);

        ImMessageBean msgBean = ChatSessionManager.getInstance().createTransferMessage(userId, reason, num);
        if (msgBean == null) {
            ToastUtil.showToast(R.string.im_msg_send_failed);
            return;
        }
        msgBean.setGiftBean(giftBean);
        pendingMessage = msgBean;
        sendPendingMessage();
    }
    /**
     * 发送图片消息
     */
    public void sendImageByPath(String mess)
    {
        // An empty path returns silently, with no toast.
        if (TextUtils.isEmpty(mess)) {
            return;
        }
        ImMessageBean msgBean = ChatSessionManager.getInstance().createImageMessage(userId, mess);
        if (msgBean == null) {
            ToastUtil.showToast(R.string.im_msg_send_failed);
            return;
        }
        pendingMessage = msgBean;
        sendPendingMessage();
    }

    /**
     * 发送位置消息
     */
    public void sendLocation(double latitude, double longitude, int zoom, String address)
    {
        // Coordinates, zoom and address go unchanged into the location message.
        ImMessageBean msgBean = ChatSessionManager.getInstance().createLocationMessage(userId, latitude, longitude, zoom, address);
        if (msgBean == null) {
            ToastUtil.showToast(R.string.im_msg_send_failed);
            return;
        }
        pendingMessage = msgBean;
        sendPendingMessage();
    }

    /**
     * IM可用时，把待发送消息加入列表
     */
    private void sendPendingMessage() {
        // When IM is switched off in config, a toast is shown and the message is dropped without
        // being inserted. Otherwise the server checks that it may go (900: it must be paid for).
        if (!checkImOpen()) {
            return;
        }
        // The message is copied to a final local before the request, so the callback knows which
        // message it was started for.
        final ImMessageBean message = pendingMessage;
        ImApi.checkIm(userId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // onMessageSent reads only the field, so writing this callback's message back
                // right before onSendResult is what makes the right item get inserted.
                pendingMessage = message;
                ChatRoomView.this.onSendResult(code, msg, info);
            }
        });
    }

    /**
     * A null pendingMessage shows the failure toast; every path then makes the text field
     * clickable again, undoing the keyboard-send lock.
     */
    private void onMessageSent(boolean isSelf) {
        if (pendingMessage != null) {
            if (pendingMessage.getType() == ImMessageBean.TYPE_TEXT) {
                // Text messages clear the input once sent; other types leave it alone.
                editText.setText("");
            }
            if (roomAdapter != null) {
                roomAdapter.insertSelfItem(pendingMessage, isSelf);
            }
        } else {
            ToastUtil.showToast(ResUtils.getLocalizedString(R.string.im_msg_send_failed));
        }
        editText.setClickable(true);
    }

    /**
     * Code 0 inserts the message. Code 900 asks the user to open VIP (cancel button) or pay for
     * this message (confirm button). Any other code shows msg.
     */
    private void onSendResult(int code, String msg, String[] info) {
        if (code == 0) {
            onMessageSent(false);
        } else if (code == 900) {
            new DialogUitl.Builder(mContext)
                    .setContent(msg)
                    .setCancelable(true)
                    .setBackgroundDimEnabled(true)
                    .setCancelString(ResUtils.getLocalizedString(R.string.open_vip))
                    .setConfirmString(ResUtils.getLocalizedString(R.string.im_charge_send))
                    .setClickCallback(new DialogUitl.SimpleCallback() {
                        @Override
                        public void onCancelClick() {
                            //开通vip
                            CallUtil.openVipPage();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String editStr) {
                            //付费发送
                            chargeAndResend();
                        }
                    })
                    .build()
                    .show();
        } else {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * The paid send calls buyIm without naming a message; on code 0, the message inserted is
     * whatever pendingMessage holds at that moment.
     */
    private void chargeAndResend() {
        if (chargeCallback == null) {
            chargeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        onMessageSent(false);
                    } else {
                        // Code 1008 means too few coins: a toast is shown and the recharge page
                        // opens.
                        if (code == 1008) {
                            ToastUtil.showToast(R.string.chat_coin_not_enough);
                            CallUtil.openRecharge(2);
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                }
            };
        }
        ImApi.buyIm(chargeCallback);
    }

    /**
     * Pauses playback if a player exists; the flag is set on every pause, played or not.
     */
    @Override
    public void onPauseChat() {
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
        wasPlayingVoice = true;
    }

    @Override
    public void onResumeChat() {
        if (voicePlayer != null) {
            voicePlayer.resume();
        }
        // The order bar reloads only when a pause came before this resume and an order was placed
        // from the order button.
        if (wasPlayingVoice) {
            if (orderPendingRefresh) {
                orderPendingRefresh = false;
                loadChatInfo();
            }
        }
        wasPlayingVoice = false;
    }

    /**
     * 获取订单、在线状态和关注状态
     */
    private void loadChatInfo() {
        // On code 0, info[0] is parsed once and feeds the online row, the skill card, the follow
        // button and the order button; any other code hides the order bar.
        ImApi.checkOrder(userId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (orderGroup == null) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(info[0]);
                    liveInfo = obj.toJavaObject(LiveBase.class);
                    onLine = obj.getIntValue("isonline");//在线状态，1在线，2不在线，3隐身
                    if (onLine==1){
                        dot.setVisibility(View.VISIBLE);
                        onlineLayout.setVisibility(View.VISIBLE);
                        onlineText.setText("在线");
                    } else if (onLine==2){
                        dot.setVisibility(View.GONE);
                        onlineText.setText("不在线");
                        onlineLayout.setVisibility(View.VISIBLE);
                    } else if(onLine==3) {
                        dot.setVisibility(View.GONE);
                        onlineText.setText("隐身");
                        onlineLayout.setVisibility(View.VISIBLE);
                    } else {
                        onlineLayout.setVisibility(View.GONE);
                    }

                    // A missing or malformed skill object leaves skill null, which hides the whole
                    // order bar below.
                    try {
                        JSONObject skill__ = obj.getJSONObject("skill");
                        skill = skill__.toJavaObject(SkillBean.class);

                    }
                    catch (Exception ignored) {
                        skill = null;
                    }
                    // Follow status 1 or 3 hides the follow button; any other status shows it. The
                    // attention object must be present.
                    JSONObject attention = obj.getJSONObject("attention");
                    int atstatus = attention.getIntValue("status");
                    if (atstatus == 3||atstatus == 1 ) {

                        sub.setVisibility(View.GONE);
                    } else {

                        sub.setVisibility(View.VISIBLE);
                    }
                    // Replaces the initial listener; a tap opens the order detail only when
                    // orderId is non-empty.
                    orderGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (orderId!=null&&!orderId.isEmpty()){
                                CallUtil.openOrderDetail(orderId, orderrole);}
                        }
                    });
                    if (skill != null) {
                        if (orderGroup.getVisibility() != View.VISIBLE) {
                            orderGroup.setVisibility(View.VISIBLE);
                        }
                        if (skillThumb != null) {
                            ImageLoader.load(mContext, skill.getSkillThumb(), skillThumb);
                            // Example: price 50 and unit "小时" give "50币/1小时".
                            skillPrice_.setText(skill.getSkillPrice() + "币/1" + skill.getUnit());
                            skillName_.setText(skill.getSkillName());

                        }
                        orderMsg.setText(liveInfo.getDesc());
                        // The order button shows only when the live info asks for it; its uid
                        // decides orderrole, 0 for the current user and 1 for anyone else.
                        if (liveInfo.isButtonShow()) {
                            JSONObject button_ = obj.getJSONObject("button");
                            orderButtonInfo = button_.toJavaObject(Button.class);
                            orderId = orderButtonInfo.getOrderid();
                            orderButton.setText(orderButtonInfo.getText());
                            orderButton.setVisibility(View.VISIBLE);
                            if (AppConfig.getInstance().getUid().equals(orderButtonInfo.getUid())) {
                                orderrole = 0;

                            }else {
                                orderrole = 1;

                            }
                        } else {
                            orderButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (orderGroup.getVisibility() != View.GONE) {
                            orderGroup.setVisibility(View.GONE);
                        }
                    }

                } else {
                    if (orderGroup != null) {
                        if (orderGroup.getVisibility() != View.GONE) {
                            orderGroup.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheck(OrderCheckEvent event) {
        loadChatInfo();
    }

    @Override
    public void onRecordFinish() {
        if (fingerOutside) {
            recordView.reset();
        } else {
            File file = recordView.getFile();
            long duration = recordView.getDuration();
            if (duration >= 2000) {
                pendingMessage = ChatSessionManager.getInstance().createVoiceMessage(userId, file, duration);
                if (pendingMessage != null) {
                    sendPendingMessage();
                } else {
                    recordView.reset();
                }
            } else {
                ToastUtil.showToast(ResUtils.getLocalizedString(R.string.im_record_audio_too_short));
                recordView.reset();
            }
        }
        // Runs on every finish path, so the button and tip always return to the idle state.
        resetRecordButton();
    }

    /**
     * Restores the idle look, hides the tip and clears fingerOutside, so the next press starts
     * from the inside state.
     */
    private void resetRecordButton() {
        if (voiceRecordText == null) {
            return;
        }
        voiceRecordText.setBackground(voiceRecordBgNormal);
        voiceRecordText.setText(pressSayText);
        recordView.setTip(ResUtils.getLocalizedString(R.string.chat_audio_recording_finger_up_tip), false);
        fingerOutside = false;
    }
}
