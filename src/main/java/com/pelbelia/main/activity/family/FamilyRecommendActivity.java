/*
 * Shows one family's recommendation-seat sale: a banner image, the price of one seat and of the
 * others, the count of unbought seats, an HTML rule text and a buy button. loadSeatData fetches
 * the seat data, keeps it in seatBean and fills the views. updateButtonState then maps the sale
 * status to the button's text, background and clickability. While the sale runs, it also starts
 * CountDownHelper, whose ticks write the remaining time into the countdown text and whose end
 * closes the screen. Pull-to-refresh and an EventBus "update" string both reload the data. The buy
 * button opens a seat-selection dialog built from seatBean, and the right title opens the purchase
 * log.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.FamilyRecSeatBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;
import com.pelbelia.main.condition.CountDownHelper;
import com.pelbelia.main.dialog.SelectFamilyRecSeatFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 推荐位抢购
* */
public class FamilyRecommendActivity extends AbsActivity implements View.OnClickListener {

    private ImageView ivRecommend;
    private TextView onePriceText;
    private TextView elsePriceText;
    private TextView surplusText;
    private TextView contentText;
    private TextView countdownText;
    private TextView panicBuyButton;
    private int familyId;
    /**
     * Holds the last parsed seat data; the countdown listener and the buy dialog both read it, so
     * they rely on a load having succeeded.
     */
    private FamilyRecSeatBean seatBean;
    private SmartRefreshLayout refreshLayout;
    /**
     * Replaced by a fresh helper after a successful purchase, and set to null in onDestroy.
     */
    private CountDownHelper countDown;

