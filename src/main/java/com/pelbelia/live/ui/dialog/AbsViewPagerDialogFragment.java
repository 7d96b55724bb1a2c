/*
 * Shows a bottom sheet with a row of tab titles above a ViewPager, where subclasses supply the
 * titles and the page views. initView builds the title strip from getTabTitles() and fills the
 * pager with the content views from createPages(). It then ties the strip's highlight to the pager
 * and resets whichever page becomes selected, starting with page 0. setupWindow anchors the window
 * to the bottom of the screen at half the screen height.
 */
package com.pelbelia.live.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ScreenUtil;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.live.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public abstract class AbsViewPagerDialogFragment extends AbsDialogFragment {

    private MagicIndicator magicIndicator;
    protected ViewPager viewPager;
    /**
     * Indexed by pager position, in the same order the content views were handed to the adapter.
     * showPage reads it directly, so it must hold an entry for index 0 and for every position the
     * pager can select.
     */
    private VisibleOverlayView[] pages;

    protected abstract VisibleOverlayView[] createPages();

    public abstract String[] getTabTitles();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_view_pager;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    public void initView() {
        super.initView();
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        // Captured once, so the number of tabs is fixed when initView runs; getCount and each
        // title view read this same array.
        final String[] tabTitles = getTabTitles();
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray19));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                colorTransitionPagerTitleView.setText(tabTitles[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                // Tapping a title moves the pager, and that selection then flows back through
                // onPageSelected and showPage like a swipe would.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(viewPager!=null){
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setXOffset(DensityUtils.dp2px(10));
                indicator.setLineWidth(DensityUtils.dp2px(15));
                indicator.setRoundRadius(DensityUtils.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.global));
                return indicator;
            }
        });

        pages = createPages();
        if(pages!=null){
            // Each page contributes its own content view in array order, so pager position i shows
            // pages[i].getContentView().
            ArrayList<View> views = ListUtils.transform(java.util.Arrays.asList(pages), View.class, new ListUtils.Converter<VisibleOverlayView, View>() {
                @Override
                public View convert(VisibleOverlayView page) {
                    return page.getContentView();
                }
            });
            PagerAdapter pagerAdapter = new ViewPagerAdapter(views);
            viewPager.setAdapter(pagerAdapter);
        }

        // Every selected page gets onReset, so moving to a tab reloads or refreshes it rather than
        // keeping its old state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                showPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so title colours and
        // the line follow both swipes and taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // ViewPager does not report the initial page through onPageSelected when the adapter is
        // set, so the first page is reset explicitly here.
        showPage(0);
    }



    private void showPage(int index) {
        pages[index].onReset();
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the screen height in pixels; for example, a 1920 px screen gives a 960 px tall
        // dialog.
        params.height = (int) (ScreenUtil.getInstance().getScreenHeight() * 0.5);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }



    @Override
    protected boolean canCancel() {
        return true;
    }
}
