/*
 * Shows a screen with a tab strip above a swipeable pager of call-list pages, one page per title
 * from getTitles. initView registers with EventBus and sets the title bar, then findViews binds
 * the pager and indicator before setupPages builds one CallPageView per title, each inside its own
 * FrameLayout, and wires the pager, navigator and indicator together. Swiping or tapping a tab
 * goes through selectPage, which refreshes the chosen page or builds it if its slot is still
 * empty. The EventBus registration made in initView is undone in onDestroy.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.custom.ScaleTransitionPagerTitleView;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ScreenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.data.DressingSlot;
import com.pelbelia.main.views.CallPageView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallListActivity extends AbsActivity {

    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * One CallPageView per title, kept at the same index as its container in pageLayouts so
     * selectPage can rebuild a missing page from its layout.
     */
    private CallPageView[] pages;
    /**
     * Containers handed to ViewPagerAdapter; each CallPageView draws into the FrameLayout at its
     * own index.
     */
    private ArrayList<FrameLayout> pageLayouts;
    /**
     * Last position passed to selectPage; only written here, never read in this class.
     */
    private int currentIndex;
    /**
     * Fixed pixel width shared by every tab title, set once in initView before setupPages creates
     * the titles.
     */
    private int titleWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this);
        // Each tab takes a fifth of the screen width, for example 1080 px gives 216 px per title.
        titleWidth = ScreenUtil.getInstance().getScreenWidth() / 5;

        setTitleText("心动速配");
        // The settings entry in the title bar is added only when the stored user's sex value is 2.
        if (AppConfig.getInstance().getUserBean().getSex() == 2) {
            setRightTitle("聊主设置").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // An isapply value of 0 sends the user to AuthActivity with jump type 6 instead
                   // of opening the settings screen.
                   if (AppConfig.getInstance().getUserBean().getIsapply() == 0){
                       mContext.startActivity(new Intent(mContext, AuthActivity.class).putExtra("auth_jump_type", 6));
                   }else {
                       startActivity(CallSettingActivity.class);
                   }
                }
            });

        }

        // findViews must run first, because setupPages uses viewPager and indicator directly.
        findViews();
        setupPages();
    }

    /**
     * 初始化所有要显示的页面
     */
    private void setupPages() {
        pageLayouts = new ArrayList<>();
        int count = getPageCount();
        pages = new CallPageView[count];
        for (int i = 0; i < pages.length; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageLayouts.add(frameLayout);
            // The page number passed in is one-based, so tab indices 0, 1, 2 become pages 1, 2, 3.
            CallPageView view = new CallPageView(mContext, frameLayout, i + 1);
            view.setup();
            pages[i] = view;
            view.loadData();
        }
        if (count > 1) {
            // Keeps every other page alive off screen, for example 3 titles give a limit of 2, so
            // swiping never destroys a loaded page.
            viewPager.setOffscreenPageLimit(count - 1);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageLayouts));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Selecting item 0 when it is already current does not fire onPageSelected, so the first
        // page is not refreshed right after its initial loadData.
        viewPager.setCurrentItem(0);
        // Final so the anonymous navigator adapter can capture it; its length sets how many tabs
        // are drawn.
        final String[] titles = getTitles();
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIndicator(context);
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator so the tab highlight
        // follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void selectPage(int position) {
        if (pages == null)
            return;
        currentIndex = position;
        CallPageView currentPage = pages[position];
        // A null slot is rebuilt from its container and loaded; an existing page is only
        // refreshed.
        if (currentPage == null) {
            if (pageLayouts != null) {
                if(position < pageLayouts.size()){
                    FrameLayout frameLayout = pageLayouts.get(position);
                    if (frameLayout == null) {
                        return;
                    }
                    currentPage = new CallPageView(mContext, frameLayout, position + 1);
                    pages[position] = currentPage;
                    currentPage.setup();
                    currentPage.loadData();
                }
            }
        } else {
            currentPage.refresh();
        }
    }

    /**
     * Page count is tied to the title array, so adding a title adds a page.
     */
    private int getPageCount() {
        return getTitles().length;
    }

    private void findViews() {
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);
    }

    public String[] getTitles() {
        return new String[]{"推荐", "视频", "萌新"};
    }

    protected IPagerIndicator createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Mode 1 and the equal 5 dp width and height with a 10 dp radius give a small rounded
        // marker under the selected title.
        indicator.setMode(1);
        indicator.setXOffset(15.0F);
        indicator.setColors(ContextCompat.getColor(mContext, R.color.deep_blue));
        indicator.setLineWidth(DensityUtils.dp2px(5));
        indicator.setLineHeight(DensityUtils.dp2px(5));
        indicator.setRoundRadius(DensityUtils.dp2px(10));
        indicator.setY(0);

        return indicator;
    }

    protected IPagerTitleView createTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setWidth(titleWidth);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color._333333));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.deep_blue));
        simplePagerTitleView.setText(getTitles()[index]);
        simplePagerTitleView.setTextSize(18);
        // Tapping a title moves the pager, which in turn triggers onPageSelected and selectPage.
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInformChange(DressingSlot slot) {
    }
}