    public static void start(Context context,int familyId){
        Intent intent = new Intent(context,FamilyRecommendActivity.class);
        intent.putExtra("familyId",familyId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_recommend;
    }

    @Override
    protected void initView() {
        // Falls back to -1 when the extra is missing.
        familyId = getIntent().getIntExtra("familyId",-1);
        setTitleText(ResUtils.getLocalizedString(R.string.up_to_recommond));
        TextView tvBuyRecord = setRightTitle(ResUtils.getLocalizedString(R.string.family_recommend_seat_buy_records));
        ivRecommend  = this.findViewById(R.id.iv_recommend);
        onePriceText = this.findViewById(R.id.tv_one_price);
        elsePriceText= this.findViewById(R.id.tv_else_price);
        surplusText  = this.findViewById(R.id.tv_surplus_num);
        contentText  = this.findViewById(R.id.tv_content);
        countdownText= this.findViewById(R.id.tv_countdown);
        panicBuyButton= this.findViewById(R.id.tv_panic_buy);
        tvBuyRecord.setOnClickListener(this);
        panicBuyButton.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onUpdateEvent only receives events
        // while the screen exists.
        EventBus.getDefault().register(this);
        initRefresh();
        // initCountDown must come before loadSeatData, because updateButtonState only starts a
        // countdown when countDown is non-null.
        initCountDown();
        loadSeatData();
    }

    private void initCountDown() {
        countDown = new CountDownHelper();
        countDown.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(StringBuilder inputBuilder) {
                // Captured before the prefix is inserted, so only the time part is highlighted
                // within the full text.
                String countDownTxt = inputBuilder.toString();
                //拼接"抢购倒计时"
                if(seatBean.getStatus()==1){
                    // Only status 1 gets the prefix; any other status shows the bare time.
                    inputBuilder.insert(0, ResUtils.getLocalizedString(R.string.family_recommond_panic_buy_count_down));
                }
                String txt =  inputBuilder.toString();
                StringUtil.setHighlightText(FamilyRecommendActivity.this.countdownText, countDownTxt, txt);
            }

            @Override
            public void onFinish() {
              //倒计时结束 页面销毁
              finish();
            }
        });
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used; this screen has no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSeatData();
            }
        });
    }

    private void loadSeatData() {
        MainApi.getFamilyRecommendSeat(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Requires code 0 and at least one element, and parses only info[0] as the seat
                // object.
                if(code == 0 && info.length>0){
                    seatBean = JSON.parseObject(info[0], FamilyRecSeatBean.class);
                    if(seatBean!=null){
                        // A raw list, which countBuyableSeats treats as FamilyRecSeatInfo
                        // elements.
                        List familySeat = seatBean.getFamily_seat();
                        List<FamilyRecSeatBean.FamilyRecPic>  pic        = seatBean.getPic();
                        FamilyRecSeatBean.FamilyRecRule  seatRule  = seatBean.getFamily_seat_info();
                        // The banner uses only the first picture; with no pictures the image view
                        // is left unchanged.
                        if(pic!=null&&pic.size()>0){
                            ImageLoader.load(mContext,pic.get(0).getImage(),ivRecommend);
                        }
                        //显示一个座位$XXX
                        onePriceText.setText(String.format(getString(R.string.family_recommond_one_seat_price), seatBean.getFirst()));
                        //显示其他座位$XXX
                        elsePriceText.setText(String.format(getString(R.string.family_recommond_else_seat_price), seatBean.getLow()));
                        //显示可购剩余数量
                        surplusText.setText(countBuyableSeats(familySeat)+"");
                        //推荐说明 富文本
                        if(seatRule!=null){
                            // Html.fromHtml renders the rule's markup as styled text.
                            contentText.setText(Html.fromHtml(seatRule.getContent()));
                        }
                        //更新按钮状态
                        updateButtonState(seatBean);
                    }
                }else{
                    // Any other code, or an empty info array, toasts the server message when there
                    // is one and leaves the views as they were.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }
                }
                // Ends the pull-to-refresh spinner on both onSuccess paths; onError only defers to
                // the base class.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    //更新按钮状态
    private void updateButtonState(FamilyRecSeatBean seatBean){
        // The time handed to the countdown; it is used only in status 1, and only when it is
        // positive.
        long checktime = seatBean.getChecktime();
        //0:未开始  1:抢购中 2:购买成功 3:已售罄
        if(seatBean.getStatus()==0){   //未开始
            countdownText.setText(ResUtils.getLocalizedString(R.string.family_recommond_no_start_des));
            panicBuyButton.setBackgroundResource(R.drawable.bg_btn_rectange_black_right_666666);
            panicBuyButton.setText(ResUtils.getLocalizedString(R.string.family_recommond_no_start));
            panicBuyButton.setClickable(false);
        }else if(seatBean.getStatus()==1){  //抢购中
            if(countDown!=null&&checktime>0){
                // Started on every status-1 load, each refresh included.
                countDown.startCountDownWithLabels(checktime, new String[]{"时","分","秒"});
            }
            panicBuyButton.setBackgroundResource(R.drawable.bg_btn_rectangle_gradients_orange_right_20);
            panicBuyButton.setText(ResUtils.getLocalizedString(R.string.family_recommond_panic_buy));
            panicBuyButton.setClickable(true);
        }else if(seatBean.getStatus()==2){ //购买成功
            if(countDown!=null){
                // After a purchase the running countdown is released and a new helper is built, so
                // a later status-1 load can start a fresh countdown.
                countDown.release();
                initCountDown();
            }
            String effectTxt = ResUtils.getLocalizedString(R.string.family_recommond_buy_effect_txt)+ResUtils.getLocalizedString(R.string.family_recommond_buy_effect_time);
            // Highlights the effect-time string inside the combined sentence.
            StringUtil.setHighlightText(countdownText, ResUtils.getLocalizedString(R.string.family_recommond_buy_effect_time), effectTxt);
            panicBuyButton.setBackgroundResource(R.drawable.bg_btn_rectange_black_right_666666);
            panicBuyButton.setText(ResUtils.getLocalizedString(R.string.family_recommond_buy_seat_success));
            panicBuyButton.setClickable(false);
        }else if(seatBean.getStatus()==3){  //已售罄
            countdownText.setText(ResUtils.getLocalizedString(R.string.family_recommond_no_buy_seat));
            panicBuyButton.setBackgroundResource(R.drawable.bg_btn_rectange_black_right_666666);
            panicBuyButton.setText(ResUtils.getLocalizedString(R.string.family_recommond_empty_seat));
            panicBuyButton.setClickable(false);
        }else{    //活动结束
            // Any status outside 0 to 3 is treated as the sale having ended.
            countdownText.setText(ResUtils.getLocalizedString(R.string.family_recommond_no_buy_seat));
            panicBuyButton.setBackgroundResource(R.drawable.bg_btn_rectange_black_right_666666);
            panicBuyButton.setText(ResUtils.getLocalizedString(R.string.family_recommond_end));
            panicBuyButton.setClickable(false);
        }
    }

    /*is_buy:是否被抢 0 未被抢 1已被抢*/
    private int countBuyableSeats(List<FamilyRecSeatBean.FamilyRecSeatInfo> familySeat){
        // Counts seats whose is_buy is 0; for example, is_buy values 0, 1, 0 give 2, and a null
        // list gives 0.
        int count = 0;
        if(familySeat!=null){
            for(FamilyRecSeatBean.FamilyRecSeatInfo seatInfo :familySeat){
                if(seatInfo.getIs_buy()==0){
                    ++count;
                }
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // Proceeds only when ClickUtils.isFastClick returns true; other clicks are ignored.
        if(!ClickUtils.isFastClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_panic_buy) {
            //抢购
            SelectFamilyRecSeatFragment seatFragment = new SelectFamilyRecSeatFragment();
            // The dialog gets the current seatBean and the family id as a string target.
            seatFragment.setFamilyRecSeat(seatBean);
            seatFragment.setTargetId(familyId+"");
            seatFragment.showDialog(getSupportFragmentManager());
        } else if (id == R.id.tv_right_title) {
            // tv_right_title is the id checked for the right-title view that initView gets from
            // setRightTitle.
            FamilySeatLogActivity.start(this,familyId);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels HTTP requests registered under the tag "familyRecommendSeat".
        HttpUtil.cancel("familyRecommendSeat");
        EventBus.getDefault().unregister(this);
        if (countDown != null) {
            // Released and cleared here, as is also done after a purchase.
            countDown.release();
            countDown = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(String event) {
        // Only the exact string "update" triggers a reload; other String events are ignored.
        if (event.equals("update")) {
            loadSeatData();
        }
    }
}
