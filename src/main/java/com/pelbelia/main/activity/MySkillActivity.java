/*
 * Shows the user's skills in a two-column refreshable grid and lets the user open a skill for
 * editing, add a skill, switch each skill on or off, and set an online mode through a switch.
 * Pages come from MainApi.getSkillList and are parsed in processData, which unlocks the switch
 * when any skill is open and appends a trailing item of type 1. Per-skill toggles go through
 * onSwitchChanged, which flips the local bean only after the server accepts the change and locks
 * the switch again when no skill is left open. A DressingMarker event only marks the list stale,
 * and the reload runs on the next resume that follows a pause.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.custom.switchbtn.OnToggleListener;
import com.pelbelia.common.custom.switchbtn.WeChatSwitchBtn;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MySkillAdapter;
import com.pelbelia.main.data.DressingMarker;
import com.pelbelia.main.bean.MySkillBean;
import com.pelbelia.main.bean.SkillMyTotalBean;
import com.pelbelia.main.http.MainApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySkillActivity extends AbsActivity implements MySkillAdapter.OnSkillActionListener {
    private WeChatSwitchBtn switchBtn;
    private CommonRefreshView refreshView;
    private MySkillAdapter adapter;
    /**
     * Together with needRefresh, this defers a reload until the user returns to this screen.
     */
    private boolean paused;
    private boolean needRefresh;
    /**
     * These are the values sent to setOnlineMode for the switch's on and off states.
     */
    private final int enabledValue = 1;
    private final int disabledValue = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MySkillActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_skill;
    }

    @Override
    protected void initView() {
        setTitle(ResUtils.getLocalizedString(R.string.my_skill));
        switchBtn = findViewById(R.id.switch_btn);
        // The switch starts locked, and processData unlocks it only when a loaded skill has isOpen
        // equal to 1.
        switchBtn.setClickEnabled(false);
        switchBtn.setTip("开启在线接单模式需至少开启一个技能");
        switchBtn.setOnToggleListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                // A non-zero code only shows the server message when one is present, and the
                // switch keeps the state that the toggle gave it.
                MainApi.setOnlineMode(on ? enabledValue : disabledValue, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code != 0) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    }
                });
            }
        });
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 15, 0);
        decoration.setDrawBorder(true);
        refreshView.setItemDecoration(decoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MySkillBean>() {
            @Override
            public RefreshAdapter<MySkillBean> getAdapter() {
                // The adapter is created once and reused, so the listener is attached only once.
                if (adapter == null) {
                    adapter = new MySkillAdapter(mContext);
                    adapter.setSkillActionListener(MySkillActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainApi.getSkillList(p, callback);
            }

            @Override
            public List<MySkillBean> processData(String[] info) {
                // Only info[0] is parsed, and the list it holds is the same list that gets the
                // extra item and is returned.
                SkillMyTotalBean bean = JSON.parseObject(info[0], SkillMyTotalBean.class);
                List<MySkillBean> skillMyList = bean.getList();
                for (int i = 0; i < skillMyList.size(); i++) {
                    // For isOpen values [0, 1, 0], the loop stops at index 1, checks the switch
                    // when openskill is non-zero and unlocks it. If no skill is open, the switch
                    // is left as it is.
                    if (skillMyList.get(i).getIsOpen() == 1) {
                        switchBtn.setChecked(bean.getOpenskill() != 0);
                        switchBtn.setClickEnabled(true);
                        break;
                    }
                }
                // extra item of type 1 appended after the skills
                MySkillBean myBean = new MySkillBean();
                myBean.setType(1);
                skillMyList.add(myBean);
                return skillMyList;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onRefreshSuccess(List<MySkillBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<MySkillBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Loads the first page, and EventBus registration follows so that events can mark the list
        // stale.
        refreshView.initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSkillClick(MySkillBean skillMyBean) {
        EditSkillActivity.start(mContext, skillMyBean);
    }

    @Override
    public void onAddClick() {
        ChooseSkillActivity.start(mContext);
    }

    @Override
    public void onSwitchChanged(final int position) {
        // The position indexes the adapter's list, which also holds the appended type-1 item.
        final MySkillBean skillBean = adapter.getList().get(position);
        // The requested state is the opposite of the current one: isOpen 1 asks to close the
        // skill, and any other value asks to open it.
        MainApi.setSkillOpen(skillBean.getSkillId(), skillBean.getIsOpen() != 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    int openSkill = JSON.parseObject(info[0]).getInteger("isOpenSkill");
                    // The bean is changed only after success, so a failed request leaves the list
                    // as it was.
                    skillBean.setIsOpen(skillBean.getIsOpen() == 1 ? 0 : 1);
                    boolean allDisabled = true;
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        if (adapter.getList().get(i).getIsOpen() == 1) {
                            allDisabled = false;
                            break;
                        }
                    }
                    // Online mode stays available as long as some skill is open. Otherwise the
                    // switch is forced off and locked, matching the
                    // tip text.
                    if (!allDisabled) {
                        switchBtn.setClickEnabled(true);
                    } else {
                        switchBtn.setChecked(false);
                        switchBtn.setClickEnabled(false);
                    }

                    // The payload asks for a partial rebind of this single item rather than a full
                    // rebind.
                    adapter.notifyItemChanged(position, "payload");
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSkillEvent(DressingMarker e) {
        // Nothing reloads here, and onResume does the work later.
        needRefresh = true;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are needed. On the first resume paused is false, so this does not repeat the
        // load from initView. If an event arrives while EditSkillActivity is in front, the return
        // to this screen reloads the list once.
        if (paused && needRefresh) {
            needRefresh = false;
            if (refreshView != null) {
                refreshView.initData();
            }
        }
        // This is cleared even when no reload ran, so only a new pause can enable the next reload.
        paused = false;
    }
}
