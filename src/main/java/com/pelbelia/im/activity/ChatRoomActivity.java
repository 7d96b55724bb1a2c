/*
 * Hosts a chat with the user passed in the "userBean" extra. A ChatRoomView draws the conversation
 * and reports taps through ChatRoomListener, and the activity answers with permission requests,
 * picker screens and gift or red-pack dialogs, whose results are fed back into the view.
 * ImagePicker handles permissions, the camera and activities started for a result, and
 * KeyboardHelper reports keyboard height, which becomes the root's bottom margin. EventBus events
 * delivered on the main thread turn into gift and transfer messages. release() tears the helpers
 * down and nulls them, so callbacks and events that arrive later fall through their null checks.
 */
package com.pelbelia.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.callback.ActivityResultCallback;
import com.pelbelia.common.callback.ImagePickCallback;
import com.pelbelia.common.interfaces.KeyboardListener;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.gift.FloatingGiftView;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ImagePicker;
import com.pelbelia.common.utils.KeyboardHelper;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.dialog.ChatGiftDialogFragment;
import com.pelbelia.im.dialog.ChatRedPackSendDialogFragment;
import com.pelbelia.im.interfaces.ChatRoomListener;
import com.pelbelia.im.model.GiftEvent;
import com.pelbelia.im.model.ScoredItem;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.im.views.ChatRoomView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天室界面
 */
public class ChatRoomActivity extends AbsActivity implements KeyboardListener, ChatGiftDialogFragment.GiftListener {

