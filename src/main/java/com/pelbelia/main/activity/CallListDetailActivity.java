/*
 * Shows one call-list entry's profile, fetched by the id passed in through start, and lets the
 * viewer follow the user or begin a voice or video call. initView reads the id and binds views,
 * then loadDetail requests the detail; its callback parses the first info string into bean and
 * fills the header, the price rows and the picture banner. In onClick the follow label goes to
 * toggleAttention, and the two price rows go to startCall, which first asks ImApi.checkCall, then
 * requests storage, camera and audio permissions before startCallPage hands a UserBean built from
 * bean to CallUtil.startCall. Until the detail arrives bean is null, so follow, avatar and call
 * actions do nothing.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.business.CallLogger;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.CallListBean;
import com.pelbelia.main.http.MainApi;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

/**
 * 心动速配详情页
 */

public class CallListDetailActivity extends AbsActivity implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView nameView;
    private ImageView onlineView;
    private ImageView sexView;
    private LinearLayout sexGroup;
    private TextView attentionView;
    private TextView ageView;
    private MZBannerView bannerView;
    private TextView voicePriceView;
    private TextView videoPriceView;
    private ConstraintLayout voiceLayout;
    private ConstraintLayout videoLayout;
    private PermissionHelper permissionHelper;


    /**
     * Null until the detail request succeeds; every action that reads it checks for null first.
     */
    private CallListBean bean;
    /**
     * Callbacks are held in fields, so each object stays referenced by the activity for as long as
     * the activity lives.
     */
    private HttpCallback detailCallback;
    /**
     * Banner picture URLs from the detail; BannerViewHolder reads its size to pick a layout.
     */
    private ArrayList<String> pics;
    /**
     * Extra supplied by start; it is used both for the detail request and to block calling
     * oneself.
     */
    private String callListId;

    private HttpCallback callCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_list_detail;
    }

    /**
     * Callers should open this screen through start so the id is stored under the key that
     * initView reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CallListDetailActivity.class);
        intent.putExtra("call_list_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("心动速配");
        permissionHelper = new PermissionHelper(this);
        callListId = getIntent().getStringExtra("call_list_id");
        // Views must be bound before loadDetail, because its callback writes to them.
        initViews();
        loadDetail();
    }

    private void loadDetail() {
        detailCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The detail is expected as a JSON string in the first info element; a
                    // non-zero code only shows the server message.
                    bean = new Gson().fromJson(info[0], CallListBean.class);
                    ImageLoader.load(mContext, bean.getAvatar(), avatarView);
                    // The online marker is shown only for an online value of 3; any other value
                    // hides it.
                    if (bean.getOnline() == 3) {
                        onlineView.setVisibility(View.VISIBLE);
                    } else {
                        onlineView.setVisibility(View.GONE);
                    }
                    pics = bean.getPic();
                    sexView.setImageDrawable(IconRes.getSexIcon(bean.getSex()));
                    sexGroup.setBackground(IconRes.getSexBackground(bean.getSex()));
                    // Appending an empty string turns the numeric age into text, so setText is not
                    // handed an int resource id.
                    ageView.setText(bean.getAge() + "");
                    // An is_attention value of 0 shows the blue follow style; any other value
                    // shows the grey followed style.
                    if (bean.getIs_attention() == 0) {
                        attentionView.setText("关注");
                        attentionView.setTextColor(mContext.getResources().getColor(R.color.blue_overall));
                        attentionView.setBackgroundResource(R.drawable.border_blue_radiu_999);
                    } else {
                        attentionView.setText("已关注");
                        attentionView.setTextColor(Color.parseColor("#ACAEBB"));
                        attentionView.setBackgroundResource(R.drawable.border_gray_radiu_999);
                    }
                    nameView.setText(bean.getUser_nickname());
                    String coinName = AppConfig.getInstance().getCoinName();
                    // A price of -1 hides that call option entirely, otherwise it shows as price
                    // plus coin name per minute, for example 30 becomes 30 followed by the coin
                    // name and the per-minute suffix.
                    if (bean.getAudio_price() != -1) {
                        voicePriceView.setText(bean.getAudio_price() + coinName + "/分钟");
                        voiceLayout.setVisibility(View.VISIBLE);
                    } else {
                        voiceLayout.setVisibility(View.GONE);
                    }
                    if (bean.getVideo_price() != -1) {
                        videoPriceView.setText(bean.getVideo_price() + coinName + "/分钟");
                        videoLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoLayout.setVisibility(View.GONE);
                    }
                    // Runs last because the banner holder depends on pics having been assigned
                    // just above.
                    initBanner();
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        };
        MainApi.getCallListDetail(callListId, detailCallback);
    }

    private void initViews() {
        avatarView = findViewById(R.id.riv_user_icon);
        onlineView = findViewById(R.id.iv_online);
        nameView = findViewById(R.id.tv_user_name);
        ageView = (TextView) findViewById(R.id.call_age);
        sexView = (ImageView) findViewById(R.id.sex);
        sexGroup = (LinearLayout) findViewById(R.id.ll_sex_group);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        attentionView.setOnClickListener(this);
        bannerView = (MZBannerView) findViewById(R.id.banner_call_detail);
        voicePriceView = (TextView) findViewById(R.id.tv_call_voice_price);
        videoPriceView = (TextView) findViewById(R.id.tv_call_video_price);
        voiceLayout = (ConstraintLayout) findViewById(R.id.cl_call_bottom_left);
        videoLayout = (ConstraintLayout) findViewById(R.id.cl_call_bottom_right);

        bannerView.setIndicatorVisible(false);
        voiceLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_attention) {
            toggleAttention();
        } else if (id == R.id.cl_call_bottom_left) {
            // Compares the opened id with the signed-in user's id so a user cannot call
            // themselves; the left row passes call type 2, the right row type 1.
            if (!callListId.equals(AppConfig.getInstance().getUserBean().getId())) {
                startCall(bean, 2);
            } else {
                ToastUtil.showToast("不可以跟自己通话哦~");
            }
        } else if (id == R.id.cl_call_bottom_right) {
            if (!callListId.equals(AppConfig.getInstance().getUserBean().getId())) {
                startCall(bean, 1);
            } else {
                ToastUtil.showToast("不可以跟自己通话哦~");
            }
        } else if (id == R.id.riv_user_icon) {
            if (bean != null) {
                CallUtil.openUserHome(bean.getUid());
            }
        }
    }

    private void toggleAttention() {
        if (bean == null) {
            return;
        }
        // A result of 1 switches the label to the followed style; any other result switches it
        // back to the follow style.
        HttpUtil.attention(bean.getUid(), new PermissionCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
            	if(result==1){
                    ToastUtil.showToast("关注成功");
                    attentionView.setText("已关注");
                    attentionView.setTextColor(Color.parseColor("#ACAEBB"));
                    attentionView.setBackgroundResource(R.drawable.border_gray_radiu_999);
                }else{
                    attentionView.setText("关注");
                    attentionView.setTextColor(mContext.getResources().getColor(R.color.blue_overall));
                    attentionView.setBackgroundResource(R.drawable.border_blue_radiu_999);
                }
            }
        });
    }

    private void initBanner() {
        bannerView.setPages(pics, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        //开始轮播
        bannerView.start();
    }

    public class BannerViewHolder implements MZViewHolder<String> {
        private RoundedImageView imageView;

        @Override
        public View createView(Context context) {
            //返回页面布局文件
            int resId = pics.size() < 3 ? R.layout.new_home_banner_tiem_2 : R.layout.new_home_banner_tiem;
            View view = LayoutInflater.from(context).inflate(resId, null);
            imageView = (RoundedImageView) view.findViewById(R.id.iv_home_banner_item);
            return view;
        }

        @Override
        public void onBind(Context context, int i, String path) {
            // The image view comes from the createView call for this holder, so each holder binds
            // only into its own inflated view.
            Glide.with(context).load(path).into(imageView);
        }
    }


    /**
     * The call is started only after the server check passes and the permissions are granted, in
     * that order.
     */
    private void startCall(CallListBean bean, int callType) {
        if (bean == null) {
            return;
        }
        callCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // All four permissions are requested together; the call page opens only when
                    // the callback reports true.
                    permissionHelper.requestPermissions(new PermissionCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (result) {
                                CallLogger.enabled = false;
                                startCallPage(bean, callType);
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                } else {
                    // Code 1001 also opens the recharge screen, and any non-empty message is still
                    // shown.
                    if (code == 1001) {
                        CallUtil.openRecharge(2);
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }
                }
            }
        };
        ImApi.checkCall(bean.getUid(), callType, callCallback);
    }

    /**
     * Builds a UserBean describing the callee for CallUtil from the loaded detail.
     */
    private void startCallPage(CallListBean bean, int callType) {
        UserBean userBean = new UserBean();
        userBean.setId(bean.getUid());
        userBean.setId(bean.getUid());
        userBean.setUserNiceName(bean.getUser_nickname());
        userBean.setSex(bean.getSex());
        userBean.setAvatar(bean.getAvatar());
        // The uid must parse as an int, or parseInt throws; call type 2 passes the audio price and
        // any other type passes the video price.
        CallUtil.startCall(1, Integer.parseInt(bean.getUid()), callType, userBean, 1, callType == 2 ? bean.getAudio_price() : bean.getVideo_price());
    }
}
