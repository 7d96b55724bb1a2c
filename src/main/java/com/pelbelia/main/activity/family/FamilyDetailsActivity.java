/*
 * Shows one family's profile and member list, and adapts the screen to whether the viewer owns the
 * family or belongs to it. familyIds comes from the "familyId" extra, where -1 means "load the
 * viewer's own family." Once a load returns a family, familyIds is overwritten with that family's
 * id, and the settings, recommend, apply-list and quit actions use it. loadFamilyInfo parses
 * "familyinfo" into family and "userlist" into members, toggles the owner controls and rebuilds
 * the member adapter. Join, kick and quit each use their own lazily created callback, and EventBus
 * strings reload or close the screen.
 */
package com.pelbelia.main.activity.family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthActivity;
import com.pelbelia.main.activity.UserHome2Activity;
import com.pelbelia.main.adapter.FamilyMemberAdapter;
import com.pelbelia.main.bean.FamilyBean;
import com.pelbelia.main.dialog.MyDeletePeopleDialog;
import com.pelbelia.main.http.MainApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyDetailsActivity extends AbsActivity {
    private String TAG = FamilyDetailsActivity.class.getSimpleName();
    private RecyclerView rv_member;
    private FamilyMemberAdapter memberAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private List<UserBean> members;
    private FamilyBean family;
    private TextView buyRecommend;
    private TextView setting;
    /**
     * Each callback is created on first use and reused for later calls of the same action.
     */
    private HttpCallback detailCallback,applyCallback,kickCallback,quitCallback;
    private Button apply;
    private RoundedImageView familyIcon;
    private TextView siblings;
    private TextView rank;
    private TextView familyId;
    private TextView notice;
    /**
     * Holds the numeric family id used in requests; the similarly named familyId field is the
     * TextView that displays the family number.
     */
    private int familyIds;
    private TextView memberCount;
    private TextView flow;
    private MyDeletePeopleDialog deleteDialog;
    /**
     * Uses the "familyId" extra key, unlike FamilyApplyListActivity, which reads "family_id".
     */
    public static void start(Context context,int familyId){
        context.startActivity(new Intent(context,FamilyDetailsActivity.class).putExtra("familyId",familyId));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // The -1 default is what makes loadFamilyInfo call getMyFamilyDetails instead of
        // getFamilyDetails.
        familyIds = getIntent().getIntExtra("familyId", -1);
        findViews();
        initListeners();
        loadFamilyInfo();
        // Registered here and unregistered in onDestroy, so refreshEvent receives the "refresh"
        // posted by FamilyApplyListActivity after an audit while this screen exists.
        EventBus.getDefault().register(this);
    }
    private void initListeners(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFamilyInfo();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens only once a load has produced a family, so familyIds by then
                // holds the id returned by the server.
                if (family!=null){
                    FamilySettingActivity.start(mContext,familyIds);
                }
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyToJoin();
            }
        });

        flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               FamilyFlowStatisticsActivity.start(mContext);
            }
        });
        buyRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyRecommendActivity.start(mContext,familyIds);
            }
        });
    }
    private void applyToJoin() {
        if (applyCallback == null) {
            applyCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // On code 0 the apply button is hidden and "refresh2" is posted; this screen's
                    // refreshEvent handles only "refresh" and "finish".
                    if (code == 0) {
                        apply.setVisibility(View.GONE);
                        EventBus.getDefault().post("refresh2");
                    } else if (code == 1002) {
                        mContext.startActivity(new Intent(mContext, AuthActivity.class).putExtra("auth_jump_type", 6));

                    }
                    ToastUtil.showToast(msg);
                }
            };
        }

        MainApi.applyJoinFamily(applyCallback, familyIds);
    }

    private void loadFamilyInfo() {
        if (detailCallback == null) {
            detailCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] data) {
                    // The screen is updated only for code 0 with at least one data element; any
                    // other response leaves it as it was.
                    if (code == 0 && data.length > 0) {
                        boolean isFamilyOwner = false;
                        JSONObject jsonObject = JSON.parseObject(data[0]);
                        family = JSON.parseObject(jsonObject.getString("familyinfo"), FamilyBean.class);
                        if (family != null) {
                            // Replaces the -1 placeholder when the screen was opened for the
                            // viewer's own family, so later requests carry a concrete id.
                            familyIds = family.getId();
                            siblings.setText(family.getName());
                            ImageLoader.load(mContext, family.getAvatar(), familyIcon);
                            familyId.setText("ID:" + family.getFamily_number());
                            notice.setText(family.getSummary());
                          
                            // Ownership compares the family's user_id, turned into a string, with
                            // the logged-in uid. The result decides the owner controls and the
                            // member-count label, and is passed on to the adapter.
                            if (("" + family.getUser_id()).equals(AppConfig.getInstance().getUid())) {
                                isFamilyOwner = true;
                                showManageButtons(true);
                                memberCount.setText("我的成员 (" + family.getUserCount() + ")");
                            } else {
                                showManageButtons(false);
                                memberCount.setText("成员 (" + family.getUserCount() + ")");
                            }
                        }
                        members = JSON.parseArray(jsonObject.getString("userlist"), UserBean.class);
                        if (members != null) {
                            for (UserBean user : members) {
                                // Membership is matched on the member's getId, a different field
                                // from the user_id used for the owner check.
                                if (user.getId().equals(AppConfig.getInstance().getUid())) {
                                    // A matching member whose role is not 2 has the apply button
                                    // hidden and gets a quit action in the title bar; role 2
                                    // leaves both unchanged.
                                    if (user.getRole() != 2) {
                                        apply.setVisibility(View.GONE);
                                        setRightTitle("退出公会").setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new DialogUitl.Builder(FamilyDetailsActivity.this)
                                                        .setTitle("退出公会")
                                                        .setContent("退出公会需要公会会长同意后方可退出，确定提交申请吗？")
                                                        .setConfirmString(ResUtils.getLocalizedString(R.string.dialog_btn_confirm))
                                                        .setCancelString(ResUtils.getLocalizedString(R.string.dialog_btn_cancel))
                                                        .setCancelable(true).setClickCallback(new DialogUitl.DialogCallback() {
                                                    @Override
                                                    public void onConfirmClick(Dialog dialog, String inputString) {
                                                        // Quitting proceeds only when ClickUtils.isFastClick
                                                        // returns true; otherwise the confirm tap does
                                                        // nothing.
                                                        if (!ClickUtils.isFastClick()) {
                                                            return;
                                                        }
                                                        quitFamily();
                                                    }
                                                }).build().show();
                                             }
                                        });
                                    }
                                }
                            }

                            // Rebuilt on every successful load that has a member list. The owner
                            // flag controls what the adapter offers and whether avatar clicks are
                            // wired.
                            setupMemberList(isFamilyOwner);
                        }
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }
                }
            };
        }

        if (familyIds == -1) {
            MainApi.getMyFamilyDetails(detailCallback);
        } else {
            MainApi.getFamilyDetails(detailCallback, familyIds);
        }
    }

    private void quitFamily() {
        if (quitCallback == null) {
            quitCallback=new HttpCallback(){
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.showToast(msg);
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            };
        }
        // The quit action is only shown after a load, so familyIds holds the real family id here.
        MainApi.applyQuitFamily(quitCallback, familyIds);
    }

    private void findViews() {
        rv_member = findViewById(R.id.rv_family_details_member);
        buyRecommend = findViewById(R.id.tv_buy_recommond);
        setting=findViewById(R.id.tv_family_setting);
        familyIcon = findViewById(R.id.riv_family_details_family_icon);
        siblings = findViewById(R.id.tv_family_details_family_leader);
        rank = findViewById(R.id.tv_family_details_family_rank);
        familyId=findViewById(R.id.tv_family_details_family_id);
        notice = findViewById(R.id.ftv_family_details_notice);
        memberCount = findViewById(R.id.tv_family_details_num_tittle);
        smartRefreshLayout = findViewById(R.id.srl_family_details);
        flow = findViewById(R.id.tv_family_details_statistics);
        apply = findViewById(R.id.bt_family_details_apply);
    }
    /**
     * Creates a fresh adapter over the current members list on each call rather than updating the
     * existing one.
     */
    private void setupMemberList(boolean isFamilyOwner) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv_member.setLayoutManager(manager);
        memberAdapter = new FamilyMemberAdapter(mContext, members, isFamilyOwner);
        memberAdapter.setOnDeleteClickListener(new FamilyMemberAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, UserBean data) {
                new DialogUitl.Builder(FamilyDetailsActivity.this).setTitle("删除（踢出公会）")
                        .setContent("确定后对方将被踢出公会，确定继续吗？").setConfirmString(ResUtils.getLocalizedString(R.string.dialog_btn_confirm))
                        .setCancelString(ResUtils.getLocalizedString(R.string.dialog_btn_cancel)).setCancelable(true).setBackgroundDimEnabled(true)
                        .setClickCallback(new DialogUitl.DialogCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String inputString) {
                                if (!ClickUtils.isFastClick()) {
                                    return;
                                }
                                // The whole UserBean is passed, but kickMember sends only its
                                // getId to the server.
                                kickMember(data);
                            }
                        }).build().show();
            }

        });

        // Only the owner gets avatar taps that open the member's profile, passed as a string
        // "touid".
        if (isFamilyOwner) {
            memberAdapter.setOnAvatarClickListener(new FamilyMemberAdapter.OnAvatarClickListener() {
                @Override
                public void onAvatarClick(int position, UserBean data) {
                    startActivity(new Intent(FamilyDetailsActivity.this, UserHome2Activity.class)
                            .putExtra("touid", "" + data.getId()));
                }
            });
        }
        rv_member.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * On code 0 the loading dialog is dismissed and the family is reloaded, so the kicked member
     * disappears from the rebuilt list; other codes only show the message.
     */
    private void kickMember(UserBean user) {
        if (kickCallback == null) {
            kickCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.showToast(msg);
                    if (code == 0) {
                        getLoadingDialog().dismiss();
                        loadFamilyInfo();
                    }
                }
            };
        }
        MainApi.removeFamilyMember(kickCallback, user.getId());
    }

    /**
     * Owner mode shows the recommend, setting and statistics entries, hides the apply button and
     * puts an apply-list shortcut in the title bar. Non-owner mode reverses the visibility of the
     * buttons but leaves any title action already set.
     */
    private void showManageButtons(boolean show) {
        if (show) {
            buyRecommend.setVisibility(View.VISIBLE);
            setting.setVisibility(View.VISIBLE);
            flow.setVisibility(View.VISIBLE);
            apply.setVisibility(View.GONE);

            setRightTitle("申请列表").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes familyIds, which by now holds the id from the loaded family rather
                    // than -1.
                    FamilyApplyListActivity.start(mContext, familyIds);
                }
            });

        } else {
            buyRecommend.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            flow.setVisibility(View.GONE);
            apply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread because both branches touch the UI: "refresh" reloads the data,
     * "finish" closes the screen, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(String type) {
        if ("refresh".equals(type)) {
            loadFamilyInfo();
        } else if ("finish".equals(type)) {
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initView, so events stop reaching this
        // instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
