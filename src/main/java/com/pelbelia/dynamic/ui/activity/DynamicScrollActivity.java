/*
 * Shows a vertical, page-by-page video feed of dynamics that starts at the item the user tapped,
 * with a more menu for delete, report or block and a comment input dialog. initView reads the
 * list, start position, filters and page number from the Intent, trims the list so the tapped item
 * comes first, registers with EventBus and builds the adapter. Each page change sets
 * currentDynamic, isMine and isBlocked, which the menu and its actions read, and reaching the last
 * item requests the next page with the same filters. A BlockEvent for the current author closes
 * the screen, and finish and onDestroy dismiss the input dialog, release the player and
 * unregister.
 */
package com.pelbelia.dynamic.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.interfaces.InputCallback;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.event.BlockEvent;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.KeyboardUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.DynamicCommentBean;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.helper.ChatFaceViewFactory;
import com.pelbelia.dynamic.test.MainAdapter;
import com.pelbelia.dynamic.test.VideoPlayRecyclerView;
import com.pelbelia.dynamic.ui.dialog.DynamicInputDialogFragment2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频上下滑动页
 */
public class DynamicScrollActivity extends AbsActivity implements View.OnClickListener, InputCallback {


    private VideoPlayRecyclerView videoRecycler;
    private MainAdapter adapter;

    /**
     * Backing list shared with MainAdapter; loadMore appends to it in place, so positions from the
     * page listener index straight into it.
     */
    private List<DynamicBean> dynamicList;
    private String sexFilter;
    private String skillId;
    private String ageFilter;
    /**
     * Last page number requested; starts at the Intent's "p" value (default 1), so the first extra
     * load asks for page 2.
     */
    private int page;

    private FrameLayout container;
    private View commentView;
    private ImageView backButton;
    private ImageView rightButton;

    /**
     * Channel arrays from splitArgb, index 0 alpha, 1 red, 2 green, 3 blue, read by
     * applyTitleAlpha.
     */
    private int[] startColors;
    private int[] endColors;
    /**
     * One-element array handed to ChatFaceViewFactory; showCommentDialog later reads faceHeight[0]
     * and passes it to the input dialog.
     */
    private int[] faceHeight;
    private DynamicInputDialogFragment2 inputFragment;

    /**
     * isMine, isBlocked and currentDynamic describe the page now shown; onPageChanged sets them
     * and the menu, delete, report and block actions read them.
     */
    private boolean isMine;
    private boolean isBlocked = false;
    private DynamicBean currentDynamic;

    @Override
    protected void initView() {
        super.initView();
        videoRecycler = (VideoPlayRecyclerView) findViewById(R.id.rvVideo);
        int position = getIntent().getIntExtra("position", 0);
        dynamicList = getIntent().getExtras().getParcelableArrayList("data");
        // The list is cut to start at the tapped item, so adapter index 0 is the one the user
        // opened; position 3 in a list of 10 leaves 7 items.
        dynamicList = dynamicList.subList(position, dynamicList.size());
        sexFilter = getIntent().getStringExtra("sex");
        skillId = getIntent().getStringExtra("skillid");
        ageFilter = getIntent().getStringExtra("age");
        page = getIntent().getIntExtra("p", 1);
        // An empty list or a null first item closes the screen.
        if (dynamicList.size() == 0 || dynamicList.get(0) == null) {
            finish();
        }
        setStatusBarColor("#00000000");
        container = (FrameLayout) findViewById(R.id.fl_container);
        backButton = findViewById(R.id.btn_back);
        rightButton = findViewById(R.id.img_title_right);
        // White and black split into channels for tinting the title icons.
        startColors = splitArgb(0xffffffff);
        endColors = splitArgb(0xff000000);
        faceHeight = new int[1];
        // Needed for onBlockEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setupAdapter();//初始化数据
    }

    private int[] splitArgb(int argb) {
        int alpha = Color.alpha(argb);
        int red = Color.red(argb);
        int green = Color.green(argb);
        int blue = Color.blue(argb);
        return new int[]{alpha, red, green, blue};
    }

    /**
     * @param persent 0～1
     */
    private void applyTitleAlpha(float persent) {
        // Each channel is the start channel plus the end channel, both scaled by persent;
        // setupAdapter calls this with 1.
        int alpha = (int) (startColors[0] * persent + endColors[0] * persent);
        int r = (int) (startColors[1] * persent + endColors[1] * persent);
        int g = (int) (startColors[2] * persent + endColors[2] * persent);
        int b = (int) (startColors[3] * persent + endColors[3] * persent);
        int color = Color.argb(alpha, r, g, b);
        backButton.setColorFilter(color);
        rightButton.setColorFilter(color);
    }

    public void rightClick(View view) {

        showMoreDialog();//显示举报界面
    }

