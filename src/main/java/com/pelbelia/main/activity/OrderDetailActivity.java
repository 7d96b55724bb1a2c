/*
 * Shows the detail screen for one order. It reads orderId and type from the launching Intent and
 * fetches the order from one of two MainApi endpoints, chosen by type. It fills the text views,
 * then maps the numeric status onto either a four-step progress bar or a status banner, along with
 * the buttons allowed in that state. Buttons call order, refund and service endpoints, or open the
 * appeal, refund, cancel, chat and user-home screens. Each successful action posts an OrderNote on
 * EventBus, and this activity's own subscriber reloads when the note's id matches its order. The
 * EventBus registration made in initView is released in onDestroy.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.event.OrderNote;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.FlowLayoutManager;
import com.pelbelia.common.custom.RatingBar;
import com.pelbelia.common.custom.SpaceItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SkillLabelAdapter;
import com.pelbelia.main.bean.Order;
import com.pelbelia.main.bean.SkillLabelBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情页面
 */
@Route(path = "/main/OrderDetailActivity")
public class OrderDetailActivity extends AbsActivity implements View.OnClickListener, CustomAdapt {

    /**
     * Launches with only an orderId. The missing "type" extra makes initView fall back to type 0,
     * so the screen uses getOrderDetail and the type-0 button set.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Launches with an explicit type. A type of 0 behaves like start. Any other value selects
     * getReceivedOrderDetail, the fee and profit rows, and the refuse, accept, service and
     * refund-action buttons.
     */
    public static void startWithType(Context context, String orderId, int type) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private ImageView skillIcon;
    private ImageView stepIcon1, stepIcon2, stepIcon3, stepIcon4;

    private TextView stepLabel1, stepLabel2, stepLabel3, stepLabel4;
    private TextView messageText;
    private TextView doneButton, appealButton, secondDoneButton, refundButton,  refundActionButton,makeTimeText, orderIdText;
    private TextView refuseButton, acceptButton, serviceButton;
    private LinearLayout timerLayout;
    private TextView totalText, priceText, countText, feeText, commentText, totalLabelText;
    private RelativeLayout feeLayout,statusLayout;

    private TextView refuseTimerText;
    private TextView agreeTimerText;
    private TextView skillNameText, serviceTimeText;
    private TextView userNameText;
    /**
     * Order id taken from the Intent. It is sent with every action call and compared against
     * incoming OrderNote ids to decide whether to reload.
     */
    private String orderId;
    private View moreButton;
    private FrameLayout titleLeftLayout;
    private LinearLayout stepLayout,appealDoneLayout;
    private ImageView backButton;
    /**
     * Coin name from AppConfig, read once in initView and appended to every amount shown. A change
     * while the screen is open is not picked up.
     */
    private String currencyUnit;
    /**
     * Either 0 or another value, from the "type" extra. It decides which endpoint is loaded, which
     * buttons appear and how the comment dialog submits.
     */
    private int orderType;
    /**
     * Set from the loaded order. The user-group click does nothing while this is still empty.
     */
    private String userId;
    /**
     * Last successfully parsed order, null until the first load succeeds. The click handlers, the
     * comment dialog, onActivityResult and the OrderNote posts all read its id.
     */
    private Order order;
    private SmartRefreshLayout refreshLayout;
    /**
     * Label strings taken from the order. For a status -2 order not yet commented,
     * refreshSkillLabels replaces them with the skill's label list. The comment dialog reads
     * whichever value is current when it opens.
     */
    private String[] skillLabels;
    /**
     * Star count from the order, used to pre-fill the comment dialog when the order is already
     * commented.
     */
    private int rating;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        // The extras are read first, because loadOrderDetail at the end of this method needs both
        // orderId and orderType.
        orderId = getIntent().getStringExtra("orderId");
        orderType = getIntent().getIntExtra("type", 0);
        skillIcon = findViewById(R.id.skill_icon);
        titleLeftLayout = findViewById(R.id.titleft);
        stepLayout=findViewById(R.id.step_lt);
        backButton = findViewById(R.id.btn_back2);
        refundActionButton=findViewById(R.id.refundAction);
        statusLayout=findViewById(R.id.statusRl);
        acceptButton = findViewById(R.id.accpet);
        serviceButton = findViewById(R.id.service);
        feeLayout=findViewById(R.id.feeRl);
        totalLabelText=findViewById(R.id.totalTv);
        messageText=findViewById(R.id.msg);
        commentText=findViewById(R.id.comment);
        feeText=findViewById(R.id.fee);
        //step
        stepLabel1 = findViewById(R.id.tv1);
        stepLabel2 = findViewById(R.id.tv2);
        stepLabel3 = findViewById(R.id.tv3);
        stepLabel4 = findViewById(R.id.tv4);

