/*
 * Shows a waiting screen while the order is offered to providers, then hands over to
 * FlashOrderChooseGodListActivity. On first resume it fetches the matching info and shows the
 * loading animation, the current user's avatar and the highlighted number of notified providers.
 * It works out the seconds left as getTime() minus getDrip_time(). A positive value starts a
 * one-second CountDownTimer whose finish opens the choose list with the same order id and closes
 * this screen; zero or less jumps there at once.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MatchingGodBean;
import com.pelbelia.main.http.MainApi;

public class FlashOrderMatchingGodActivity extends AbsActivity implements View.OnClickListener {

    private ImageView gifView, avatarView;
    private TextView nameText, locationText, godNumText, countDownText;
    private CountDownTimer countDownTimer;
    /**
     * Read from the "orderId" extra; it is not sent with the matching request, only passed on to
     * the choose list.
     */
    private String orderId;
    /**
     * Limits the automatic fetch to the first onResume.
     */
    private boolean firstResume = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matching_god;
    }

    @Override
    protected void initView() {
        setTitle(ResUtils.getLocalizedString(R.string.matching_god));
        orderId = getIntent().getStringExtra("orderId");
        gifView = findViewById(R.id.iv_gif);
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        locationText = findViewById(R.id.tv_loction);
        godNumText = findViewById(R.id.tv_num_god);
        countDownText = findViewById(R.id.tv_count_down);
    }

    /**
     * 滴单
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, FlashOrderMatchingGodActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadMatchingInfo();
        }
    }

    private void loadMatchingInfo() {
        MainApi.getMatchingGodInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first JSON string in info is parsed. A non-zero code or empty info
                // shows the server message, if there is one, and leaves the screen as it is.
                if (code == 0 && info.length > 0) {
                    MatchingGodBean dripinfoBean = JSON.parseObject(info[0], MatchingGodBean.class);
                    if (dripinfoBean != null) {
                        ImageLoader.load(FlashOrderMatchingGodActivity.this, dripinfoBean.getLoading_gif(), gifView);
                        UserBean userBean = AppConfig.getInstance().getUserBean();
                        // The avatar is the logged-in user's, taken from AppConfig rather than
                        // from the response.
                        ImageLoader.loadAvatar(mContext, userBean.getAvatarThumb(), avatarView);
                        String numHighlightTemp = String.format(getString(R.string.notice_god_num), dripinfoBean.getCount());
                        setHighlightText(godNumText, dripinfoBean.getCount() + "", numHighlightTemp);
                        // For example, time 60 and drip_time 45 leave a 15-second countdown, while
                        // 60 and 60 give 0, so the choose list opens at once.
                        int countDownTime = dripinfoBean.getTime() - dripinfoBean.getDrip_time();
                        if (countDownTime > 0) {
                            startCountDown(countDownTime);
                        } else {
                            FlashOrderChooseGodListActivity.start(mContext, orderId);
                            finish();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void startCountDown(final int second) {
        // A timer is created only when none exists, so a repeated call never runs two countdowns.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(second * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 14999 ms left shows as 14; that number is the
                    // highlight keyword inside the formatted estimate text.
                    String time = (millisUntilFinished / 1000) + "";
                    String timeTemp = String.format(getString(R.string.estimate_god_num), time);
                    setHighlightText(countDownText, time, timeTemp);
                }

                @Override
                public void onFinish() {
                    FlashOrderChooseGodListActivity.start(mContext, orderId);
                    finish();
                }
            }.start();
        }

    }

    /**
     * 高亮显示指定关键字
     */
    public void setHighlightText(TextView textView, String keyword, String text) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(keyword)) {
            int index = text.indexOf(keyword);
            int end = 0;
            // Every non-overlapping occurrence of the keyword is coloured, so a count that also
            // appears elsewhere in the resource text is highlighted there too.
            while (index != -1) {
                end = index + keyword.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keyword, end);
            }
        }
        textView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here keeps its onFinish from opening the choose list after this
        // screen is gone.
        MainApi.cancel("matchingGod");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