    private void showMoreDialog() {
        String blockContent = ResUtils.getLocalizedString(isBlocked ? R.string.relieve_block : R.string.block);
        String deleteOrReportContent = ResUtils.getLocalizedString(isMine ? R.string.delete : R.string.report);
        BottomDealFragment bottomDealFragment = new BottomDealFragment();
        // Own dynamics get only a delete item; other users' dynamics get a block or unblock item
        // plus a report item.
        if (isMine) {
            bottomDealFragment.setItems(new BottomDealFragment.DealItem(deleteOrReportContent, new BottomDealFragment.OnDealClickListener() {
                @Override
                public void onClick(View view) {
                    // Each menu action goes ahead only when ClickUtils.isFastClick() returns true;
                    // otherwise the tap is ignored.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    if (isMine) {//删除
                        deleteDynamic();
                    } else {
                        reportDynamic();
                    }
                }
            }));
        } else {
            bottomDealFragment.setItems(new BottomDealFragment.DealItem(blockContent, new BottomDealFragment.OnDealClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // Unblocking calls setBlack straight away, while blocking first asks for
                    // confirmation through blockUser.
                    if (isBlocked) {
                        HttpUtil.setBlack(currentDynamic.getUid(), -1);
                    } else {
                        blockUser();
                    }
                }
            }), new BottomDealFragment.DealItem(deleteOrReportContent, new BottomDealFragment.OnDealClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    if (isMine) {//删除
                        deleteDynamic();
                    } else {
                        reportDynamic();
                    }
                }
            }));
        }
        bottomDealFragment.showDialog(getSupportFragmentManager());
    }

    private void blockUser() {
        DialogUitl.showSimpleDialog(this, null, getString(R.string.block_confirm), true, true, new DialogUitl.DialogCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                HttpUtil.setBlack(currentDynamic.getUid(), -1);
            }
        });
    }

    private void deleteDynamic() {
        if (currentDynamic != null) {
            // The request is bound to the activity lifecycle, and the screen closes only when the
            // server result is true.
            DynamicApi.deleteDynamic(currentDynamic.getId())
                    .compose(bindToLifecycle())
                    .subscribe(new DialogObserver(this) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((Boolean) o);
                        }

                        public void handleResult(Boolean result) {
                            if (result) {
                                finish();
                            }
                        }
                    });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_dynamic_scroll;
    }

    public void setupAdapter() {
        applyTitleAlpha(1);
        adapter = new MainAdapter(mContext, dynamicList);//直接用上一个界面的数据
        adapter.setPageListener(new MainAdapter.PageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                // Refresh the per-page flags; isBlocked is true when the dynamic's isattent value
                // is 2.
                currentDynamic = dynamicList.get(position);
                if (currentDynamic != null) {
                    isMine = StringUtil.isEqual(AppConfig.getInstance().getUid(), currentDynamic.getUid());
                    isBlocked = currentDynamic.getIsattent() == 2;
                }
                // Loads more only on the last item: with 10 items, position 8 gives 10 > 10
                // (false) and position 9 gives 11 > 10 (true).
                if (position + 2 > videoRecycler.getRecyclerView().
                        getLayoutManager().getItemCount()) {//接近最后一个时加载更多
                    loadMore();
                }
            }
        });
        videoRecycler.setAdapter(adapter);
    }

    /*监听到当前播放到最后一个时加载更多，加到适配器中，通知刷新*/
    private void loadMore() {
        // page is increased before each load so the next page is requested; errors are ignored.
        DynamicApi.getDynamicList(sexFilter, ageFilter, skillId, ++page).subscribe(new Observer<List<DynamicBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<DynamicBean> data) {
                appendList(data);
            }

            public void appendList(List<DynamicBean> newBeans) {
                // Appends to the same list the adapter holds, then redraws the whole adapter.
                dynamicList.addAll(newBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    public View getInputView() {
        // Built once and cached; the activity itself is passed as the last three factory
        // arguments.
        if (commentView == null) {
            commentView = ChatFaceViewFactory.createChatFaceView(faceHeight, this, this, this);
        }
        return commentView;
    }

    /**
     * 点击评论弹出评论框
     */
    public void showCommentDialog(boolean openFace, String toUid, String toName, DynamicCommentBean parentComment) {

        getInputView();//这里只有第一次可以重新获取faceHeight的高度去创建视图
        // A new dialog is made on every call and kept in inputFragment, which insertEmoji,
        // deleteLastEmoji, sendComment and finish forward to.
        inputFragment = new DynamicInputDialogFragment2();
        inputFragment.setReplyTarget(toUid, toName);
        Bundle bundle = new Bundle();
        bundle.putBoolean("videoOpenFace", openFace);
        // faceHeight[0] is read only after getInputView has run.
        bundle.putInt("videoFaceHeight", faceHeight[0]);
        bundle.putParcelable("videoCommnetBean", parentComment);
        inputFragment.setArguments(bundle);
        inputFragment.showDialog(getSupportFragmentManager());
    }

    private void reportDynamic() {
        if (currentDynamic != null) {
            // Opens the report screen with the current dynamic's id.
            DynamicReportActivity.start(this, currentDynamic.getId());
        }
    }


    @Override
    public void insertEmoji(String tag, int faceResId) {
        // Emoji actions are ignored until a comment dialog has been opened.
        if (inputFragment != null) {
            inputFragment.insertEmoji(tag, faceResId);
        }
    }

    @Override
    public void deleteLastEmoji() {
        if (inputFragment != null) {
            inputFragment.deleteLastEmoji();
        }
    }

    @Override
    public void onClick(View v) {//评论的发送监听
        // Only the send button is handled here.
        if (v.getId() == R.id.btn_send) {
            sendComment();
        }
    }

    private void sendComment() {//发送评论
        if (inputFragment != null) {
            inputFragment.sendComment();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The comment dialog is dismissed after the activity has started finishing.
        if (inputFragment != null) {
            inputFragment.dismiss();
        }
        // 解决InputMethodManager的内存泄漏的bug
        KeyboardUtils.fixInputMethodLeak(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockEvent(BlockEvent event) {
        // Closes the screen only when the event's uid matches the current page's author; isBlocked
        // becomes true for status 1.
        if (event.getUid().equals(currentDynamic.getUid())) {
            isBlocked = event.getStatus() == 1;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            // Releases the adapter's player once the screen is destroyed.
            adapter.releasePlayer();
        }
    }
}
