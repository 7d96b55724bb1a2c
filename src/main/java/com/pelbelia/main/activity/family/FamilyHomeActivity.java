/*
 * Builds the family home screen: a recommended family card, a banner that pages the other families
 * three at a time, a scrolling system-notice line, and entry points to recruiting, search, the
 * agreement page and the user's own family. One request in loadFamilies supplies both the family
 * list and the notices. Its callback picks the recommended family, pads the list with 虚位以待
 * placeholders where needed, and feeds setBanner and setNotices. The 我的 title button fetches the
 * user's base info and routes on family_status, and the screen is scaled through AutoSize against
 * a 640dp height.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FamilyHomeRecruitAdapter;
import com.pelbelia.main.bean.FamilyBean;
import com.pelbelia.main.http.MainApi;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class FamilyHomeActivity extends AbsActivity implements View.OnClickListener, CustomAdapt {

    private TextView myFamilyText;
    private MZBannerView banner;
    private RoundedImageView recommendIcon;
    private TextView recommendName;
    private TextView recommendDescribe;
    private VerticalTextview noticeView;
    /**
     * Set only when the list is non-empty, and the recommended card ignores taps while it is null.
     */
    private FamilyBean recommendFamily;
    private UserBean user;
    /**
     * Rebuilt by setBanner; each inner list holds at most three families for one grid page.
     */
    private List<List<FamilyBean>> bannerPages = new ArrayList<>();
    private ConstraintLayout recruitLayout;
    private CardView recommendCard;
    private ConstraintLayout searchLayout;
    private HttpCallback familyListCallback;
    private HttpCallback userCallback;
    private String tag = "FamilyHomeActivity";
    private TextView agreementText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_home;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("公会");
        // onClick recognizes this view by the tv_right_title id.
        myFamilyText = setRightTitle("我的");
        myFamilyText.setOnClickListener(this);
        initViews();
        // initViews must run first because the callback writes into the views it looks up.
        loadFamilies();
        setupPlaceholder();
        setListeners();
    }

    private void initViews() {
        banner = (MZBannerView) findViewById(R.id.banner_family_home_recruit);
        banner.setIndicatorVisible(false);
        recommendIcon = (RoundedImageView) findViewById(R.id.riv_family_home_recommend_family_icon);
        recommendName = (TextView) findViewById(R.id.tv_family_home_recommend_family_name);
        recommendDescribe = (TextView) findViewById(R.id.tv_tv_family_home_recommend_family_describe);
        noticeView = (VerticalTextview) findViewById(R.id.tv_family_home_notice);
        agreementText = (TextView) findViewById(R.id.tv_family_agreement);
        recruitLayout = (ConstraintLayout) findViewById(R.id.cl_family_home_recruit_top);
        recommendCard = (CardView) findViewById(R.id.cv_family_home_recommend_family);
        searchLayout = (ConstraintLayout) findViewById(R.id.cl_family_home_search);
    }

    private void setListeners() {
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.forward(mContext, "https://www.agreement.example/appapi/page/detail?id=6");
            }
        });
        recommendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendFamily != null) {
                    FamilyDetailsActivity.start(mContext, recommendFamily.getId());
                }
            }
        });

        recruitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyRecruitActivity.start(mContext);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilySearchActivity.start(mContext);
            }
        });
    }

    private void loadFamilies() {
        if (familyListCallback == null) {
            familyListCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // This endpoint signals success with code 0, and the first info element
                    // carries both familylist and sysnotice.
                    if (code == 0 && info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        List<FamilyBean> families = JSON.parseArray(object.getString("familylist"), FamilyBean.class);
                        // With no families the card shows the placeholder image and text, and four
                        // placeholder entries are built; since setBanner skips the first, they
                        // make one banner page of three.
                        if (families == null || families.size() == 0) {
                            ImageLoader.loadResource(mContext, R.mipmap.no_seat_need_to_buy, recommendIcon);
                            recommendName.setText("虚位以待");
                            recommendDescribe.setText("");
                            families = new ArrayList<>();
                            for (int i = 0; i < 4; i++) {
                                FamilyBean familyBean = new FamilyBean();
                                familyBean.setName("虚位以待");
                                families.add(familyBean);
                            }
                        } else {
                            // When the first family's site is not 1, a placeholder with site 1 is
                            // appended before sorting.
                            if (families.get(0).getSite() != 1) {
                                FamilyBean familyBean = new FamilyBean();
                                familyBean.setName("虚位以待");
                                familyBean.setSite(1);
                                families.add(familyBean);
                            }
                            // Sorting uses FamilyBean's own ordering, and whichever element comes
                            // first afterwards becomes the recommended family and is left out of
                            // the banner.
                            Collections.sort(families);
                            recommendFamily = families.get(0);
                            // A null avatar shows the local placeholder image instead of loading
                            // one.
                            if (recommendFamily.getAvatar() == null) {
                                ImageLoader.loadResource(mContext, R.mipmap.no_seat_need_to_buy, recommendIcon);
                            } else {
                                ImageLoader.load(mContext, recommendFamily.getAvatar(), recommendIcon);
                            }
                            recommendName.setText(recommendFamily.getName());
                            recommendDescribe.setText(recommendFamily.getSummary());
                        }
                        List<String> notices = JSON.parseArray(object.getString("sysnotice"), String.class);
                        if (families != null) {
                            setBanner(families);
                        }
                        setNotices(notices);
                    }
                }
            };
        }
        MainApi.getFamilyHome(familyListCallback);
    }

    /**
     * Hands the notices to the vertical ticker and starts it; onDestroy stops the scrolling.
     */
    private void setNotices(List<String> notices) {
        noticeView.setTextList((ArrayList<String>) notices);  //滚动的内容
        noticeView.setText(13, 5, Color.parseColor("#7E7E7E"));//设置属性
        noticeView.setTextStillTime(3000);//设置停留时间
        noticeView.setAnimTime(700);//设置进入和退出的时间间隔
        noticeView.startAutoScroll();//开始

    }

    private void setBanner(List<FamilyBean> familyBeans) {
        bannerPages.clear();
        // Pages of up to three families, skipping the first (recommended) one
        for (int i = 1; i < familyBeans.size(); ) {
            List<FamilyBean> familieList = new ArrayList<>();
            int m = i;
            // Takes min(remaining, 3) items; with 8 families, i=1 takes items 1-3, i=4 takes 4-6
            // and i=7 takes item 7, three pages in all, while with one family the loop never runs.
            for (int n = 0; n < Math.min(familyBeans.size() - i, 3); n++, m++) {
                familieList.add(familyBeans.get(m));
            }

            if (familieList.size() > 0) {
                bannerPages.add(familieList);
            }
            // m has moved past the items just taken, so the next page starts right after them.
            i = m;
        }
        banner.setPages(bannerPages, new MZHolderCreator<FamilyRecruitPageHolder>() {
            @Override
            public FamilyRecruitPageHolder createViewHolder() {
                return new FamilyRecruitPageHolder();
            }
        });
        // Looping stays on for two or more pages and is turned off only for exactly one.
        if (bannerPages.size() == 1) {
            banner.setCanLoop(false);
        }
        banner.start();
    }

    private void setupPlaceholder() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right_title) {
            // Disabled until the request finishes so repeated taps can't start parallel requests;
            // onFinish re-enables it.
            myFamilyText.setClickable(false);
            if (userCallback == null) {
                userCallback = new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            user = new Gson().fromJson(info[0], UserBean.class);
                            int family_status = user.getFamily_status();
                            // Any status other than 1 opens MyFamilyActivity with that status;
                            // status 1 opens the family details screen with id -1.
                            if (family_status != 1) {
                                MyFamilyActivity.start(mContext, family_status);
                            } else {
                                FamilyDetailsActivity.start(mContext, -1);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        myFamilyText.setClickable(true);
                    }
                };
            }
            MainApi.getBaseInfo(userCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeView != null) {
            noticeView.stopAutoScroll();
        }
        // Pauses the banner's auto paging; the notice ticker above is stopped only if it was
        // found.
        banner.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Together with isBaseOnWidth returning false, AutoSize scales this screen against a design
     * height of 640dp instead of a width.
     */
    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * One banner page: a three-column grid whose adapter is rebuilt on every bind with that page's
     * families.
     */
    public class FamilyRecruitPageHolder implements MZViewHolder<List<FamilyBean>> {
        private RecyclerView recyclerView;

        private FamilyRecruitPageHolder() {
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_banner_family_home_recurit, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_family_home_recruit);
            // Three columns match the at most three families that setBanner puts on one page.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLayoutManager(layoutManager);
            return view;
        }

        @Override
        public void onBind(Context context, int position, List<FamilyBean> data) {
            // A fresh adapter per bind, so a reused page view never keeps the previous page's
            // items.
            FamilyHomeRecruitAdapter adapter = new FamilyHomeRecruitAdapter(mContext, data);
            adapter.setItemClickListener(new FamilyHomeRecruitAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, FamilyBean familyBean) {
                    // Only entries with a non-null avatar open the details screen; others ignore
                    // the tap.
                    if (familyBean.getAvatar() != null) {
                        FamilyDetailsActivity.start(mContext, familyBean.getId());
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

    }
}