        // step icon
        stepIcon1 = findViewById(R.id.icon1);
        stepIcon2 = findViewById(R.id.icon2);
        stepIcon3 = findViewById(R.id.icon3);
        stepIcon4 = findViewById(R.id.icon4);

        doneButton = findViewById(R.id.done);

        userNameText = findViewById(R.id.name);
        countText = findViewById(R.id.count);
        skillNameText = findViewById(R.id.skill_name);
        serviceTimeText = findViewById(R.id.service_time);
        orderIdText = findViewById(R.id.oid);
        appealDoneLayout=findViewById(R.id.ll_appeal_done);
        appealButton= findViewById(R.id.appeal);
        secondDoneButton= findViewById(R.id.done1);
        makeTimeText = findViewById(R.id.make_time);
        priceText = findViewById(R.id.price);
        totalText = findViewById(R.id.total);
        moreButton = findViewById(R.id.btn_more);
        refundButton= findViewById(R.id.refund);
        refuseButton = findViewById(R.id.refuse);

        timerLayout = findViewById(R.id.timer_layout);
        refuseTimerText = findViewById(R.id.refusetimer);
        agreeTimerText = findViewById(R.id.agreetimer);

        // Every clickable view shares this activity as its listener; onClick tells them apart by
        // view id.
        refuseButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
        secondDoneButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        refundActionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        commentText.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        refuseTimerText.setOnClickListener(this);
        agreeTimerText.setOnClickListener(this);

        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_user_group).setOnClickListener(this);

        currencyUnit = AppConfig.getInstance().getCoinName();

        initRefresh();
        // Registration happens before the first load. From here on, any OrderNote carrying this
        // order's id triggers loadOrderDetail.
        EventBus.getDefault().register(this);
        // First fetch. Later fetches come only from pull-to-refresh and matching OrderNote events.
        loadOrderDetail();
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // Only pull-down refresh is enabled; load-more and auto load-more are turned off because
        // the page shows a single order.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down reuses the normal load, whose callback calls finishRefresh to stop the
                // spinner.
                loadOrderDetail();
            }
        });
    }

    /**
     * Picks the endpoint by orderType and parses info[0] into an Order with fastjson. It stores
     * the result in order, userId, skillLabels and rating, fills the views, and then calls
     * updateStatus. A non-zero code or an empty info array leaves the previous order and views
     * untouched. The refresh spinner is stopped in every case.
     */
    private void loadOrderDetail() {
        if (orderType == 0) {
            MainApi.getOrderDetail(orderId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The code and the length are both checked, so info[0] is only read when it
                    // exists.
                    if ((code == 0) && (info.length > 0)) {
                        Order o = JSON.parseObject(info[0], Order.class);
                        order = o;
                        userId = o.getUser_id();
                        // With a null thumb the load is skipped, and skillIcon keeps whatever
                        // image it already had.
                        if (o.getSkill_thumb() != null) {
                            ImageLoader.load(mContext, o.getSkill_thumb(), skillIcon);
                        }
                        if (userNameText != null) {
                            userNameText.setText(o.getUser_nickname());
                        }
                        skillLabels = o.getLabel();
                        rating = o.getStar();
                        skillNameText.setText(o.getSkill_name());
                        serviceTimeText.setText(o.getSvctm());
                        orderIdText.setText(o.getId());
                        makeTimeText.setText(o.getPaytime());
                        // priceStr is the order total followed by the currency unit. For type 0 it
                        // fills both the price row and the total row.
                        String priceStr = StringUtil.concat(o.getTotal(), currencyUnit);
                        String skillPriceStr = StringUtil.concat(o.getPrice(), currencyUnit);
                        priceText.setText(priceStr);
                        totalText.setText(priceStr);
                        // Example: if skillPriceStr is "20" plus the unit, the method is "hour"
                        // and nums is 3, the row reads "20<unit>/hourx3".
                        countText.setText(skillPriceStr + "/" + o.getMethod() + "x" + o.getNums());
                        // updateStatus runs last, so its status -2 branch can read the order
                        // stored just above.
                        updateStatus(o.getStatus());
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        } else {
            // Parsing is the same as in the type-0 branch; only the totals area differs.
            MainApi.getReceivedOrderDetail(orderId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if ((code == 0) && (info.length > 0)) {
                        Order o = JSON.parseObject(info[0], Order.class);
                        order = o;
                        userId = o.getUser_id();
                        if (o.getSkill_thumb() != null) {
                            ImageLoader.load(mContext, o.getSkill_thumb(), skillIcon);
                        }
                        if (userNameText != null) {
                            userNameText.setText(o.getUser_nickname());
                        }
                        skillLabels = o.getLabel();
                        rating = o.getStar();
                        skillNameText.setText(o.getSkill_name());
                        serviceTimeText.setText(o.getSvctm());
                        orderIdText.setText(o.getId());
                        makeTimeText.setText(o.getPaytime());
                        String priceStr = StringUtil.concat(o.getTotal(), currencyUnit);
                        String skillPriceStr = StringUtil.concat(o.getPrice(), currencyUnit);
                        // The total label text is replaced and the fee row is made visible. The
                        // price row shows the total, the fee row shows the fee with a leading
                        // minus, and the total row shows the profit instead of the total.
                        totalLabelText.setText("预计收入");
                        feeLayout.setVisibility(View.VISIBLE);
                        priceText.setText(priceStr);
                        // Example: a fee of "5" displays as "-5" followed by the unit.
                        feeText.setText("-"+StringUtil.concat(o.getFee(),currencyUnit));
                        totalText.setText(StringUtil.concat(o.getProfit(), currencyUnit));
                        countText.setText(skillPriceStr + "/" + o.getMethod() + "x" + o.getNums());
                        updateStatus(o.getStatus());
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    /**
     * Hides every button and row that updateStatus can show for the current orderType, plus the
     * appeal/done row and the comment entry. Without this step, a reload after a status change
     * would leave the previous state's buttons visible.
     */
    private void resetButtons(){
        if (orderType == 0) {
            moreButton.setVisibility(View.GONE);
            refundButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        } else {
            refuseButton.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            serviceButton.setVisibility(View.GONE);
            refundActionButton.setVisibility(View.GONE);
        }
        appealDoneLayout.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
    }

    /**
     * Statuses 1 to 4 and -2 colour the four step icons and labels: order_check and textColor for
     * steps reached, order_uncheck and textColor4 for the rest. These statuses also show the
     * buttons for the current orderType. Statuses -1, -3, -4 and 5 to 10 hide the step bar and
     * show statusLayout with a fixed message. Any other value only runs resetButtons.
     */
    private void updateStatus(int status) {
        resetButtons();

        // Status 1 marks one step as reached. Type 0 gets the more menu, whose only item is
        // cancel; other types get refuse and accept.
        if (status == 1) {
            stepIcon1.setBackgroundResource(R.mipmap.order_check);
            stepIcon2.setBackgroundResource(R.mipmap.order_uncheck);
            stepIcon3.setBackgroundResource(R.mipmap.order_uncheck);
            stepIcon4.setBackgroundResource(R.mipmap.order_uncheck);
            stepLabel1.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel2.setTextColor(getResources().getColor(R.color.textColor4));
            stepLabel3.setTextColor(getResources().getColor(R.color.textColor4));
            stepLabel4.setTextColor(getResources().getColor(R.color.textColor4));
            if (orderType == 0) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                refuseButton.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.VISIBLE);
            }

        } else if (status == 2) {
            // Status 2 marks two steps. Type 0 hides the timer row and can request a refund; other
            // types get the service button.
            stepIcon1.setBackgroundResource(R.mipmap.order_check);
            stepIcon2.setBackgroundResource(R.mipmap.order_check);
            stepIcon3.setBackgroundResource(R.mipmap.order_uncheck);
            stepIcon4.setBackgroundResource(R.mipmap.order_uncheck);
            stepLabel1.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel2.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel3.setTextColor(getResources().getColor(R.color.textColor4));
            stepLabel4.setTextColor(getResources().getColor(R.color.textColor4));
            if (orderType == 0) {
                timerLayout.setVisibility(View.GONE);
                refundButton.setVisibility(View.VISIBLE);
            } else {
                serviceButton.setVisibility(View.VISIBLE);
            }
        } else if (status == 3) {
            // Status 3 marks three steps. Type 0 shows the timer row and the refund button; other
            // types get no action button.
            stepIcon1.setBackgroundResource(R.mipmap.order_check);
            stepIcon2.setBackgroundResource(R.mipmap.order_check);
            stepIcon3.setBackgroundResource(R.mipmap.order_check);
            stepIcon4.setBackgroundResource(R.mipmap.order_uncheck);
            stepLabel1.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel2.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel3.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel4.setTextColor(getResources().getColor(R.color.textColor4));
            if (orderType == 0) {
                timerLayout.setVisibility(View.VISIBLE);
                refundButton.setVisibility(View.VISIBLE);
            }

        } else if (status == 4) {
            // Status 4 shows the same steps as status 3. Type 0 instead hides the timer row and
            // adds the done button beside refund.
            stepIcon1.setBackgroundResource(R.mipmap.order_check);
            stepIcon2.setBackgroundResource(R.mipmap.order_check);
            stepIcon3.setBackgroundResource(R.mipmap.order_check);
            stepIcon4.setBackgroundResource(R.mipmap.order_uncheck);
            stepLabel1.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel2.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel3.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel4.setTextColor(getResources().getColor(R.color.textColor4));
            if (orderType == 0) {
                timerLayout.setVisibility(View.GONE);
                refundButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }
        }else if(status== -2){
            // Status -2 marks all four steps, brings back the step bar and hides the banner. Only
            // type 0 gets the comment entry, whose text depends on whether getIscommnet is 1.
            statusLayout.setVisibility(View.GONE);
            titleLeftLayout.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.VISIBLE);
            stepIcon1.setBackgroundResource(R.mipmap.order_check);
            stepIcon2.setBackgroundResource(R.mipmap.order_check);
            stepIcon3.setBackgroundResource(R.mipmap.order_check);
            stepIcon4.setBackgroundResource(R.mipmap.order_check);
            stepLabel1.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel2.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel3.setTextColor(getResources().getColor(R.color.textColor));
            stepLabel4.setTextColor(getResources().getColor(R.color.textColor));
            if (orderType==0) {
                if(order.getIscommnet()==1){
                    commentText.setText("我的评价");
                }else {
                    commentText.setText("去评价");
                    // When the order has not been commented, the skill's label list is fetched so
                    // the dialog can offer it as choices.
                    refreshSkillLabels();
                }
                commentText.setVisibility(View.VISIBLE);
            }
        }else if(status== -3){
            // The statuses from here on share one banner layout: the step bar and the title-left
            // area are hidden and messageText shows a fixed status message.
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("订单已拒绝");
        }else if(status== -1){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("订单已取消");
        }else if(status== -4){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("订单已超时");
        }else if(status== 5){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("退款申请中");
            // On status 5, only orderType 1 gets the refund-action button.
            if (orderType==1) {
                refundActionButton.setVisibility(View.VISIBLE);
            }
        }else if(status== 6){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("退款已成功");
        }else if(status== 7){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            // On status 7, type 0 additionally gets the row holding the appeal and done1 buttons.
            if(orderType==0) {
                appealDoneLayout.setVisibility(View.VISIBLE);
            }
            messageText.setText("退款已拒绝");
        }else if(status== 9){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("申诉成功");
        }else if(status== 8){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("申诉中");
        }else if(status== 10){
            statusLayout.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            messageText.setText("申诉失败");
        }
    }

    private void refreshSkillLabels() {
        // The skill id is prefixed with "" to turn it into a String. The call is asynchronous, so
        // a dialog opened before it returns still uses the order's own labels.
        MainApi.getSkillLabels("" + order.getSkill_id(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The raw info array is stored as is; showCommentDialog later parses it as
                    // JSON objects.
                    skillLabels = info;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Appeal uses request code 0. Refund and refund action both use 1. onActivityResult
        // matches these codes.
        int id = v.getId();
        if (id == R.id.btn_more) {
            showMoreMenu();

        } else if (id == R.id.btn_chat) {
            openChat();

        }else if (id == R.id.appeal) {
            Intent intent = new Intent(this, AppealActivity.class);
            // The whole Order goes into the Intent. putExtra with this object compiles only
            // because Order is Serializable or Parcelable.
            intent.putExtra("data", order);
            startActivityForResult(intent, 0);

        }else if (id == R.id.refund) {
            Intent intent = new Intent(this, RefundActivity.class);
            intent.putExtra("data", order);
            startActivityForResult(intent, 1);

        }else if (id == R.id.refundAction) {
            Intent intent = new Intent(this, RefundActionActivity.class);
            // Unlike appeal and refund, refund action receives only the order id string.
            intent.putExtra("data", order.getId());
            startActivityForResult(intent, 1);

        } else if (id == R.id.done || id == R.id.done1) {
            completeOrder();
        } else if (id == R.id.refuse) {
            refuseOrder();

        } else if (id == R.id.accpet) {
            acceptOrder();

        } else if (id == R.id.service) {
            startService();

        } else if (id == R.id.comment) {
            showCommentDialog();

        } else if (id == R.id.btn_back2) {
            finish();

        } else if (id == R.id.btn_user_group) {
            // userId stays empty until a load succeeds, so early taps are ignored.
            if (!TextUtils.isEmpty(userId)) {
                CallUtil.openUserHome(userId);
            }


        } else if (id == R.id.refusetimer) {
            refuseRefund();
        } else if (id == R.id.agreetimer) {
            agreeRefund();
        }


    }

    /**
     * Builds a bottom-anchored, full-width dialog from dialog_comment2. When getIscommnet is 1,
     * the dialog is read-only: stars and tip come from rating, the submit button is hidden, and
     * labels are built from the skillLabels strings. Otherwise the labels are parsed as
     * SkillLabelBean objects and a rating listener drives the tip text and the submit state.
     */
    private void showCommentDialog() {
        Dialog dialog = new Dialog(mContext, com.pelbelia.common.R.style.DialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The content view is set before the window attributes are read. The width is then changed
        // to MATCH_PARENT so the dialog spans the screen.
        dialog.getWindow().setContentView(R.layout.dialog_comment2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        ImageView avatar = dialog.getWindow().getDecorView().findViewById(R.id.avatar);
        TextView nickname = dialog.getWindow().getDecorView().findViewById(R.id.nickname);
        RecyclerView recyclerView = dialog.getWindow().getDecorView().findViewById(R.id.recyclerView);
        RatingBar ratingBar = dialog.getWindow().getDecorView().findViewById(R.id.rating_bar);
        TextView tip = dialog.getWindow().getDecorView().findViewById(R.id.tip);
        TextView commit=dialog.getWindow().getDecorView().findViewById(R.id.btn_confirm);
        ImageLoader.load(mContext, order.getUser_thumb(), avatar);

        nickname.setText(order.getUser_nickname());

        // The tips are indexed by star count minus one: one star selects tips[0] and five stars
        // select tips[4].
        final String[] tips = new String[]{
                ResUtils.getLocalizedString(R.string.order_comment_tip_5),
                ResUtils.getLocalizedString(R.string.order_comment_tip_6),
                ResUtils.getLocalizedString(R.string.order_comment_tip_2),
                ResUtils.getLocalizedString(R.string.order_comment_tip_7),
                ResUtils.getLocalizedString(R.string.order_comment_tip_8)
        };

        // The label list is hidden for type 1 and when there are no labels; the type 1 submit path
        // sends no labels.
        if((this.orderType == 1) || (skillLabels == null) || (skillLabels.length == 0) ){
            recyclerView.setVisibility(View.GONE);
        }

        List<SkillLabelBean> labels=new ArrayList<>();
//判断已评论
        if (order.getIscommnet()==1){
            // A rating of 0 skips the pre-fill, because it would index tips[-1]. Example: rating 3
            // fills three stars and shows tips[2].
            if(rating>0) {
                ratingBar.settFillCount(rating);
                ratingBar.refresh();
                tip.setText(tips[rating - 1]);
            }

            commit.setVisibility(View.GONE);
            if(skillLabels!=null&&skillLabels.length>0){
                for (String str:skillLabels){
                    SkillLabelBean labelBean=new SkillLabelBean();
                    labelBean.setName(str);
                    // Read-only labels are built from names alone and get the id string "null";
                    // they are never submitted.
                    labelBean.setId("null");
                    labels.add(labelBean);
                }

            }
        }else {
            // Arrays.toString joins the elements as "[e1, e2]", and fastjson parses that text as a
            // SkillLabelBean list. This requires each element to be a JSON object.
            labels= JSON.parseArray(Arrays.toString(skillLabels),SkillLabelBean.class);
            ratingBar.setOnRatingChangedListener(new RatingBar.OnRatingChangedListener() {
                @Override
                public void onRatingChanged(int oldCount, int curCount) {
                    // The index is taken from oldCount. Example: oldCount 0 gives -1, which clears
                    // the tip and disables submit; oldCount 4 shows tips[3] and enables submit.
                    int index = oldCount - 1;
                    if (index < 0) {
                        tip.setText("");
                    } else {
                        if ((tip != null) && (tips != null)) {
                            tip.setText(tips[index]);
                        }
                    }
                    if (commit != null) {
                        commit.setEnabled(index >= 0);
                    }
                }
            });
        }

        // The adapter keeps the labels and later reports the user's selections through
        // getCheckedLabels.
        final SkillLabelAdapter skillLabelAdapter = new SkillLabelAdapter(mContext, labels);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FlowLayoutManager());
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 10));
        recyclerView.setAdapter(skillLabelAdapter);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early unless ClickUtils.isFastClick() is true, so submission only
                // proceeds when that check passes.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                int rankFactor=ratingBar.getFillCount();
                // With zero stars a toast is shown and the dialog stays open.
                if(rankFactor==0) {
                    ToastUtil.showToast("请选择星级");
                }else {
                    String rankFactorString = String.valueOf(rankFactor);
                    if (orderType == 1) {
                        // Type 1 submits only the star count, with an empty label string.
                        MainApi.evaluateUser(order.getId(), rankFactorString, "", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    EventBus.getDefault().post(new OrderNote(order.getId()));
                                }
                                ToastUtil.showToast(msg);
                            }
                        });
                    } else {
                        // The builder is created lazily, so no checked labels produce "". Example:
                        // checked ids "3" and "7" produce "3,7," with a trailing comma.
                        StringBuilder labelStringBuilder = null;
                        List<SkillLabelBean> checkedLabels = skillLabelAdapter.getCheckedLabels();
                        if (checkedLabels != null) {
                            for (SkillLabelBean labelBean : checkedLabels) {
                                if (labelStringBuilder == null) {
                                    labelStringBuilder = new StringBuilder();
                                }
                                labelStringBuilder.append(labelBean.getId())
                                        .append(",");
                            }
                        }
                        String labelString = labelStringBuilder != null ? labelStringBuilder.toString() : "";

                        MainApi.evaluateOrder(order.getId(), rankFactorString, labelString, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {

                                    // The OrderNote makes this screen reload, which switches the
                                    // comment entry to its commented text. The server message is
                                    // toasted whatever the code.
                                    EventBus.getDefault().post(new OrderNote(order.getId()));
                                }
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // result.
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from appeal (request 0) or from refund or refund action (request 1)
        // posts an OrderNote, which reloads this order. Other result codes are ignored.
        if (requestCode == 0 && resultCode == 200) {
            EventBus.getDefault().post(new OrderNote(order.getId()));
        }else if (requestCode == 1 && resultCode == 200) {
            EventBus.getDefault().post(new OrderNote(order.getId()));
        }
    }

    private void startService() {
        // Code 0 posts an OrderNote so the page reloads with the new status; other codes change
        // nothing on screen.
        ImApi.applyOrderTimer(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }

    private void refuseOrder() {
        // Same pattern as startService: the order is refused through HttpUtil, and success
        // triggers a reload through the bus.
        HttpUtil.refuseOrder(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }

    private void acceptOrder() {
        // Accepts the order; a code of 0 triggers a reload through the bus.
        HttpUtil.acceptOrder(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }


    /**
     * Called from the agreetimer view; a code of 0 triggers a reload through the bus.
     */
    public void agreeRefund() {
        ImApi.agreeOrder(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }
    /**
     * Called from the refusetimer view; a code of 0 triggers a reload through the bus.
     */
    public void refuseRefund() {
        ImApi.refuseOrder(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }
    /**
     * The server is only called after the user confirms the order_done_tip dialog. Unlike the
     * other actions, a non-zero code shows the server message as a toast.
     */
    private void completeOrder() {
        DialogUitl.showSimpleDialog(mContext, null, ResUtils.getLocalizedString(R.string.order_done_tip), true, true, new DialogUitl.DialogCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                ImApi.completeOrder(orderId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            EventBus.getDefault().post(new OrderNote(order.getId()));
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
            }
        });
    }

    private void showMoreMenu() {
        // The menu holds a single item whose tag is its string resource id. Choosing cancel opens
        // OrderCancelActivity, but only once an order has loaded.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.order_cancel}, new DialogUitl.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String name, int tag) {
                if (tag == R.string.order_cancel) {
                    if (order != null) {
                        OrderCancelActivity.start(mContext, order.getId());
                    }
                }
            }
        });
    }

    /**
     * Copies the order's user id, thumb and nickname into a UserBean for the chat room.
     */
    private UserBean buildUserBean() {
        UserBean u = new UserBean();
        u.setId(order.getUser_id());
        u.setAvatar(order.getUser_thumb());
        u.setUserNiceName(order.getUser_nickname());
        return u;
    }

    private void openChat() {
        // Guards against a tap on the chat button before the first load succeeds, because
        // buildUserBean reads order.
        if (order == null) {
            return;
        }
        CallUtil.openChatRoom(buildUserBean(), true, false, true, false);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering notes to the destroyed activity. The two
        // cancel calls drop pending requests by those tag names.
        EventBus.getDefault().unregister(this);
        MainApi.cancel("getOrderDetail");
        MainApi.cancel("orderDone");
        super.onDestroy();
    }

    /**
     * For AutoSize's CustomAdapt, isBaseOnWidth returning false means 640 is the design height in
     * dp that layouts scale to.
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
     * Runs on the main thread. The local orderId shadows the field, hence the qualified this.
     * Notes for other orders are ignored; a matching note triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChangedEvent(OrderNote e) {
        if (e == null) {
            return;
        }
        String orderId = e.getNote();
        if (!TextUtils.isEmpty(orderId) && orderId.equals(OrderDetailActivity.this.orderId)) {
            loadOrderDetail();
        }
    }

}
