/*
 * Shows one snapped order passed in by start() and lets the logged-in user chat with the order's
 * user or mark it complete. initView reads the order, binds the views and calls refreshViews.
 * refreshViews fills in user, skill, price and status details and sets which tip and buttons are
 * visible, then ends with updateGrabState, which has the last say on the done button. Confirming
 * completion calls MainApi.completeOrder; a true reply posts an OrderChangedEvent and closes the
 * page. onPause and onResume share the paused and needRefresh flags so the views are redrawn at
 * most once per return to the page.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.OrderChangedEvent;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SnapOrderBean;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:
 * 抢的订单详情
 */
public class OrderTakingDetailActivity extends AbsActivity implements View.OnClickListener {

    private ImageView avatar;
    private TextView nameText;
    private View sexGroup;
    private ImageView sexIcon;
    private TextView ageText;
    private TextView starText;
    private TextView skillNameText;
    private TextView serviceTimeText;
    private TextView desText;
    private TextView priceText;
    private TextView numText;
    private TextView totalText;
    private TextView statusText;
    /**
     * Set once in initView and read by every later method; the page finishes early when it is
     * null.
     */
    private SnapOrderBean order;
    private View tipView;
    private View moreButton;
    private View doneButton;
    /**
     * Taken from the order once in initView; getStatusText reads this copy, while refreshViews and
     * updateGrabState call order.getStatus() each time.
     */
    private int status;
    private String currencyUnit;
    /**
     * Checked in onResume together with paused and cleared there, so a pending redraw happens
     * once.
     */
    private boolean needRefresh;
    private TextView feeText;
    private boolean paused;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_taking;
    }

    /**
     * The order goes in under the key "data", which is the key initView reads back.
     */
    public static void start(Context context, SnapOrderBean orderTaking) {
        Intent intent = new Intent(context, OrderTakingDetailActivity.class);
        intent.putExtra("data", orderTaking);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        order = getIntent().getParcelableExtra("data");
        // Without an order the page cannot be drawn; the return stops the rest of initView, which
        // reads the order right away.
        if (order == null) {
            finish();
            return;
        }
        status = order.getStatus();

        setTitleText(ResUtils.getLocalizedString(R.string.order_take_detail));
        avatar = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        sexGroup = findViewById(R.id.sex_group);
        feeText=findViewById(R.id.tv_fee);
        sexIcon = (ImageView) findViewById(R.id.sex);
        ageText = (TextView) findViewById(R.id.age);
        starText = (TextView) findViewById(R.id.star);
        skillNameText = (TextView) findViewById(R.id.skill_name);
        serviceTimeText = (TextView) findViewById(R.id.service_time);
        desText = (TextView) findViewById(R.id.des);
        priceText = (TextView) findViewById(R.id.price);
        numText = (TextView) findViewById(R.id.num);
        totalText = (TextView) findViewById(R.id.total);
        //status
        statusText = findViewById(R.id.status);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        tipView = findViewById(R.id.tip);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        // Read before refreshViews because both price labels end with this coin name.
        currencyUnit = AppConfig.getInstance().getCoinName();
        refreshViews();

    }


    /**
     * Each view is null-checked before it is set. Visibility is only changed when it differs from
     * the target, so calling this again leaves the views unchanged.
     */
    private void refreshViews() {
        UserBean userBean = order.getLiveUserInfo();
        if (userBean != null) {
            if (avatar != null) {
                ImageLoader.load(mContext, userBean.getAvatar(), avatar);
            }
            if (nameText != null) {
                nameText.setText(userBean.getUserNiceName());
            }
            if (sexGroup != null) {
                sexGroup.setBackground(IconRes.getSexBackground(userBean.getSex()));
            }
            if (sexIcon != null) {
                sexIcon.setImageDrawable(IconRes.getSexIcon(userBean.getSex()));
            }
            if (ageText != null) {
                ageText.setText(userBean.getAge());
            }
            if (starText != null) {
                starText.setText(userBean.getStar());
            }
        }
        SkillBean skillBean = order.getSkillBean();
        if (skillBean != null) {
            if (skillNameText != null) {
                skillNameText.setText(skillBean.getSkillName());
            }
            if (serviceTimeText != null) {
                // Joins the appointment time, a space, the order count, "*" and the skill unit;
                // for example, time "10:00", count 2 and unit "h" give "10:00 2*h".
                serviceTimeText.setText(StringUtil.concat(order.getAppointmentTime(), " ", order.getOrderNum(), "*", skillBean.getUnit()));
            }
        }
        if (desText != null) {
            desText.setText(order.getDes());
        }

        // The price label shows the order total, and the total label shows the profit, each
        // followed by the coin name.
        String price = StringUtil.concat(order.getTotal() , currencyUnit);
        String total = StringUtil.concat(order.getProfit() , currencyUnit);
        if (priceText != null) {
            priceText.setText(price);
        }
        if (totalText != null) {
            totalText.setText(total);
        }

        if (numText != null) {
            numText.setText(StringUtil.concat("x", order.getOrderNum()));
        }
        if(feeText!=null){
            // The fee label holds the handling-fee text, the fee, three tabs and the
            // estimated-revenue text, all in one string.
            feeText.setText(StringUtil.concat(ResUtils.getLocalizedString(R.string.platform_handling_fee),order.getFee(),"\t\t\t",ResUtils.getLocalizedString(R.string.estimated_revenue)));
        }
        if (statusText != null) {
            statusText.setText(getStatusText());
        }

        // Status 1 shows the tip and the more button. Any other status makes them INVISIBLE, which
        // keeps their layout space.
        if (order.getStatus() == 1) {
            if (tipView != null && tipView.getVisibility() != View.VISIBLE) {
                tipView.setVisibility(View.VISIBLE);
            }
            if (moreButton != null && moreButton.getVisibility() != View.VISIBLE) {
                moreButton.setVisibility(View.VISIBLE);
            }

        } else {
            if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.INVISIBLE);
            }
            if (moreButton.getVisibility() == View.VISIBLE) {
                moreButton.setVisibility(View.INVISIBLE);
            }
            // The done button is shown only for status 2 when the order's uid equals the logged-in
            // uid. updateGrabState runs afterwards and may hide it again.
            if (order.getStatus() == 2 && order.getUid().equals(AppConfig.getInstance().getUid())) {
                doneButton.setVisibility(View.VISIBLE);
            }

        }
        // Runs last, so the grab flag overrides the done-button visibility set above. For a
        // non-grab order the button stays VISIBLE only for status 2 owned by the logged-in uid.
        updateGrabState();
    }

    //是否是抢单的订单
    private void updateGrabState() {
        // Grab orders (isgrap 1) get the global colour on the status text and lose the done button
        // whatever their status.
        if (order.getIsgrap() == 1) {
            statusText.setTextColor(getResources().getColor(R.color.global));
            // GONE removes the button from the layout, unlike the INVISIBLE used for the tip and
            // the more button.
            doneButton.setVisibility(View.GONE);
        } else if (order.getStatus() != 2 || !order.getUid().equals(AppConfig.getInstance().getUid())) {
            doneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_chat) {
            openChat();
        } else if (id == R.id.btn_done) {
            finishOrder();
        }
    }

    private void finishOrder() {
        if (order == null) {
            return;
        }
        // bindToLifecycle ties the request to this activity's lifecycle. The reply is cast to
        // Boolean, and a false reply leaves the page open with no message.
        MainApi.completeOrder(order.getId()).compose(bindToLifecycle()).subscribe(new HttpObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean obj) {
                if (obj) {
                    // The event is posted before finish() so EventBus subscribers learn of the
                    // change.
                    EventBus.getDefault().post(new OrderChangedEvent());
                    finish();
                }

            }
        });
    }

    private void openChat() {
        if (order == null) {
            return;
        }
        UserBean userBean = order.getLiveUserInfo();
        // No chat is opened when the order carries no user info.
        if (userBean == null) {
            return;
        }
        CallUtil.openChatRoom(userBean, true, false, true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Marks that a real pause happened, so the first onResume after creation does not trigger
        // a redraw.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A redraw needs both flags. If needRefresh is true but the page was never paused, the
        // flag stays set for a later resume.
        if (paused && needRefresh) {
            needRefresh = false;
            refreshViews();
        }
        paused = false;
    }

    /**
     * Maps status -1 to cancelled, 0 to snapping or the snap tip depending on isgrap, -2 to timed
     * out and 1 to received; any other value, such as 2, returns null.
     */
    public String getStatusText() {
        String statusText = null;
        if (status == -1) {
            statusText = ResUtils.getLocalizedString(R.string.order_status_cancel);
        } else if (status == 0) {
            if (order.getIsgrap() == 1) {
                statusText = ResUtils.getLocalizedString(R.string.snaping);
            } else {
                statusText = ResUtils.getLocalizedString(R.string.order_snap_status_tips);
            }
        } else if (status == -2) {
            statusText = ResUtils.getLocalizedString(R.string.order_status_time_out);
        } else if (status == 1) {
            statusText = ResUtils.getLocalizedString(R.string.received_orders);
        }
        return statusText;
    }
}
