/*
 * Shows a profile card for another user in a live room and turns taps on it into room actions.
 * showAnchorDialog or showUserDialog first set the user, skipping the current user. Then initView
 * reads the live bean, stream id and socket handler from the activity's WheatSeatManager, binds
 * views and requests pop info. handlePopData copies that reply into the user, the skill and the
 * button list before updateUserViews renders them. onItemClick dispatches button taps by name; the
 * mute, mic-permission and host-candidate toggles flip the button's value and refresh that one
 * adapter item. Several calls cast getActivity() to LifecycleProvider, so the host activity must
 * implement it.
 */
package com.pelbelia.live.ui.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.cos.xml.utils.StringUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LivePopbtnListAdapter;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.LivePopBean;
import com.pelbelia.live.bean.LivePopBtnBean;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.dialog.UserPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.relay.handler.ChatMessageHandler;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.ui.room.SpeakTurnView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveUserDialogFragment extends AbsDialogFragment
        implements View.OnClickListener, OnItemClickListener<LivePopBtnBean>, SpeakTurnView.OnSpeakStateListener {

  private RoundedImageView avatarImage;
  private TextView nameText;
  private TextView idText;
  private TextView reportButton;
  private TextView setOrderButton;
  private TextView rewardButton;
  private ViewGroup attentionButton;
  private ImageView attentionIcon;
  private TextView attentionText;
  private TextView homePageButton;
  private TextView fansText;
  private ViewGroup skillLayout;
  private TextView skillNameText;
  private TextView signatureText;
  private View dividerLine;
  private LinearLayout sexLayout;
  private ImageView sexIcon;
  private TextView ageText;
  private RecyclerView popRecyclerView;
  /**
   * The user shown on the card; set by the static show helpers before showDialog and filled in
   * place from the pop reply and the follow reply.
   */
  private UserBean user;
  private LiveBean liveBean;
  private int position;
  /**
   * Room presenter created in initView; setMicState and toggleMicPermission do nothing when it is
   * null.
   */
  private RoomPresenter micManager;

  private SkillBean skillBean;
  private WheatSeatManager liveRoomHolder;
  /**
   * Seat id taken from the pop reply; stays -1 until that reply arrives.
   */
  private int sitId = -1;

  /**
   * Backing list shared with popButtonAdapter; handlePopData fills it from the pop reply.
   */
  List<LivePopBtnBean> popButtons;
  LivePopbtnListAdapter popButtonAdapter;

  /**
   * Socket handler from WheatSeatManager; toggleSeatOrBlock casts it to a dispatcher class picked
   * by liveBean.getType().
   */
  private SocketMessageHandler liveRoomOperator;
  private String roomId;
  /**
   * Whether the user was on a seat when initView ran; it is not recomputed later.
   */
  private boolean canOperateMic;

  /**
   * Holds the dialog created by the latest show call; each call replaces it.
   */
  private static LiveUserDialogFragment instance;


  @Override
  protected void setupWindow(Window window) {
    window.setWindowAnimations(R.style.bottomToTopAnim);
    WindowManager.LayoutParams params = window.getAttributes();
    // Width is the screen width minus 50dp. At a density where 50dp is 150px, a 1080px-wide screen
    // gives a 930px-wide card; height wraps content.
    params.width = ForegroundUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(50);
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.gravity = Gravity.CENTER;
    window.setAttributes(params);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_live_place_holder;
  }

  @Override
  protected int getThemeRes() {
    return R.style.dialog;
  }

  @Override
  protected boolean canCancel() {
    return true;
  }

  @Override
  public void initView() {
    super.initView();
    // obtain may return null, in which case liveBean, roomId and the socket handler stay null and
    // loadPopData returns early.
    liveRoomHolder = LiveObserver.obtain(getActivity(), WheatSeatManager.class);
    if (liveRoomHolder != null) {
      liveRoomOperator = liveRoomHolder.getPresenter();
      liveBean = liveRoomHolder.getLiveBean();
      roomId = liveRoomHolder.getStream();
      // Reads user, so setAnchorData or setUserData must run before the view is created.
      canOperateMic = liveRoomHolder.isOnSeat(user);

      // dismiss() is called but initView carries on binding views; loadPopData then returns early
      // because liveBean is null.
      if (liveBean == null) {
        dismiss();
      }
    }
    micManager = PresenterManager.getInstance().createRoomPresenter(getActivity());
    avatarImage = (RoundedImageView) findViewById(R.id.img_avator);
    nameText = (TextView) findViewById(R.id.tv_name);
    idText = (TextView) findViewById(R.id.tv_id);
    reportButton = (TextView) findViewById(R.id.btn_report);
    setOrderButton = (TextView) findViewById(R.id.btn_set_order);
    rewardButton = (TextView) findViewById(R.id.btn_reward);
    attentionButton = (ViewGroup) findViewById(R.id.btn_attention);
    attentionIcon = (ImageView) findViewById(R.id.img_attention);
    attentionText = (TextView) findViewById(R.id.tv_attention);
    homePageButton = (TextView) findViewById(R.id.btn_home_page);
    fansText = (TextView) findViewById(R.id.tv_fans);
    skillLayout = (ViewGroup) findViewById(R.id.vp_skill);
    skillNameText = (TextView) findViewById(R.id.tv_skill_name);
    signatureText = (TextView) findViewById(R.id.tv_signature);
    dividerLine = findViewById(R.id.v_line1);
    sexLayout = (LinearLayout) findViewById(R.id.sex_group);
    sexIcon = (ImageView) findViewById(R.id.sex);
    ageText = (TextView) findViewById(R.id.age);
    popRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    popRecyclerView.setHasFixedSize(true);
    popRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    popButtons = new ArrayList<>();
    popButtonAdapter = new LivePopbtnListAdapter(mContext, popButtons);
    popButtonAdapter.setOnItemClickListener(this);
    popRecyclerView.setAdapter(popButtonAdapter);
    reportButton.setOnClickListener(this);
    setOrderButton.setOnClickListener(this);
    // Off-seat users lose the reward button and its divider; the click listener is still attached
    // below.
    if (!canOperateMic) {
      rewardButton.setVisibility(View.GONE);
      dividerLine.setVisibility(View.GONE);
    }
    homePageButton.setOnClickListener(this);
    rewardButton.setOnClickListener(this);
    attentionButton.setOnClickListener(this);
    // Runs last because handlePopData writes into popButtons and notifies popButtonAdapter, both
    // created above.
    loadPopData();
  }

  private void loadPopData() {
    if (liveBean == null || user == null) {
      return;
    }
    // The request is bound to the activity's lifecycle through the LifecycleProvider cast; only
    // onNext is handled here.
    LiveApi.getPopInfo(liveBean.getUid(), user.getId(), roomId).compose(((LifecycleProvider) getActivity()).bindToLifecycle())
            .subscribe(new HttpObserver() {
              @Override
              public void onNext(Object o) {
                handlePopData((LivePopBean) o);
              }
            });
  }

  private void handlePopData(LivePopBean o) {
    int isattent = o.getIsattent();
    user.setIsattent(isattent);
    user.setFansNum(o.getFans());
    user.setSignature(o.getSignature());
    user.setUserNumber(o.getUser_number());
    sitId = o.getSitid();
    // Sex arrives as text and is parsed with Integer.valueOf only when non-empty; an empty value
    // keeps the user's current sex, and non-numeric text would throw NumberFormatException.
    if (!TextUtils.isEmpty(o.getSex())) {
      user.setSex(Integer.valueOf(o.getSex()));
    }
    user.setAge(o.getAge());
    // A missing skill block becomes an empty SkillBean, so the fallbacks below and updateUserViews
    // can read it.
    skillBean = o.getSkillinfo();
    if (skillBean == null) {
      skillBean = new SkillBean();
    }
    String skillId = skillBean.getSkillId();
    // An empty or "0" skill id is replaced by skill_firstid; for example, skillId "0" with
    // skill_firstid "12" becomes "12".
    if (TextUtils.isEmpty(skillId) || skillId.equals("0")) {
      skillBean.setSkillId(o.getSkill_firstid());
    }
    if (TextUtils.isEmpty(skillBean.getSkillName())) {
      skillBean.setSkillName(o.getSkillnames());
    }
    if (o.getList() != null) {
      List<LivePopBtnBean> livePopBtnBeans = o.getList();
      // Orders buttons by ascending id: compare returns 1 when the first id is larger and -1
      // otherwise, so ids 3, 1, 2 end up as 1, 2, 3.
      Collections.sort(livePopBtnBeans, new Comparator<LivePopBtnBean>() {
        @Override
        public int compare(LivePopBtnBean o1, LivePopBtnBean o2) {
          if (o1.getId() > o2.getId()) {
            return 1;
          }
          return -1;
        }
      });
      // Buttons are appended to the shared list and the whole adapter is refreshed.
      popButtons.addAll(livePopBtnBeans);
      popButtonAdapter.notifyDataSetChanged();
    }
    updateUserViews();
  }


  private void updateUserViews() {
    if (user != null) {
      ImageLoader.load(mContext, user.getAvatar(), avatarImage);
      nameText.setText(user.getUserNiceName());
      // Renders as "ID :" followed by the user number.
      idText.setText(StringUtil.concat(new Object[]{"ID :", user.getUserNumber()}));
      fansText.setText(StringUtil.concat(user.getFansNum(), ResUtils.getLocalizedString(R.string.fans)));

      int sex = user.getSex();
      sexIcon.setImageDrawable(IconRes.getSexIcon(sex));
      sexLayout.setBackground(IconRes.getSexBackground(sex));
      ageText.setText(user.getAge());

      // An empty signature hides the line.
      if (TextUtils.isEmpty(user.getSignature())) {
        signatureText.setVisibility(View.GONE);
      } else {
        signatureText.setText(user.getSignature());
      }
      updateAttentionButton();
    }

    // The skill row is shown only for a non-empty id other than "0", the same rule handlePopData
    // uses for its fallback.
    if (skillBean != null && !StringUtils.isEmpty(skillBean.getSkillId())
            && !skillBean.getSkillId().equals("0")) {
      skillLayout.setVisibility(View.VISIBLE);
      skillNameText.setText(skillBean.getSkillName());
    } else {
      skillLayout.setVisibility(View.GONE);
    }


  }

  @Override
  public void onItemClick(LivePopBtnBean bean, int position) {
    // A tap proceeds only when ClickUtils.isFastClickWithin(1000) returns true.
    if (!ClickUtils.isFastClickWithin(1000)) {
      return;
    }
    if (bean.getName().equals("message")) {
      toggleSpeak(bean, position);
    } else if (bean.getName().equals("micPermission")) {
      if (checkCanOnMic()) {
        toggleMicPermission(bean, position);
      }
    } else if (bean.getName().equals("downMic")) {
      // With isRoomHost() and the target's id equal to getHostuid(), the host is stepped down once
      // checkHostOnMic passes. For any other target, or with isHost(), the target goes through
      // setMicState(false) after checkCanOnMic.
      if (liveBean.isRoomHost()) {
        if (liveBean.getHostuid().equals(user.getId())) {
          if (checkHostOnMic()) {
            stepDownHost();
          }
        } else {
          if (checkCanOnMic()) {
            setMicState(false);
          }
        }
      } else if (liveBean.isHost()) {
        if (checkCanOnMic()) {
          setMicState(false);
        }
      } else {
        // In the remaining case setMicState(true) is sent without a seat check and the dialog
        // closes.
        setMicState(true);
        dismiss();
      }
    } else if (bean.getName().equals("becomeHost")) {
      // When isRoomHost() and the target is the host uid, a toast refuses the change; in every
      // other case candidacy is toggled.
      if (liveBean.isRoomHost()) {
        if (liveBean.getHostuid().equals(user.getId())) {
          ToastUtil.showToast("对方正在主持位，下麦后才能操作");
        } else {
          toggleSeatOrBlock(bean, position);
        }
      } else {
        toggleSeatOrBlock(bean, position);
      }
    } else if (bean.getName().equals("outRoom")) {
      kickOutUser();
    }
  }


  /**
   * Keeps only the position and the anchor's UserBean; the sitId field is filled later from the
   * pop reply.
   */
  public void setAnchorData(int position, LiveAnthorBean anchorBean, int sitId) {
    this.position = position;
    this.user = anchorBean.getUserBean();
  }

  public void setUserData(int position, UserBean anchorBean) {
    this.position = position;
    this.user = anchorBean;
  }

  @Override
  public void onSpeakStateChanged(boolean isOpen) {
  }

  @Override
  public void onClick(View v) {
    // Same early return as onItemClick, using ClickUtils.isFastClick().
    if (!ClickUtils.isFastClick()) {
      return;
    }
    int i = v.getId();
    if (i == R.id.btn_report) {
      reportUser();

    } else if (i == R.id.btn_attention) {
      toggleAttention();

    } else if (i == R.id.btn_reward) {
      rewardUser();

    } else if (i == R.id.btn_home_page) {
      openHomePage();

    } else if (i == R.id.btn_set_order) {
      setUserOrder();

    }
  }

  /**
   * True when WheatSeatManager reports the target on a seat; otherwise shows a toast and returns
   * false.
   */
  private boolean checkCanOnMic() {
    if (liveRoomHolder.isOnSeat(user)) {
      return true;
    } else {
      ToastUtil.showToast("当前用户已下麦");
    }
    return false;
  }

  /**
   * Checks hasLiveUser() on the room rather than anything about the target user.
   */
  private boolean checkHostOnMic() {
    if (liveRoomHolder.hasLiveUser()) {
      return true;
    } else {
      ToastUtil.showToast("当前主持人已下麦");
    }
    return false;
  }

  private void reportUser() {
    CallUtil.forwardReport(user.getId(), 1);
  }

  private void setUserOrder() {
    // Needs both user and skillBean. skillBean is set only by handlePopData, so before the pop
    // reply arrives this tap does nothing.
    if (user != null && skillBean != null) {
      HttpUtil.getAuthInfo(user.getId(),
              skillBean.getSkillId(),
              new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                  // Acts only on code 0 with at least one info entry. The "authinfo" field of the
                  // first entry is parsed into a fresh SkillBean for the order, separate from the
                  // skillBean field.
                  if (code == 0 && info.length > 0) {
                    JSONObject obj0 = JSON.parseObject(info[0]);
                    SkillBean skillBean = JSON.parseObject(obj0.getString("authinfo"), SkillBean.class);
                    CallUtil.placeOrder(user, skillBean);
                  }
                }
              });
    }

  }

  private void openHomePage() {
    if (user != null) {
      CallUtil.openUserHome(user.getId());
    }
  }

  private void rewardUser() {
    if (user == null) {
      return;
    }
    LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
    fragment.setTargetUid(user.getId());
    fragment.setRechargeListener(new LiveGiftDialogFragment.RechargeRequestListener() {
      @Override
      public void onRechargeRequested() {
        CallUtil.openRecharge(2);
      }
    });
    fragment.showDialog(getActivity().getSupportFragmentManager());

  }


  private void toggleAttention() {
    if (user == null) {
      return;
    }
    // The reply carries the new follow state; it is stored on the user and the button is redrawn
    // from it.
    HttpUtil.attention(user.getId(), new PermissionCallback<Integer>() {
      @Override
      public void onResult(Integer isAttention) {
        user.setIsattent(isAttention);
        updateAttentionButton();
      }
    });
  }

  private void toggleSeatOrBlock(LivePopBtnBean bean, int position) {
    // A value of CANDIDATE_NO adds the user through addHost; any other value removes them through
    // removeHost.
    if (bean.getValue() == CommonConstants.CANDIDATE_NO) {
      LiveApi.addHost(liveBean.getUid(), user.getId()).subscribe(new HttpObserver() {
        @Override
        public void onNext(Object o) {
          handleUser((UserBean) o);
        }

        public void handleUser(UserBean userBean) {
          if (userBean != null && liveRoomOperator != null) {
            // The returned user is added to the handler that matches live type 1 to 4, each with
            // its own cast; any other type updates no handler but still flips the button below.
            if (liveBean.getType() == 1) {
              ((MicMessageDispatcher) liveRoomOperator).getHostMicHandler().add(userBean);
            } else if (liveBean.getType() == 2) {
              ((LinkMessageDispatcher) liveRoomOperator).getMicRequestHandler().add(userBean);
            } else if (liveBean.getType() == 3) {
              ((com.pelbelia.live.chat.socket.mic.MicMessageDispatcher) liveRoomOperator).getRequestHandler().add(userBean);
            } else if (liveBean.getType() == 4) {
              ((MicSocketHandler) liveRoomOperator).getLinkMicHandler().add(userBean);
            }
            // The button value changes only after a server reply and only when a socket handler
            // exists.
            bean.setValue(CommonConstants.IS_CANDIDATE);
            popButtonAdapter.notifyItemChanged(position);
          }
        }
      });
    } else {
      LiveApi.removeHost(liveBean.getUid(), user.getId()).subscribe(new HttpObserver() {
        @Override
        public void onNext(Object o) {
          handleResult((Boolean) o);
        }

        public void handleResult(Boolean onOff) {
          // On a true reply the target user, not a reply object, is removed from the handler for
          // the live type.
          if (onOff && liveRoomOperator != null) {
            if (liveBean.getType() == 1) {
              ((MicMessageDispatcher) liveRoomOperator).getHostMicHandler().remove(user);
            } else if (liveBean.getType() == 2) {
              ((LinkMessageDispatcher) liveRoomOperator).getMicRequestHandler().remove(user);
            } else if (liveBean.getType() == 3) {
              ((com.pelbelia.live.chat.socket.mic.MicMessageDispatcher) liveRoomOperator).getRequestHandler().remove(user);
            } else if (liveBean.getType() == 4) {
              ((MicSocketHandler) liveRoomOperator).getLinkMicHandler().remove(user);
            }
            bean.setValue(CommonConstants.CANDIDATE_NO);
            popButtonAdapter.notifyItemChanged(position);
          }
        }
      });
    }
  }

  //下主持位
  private void stepDownHost() {
    // Creates a fresh presenter instead of using micManager and starts it with the activity as
    // lifecycle provider.
    RoomPresenter presenter = PresenterManager.getInstance()
            .createRoomPresenter(getActivity());
    if (presenter != null) {
      presenter.onEnter((LifecycleProvider) getActivity());
    }
  }

  private void setMicState(boolean isManager) {
    if (micManager != null) {
      // Passes sitId minus one: seat id 3 from the pop reply becomes 2, and the initial -1 becomes
      // -2 when no reply has arrived.
      micManager.onMicChange(user, sitId - 1, isManager);
    }
  }

  private void toggleMicPermission(LivePopBtnBean bean, int position) {
    if (micManager != null) {
      int requestType;
      // The value is flipped before the request is sent: MIC_SPEAKING sends MIC_CLOSE and stores
      // MIC_DENIED, while any other value sends MIC_OPEN and stores MIC_SPEAKING. The callback
      // then redraws that item.
      if (bean.getValue() == CommonConstants.MIC_SPEAKING) {
        requestType = CommonConstants.MIC_CLOSE;
        bean.setValue(CommonConstants.MIC_DENIED);
      } else {
        requestType = CommonConstants.MIC_OPEN;
        bean.setValue(CommonConstants.MIC_SPEAKING);
      }
      micManager.onMessage(liveBean.getUid(),
              user, requestType, (LifecycleProvider) getActivity(), new RoomStateListener() {
                @Override
                public void onRoomStateChange() {
                  popButtonAdapter.notifyItemChanged(position);
                }
              });
    }
  }

  private void kickOutUser() {
    // Hands the target user to a newly created UserPresenter's updateUser.
    UserPresenter presenter = PresenterManager.getInstance().createUserPresenter(getActivity());
    if (presenter != null) {
      presenter.updateUser(user);
    }
  }

  private void toggleSpeak(LivePopBtnBean bean, int position) {
    int speakType;
    // CHAT_ALLOWED sends BAN_CHAT and any other value sends CHAT_ALLOWED. The value flips even
    // when the socket handler or chat handler is null; then nothing is sent and the item is not
    // redrawn.
    if (bean.getValue() == CommonConstants.CHAT_ALLOWED) {
      speakType = CommonConstants.BAN_CHAT;
      bean.setValue(CommonConstants.BAN_CHAT);
    } else {
      speakType = CommonConstants.CHAT_ALLOWED;
      bean.setValue(CommonConstants.CHAT_ALLOWED);
    }

    if (liveRoomOperator != null) {
      ChatMessageHandler chatMessageHandler = liveRoomOperator.getChatHandler();
      if (chatMessageHandler != null) {
        chatMessageHandler.muteUser(liveBean.getUid(),
                user,
                speakType,
                (LifecycleProvider) getActivity(),
                new RoomStateListener() {
                  @Override
                  public void onRoomStateChange() {
                    popButtonAdapter.notifyItemChanged(position);
                  }
                });
      }
    }
  }

  public static void showAnchorDialog(int position,
                                      FragmentActivity context,
                                      LiveAnthorBean anchorBean, int sitId) {
    // Does nothing for a null activity or when the anchor's id equals the current uid from
    // AppConfig.
    if (context == null) return;

    if (anchorBean.getUserBean().getId().equals(AppConfig.getInstance().getUid())) {
      return;
    }

    instance = new LiveUserDialogFragment();
    instance.setAnchorData(position, anchorBean, sitId);
    instance.showDialog(context.getSupportFragmentManager());
  }

  public static void showUserDialog(int position,
                                    FragmentActivity context,
                                    UserBean anchorBean) {
    if (context == null) return;

    if (anchorBean.getId().equals(AppConfig.getInstance().getUid())) {
      return;
    }

    instance = new LiveUserDialogFragment();
    instance.setUserData(position, anchorBean);
    instance.showDialog(context.getSupportFragmentManager());
  }

  private void updateAttentionButton() {
    // A value of 1 shows "following" in gray1 without the icon; any other value shows "follow" in
    // bg_blue with the icon.
    if (user.getIsattent() == 1) {
      attentionIcon.setVisibility(View.GONE);
      attentionText.setText(ResUtils.getLocalizedString(R.string.following));
      attentionText.setTextColor(mContext.getResources().getColor(R.color.gray1));
    } else {
      attentionIcon.setVisibility(View.VISIBLE);
      attentionText.setText(ResUtils.getLocalizedString(R.string.follow));
      attentionText.setTextColor(mContext.getResources().getColor(R.color.bg_blue));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels HTTP requests tagged "getSkillHome".
    HttpUtil.cancel("getSkillHome");
  }
}
