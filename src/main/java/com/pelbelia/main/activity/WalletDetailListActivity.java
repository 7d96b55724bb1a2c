/*
 * Hosts a three-tab billing screen whose title, tab labels and page arguments depend on the
 * pageType and coin_type extras set by start. A MagicIndicator tab strip and a ViewPager are bound
 * together so taps and swipes stay in sync. Each page is a WalletDetailFragment that is told its
 * tab index, the page and coin types, and the month in effect at creation. Tapping the month label
 * opens a year-month picker. A new choice updates the label and is posted on the default EventBus
 * as a DressingLabel, rather than being written back into the fragments' arguments.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.ScaleTransitionPagerTitleView;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FragmentAdapter;
import com.pelbelia.main.data.DressingLabel;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelbelia.main.fragment.WalletDetailFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 钱包详情
 */

public class WalletDetailListActivity extends AbsActivity {

    private ViewPager viewPager;
    /**
     * A pageType equal to accountType (1) selects the account labels. Any other value, including
     * incomeType, selects the income labels.
     */
    private final int accountType = 1;
    private final int incomeType = 2;
    private TextView dateText;
    private String date;
    private TimePickerView timePicker;

    /**
     * This is the entry point that sets both extras. initView falls back to pageType 0 and
     * coin_type 1 when they are absent.
     */
    public static void start(Context context, int pageType, int coinType) {
        Intent intent = new Intent(context, WalletDetailListActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("coin_type", coinType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initView() {
        int pageType = getIntent().getIntExtra("pageType", 0);
        int coinType = getIntent().getIntExtra("coin_type", 1);
        if (pageType == accountType) {
            setTitle("账单");
        } else {
            setTitle("收益明细");
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dateText = findViewById(R.id.tv_time_choose);
        // Starts on the current month, formatted as a four-digit year, a dash and a two-digit
        // month. This same string seeds every fragment created below.
        date = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        dateText.setText(date);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the 20 by 15 pixel
        // bounds must be set first.
        Drawable drawable_news= getResources().getDrawable(R.mipmap.icon_down_arrow);
        drawable_news.setBounds(0,0,20,15);
        dateText.setCompoundDrawables(null,null,drawable_news,null);
        MagicIndicator indicator = findViewById(R.id.indicator);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        String[] titles;
        // Both label sets have three entries, matching the fixed count of three fragments created
        // in the loop below.
        if (pageType == accountType) {
            titles = new String[]{"全部", "充值", "消费"};
        } else {
            titles = new String[]{"全部", "收益", "提现"};
        }
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext,R.color.gray1));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.global));
                simplePagerTitleView.setText(titles[position]);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so titles are 17 sp.
                simplePagerTitleView.setTextSize(2, 17);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                // Each title takes a third of 200 dp in pixels, using integer division. If
                // dp2px(200) returned 601, each title would be 200 px wide.
                simplePagerTitleView.setWidth(DensityUtils.dp2px(200) / 3);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title moves the pager, and the indicator bound to the pager
                        // then follows it.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIndicator(context);
            }
        });
        indicator.setNavigator(navigator);
        // The loop index becomes fragmenttype, so page 0 pairs with the first tab label and pages
        // 1 and 2 with the other two labels in order.
        for (int i = 0; i < 3; i++) {
            WalletDetailFragment walletDetailFragment = new WalletDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pageType", pageType);
            bundle.putInt("coin_type", coinType);
            bundle.putInt("fragmenttype", i);
            // Arguments are fixed here. Later month changes are only posted on EventBus from the
            // picker callback.
            bundle.putString("dateString", date);
            walletDetailFragment.setArguments(bundle);
            fragmentAdapter.addFragment(walletDetailFragment);
        }
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.setAdapter(fragmentAdapter);
        // With three pages, a limit of 3 keeps every fragment alive, so none is destroyed while
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six flags line up with the six unit labels passed after the listener. Only
                // year and month are true, so the picker selects a month.
                boolean[] type = new boolean[]{true, true, false, false, false, false};
                Calendar startDate = Calendar.getInstance();
                // The selectable range runs from ten years before now up to the current moment.
                startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 10);
                Calendar endDate = Calendar.getInstance();
                timePicker = DialogUitl.createTimePicker(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The field must be qualified because the listener's parameter
                                // named date shadows it.
                                WalletDetailListActivity.this.date = new SimpleDateFormat("yyyy-MM").format(date);
                                dateText.setText(WalletDetailListActivity.this.date);
                                EventBus.getDefault().post(new DressingLabel(WalletDetailListActivity.this.date));
                            }
                        }, type, "年",
                        "月",
                        "日",
                        "时",
                        "分",
                        "秒", startDate, endDate, "选择时间", 4
                );
                // Each opening starts at the current time, not at the previously chosen month.
                timePicker.setDate(Calendar.getInstance());
                timePicker.show();
            }
        });

    }

    /**
     * Builds the underline drawn under the selected tab. It is 32 dp wide and 2 dp tall, has
     * corners rounded by 10 dp, uses the global colour, and is shifted up 15 pixels by setY.
     */
    protected IPagerIndicator createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setColors(ContextCompat.getColor(mContext, R.color.global));

        indicator.setLineWidth(DensityUtils.dp2px(32));
        indicator.setLineHeight(DensityUtils.dp2px(2));
        indicator.setRoundRadius(DensityUtils.dp2px(10));
        indicator.setY(-15);
        return indicator;
    }

}
