/*
 * Lets the user rate an order with stars and text and send the rating. initView binds the views,
 * starts a keyboard-height listener, ties rating changes to a tip line and to the submit button's
 * enabled state, then fetches the order by the intent's id; the callback stores it and fills the
 * avatar and nickname. Submitting sends the order id, the star count and the trimmed text; on
 * success it posts an OrderNote event carrying the order id and closes. The keyboard helper
 * started in initView is released in onDestroy.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.interfaces.KeyboardListener;
import com.pelbelia.common.custom.RatingBar;
import com.pelbelia.common.event.OrderNote;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.KeyboardHelper;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Order;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单评论
 */

@Route(path = "/main/OrderCommentActivity3")
public class OrderCommentActivity3 extends AbsActivity implements View.OnClickListener, KeyboardListener {



    private ImageView avatar;
    private TextView nickname;
    private EditText commentInput;
    private View submitButton;
    private RatingBar ratingBar;
    private View rootView;
    /**
     * Pixel size of 90dp, the part of the keyboard height that may overlap the panel before it is
     * shifted up.
     */
    private int panelOffset;
    private KeyboardHelper keyboardHelper;
    private TextView tip;
    private String[] tipTexts;
    
    private Order order;

    /**
     * Puts the order id under the "orderId" extra that initView reads back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderCommentActivity3.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_comment_3;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getLocalizedString(R.string.order_comment_user));
        rootView = findViewById(R.id.root);
        panelOffset = DensityUtils.dp2px(90);
        // Watches the content view and reports height changes to onKeyboardHeightChanged.
        keyboardHelper = new KeyboardHelper(mContext, findViewById(android.R.id.content), this);
        keyboardHelper.start();
        avatar = (ImageView) findViewById(R.id.avatar);
        nickname = (TextView) findViewById(R.id.nickname);
        tip = (TextView) findViewById(R.id.tip);
        // Indexed by star count minus one, so the five entries serve counts from one to five.
        tipTexts = new String[5];
        tipTexts[0] = ResUtils.getLocalizedString(R.string.order_comment_tip_5);
        tipTexts[1] = ResUtils.getLocalizedString(R.string.order_comment_tip_6);
        tipTexts[2] = ResUtils.getLocalizedString(R.string.order_comment_tip_2);
        tipTexts[3] = ResUtils.getLocalizedString(R.string.order_comment_tip_7);
        tipTexts[4] = ResUtils.getLocalizedString(R.string.order_comment_tip_8);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBar.setOnRatingChangedListener(new RatingBar.OnRatingChangedListener() {
            @Override
            public void onRatingChanged(int count, int total) {
                // For example three stars give pos 2 and tipTexts[2]; zero stars give pos -1,
                // which clears the tip and disables submit.
                int pos = count - 1;
                if (pos < 0) {
                    if (tip != null) {
                        tip.setText("");
                    }
                } else {
                    if (tip != null && tipTexts != null) {
                        tip.setText(tipTexts[pos]);
                    }
                }
                if (submitButton != null) {
                    submitButton.setEnabled(pos >= 0);
                }
            }
        });
        // Assigned after the rating listener is registered, which is why the listener checks it
        // for null.
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.content);
        MainApi.getOrderDetail(getIntent().getStringExtra("orderId"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    Order o = JSON.parseObject(info[0], Order.class);
                    order = o;
                    loadUserInfo();
                }
            }
        });
    }

    /**
     * Runs from the detail callback and fills the header only when an order has been stored.
     */
    private void loadUserInfo() {

        if (order != null) {
            ImageLoader.load(mContext, order.getUser_thumb(), avatar);
            nickname.setText(order.getUser_nickname());
        }
    }

    @Override
    protected void onDestroy() {
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        keyboardHelper = null;
        // Cancels pending requests by their tags so none continue after the screen is gone.
        MainApi.cancel("getSkillLabel");
        MainApi.cancel("evaluateUser");
        super.onDestroy();
    }


    @Override
    public void onKeyboardHeightChanged(int screenHeight, int height) {
        if (rootView != null) {
            if (height > 0) {
                // With a 700px keyboard and a 270px offset (90dp at 3x density), the panel moves
                // up by 430px; a zero height puts it back.
                rootView.setTranslationY(panelOffset - height);
            } else {
                rootView.setTranslationY(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submit) {
            submitComment();
        }
    }

    private void submitComment() {
        // Submitting does nothing until the detail request has stored the order.
        if (order == null) {
            return;
        }
        String content = commentInput.getText().toString().trim();
        // The number of filled stars, sent as a decimal string such as "4".
        String score = String.valueOf(ratingBar.getFillCount() );
        MainApi.evaluateUser(order.getId(), score, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Carries the order id so any subscriber can refresh that order.
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                    finish();
                }
                // The server's message is toasted on success and on failure alike.
                ToastUtil.showToast(msg);
            }
        });
    }


    /**
     * Always reports that no keyboard is showing.
     */
    @Override
    public boolean isKeyboardShowing() {
        return false;
    }
}
