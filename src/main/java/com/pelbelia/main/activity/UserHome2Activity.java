/*
 * Shows a user's profile page, either the signed-in user's own page or another user's page chosen
 * by the "touid" extra. From it the viewer can follow, chat, view a paid wechat field, block,
 * report, browse photos and play a voice clip. initView sets isSelf and starts the profile and
 * auth requests, then finds views and wires listeners. The profile response stores user and
 * goddess, fills the views through bindUserData, and then requests skills by user id. Paid actions
 * share chatCoin and wechatCoin: a request sent with 0 may lead to a fee query, a confirm dialog
 * and a second request that carries the fee.
 */
package com.pelbelia.main.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.GoddessBean;
import com.pelbelia.common.bean.InfoBean;
import com.pelbelia.common.bean.PhotoBean;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.Tags;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.SquareRoundedImageView;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileDownloader;
import com.pelbelia.common.utils.Md5Util;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VoiceMediaPlayerUtil;
import com.pelbelia.dynamic.helper.ZanResources;
import com.pelbelia.dynamic.ui.activity.GalleryActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.InfoAuthenticationAdapter;
import com.pelbelia.main.adapter.InfoDetailsAdapter;
import com.pelbelia.main.adapter.InfoSkillAdapter;
import com.pelbelia.main.bean.AuthBean;
import com.pelbelia.main.http.MainApi;
import com.pelbelia.main.dialog.MyDeductingCoinDialog;
import com.pelbelia.main.dialog.MyWatchWechatDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile screen built on the goddess-information layout for every kind of user. Which blocks
 * appear depends on isSelf and on the user.getIsswitch() values 0, 1 and 2.
 */
@Deprecated
public class UserHome2Activity extends AbsActivity {
    private Dialog loadingDialog;
    private TextView watchWechatView;
    private RecyclerView skillRecyclerView;
    private InfoSkillAdapter skillAdapter;
    private RecyclerView authRecyclerView;
    private InfoAuthenticationAdapter authAdapter;
    private RecyclerView infoRecyclerView;
    private InfoDetailsAdapter infoAdapter;
    private MyWatchWechatDialog wechatDialog;
    private MyDeductingCoinDialog deductDialog;
    /**
     * Id of the profile shown, read from the "touid" extra. It is also the target of the follow,
     * block, report and auth requests.
     */
    private String toUid;
    private ImageView moreView;
    private SmartRefreshLayout refreshLayout;
    private TextView voiceTimeView;
    private ImageView voiceImage;
    private FrameLayout voiceButton;
    private RoundedImageView albumView1;
    private RoundedImageView albumView2;
    private RoundedImageView albumView3;
    private TextView noPhotoView;
    private TextView identityView;
    private ConstraintLayout dynamicLayout;
    private ConstraintLayout bottomLeftLayout;
    private ConstraintLayout bottomMiddleLayout;
    private ConstraintLayout bottomRightLayout;
    private TextView editProfileView;
    private ConstraintLayout skillLayout;
    private TextView goChatView;
    private ConstraintLayout albumLayout;
    private ImageView likeView;
    private TagFlowLayout tagFlowLayout;
    private ImageView topBgView;
    private SquareRoundedImageView videoThumbView;
    private View videoView;
    private View includeView;
    private GoddessBean goddess;
    private UserBean user;
    /**
     * True only when toUid is non-empty and equals the signed-in uid.
     */
    private boolean isSelf;
    /**
     * Only chooses the label and action of the first more-menu item, and starts false.
     */
    private boolean isBlocked = false;
    /**
     * Set to 1 or 2 when another user's profile with isswitch 1 or 2 is bound, and starts at 2.
     */
    private int identityType = 2;
    private LayoutInflater inflater;
    private List<PhotoBean> photoList;
    private List<SkillBean> skillList;
    private ArrayList<AuthBean> authList;
    /**
     * Fee sent with MainApi.checkChat. It stays 0 until checkChatCoin reads "money", and returns
     * to 0 when the deduct dialog is closed, cancelled or sent to recharge.
     */
    private int chatCoin = 0;
    /**
     * Fee sent with MainApi.getWechat, kept in the same way as chatCoin but filled by
     * checkWechatCoin.
     */
    private int wechatCoin = 0;
    /**
     * Follow-icon animation over the zan drawables; its target is set on each click of the follow
     * button.
     */
    SeatAnimator likeAnimator;


