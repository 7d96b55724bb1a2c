/*
 * Shows the details of one order, fetched by the id passed in the launching intent, and offers a
 * chat button plus a button that leads on to rating the order. initView reads the intent extras,
 * binds the views and then starts the detail request, whose callback stores the parsed Order,
 * fills the views and only then reveals the comment button. The stored order is shared with the
 * click handlers, which do nothing until it has loaded. The isAnchor flag from the intent picks
 * the title, the chat label, which amount is shown and which rating screen opens.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Order;
import com.pelbelia.main.http.MainApi;
import com.pelbelia.common.custom.RatingBar;

/**
 * 订单评论
 */

public class OrderCommentActivity2 extends AbsActivity implements View.OnClickListener {

    private ImageView avatar;
    private TextView nickname;
    private TextView total;
    private TextView coinName;
    private ImageView skillThumb;
    private TextView skillName;
    private TextView serviceTime;
    private RatingBar star;
    private TextView content;
    /**
     * Null until the detail request succeeds; the chat and comment actions check it before use.
     */
    private Order order;
    private String orderId;
    /**
     * Read from the "orderAnchor" extra, false when the extra is absent.
     */
    private boolean isAnchor;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_comment_2;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        isAnchor = intent.getBooleanExtra("orderAnchor", false);
        setTitleText(ResUtils.getLocalizedString(isAnchor ? R.string.order_get_detail : R.string.order_detail));
        avatar = (ImageView) findViewById(R.id.avatar);
        nickname = (TextView) findViewById(R.id.nickname);
        total = (TextView) findViewById(R.id.total);
        coinName = (TextView) findViewById(R.id.coin_name);
        skillThumb = (ImageView) findViewById(R.id.skill_thumb);
        skillName = (TextView) findViewById(R.id.skill_name);
        serviceTime = (TextView) findViewById(R.id.service_time);
        star = (RatingBar) findViewById(R.id.star);
        content = (TextView) findViewById(R.id.content);
        TextView btnChat = (TextView) findViewById(R.id.btn_chat);
        btnChat.setOnClickListener(this);
        btnChat.setText(isAnchor ? R.string.order_comment_chat_2 : R.string.order_comment_chat);
        // Started only after every view is bound, because the callback writes straight into them.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        MainApi.getOrderDetail(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a zero code with at least one entry is handled, and only the first entry is
                // parsed; otherwise the views keep their layout content and the comment button is
                // not touched.
                if (code == 0 && info.length > 0) {
                    Order o = JSON.parseObject(info[0], Order.class);
                    order = o;
                    if (avatar != null) {
                        ImageLoader.load(mContext, o.getUser_thumb(), avatar);
                    }
                    if (nickname != null) {
                        nickname.setText(o.getUser_nickname());
                    }
                    if (total != null) {
                        // The anchor side sees its profit, the other side the order total.
                        total.setText(isAnchor ? o.getProfit() : o.getTotal());
                    }
                    if (coinName != null) {
                        coinName.setText(AppConfig.getInstance().getCoinName());
                    }
                    if (skillThumb != null) {
                        ImageLoader.load(mContext, o.getSkill_thumb(), skillThumb);
                    }
                    if (skillName != null) {
                        skillName.setText(o.getSkill_name());
                    }
                    if (serviceTime != null) {
                        // The parts are passed as service time, a space, count, "*", method, so a
                        // time, a count of 2 and a method read like "time 2*method".
                        serviceTime.setText(StringUtil.concat(o.getSvctm(), " ", o.getNums(), "*", o.getMethod()));
                    }
                    // The comment button is wired here rather than in initView, so it can only be
                    // clicked once the order exists.
                    View btnComment = findViewById(R.id.btn_to_comment);
                    if (btnComment != null) {
                        btnComment.setVisibility(View.VISIBLE);
                        btnComment.setOnClickListener(OrderCommentActivity2.this);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops the pending detail request by its tag before the activity is torn down.
        MainApi.cancel("getOrderDetail");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_chat) {
            openChat();

        } else if (i == R.id.btn_to_comment) {
            if (order != null) {
                if (isAnchor) {
                    OrderCommentActivity3.start(mContext, order.getId());
                } else {
                    OrderCommentActivity.start(mContext, order.getId());
                }
                // Closing this screen means going back from the rating screen skips this one.
                finish();
            }
        }
    }

    /**
     * Builds the chat partner from the order's user fields; it is reached only after openChat's
     * null check.
     */
    private UserBean createChatUser() {
        UserBean u = new UserBean();
        u.setId(order.getUser_id());
        u.setAvatar(order.getUser_thumb());
        u.setUserNiceName(order.getUser_nickname());
        return u;
    }

    private void openChat() {
        if (order == null) {
            return;
        }
        ChatRoomActivity.start(mContext, createChatUser(),true, false, true, false);
    }

}
