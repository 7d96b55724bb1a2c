/*
 * Shows one feed post on its own page. The post arrives as a parcelable under the "data" key, and
 * initView picks a display item by the post's type and binds it. The back and title-right icons
 * are tinted between white and black as a video item scrolls. The title-right menu offers delete
 * for the viewer's own post, or block/unblock and report for someone else's, with isBlocked kept
 * current by BlockEvent messages from EventBus. Comment input runs through a
 * DynamicInputDialogFragment, and the activity forwards face-panel clicks and emoji callbacks to
 * whichever dialog was opened last.
 */
package com.pelbelia.dynamic.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.event.BlockEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.interfaces.InputCallback;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.KeyboardUtils;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.DynamicCommentBean;
import com.pelbelia.dynamic.helper.ChatFaceViewFactory;
import com.pelbelia.dynamic.ui.dialog.DynamicInputDialogFragment;
import com.pelbelia.dynamic.ui.item.DynamicBaseItem;
import com.pelbelia.dynamic.ui.item.DynamicItem;
import com.pelbelia.dynamic.ui.item.DynamicVoiceHolder;
import com.pelbelia.dynamic.ui.item.PictureItem;
import com.pelbelia.dynamic.ui.item.VideoItem;
import com.pelbelia.dynamic.widet.VideoScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态详情页面
 */
public class DynamicDetailActivity extends AbsActivity implements View.OnClickListener, InputCallback {
    private DynamicBean dynamicBean;
    private FrameLayout contentContainer;
    private DynamicItem dynamicItem;
    private ImageView backButton;
    private ImageView rightButton;
    /**
     * True when the logged-in uid equals the post author's uid; it selects delete over report and
     * drops the block item from the menu.
     */
    private boolean isMine;
    /**
     * Channels of white and black in A, R, G, B order, computed once in initView so applyTint only
     * has to blend them.
     */
    private int[] lightArgb;
    private int[] darkArgb;

    @Override
    protected void initView() {
        super.initView();
        dynamicBean = getIntent().getParcelableExtra("data");
        // finish() does not stop this method, so return right after it when the bean is missing.
        if (dynamicBean == null) {
            finish();
            return;
        }
        setStatusBarColor("#00000000");
        contentContainer = findViewById(R.id.fl_container);
        backButton = findViewById(R.id.btn_back);
        rightButton = findViewById(R.id.img_title_right);
        isMine = StringUtil.isEqual(AppConfig.getInstance().getUid(), dynamicBean.getUid());
        lightArgb = argbComponents(Color.WHITE);
        darkArgb = argbComponents(Color.BLACK);
        faceHeight = new int[1];
        bindDynamic(dynamicBean);
        // Registration comes after binding and is reached only when a post was supplied, so
        // onBlockEvent never sees a null dynamicBean.
        EventBus.getDefault().register(this);
    }