    /**
     * Each argument is stored under its parameter's name, and initView reads every boolean back
     * with false as the default.
     */
    public static void start(Context context, UserBean userBean, boolean follow, boolean black, boolean authStatus, boolean imFromUserHome) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("follow", follow);
        intent.putExtra("black", black);
        intent.putExtra("authStatus", authStatus);
        intent.putExtra("imFromUserHome", imFromUserHome);
        context.startActivity(intent);
    }

    private ViewGroup container;
    private ViewGroup rootView;
    private KeyboardHelper keyboardHelper;
    private ImagePicker permissionHelper;
    private ChatRoomView chatRoomView;
    private UserBean chatUser;
    private boolean fromUserHome;
    private boolean paused;
    private FloatingGiftView floatingGiftView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void initView() {
        // Registration happens before the null-user check, so onDestroy's unregister always has a
        // matching registration even when setup stops early.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        UserBean userBean = intent.getParcelableExtra("userBean");
        // Without a user the screen stays empty: no view, helpers or in-room flag are set up, and
        // the null-guarded handlers below do nothing.
        if (userBean == null) {
            return;
        }
        chatUser = userBean;
        boolean follow = intent.getBooleanExtra("follow", false);
        boolean black = intent.getBooleanExtra("black", false);
        boolean authStatus = intent.getBooleanExtra("authStatus", false);
        fromUserHome = intent.getBooleanExtra("imFromUserHome", false);
        rootView = findViewById(R.id.root);
        container = findViewById(R.id.container);
        chatRoomView = new ChatRoomView(mContext, container, userBean, follow, black, authStatus);
        chatRoomView.setChatListener(new ChatRoomListener() {
            @Override
            public void onBackClick() {
                finishChat();
            }

            @Override
            public void onStorageClick() {
                requestStoragePermission();
            }

            @Override
            public void onCameraClick() {
                openCamera();
            }

            @Override
            public void onLocationClick() {
                requestLocationPermission();
            }

            @Override
            public void onVoiceClick() {
                // Voice input needs storage and audio permission, and the input mode switches only
                // when both are granted and the view still exists.
                requestRecordPermissions(new PermissionCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (result && chatRoomView != null) {
                            chatRoomView.updateInputMode();
                        }
                    }
                });
            }

            @Override
            public void onGiftClick() {
                if (chatUser == null) {
                    return;
                }
                ChatGiftDialogFragment fragment = new ChatGiftDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("touid", chatUser.getId());
                // From this screen the session id is always passed as "0".
                bundle.putString("chatSessionId", "0");
                fragment.setArguments(bundle);
                // The gift picked in the dialog comes back through this activity's GiftListener
                // implementation.
                fragment.setGiftListener(ChatRoomActivity.this);
                fragment.show(getSupportFragmentManager(), "ChatGiftDialogFragment");
            }


            @Override
            public void onRedPackClick() {
                showRedPackSendDialog();
            }
        });
        chatRoomView.addToParent();
        chatRoomView.showUserInfo();
        permissionHelper = new ImagePicker(this);
        // A camera shot arrives here as a file and is sent as an image. Cancel and failure are
        // ignored.
        permissionHelper.setCallback(new ImagePickCallback() {
            @Override
            public void onSuccess(File file) {
                if (chatRoomView != null) {
                    chatRoomView.sendImageByPath(file.getAbsolutePath());
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        });
        // Heights are measured against the window's content view, and results arrive in
        // onKeyboardHeightChanged.
        keyboardHelper = new KeyboardHelper(mContext, findViewById(android.R.id.content), this);
        keyboardHelper.start();
        // The flag is set only after setup succeeds, and onDestroy clears it.
        ChatSessionManager.getInstance().setInChatRoom(true);
    }

    /**
     * The root's layout params must be FrameLayout params for the cast to hold. The margin and the
     * message refresh change only when the value differs, so a keyboard rising from 0 to 800 sets
     * the margin once, and repeated reports of 800 do nothing.
     */
    private void updateBottomMargin(int bottomMargin) {
        if (rootView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin;
                rootView.setLayoutParams(params);
                if (chatRoomView != null) {
                    chatRoomView.refreshMessages();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPackEvent(ScoredItem event) {
        // Events arriving after release() or without a user are ignored.
        if (chatRoomView != null) {
            // The ScoredItem's title and weight become the transfer message's two values.
            chatRoomView.sendTransfer(event.getTitle(), event.getWeight());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void giftEvent(GiftEvent event) {
        if (chatRoomView != null) {
            // Each GiftEvent is sent using the gift's icon, its name and the chosen count.
            chatRoomView.sendGift(event.getGift().getGifticon(), event.getGift().getGiftname(), event.getCount());
        }
    }


    /**
     * This is reached only through the view's listener, which exists only after chatUser was set,
     * so chatUser is not null here. The partner's id goes under "liveUid".
     */
    private void showRedPackSendDialog() {
        ChatRedPackSendDialogFragment fragment = new ChatRedPackSendDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", chatUser.getId());
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "ChatRedPackSendDialogFragment");
    }

    @Override
    public void onBackPressed() {
        // With a live view, the view decides what back does. The finishChat path releases and then
        // closes the screen.
        if (chatRoomView != null) {
            chatRoomView.handleBack();
        } else {
            // Cleared only when the room is actually closed here.
            ChatSessionManager.getInstance().setInChatRoom(false);
            finishChat();
        }
    }

    /**
     * Pending messages go to resendMessage before the view is destroyed. Because every helper is
     * nulled afterwards, a second call, such as onDestroy after finishChat, does nothing.
     */
    private void release() {
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        if (chatRoomView != null) {
            chatRoomView.resendMessage();
            chatRoomView.onDestroy();
        }
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        keyboardHelper = null;
        chatRoomView = null;
        permissionHelper = null;
    }

    /**
     * Helpers are released before the default back handling finishes the activity.
     */
    public void finishChat() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        EventBus.getDefault().unregister(this);
        ChatSessionManager.getInstance().setInChatRoom(false);
        super.onDestroy();
    }

    @Override
    public void onKeyboardHeightChanged(int screenHeight, int keyboardHeight) {
        // While paused, height reports are ignored, so a screen in the background keeps its
        // current margin.
        if (paused) return;
        updateBottomMargin(keyboardHeight);
    }

    @Override
    public boolean isKeyboardShowing() {
        return keyboardHelper != null && keyboardHelper.isShowing();
    }


    private void requestStoragePermission() {
        if (permissionHelper == null) {
            return;
        }
        // The gallery opens only after both storage permissions are granted, and a denial does
        // nothing.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    chooseImage();
                }
            }
        });
    }

    private void chooseImage() {
        if (permissionHelper == null) {
            return;
        }
        // The image path comes from ChatChooseImageActivity's "selectedImagePath" extra and is
        // sent as an image message.
        permissionHelper.startActivityForResult(new Intent(mContext, ChatChooseImageActivity.class), new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                if (data != null) {
                    String imagePtah = data.getStringExtra("selectedImagePath");
                    if (chatRoomView != null) {
                        chatRoomView.sendImageByPath(imagePtah);
                    }
                }
            }
        });
    }

    private void openCamera() {
        if (permissionHelper != null) {
            permissionHelper.openCamera(false);
        }
    }

    private void requestLocationPermission() {
        if (permissionHelper == null) {
            return;
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    chooseLocation();
                }
            }
        });
    }

    private void chooseLocation() {
        if (permissionHelper == null) {
            return;
        }
        permissionHelper.startActivityForResult(new Intent(mContext, LocationActivity.class), new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                if (data != null) {
                    // For example, lat 0 and lng 0 give the failure toast. Lat 31.2, lng 0, scale
                    // 15 and a non-empty address are sent.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    int scale = data.getIntExtra("scale", 0);
                    String address = data.getStringExtra("address");
                    // Zero is the missing-extra default, so both coordinates zero, a non-positive
                    // scale, or an empty address counts as failure.
                    if ((lat != 0 || lng != 0) && scale > 0 && !TextUtils.isEmpty(address)) {
                        if (chatRoomView != null) {
                            chatRoomView.sendLocation(lat, lng, scale, address);
                        }
                    } else {
                        ToastUtil.showToast(ResUtils.getLocalizedString(R.string.im_get_location_failed));
                    }

                }
            }
        });
    }

    private void requestRecordPermissions(PermissionCallback<Boolean> callback) {
        if (permissionHelper == null) {
            return;
        }
        // These are the same storage permissions as the gallery request, plus audio recording.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, callback);
    }

    public boolean isFromUserHome() {
        return fromUserHome;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The paused flag gates keyboard margin updates and floating gifts.
        paused = true;
        if (chatRoomView != null) {
            chatRoomView.onPauseChat();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (chatRoomView != null) {
            chatRoomView.onResumeChat();
        }
    }

    public void showGift(ChatReceiveGiftBean giftBean) {
        // Gifts that arrive while paused are dropped, not queued.
        if (paused) {
            return;
        }
        // The floating gift view is created and shown on the first gift, and every later gift is
        // added to that same view.
        if (floatingGiftView == null) {
            floatingGiftView = new FloatingGiftView(mContext, rootView);
            floatingGiftView.show();
        }
        floatingGiftView.addGift(giftBean);
    }

    @Override
    public void onSoftInputReset() {
        CallUtil.setMode(2);
    }
}