    /**
     * Response handlers are created on first use and kept, so repeated requests reuse one instance
     * each.
     */
    private HttpCallback chatCallback;
    private HttpCallback chatCoinCallback;
    private HttpCallback wechatCallback;
    private HttpCallback wechatCoinCallback;
    private HttpCallback selfInfoCallback;
    private HttpCallback skillCallback;
    private HttpCallback authCallback;
    /**
     * Rows for the details list. It is cleared and refilled on every bind, so refreshes do not
     * append duplicates.
     */
    private ArrayList<InfoBean> infoList = new ArrayList<>();
    private Drawable[] zanDrawables;
    private Drawable voiceIdleDrawable;
    /**
     * Three frames cycled during playback, built on the first playback start.
     */
    private Drawable[] voiceDrawables;
    private ValueAnimator voiceAnimator;
    /**
     * Created lazily by playVoice and released in onDestroy.
     */
    private VoiceMediaPlayerUtil voicePlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goddess_information;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy; refreshEvent receives the strings posted
        // on the bus.
        EventBus.getDefault().register(this);
        loadingDialog = DialogUitl.loadingDialog(mContext);
        // A missing extra makes isSelf false and loadOtherUser then sends nothing, so the page
        // stays unbound.
        toUid = getIntent().getStringExtra("touid");
        isSelf = !TextUtils.isEmpty(toUid) && toUid.equals(AppConfig.getInstance().getUid());
        zanDrawables = ZanResources.loadDrawables(mContext, ZanResources.zanIcons);
        // One animator drives likeView through the zan drawables in 500 ms with an overshoot,
        // forward on follow and reversed on unfollow.
        likeAnimator = SeatAnimator.create(zanDrawables).setInterpolator(new OvershootInterpolator()).setDuration(500);
        // The profile request starts before findViews. bindUserData runs later from the response
        // and uses the views found there.
        if (isSelf) {
            loadSelfUser();
        } else {
            loadOtherUser();
        }
        findViews();
        bindListeners();
        // Auth badges load by toUid and, unlike skills, do not wait for the profile.
        loadAuth();
    }

    /**
     * Reads user.getId(), so it is called only from the profile callbacks after user has been set.
     */
    private void loadSkills() {
        if (skillCallback == null) {
            skillCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Each info element is one skill object; Arrays.toString joins them as "[a,
                    // b]" so Gson reads one list. A non-zero code or empty info keeps the skill
                    // list already shown.
                    if (code == 0 && info.length > 0) {
                        skillList = new Gson().fromJson(Arrays.toString(info), new TypeToken<ArrayList<SkillBean>>() {
                        }.getType());
                        setupSkillList();
                    }
                }
            };
        }

        // The skills request is keyed by the bound user's id, not by toUid.
        MainApi.getSkills(skillCallback, user.getId());
    }

    /**
     * Parses the first info element with fastjson into UserBean; the own-profile path uses Gson
     * for the same type.
     */
    private void loadOtherUser() {
        if (!TextUtils.isEmpty(toUid)) {
            MainApi.getUserInfo(toUid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        user = JSON.toJavaObject(obj, UserBean.class);
                        goddess = user.getGoddess();
                        bindUserData();

                        // Skills are requested only after user is set, because the request needs
                        // its id.
                        loadSkills();
                    }
                }
            });
        }
    }

    private void loadSelfUser() {
        // The loading dialog is shown only for the own profile. It is dismissed in onFinish rather
        // than in the success branch.
        loadingDialog.show();
        if (selfInfoCallback == null) {
            selfInfoCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        user = new Gson().fromJson(info[0], UserBean.class);
                        goddess = user.getGoddess();
                        bindUserData();

                        loadSkills();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }
            };
        }
        MainApi.getSelfInfo(selfInfoCallback);
    }

    /**
     * Fills the page from user and goddess and then rebuilds the info list. It runs on the first
     * load and on every refresh, so most branches set visibility explicitly instead of relying on
     * layout defaults.
     */
    private void bindUserData() {
        // Ends the pull-to-refresh animation started by onRefresh; refreshLayout is still null if
        // a response arrived before findViews.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        inflater = LayoutInflater.from(mContext);
        // Header tags in order: the distance (only on another user's page with isswitch 2), then
        // "age岁|sign" when both are set, then the first goddess tag. For example, age 22 and sign
        // 天秤座 give "22岁|天秤座".
        List<String> list = new ArrayList<>();
        if (user.getIsswitch() == 2 && !isSelf) {
            list.add(goddess.getDistance());
        }
        if (!TextUtils.isEmpty(user.getAge()) && !TextUtils.isEmpty(user.getXingZuo())) {
            list.add(user.getAge() + "岁|" + user.getXingZuo());
        }
        // Takes only the first goddess tag; buildInfoList joins all of them.
        if (user.getGoddess_tags().size() > 0 && !TextUtils.isEmpty(user.getGoddess_tags().get(0).getTag())) {
            list.add(user.getGoddess_tags().get(0).getTag());
        }
        tagFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) inflater.inflate(R.layout.layout_goddess_tag, tagFlowLayout, false);
                tv.setText(tag);

                // 只有别人的女神主页第一项是距离
                if (position == 0 && user.getIsswitch() == 2 && !isSelf) {
                    // setCompoundDrawables draws nothing without bounds, so a 30 by 20 pixel box
                    // is set before the drawable is attached. The 5 pixel padding separates the
                    // icon from the text.
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_gray_location);

                    tv.setCompoundDrawablePadding(5);
                    drawable.setBounds(0, 0, 30, 20);
                    tv.setCompoundDrawables(drawable, null, null, null);
                }

                return tv;
            }
        });


        // The voice button shows only when the user has a voice URL.
        if (voiceButton != null && !TextUtils.isEmpty(user.getVoice())) {
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            voiceButton.setVisibility(View.GONE);
        }
        if (voiceTimeView != null) {
            // Shows the duration followed by a double quote, so a duration of 15 becomes 15".
            voiceTimeView.setText(StringUtil.concat(String.valueOf(user.getVoiceDuration()), "\""));
        }

        setTitleText(user.getUserNiceName());

        // Up to three thumbnails are shown. For example, five photos fill all three views, and
        // tapping the second opens the gallery at index 1 with all five photos.
        photoList = user.getPhoto();
        if (photoList == null || photoList.size() == 0) {
            noPhotoView.setVisibility(View.VISIBLE);
            albumView1.setVisibility(View.GONE);
            albumView2.setVisibility(View.GONE);
            albumView3.setVisibility(View.GONE);
        } else {
            noPhotoView.setVisibility(View.GONE);
            if (photoList.size() == 1) {
                albumView1.setVisibility(View.VISIBLE);
                albumView2.setVisibility(View.GONE);
                albumView3.setVisibility(View.GONE);
                ImageLoader.load(mContext, photoList.get(0).getThumb(), albumView1);
            } else if (photoList.size() == 2) {
                albumView1.setVisibility(View.VISIBLE);
                albumView2.setVisibility(View.VISIBLE);
                albumView3.setVisibility(View.GONE);
                ImageLoader.load(mContext, photoList.get(0).getThumb(), albumView1);
                ImageLoader.load(mContext, photoList.get(1).getThumb(), albumView2);
            } else {
                albumView1.setVisibility(View.VISIBLE);
                albumView2.setVisibility(View.VISIBLE);
                albumView3.setVisibility(View.VISIBLE);
                ImageLoader.load(mContext, photoList.get(0).getThumb(), albumView1);
                ImageLoader.load(mContext, photoList.get(1).getThumb(), albumView2);
                ImageLoader.load(mContext, photoList.get(2).getThumb(), albumView3);
            }
        }

        // Own profile: the bottom action bar and the more menu are hidden, and the edit button is
        // shown.
        if (isSelf) {
            bottomLeftLayout.setVisibility(View.GONE);
            bottomMiddleLayout.setVisibility(View.GONE);
            bottomRightLayout.setVisibility(View.GONE);

            moreView.setVisibility(View.GONE);
            editProfileView.setVisibility(View.VISIBLE);

            // isswitch 0 and 1 both use the avatar as the header image, and only 1 shows the skill
            // block.
            if (user.getIsswitch() == 0) {
                skillLayout.setVisibility(View.GONE);
                ImageLoader.load(mContext, user.getAvatar(), topBgView);
            } else if (user.getIsswitch() == 1) {
                ImageLoader.load(mContext, user.getAvatar(), topBgView);
                skillLayout.setVisibility(View.VISIBLE);

            } else if (user.getIsswitch() == 2) {
                // 女神
                identityView.setVisibility(View.VISIBLE);

                skillLayout.setVisibility(View.GONE);
                // A non-empty goddess thumb is shown as a still header. Otherwise the video cover
                // is shown, and tapping it plays goddess.getVideo().
                if (!"".equals(goddess.getThumb())) {
                    topBgView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    ImageLoader.load(mContext, goddess.getThumb(), topBgView);
                } else {
                    ImageLoader.load(mContext, goddess.getVideo_t(), videoThumbView);
                    topBgView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The initial follow icon is zan_0 when isattent is 0 and zan_5 for any other value.
            if (user.getIsattent() == 0) {
                ImageLoader.loadResource(mContext, R.mipmap.zan_0, likeView);
            } else {
                ImageLoader.loadResource(mContext, R.mipmap.zan_5, likeView);
            }
            bottomLeftLayout.setVisibility(View.VISIBLE);
            bottomMiddleLayout.setVisibility(View.VISIBLE);
            bottomRightLayout.setVisibility(View.VISIBLE);

            editProfileView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
            // On another user's page the right-hand paid button shows only for isswitch 2, so both
            // other branches hide it again.
            if (user.getIsswitch() == 0) {
                skillLayout.setVisibility(View.GONE);
                bottomRightLayout.setVisibility(View.GONE);
                ImageLoader.load(mContext, user.getAvatar(), topBgView);
            } else if (user.getIsswitch() == 1) {
                ImageLoader.load(mContext, user.getAvatar(), topBgView);
                skillLayout.setVisibility(View.VISIBLE);
                bottomRightLayout.setVisibility(View.GONE);
                identityType = 1;
            } else if (user.getIsswitch() == 2) {
                // 女神
                skillLayout.setVisibility(View.GONE);
                identityView.setVisibility(View.VISIBLE);
                if (!"".equals(goddess.getThumb())) {
                    topBgView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    ImageLoader.load(mContext, goddess.getThumb(), topBgView);
                } else {
                    ImageLoader.load(mContext, goddess.getVideo_t(), videoThumbView);
                    topBgView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                }
                // The 70 by 55 pixel bounds are needed before setCompoundDrawables, as for the
                // other compound icons.
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_wechat_white);
                drawable.setBounds(0, 0, 70, 55);
                watchWechatView.setCompoundDrawables(drawable, null, null, null);
                bottomRightLayout.setVisibility(View.VISIBLE);
                watchWechatView.setText("查看微信");
                identityType = 2;
            }
        }

        // The details list is rebuilt last so that it reflects the user just bound.
        buildInfoList();
    }

    /**
     * Requests badges for toUid; the parsed list fills a five-column grid.
     */
    private void loadAuth() {
        if (authCallback == null) {
            authCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        // Same joining as for skills: the info elements become one JSON array text
                        // for Gson.
                        authList = new Gson().fromJson(Arrays.toString(info), new TypeToken<ArrayList<AuthBean>>() {
                        }.getType());
                        setupAuthList();
                    }
                }
            };
        }

        MainApi.getAuths(authCallback, toUid);
    }

    /**
     * Adds rows in a fixed order and skips empty fields. Sex always appears: 0 maps to 保密, 1 to 男,
     * and any other value to 女.
     */
    private void buildInfoList() {
        infoList.clear();

        if (user.getUserNiceName() != null && !"".equals(user.getUserNiceName())) {
            InfoBean infoBean = new InfoBean("昵称", user.getUserNiceName());
            infoList.add(infoBean);
        }
        if (user.getBirthday() != null && !"".equals(user.getBirthday())) {
            InfoBean infoBean = new InfoBean("生日", user.getBirthday());
            infoList.add(infoBean);
        }
        InfoBean infoBean = new InfoBean("性别", user.getSex() == 0 ? "保密" : user.getSex() == 1 ? "男" : "女");
        infoList.add(infoBean);
        // Zero height or weight counts as unset; for example, 170 gives "170cm" and 55 gives
        // "55KG".
        if (user.getHeight() != 0) {
            infoBean = new InfoBean("身高", user.getHeight() + "cm");
            infoList.add(infoBean);
        }
        if (user.getWeight() != 0) {
            infoBean = new InfoBean("体重", user.getWeight() + "KG");
            infoList.add(infoBean);
        }
        if (user.getResident_city() != null && !"".equals(user.getResident_city())) {
            infoBean = new InfoBean("常驻城市", user.getResident_city());
            infoList.add(infoBean);
        }
        // Joins every tag with a full-width comma, so the tags A, B and C become "A，B，C".
        if (user.getGoddess_tags() != null && user.getGoddess_tags().size() > 0) {
            List<Tags> tags = user.getGoddess_tags();
            StringBuilder have = new StringBuilder(tags.get(0).getTag());
            for (int i = 1; i < tags.size(); i++) {
                have.append("，");
                have.append(tags.get(i).getTag());
            }

            infoBean = new InfoBean("期望对象", have.toString());
            infoList.add(infoBean);
        }

        if (!"".equals(user.getCity())) {
            infoBean = new InfoBean("家乡", user.getCity());
            infoList.add(infoBean);
        }
        if (!"".equals(user.getSignature())) {
            infoBean = new InfoBean("签名", user.getSignature());
            infoList.add(infoBean);
        }
        if (!"".equals(user.getInteret())) {
            infoBean = new InfoBean("兴趣", user.getInteret());
            infoList.add(infoBean);
        }
        if (!"".equals(user.getProfession())) {
            infoBean = new InfoBean("职业", user.getProfession());
            infoList.add(infoBean);
        }
        if (!"".equals(user.getSchool())) {
            infoBean = new InfoBean("学校", user.getSchool());
            infoList.add(infoBean);
        }

        // A new adapter is created each time instead of notifying the old one.
        setupInfoList();
    }

    /**
     * Called once from initView after findViews. Handlers read user, goddess and photoList when
     * clicked, so they always see the latest bound data.
     */
    private void bindListeners() {
        watchWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看微信
                checkWechat();
            }
        });

        bottomLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关注
                likeAnimator.setTarget(likeView);
                toggleAttention();

            }
        });

        editProfileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditProfileActivity2.launch(mContext);
            }
        });

        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo page only when at least one photo exists.
                if (photoList == null || photoList.size() <= 0) {
                    return;
                }
                startActivity(new Intent(UserHome2Activity.this, MyPhotoActivity.class).
                        putExtra("touid", user.getId()));
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Repeats the loads done in initView; bindUserData ends the refresh animation.
                if (isSelf) {
                    loadSelfUser();
                } else {
                    loadOtherUser();
                }

                loadAuth();
            }
        });


        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVoice();
            }
        });

        topBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                // A header tap opens the image the header shows: the goddess thumb for isswitch 2,
                // otherwise the avatar, starting at index 0.
                if (user.getIsswitch() == 2) {
                    list.add(goddess.getThumb());
                } else {
                    list.add(user.getAvatar());
                }
                GalleryActivity.start((AppCompatActivity) mContext, list, 0, 0);
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started by class name with type 3, the goddess video url and the literal "cover"
                // string.
                startActivity(new Intent().setClassName(mContext, "com.pelbelia.dynamic.ui.activity.DynamicVideoActivity").putExtra("type", 3).putExtra("url", goddess.getVideo()).putExtra("cover", "cover"));
            }
        });

        dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(UserHome2Activity.this, "com.pelbelia.main.activity.MyDynamicActivity").putExtra("touid", user.getId()));
            }
        });

        goChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去聊天
                if (user.getIsswitch() == 2) {
                    //女神
                    checkChat();
                } else {
                    //普通
                    CallUtil.openChatRoom(user, true, false, true, true);
                }
            }
        });

        albumView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 监听第一张图片
                ArrayList<String> list = new ArrayList<>();
                // Each album view passes the full photo list with its own start index: 0, 1 or 2.
                for (PhotoBean photo : photoList) {
                    list.add(photo.getThumb());
                }
                GalleryActivity.start((AppCompatActivity) mContext, list, 0, 0);
            }
        });

        albumView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 监听第二张图片
                ArrayList<String> list = new ArrayList<>();
                for (PhotoBean photo : photoList) {
                    list.add(photo.getThumb());
                }
                GalleryActivity.start((AppCompatActivity) mContext, list, 1, 0);
            }
        });

        albumView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 监听第三张图片
                ArrayList<String> list = new ArrayList<>();
                for (PhotoBean photo : photoList) {
                    list.add(photo.getThumb());
                }
                GalleryActivity.start((AppCompatActivity) mContext, list, 2, 0);
            }
        });
    }

    /**
     * Sends the current wechatCoin as the fee. Code 0 or 1 shows the result dialog, 9003 leads to
     * checkWechatCoin, 9004 shows the recharge dialog (type 3), and other codes do nothing. For
     * example, a first tap sends 0 and gets 9003; checkWechatCoin stores a fee of 20; confirming
     * then calls this again with 20.
     */
    private void checkWechat() {
        if (wechatCallback == null) {
            wechatCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 || code == 1) {
                        // 展示微信号
                        JSONObject obo = JSON.parseObject(info[0]);

                        String wechat = obo.getString("wechat");
                        // has is false when the wechat field is null or empty, so the dialog can
                        // show that no value exists.
                        if ("".equals(wechat) || wechat == null) {
                            showWechatDialog(false, wechat);
                        } else {
                            showWechatDialog(true, wechat);
                        }
                    } else if (code == 9003) {
                        // 微信消耗金币
                        checkWechatCoin();
                    } else if (code == 9004) {
                        // 充值
                        showDeductDialog("金币扣除", "您的余额不足，请前往充值", "去充值", "0", 3);
                    }
                }
            };
        }
        MainApi.getWechat(wechatCallback, user.getId(), wechatCoin);
    }

    /**
     * Stores the fee "money" in wechatCoin and passes the balance "coin" as text. The fee is
     * wrapped in a red font tag inside the description, and type 2 makes confirm call checkWechat
     * again.
     */
    private void checkWechatCoin() {
        if (wechatCoinCallback == null) {
            wechatCoinCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 || code == 1) {
                        JSONObject obo = JSON.parseObject(info[0]);
                        wechatCoin = obo.getInteger("money");
                        double coin = obo.getDouble("coin");
                        showDeductDialog("金币扣除", "查看微信需要扣除您<font color='#FF0000'>" + wechatCoin + "</font>金币", "确定扣除", coin + "", 2);
                    }
                }
            };
        }
        MainApi.getWechatCoin(wechatCoinCallback);
    }

    /**
     * Same flow as checkWechat but for private chat: code 0 or 1 opens the chat room, 9003 asks
     * for the fee, and 9004 offers recharge. The current chatCoin is sent as the fee.
     */
    private void checkChat() {
        if (chatCallback == null) {
            chatCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 || code == 1) {
                        CallUtil.openChatRoom(user, true, false, true, true);
                    } else if (code == 9003) {
                        // 去消耗金币
                        checkChatCoin();
                    } else if (code == 9004) {
                        // 充值
                        showDeductDialog("金币扣除", "您的余额不足，请前往充值", "去充值", "0", 3);
                    }
                }
            };
        }
        MainApi.checkChat(chatCallback, chatCoin, user.getId());
    }

    /**
     * Stores the fee "money" in chatCoin and shows a type 1 dialog, whose confirm repeats
     * checkChat with that fee.
     */
    private void checkChatCoin() {
        if (chatCoinCallback == null) {
            chatCoinCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 || code == 1) {
                        JSONObject obo = JSON.parseObject(info[0]);
                        chatCoin = obo.getInteger("money");
                        double coin = obo.getDouble("coin");
                        showDeductDialog("金币扣除", "私聊需要扣除您<font color='#FF0000'>" + chatCoin + "</font>金币", "确定扣除", coin + "", 1);
                    }
                }
            };
        }
        MainApi.getChatCoin(chatCoinCallback);
    }

    /**
     * A result of 1 plays the like animation forward, marks the user followed and shows a toast.
     * Any other value reverses the animation and marks the user unfollowed.
     */
    private void toggleAttention() {
        HttpUtil.attention(toUid, new PermissionCallback<Integer>() {
            @Override
            public void onResult(Integer data) {
                if (data == 1) {
                    likeAnimator.start();
                    user.setIsattent(1);
                    ToastUtil.showToast("关注成功");
                } else {
                    likeAnimator.reverse();
                    user.setIsattent(0);
                }
            }
        });
    }

    /**
     * Two items: block or unblock, chosen by isBlocked, and report. Unblocking calls setBlack at
     * once, while blocking asks for confirmation first.
     */
    private void showMoreMenu() {
        String str1 = ResUtils.getLocalizedString(isBlocked ? R.string.relieve_block : R.string.block);
        String str2 = ResUtils.getLocalizedString(com.pelbelia.dynamic.R.string.report);
        BottomDealFragment fg = new BottomDealFragment();
        fg.setItems(new BottomDealFragment.DealItem(str1, new BottomDealFragment.OnDealClickListener() {
            @Override
            public void onClick(View view) {
                // Each item acts only when ClickUtils.isFastClick() returns true.
                if (!ClickUtils.isFastClick()) return;
                if (isBlocked) {
                    HttpUtil.setBlack(toUid, -1);
                } else {
                    confirmBlock();
                }
            }
        }), new BottomDealFragment.DealItem(str2, new BottomDealFragment.OnDealClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick()) return;
                reportUser();
            }
        }));
        // Shown through the activity's fragment manager as a bottom dialog.
        fg.showDialog(getSupportFragmentManager());
    }

    /**
     * 拉黑之前，弹窗确认
     */
    private void confirmBlock() {
        DialogUitl.showSimpleDialog(this, null, getString(R.string.block_confirm), true, true, new DialogUitl.DialogCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!ClickUtils.isFastClick()) return;
                HttpUtil.setBlack(toUid, -1);
            }
        });
    }

    /**
     * 跳转到举报页面
     */
    private void reportUser() {
        // No report page opens when toUid is empty.
        if (!TextUtils.isEmpty(toUid)) {
            CallUtil.forwardReport(toUid, 1);
        }
    }

    /**
     * type picks the confirm action: 1 rechecks chat, 2 rechecks wechat and 3 opens recharge.
     * Close, cancel and recharge reset both fees to 0, so the next attempt starts again with a fee
     * query. Confirm keeps the fees, so the repeated request carries them.
     */
    private void showDeductDialog(String title, String describe, String confirmText, String surplus, int type) {
        deductDialog = new MyDeductingCoinDialog.Builder(mContext)
                .setTitle(title)
                .setDescribe(describe)
                .setConfirmText(confirmText)
                .setCloseListener(new MyDeductingCoinDialog.Builder.CloseListener() {
                    @Override
                    public void onClose() {
                        // deductDialog is read inside the listener, after build has assigned it.
                        deductDialog.dismiss();
                        chatCoin = 0;
                        wechatCoin = 0;
                    }
                })
                .setSurplus(surplus)
                .setRechargeListener(new MyDeductingCoinDialog.Builder.RechargeListener() {
                    @Override
                    public void onRecharge() {
                        deductDialog.dismiss();
                        chatCoin = 0;
                        wechatCoin = 0;
                        CallUtil.openRecharge(1);
                    }
                })
                .setConfirmListener(new MyDeductingCoinDialog.Builder.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (type == 1) {
                            // 私聊
                            checkChat();
                        } else if (type == 2) {
                            // 微信
                            checkWechat();
                        } else if (type == 3) {
                            // 充值
                            CallUtil.openRecharge(1);
                        }
                        deductDialog.dismiss();
                    }
                })
                .build();
        // Cancelling resets the fees in the same way as the close button.
        deductDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                chatCoin = 0;
                wechatCoin = 0;
                deductDialog.dismiss();
            }
        });
        deductDialog.show();
    }

    /**
     * has tells the dialog whether content holds a value. The close button dismisses the dialog
     * only when it was built.
     */
    private void showWechatDialog(boolean has, String content) {
        wechatDialog = new MyWatchWechatDialog.Builder(mContext)
                .setCloseListener(new MyWatchWechatDialog.Builder.CloseListener() {
                    @Override
                    public void onClose() {
                        if (wechatDialog != null) {
                            wechatDialog.dismiss();
                        }
                    }
                })
                .setHasWechat(has)
                .setWechat(content)
                .build();
        wechatDialog.show();
    }

    /**
     * Vertical list with a new adapter on every call.
     */
    private void setupInfoList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        infoRecyclerView.setLayoutManager(manager);

        infoAdapter = new InfoDetailsAdapter(mContext, infoList);
        infoRecyclerView.setAdapter(infoAdapter);
    }

    /**
     * Click and select both open the skill page with the user id and the skill id. isSelf is
     * passed on to the adapter.
     */
    private void setupSkillList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        skillRecyclerView.setLayoutManager(manager);

        skillAdapter = new InfoSkillAdapter(mContext, skillList, isSelf);
        skillRecyclerView.setAdapter(skillAdapter);
        skillAdapter.setSkillClickListener(new InfoSkillAdapter.SkillClickListener() {
            @Override
            public void onSkillClick(SkillBean bean) {
                // 查看技能
                startActivity(new Intent().setClassName(UserHome2Activity.this, "com.pelbelia.main.activity.SkillHomeActivity").
                        putExtra("touid", user.getId()).putExtra("skillId", bean.getSkillId()));
            }
        });
        skillAdapter.setSkillSelectListener(new InfoSkillAdapter.SkillSelectListener() {
            @Override
            public void onSkillSelect(SkillBean bean) {
                // 选择技能
                startActivity(new Intent().setClassName(UserHome2Activity.this, "com.pelbelia.main.activity.SkillHomeActivity").
                        putExtra("touid", user.getId()).putExtra("skillId", bean.getSkillId()));
            }
        });
    }


    private void setupAuthList() {

        // Five badges per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        authRecyclerView.setLayoutManager(manager);
        authAdapter = new InfoAuthenticationAdapter(mContext, authList);
        authRecyclerView.setAdapter(authAdapter);
    }

    /**
     * While playing, stops playback, the animation and the icon. Otherwise fetches the clip from
     * the cache or the network and plays it.
     */
    private void toggleVoice() {
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
            if (voiceAnimator != null) {
                voiceAnimator.cancel();
            }
            if (voiceImage != null) {
                voiceImage.setImageDrawable(voiceIdleDrawable);
            }
        } else {
            downloadAndPlayVoice();
        }
    }

    /**
     * Does nothing without a user or a voice URL.
     */
    private void downloadAndPlayVoice() {
        if (user == null) {
            return;
        }
        String fileUrl = user.getVoice();
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // Clips are cached under cachePath/voice/ and named by the MD5 of their URL. The same URL
        // is downloaded once, and later taps play the local file; an empty MD5 result aborts.
        File dir = new File(AppConfig.cachePath + "/voice/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 以链接的md5作为本地缓存文件名
        String fileName = Md5Util.md5(fileUrl);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File voiceFile = new File(dir, fileName);
        if (voiceFile.exists()) {
            playVoice(voiceFile.getAbsolutePath());
        } else {
            FileDownloader fileDownloader = new FileDownloader();
            // This loading dialog covers only the download and is dismissed on both success and
            // error.
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            fileDownloader.download("voice", dir, fileName, fileUrl, new FileDownloader.DownloadCallback() {
                @Override
                public void onProgress(int progress, long loadedBytes) {

                }

                @Override
                public void onSuccess(File file) {
                    loading.dismiss();
                    playVoice(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed download shows the play_error toast and plays nothing.
                    ToastUtil.showToast(R.string.play_error);
                    loading.dismiss();
                }
            });
        }
    }

    /**
     * Unregisters from EventBus and frees the player. Nulling the field makes a later playVoice
     * create a new player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(String event) {
        if ("refresh".equals(event)) {
            if (isSelf) {
                loadSelfUser();
            } else {
                loadOtherUser();
            }

            loadAuth();
        } else if ("finish".equals(event)) {
            finish();
        }
    }

    /**
     * The player and its listener are created once and reused; each call plays the given path.
     */
    private void playVoice(String path) {
        if (voicePlayer == null) {
            voicePlayer = new VoiceMediaPlayerUtil(mContext);
            voicePlayer.setListener(new VoiceMediaPlayerUtil.PlaybackListener() {
                @Override
                public void onStart() {
                    if (voiceDrawables == null) {
                        // Frames 0 and 1 come from resources and frame 2 is the idle icon, so each
                        // cycle passes through the idle look.
                        voiceDrawables = new Drawable[3];
                        voiceDrawables[0] = ContextCompat.getDrawable(mContext, R.mipmap.icon_user_home_voice_0);
                        voiceDrawables[1] = ContextCompat.getDrawable(mContext, R.mipmap.icon_user_home_voice_1);
                        voiceDrawables[2] = voiceIdleDrawable;
                    }
                    if (voiceAnimator == null) {
                        // Animates linearly from 0 to 900 every 700 ms and repeats until
                        // cancelled.
                        voiceAnimator = ValueAnimator.ofFloat(0, 900);
                        voiceAnimator.setInterpolator(new LinearInterpolator());
                        voiceAnimator.setDuration(700);
                        voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        voiceAnimator.setRepeatMode(ValueAnimator.RESTART);
                        voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                float value = (float) valueAnimator.getAnimatedValue();
                                if (voiceImage != null) {
                                    // 每300切换一帧语音图标
                                    int index = (int) (value / 300);
                                    if (index > 2) {
                                        index = 2;
                                    }
                                    voiceImage.setImageDrawable(voiceDrawables[index]);
                                }
                            }
                        });
                    }
                    voiceAnimator.start();
                }

                @Override
                public void onCompletion() {
                    if (voiceAnimator != null) {
                        voiceAnimator.cancel();
                    }
                    if (voiceImage != null) {
                        voiceImage.setImageDrawable(voiceIdleDrawable);
                    }
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(R.string.play_error);
                    onCompletion();
                }
            });
        }
        voicePlayer.play(path);
    }

    /**
     * identityView sits inside the included header and videoThumbView inside videoView, so both
     * are looked up from their parent.
     */
    private void findViews() {
        includeView = findViewById(R.id.include);
        identityView = includeView.findViewById(R.id.tv_identity);

        watchWechatView = findViewById(R.id.tv_watch_wechat);
        skillRecyclerView = findViewById(R.id.rv_goddess_information_skill);
        authRecyclerView = findViewById(R.id.rv_goddess_information_authentication);
        infoRecyclerView = findViewById(R.id.rv_goddess_information_info);
        moreView = findViewById(R.id.iv_goddess_information_more);
        likeView = findViewById(R.id.iv_like);
        bottomLeftLayout = findViewById(R.id.cl_goddess_information_bottom_left);
        bottomMiddleLayout = findViewById(R.id.cl_goddess_information_bottom_middle);
        bottomRightLayout = findViewById(R.id.cl_goddess_information_bottom_right);
        topBgView = findViewById(R.id.iv_goddess_top_bg);

        albumLayout = findViewById(R.id.cl_goddess_information_album);
        albumView1 = findViewById(R.id.riv_goddess_information_album_1);
        albumView2 = findViewById(R.id.riv_goddess_information_album_2);
        albumView3 = findViewById(R.id.riv_goddess_information_album_3);
        skillLayout = findViewById(R.id.cl_goddess_information_skill);
        dynamicLayout = findViewById(R.id.cl_goddess_information_dynamic);
        tagFlowLayout = findViewById(R.id.fl_tags);

        voiceButton = findViewById(R.id.btn_voice);
        voiceImage = findViewById(R.id.voice_img);
        voiceTimeView = findViewById(R.id.voice_time);
        refreshLayout = findViewById(R.id.srl_refresh_layout);

        noPhotoView = findViewById(R.id.no_photo);
        goChatView = findViewById(R.id.tv_go_to_chat);
        editProfileView = findViewById(R.id.tv_edit_profile);

        videoView = findViewById(R.id.video_view);
        videoThumbView = videoView.findViewById(R.id.image_thumb);

        Drawable drawable = getResources().getDrawable(R.mipmap.goddess_left);
        // setCompoundDrawables needs the bounds set first, here a 25 by 25 pixel box.
        drawable.setBounds(0, 0, 25, 25);
        identityView.setCompoundDrawables(drawable, null, null, null);

        // Must be loaded before any playback, because voiceDrawables[2] and the stop paths use it.
        voiceIdleDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_user_home_voice_2);
    }

}
