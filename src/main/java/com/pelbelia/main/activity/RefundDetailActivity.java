package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.OrderNote;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Order;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundDetailActivity extends AbsActivity implements View.OnClickListener {

    private TextView stateText;//状态
    private TextView refundDesText;//退款描述
    private LinearLayout refundTipLayout;//退款提示
    private ImageView skillIcon;
    private TextView skillNameText;//商品名称
    private TextView skillUserTimeText;//服务时间
    private TextView refundTypeText;//退款类型
    private TextView refundReasonText;//退款原因
    private TextView refundCoinText;//退款金额
    private TextView refundApplyTimeText;//申请时间
    private ImageView voucherImage;//退款凭证
    private TextView appealText;//申诉
    private FrameLayout bottomLayout;
    private TextView refuseText;//拒绝
    private TextView agreeText;//同意
    private String orderId;
    private Order order;
    private String currencyUnit;
    private int type;//普通用户和商家身份
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 0);
        stateText = (TextView) findViewById(R.id.tv_order_state);
        refundDesText = (TextView)findViewById(R.id.tv_refund_des);
        refundTipLayout = (LinearLayout) findViewById(R.id.ll_refund_tip);
        skillIcon = (ImageView) findViewById(R.id.iv_skill_icon);
        skillNameText = (TextView) findViewById(R.id.tv_skill_name);
        skillUserTimeText = (TextView) findViewById(R.id.tv_skill_user_time);
        refundTypeText = (TextView) findViewById(R.id.tv_refund_type);
        refundReasonText = (TextView) findViewById(R.id.tv_refund_reason);
        refundCoinText = (TextView) findViewById(R.id.tv_refund_coin);
        refundApplyTimeText = (TextView) findViewById(R.id.tv_refund_apply_time);
        voucherImage = (ImageView) findViewById(R.id.iv_refund_voucher);
        appealText = (TextView) findViewById(R.id.tv_appeal);
        bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom);
        refuseText = (TextView)findViewById(R.id.tv_refuse);
        agreeText = (TextView) findViewById(R.id.tv_agree);
        appealText.setOnClickListener(this);
        refuseText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        currencyUnit = AppConfig.getInstance().getCoinName();
        EventBus.getDefault().register(this);
        loadOrder();
    }

    //拿到订单数据
    private void loadOrder() {
        if (type == 0){
            //普通用户 相关数据
            com.pelbelia.main.http.MainApi.getOrderDetail(orderId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0){
                        Order bean = JSON.parseObject(info[0],Order.class);
                        order = bean;
                        userId = bean.getUser_id();
                        if (bean.getSkill_thumb() != null){
                            ImageLoader.load(mContext, bean.getSkill_thumb(), skillIcon);
                        }
                        skillNameText.setText(bean.getSkill_name());
                        skillUserTimeText.setText(bean.getSvctm());
                        refundApplyTimeText.setText(bean.getPaytime());
                        String totale = StringUtil.concat(bean.getTotal(),currencyUnit);
                        refundCoinText.setText(totale);
                        //显示订单状态
                        showOrderStatus(bean);
                    }
                }
            });
        }else {
            //商家用户 相关数据
            com.pelbelia.main.http.MainApi.getReceivedOrderDetail(orderId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0){
                        Order bean = JSON.parseObject(info[0],Order.class);
                        order = bean;
                        userId = bean.getUser_id();
                        if (bean.getSkill_thumb() != null){
                            ImageLoader.load(mContext, bean.getSkill_thumb(), skillIcon);
                        }
                        skillNameText.setText(bean.getSkill_name());
                        skillUserTimeText.setText(bean.getSvctm());
                        refundApplyTimeText.setText(bean.getPaytime());
                        String totale = StringUtil.concat(bean.getTotal(),currencyUnit);
                        refundCoinText.setText(totale);
                        //显示订单状态
                        showOrderStatus(bean);
                    }
                }
            });
        }
    }

    private void hideOptionalViews(){
        appealText.setVisibility(View.GONE);
        refundTipLayout.setVisibility(View.GONE);
    }

    //显示订单状态,适配不同状态
    private void showOrderStatus(Order bean) {
        int status = bean.getStatus();
        hideOptionalViews();
        if (status == 5) {
            //5刚申请退款
            setTitle("申请退款");
            if (type == 0){
                stateText.setText("已申请退款，等待商家处理");
                refundDesText.setText("处理时间还剩1天23时23分");
            }else {
                stateText.setText(bean.getUser_nickname()+"发起退款申请");
                refundTipLayout.setVisibility(View.VISIBLE);
            }
        } else if (status == 6) {
            //6同意
            setTitle("同意退款");
            stateText.setText("您的退款申请大神已同意");
            refundDesText.setText("退款金额已退至您的账户，请注意查收");
        } else if (status == 7) {
            //7拒绝
            setTitle("拒绝退款");
            if (type == 0){//普通用户 申诉
                appealText.setVisibility(View.VISIBLE);
                stateText.setText("您的退款申请大神已拒绝");
                refundDesText.setText("拒绝原因：未跟大神协商");
            }else {
                stateText.setText("已拒绝用户推荐请求");
                refundDesText.setText("拒绝原因：未跟大神协商");
            }
        }else if (status == 9){
            //9申诉成功
            setTitle("申诉成功");
            stateText.setText("您的退款申诉已受理成功");
        }else if (status == 8){
            //8申诉
            setTitle("申诉");
            stateText.setText("申诉中");
        }else if (status == 10){
            //10申诉被客服拒绝
            setTitle("拒绝退款");
            appealText.setVisibility(View.VISIBLE);
            appealText.setText("重新申诉");
            stateText.setText("您的退款申诉客服已拒绝");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_appeal) {//申诉
            Intent intent = new Intent(this,AppealActivity.class);
            intent.putExtra("data",order);
            startActivityForResult(intent,0);
        } else if (id == R.id.tv_refuse && order != null) {//拒绝
            com.pelbelia.main.http.MainApi.refuseRefund(order.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0){
                        //通知刷新
                        EventBus.getDefault().post(new OrderNote(order.getId()));
                        loadOrder();
                    }
                    ToastUtil.showToast(msg);
                }
            });
        } else if (id == R.id.tv_agree && order != null) {//同意
            com.pelbelia.main.http.MainApi.agreeRefund(order.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0){
                        //通知刷新
                        EventBus.getDefault().post(new OrderNote(order.getId()));
                        loadOrder();
                    }
                    ToastUtil.showToast(msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        com.pelbelia.main.http.MainApi.cancel("getOrderDetail");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChangedEvent(OrderNote e) {
        if (e == null) {
            return;
        }
        String note = e.getNote();
        if (!TextUtils.isEmpty(note) && note.equals(orderId)) {
            //刷新订单数据
            loadOrder();
        }
    }

}