    private int[] argbComponents(int color) {
        return new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * Picks the item class by post type: 2 is pictures, 1 is video, 3 is voice, and any other
     * value gets the base item. Only the video item gets a scroll listener that feeds applyTint.
     * The item is placed at position 0, initialised and bound, then tinted to its starting alpha,
     * and isBlocked is seeded as true exactly when the post's attention status is 2.
     */
    private void bindDynamic(DynamicBean bean) {
        if (bean == null) {
            finish();
        }
        dynamicItem = null;
        int type = bean.getType();
        if (type == 2) {
            dynamicItem = new PictureItem(this, contentContainer);
        } else if (type == 1) {
            dynamicItem = new VideoItem(this, contentContainer).setScrollListener(new VideoScrollView.OnScrollListener() {
                @Override
                public void onScroll(float alpha) {
                    applyTint(alpha);
                }
            });
        } else if (type == 3) {
            dynamicItem = new DynamicVoiceHolder(this, contentContainer);
        } else {
            dynamicItem = new DynamicBaseItem(this, contentContainer);
        }
        dynamicItem.setPosition(0);
        dynamicItem.init();
        dynamicItem.bind(bean);

        applyTint(dynamicItem.getTintAlpha());
        isBlocked = bean.getIsattent() == 2;

        /** 获取技能接单封面 */
        HttpUtil.getAuthInfo(dynamicBean.getUid(), dynamicBean.getSkillid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array means this call sets no skill thumbnail.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String auth_info = obj.getString("authinfo");//授权信息
                    SkillBean skillBean = JSON.parseObject(auth_info, SkillBean.class);
                    if (skillBean != null) {
                        dynamicItem.setSkillThumb(skillBean.getSkillThumb());
                    }
                }
            }
        });
    }

    /**
     * Called with the item's starting alpha from bindDynamic and with each scroll alpha from the
     * video item. Alpha 0 leaves both icons white, alpha 1 turns them black, and the blended
     * colour is set as a colour filter on each icon.
     */
    private void applyTint(float alpha) {
        // Each channel is white*(1-alpha) + black*alpha, blending from white to black.
        // With alpha 0.5: alpha (255*0.5 + 255*0.5) = 255, colour 127, giving opaque mid grey.
        int color = Color.argb((int) (lightArgb[0] * (1 - alpha) + darkArgb[0] * alpha),
                (int) (lightArgb[1] * (1 - alpha) + darkArgb[1] * alpha),
                (int) (lightArgb[2] * (1 - alpha) + darkArgb[2] * alpha),
                (int) (lightArgb[3] * (1 - alpha) + darkArgb[3] * alpha));
        backButton.setColorFilter(color);
        rightButton.setColorFilter(color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    public void rightClick(View v) {
        showMoreMenu();
    }

    /**
     * Builds a single-item sheet holding delete when the post is the viewer's own. For another
     * user's post it holds two items: block or unblock, then report. Labels are read once when the
     * sheet is built, so a BlockEvent that arrives while the sheet is open does not relabel it.
     */
    private void showMoreMenu() {
        String blockStr = ResUtils.getLocalizedString(isBlocked ? R.string.relieve_block : R.string.block);
        String deleteStr = ResUtils.getLocalizedString(isMine ? R.string.delete : R.string.report);

        BottomDealFragment fragment = new BottomDealFragment();
        if (isMine) {
            fragment.setItems(new BottomDealFragment.DealItem(deleteStr, new BottomDealFragment.OnDealClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    if (isMine) {
                        deleteDynamic();
                    } else {
                        openReport();
                    }
                }
            }));
        } else {
            fragment.setItems(new BottomDealFragment.DealItem(blockStr, new BottomDealFragment.OnDealClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            // An author already marked blocked is handled at once, while an
                            // unblocked one goes through blockUser's confirmation dialog first.
                            if (isBlocked) {
                                HttpUtil.setBlack(dynamicBean.getUid(), -1);
                            } else {
                                blockUser();
                            }
                        }
                    }),
                    new BottomDealFragment.DealItem(deleteStr, new BottomDealFragment.OnDealClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickUtils.isFastClick()) {
                                return;
                            }
                            if (isMine) {
                                deleteDynamic();
                            } else {
                                openReport();
                            }
                        }
                    }));
        }
        fragment.showDialog(getSupportFragmentManager());
    }

    private void blockUser() {
        // The block request is sent only from the dialog's confirm button, and taps that
        // ClickUtils.isFastClick rejects are ignored.
        DialogUitl.showSimpleDialog(this, null, getString(R.string.block_confirm), true, true, new DialogUitl.DialogCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                HttpUtil.setBlack(dynamicBean.getUid(), -1);
            }
        });
    }


    /**
     * Asks the server to delete the post, with the subscription tied to the activity's lifetime
     * through bindUntilDestroy. The page closes only when the server answers true.
     */
    private void deleteDynamic() {
        if (dynamicBean == null) {
            return;
        }
        DynamicApi.deleteDynamic(dynamicBean.getId())
                .compose(bindUntilDestroy())
                .subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNext(Boolean bean) {
                        if (bean) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Stores the post under the "data" key that initView reads back with getParcelableExtra.
     */
    public static void start(Context context, DynamicBean bean) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    private View detailView;
    /**
     * A one-element array lets createChatFaceView write into it; showInputDialog later copies
     * faceHeight[0] into the dialog's arguments.
     */
    private int[] faceHeight;
    private DynamicInputDialogFragment inputDialog;

    /**
     * Builds the face panel once and caches it. The activity is passed for all three trailing
     * arguments, which covers the listener and callback roles it implements, so panel taps reach
     * onClick, insertEmoji and deleteLastEmoji.
     */
    public View getDetailView() {
        if (detailView == null) {
            detailView = ChatFaceViewFactory.createChatFaceView(faceHeight, this, this, this);
        }
        return detailView;
    }

    /**
     * Calls getDetailView first so the panel exists before faceHeight[0] is copied into the
     * arguments. A new fragment is made on every call and kept in inputDialog, so emoji and send
     * taps always go to the most recently opened dialog.
     */
    public void showInputDialog(boolean videoOpenFace, String videoReplyHint, String videoReplyToId, DynamicCommentBean videoCommnetBean) {
        getDetailView();
        DynamicInputDialogFragment fragment = new DynamicInputDialogFragment();
        fragment.setReplyTarget(videoReplyHint, videoReplyToId);
        Bundle args = new Bundle();
        args.putBoolean("videoOpenFace", videoOpenFace);
        args.putInt("videoFaceHeight", faceHeight[0]);
        args.putParcelable("videoCommnetBean", videoCommnetBean);
        fragment.setArguments(args);
        inputDialog = fragment;
        fragment.showDialog(getSupportFragmentManager());
    }


    private void openReport() {
        if (dynamicBean != null) {
            DynamicReportActivity.start(this, dynamicBean.getId());
        }
    }


    @Override
    public void insertEmoji(String emojiType, int index) {
        // Emoji inserts and deletes are dropped when no input dialog has been opened yet.
        if (inputDialog != null) {
            inputDialog.insertEmoji(emojiType, index);
        }
    }


    @Override
    public void deleteLastEmoji() {
        if (inputDialog != null) {
            inputDialog.deleteLastEmoji();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button's id is acted on; other views sharing this listener are ignored.
        if (v.getId() == R.id.btn_send) {
            sendComment();
        }
    }



    private void sendComment() {
        if (inputDialog != null) {
            inputDialog.sendComment();
        }
    }

    @Override
    public void finish() {
        // Runs on every exit through finish, including the early one in initView. There
        // inputDialog is still null, so only the keyboard cleanup applies.
        super.finish();
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        KeyboardUtils.fixInputMethodLeak(this);
    }

    /**
     * Field initialisers run when the activity is constructed, before initView, so this false does
     * not overwrite the value bindDynamic assigns.
     */
    private boolean isBlocked = false;

    /**
     * Runs on the main thread and acts only on events for this post's author. Status 1 marks the
     * author blocked and any other status unblocks them, and the next menu opened shows the
     * matching label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockEvent(BlockEvent blockEvent) {
        String targetUid = blockEvent.getUid();
        if (targetUid.equals(dynamicBean.getUid())) {
            isBlocked = blockEvent.getStatus() == 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.log("onDestroy==" + hashCode());
    }
}
