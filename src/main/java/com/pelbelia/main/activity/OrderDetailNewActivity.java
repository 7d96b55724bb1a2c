package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.FlowLayoutManager;
import com.pelbelia.common.custom.RatingBar;
import com.pelbelia.common.custom.SpaceItemDecoration;
import com.pelbelia.common.event.OrderNote;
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
import com.pelbelia.main.http.MainApi;
import com.pelbelia.main.bean.Order;
import com.pelbelia.main.bean.SkillLabelBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/OrderDetailActivity")
public class OrderDetailNewActivity extends AbsActivity implements View.OnClickListener {
    private ImageView skillIcon;
    private ImageView backButton;
    private RelativeLayout statusLayout;
    private RelativeLayout feeLayout;
    private TextView feeText;
    private TextView totalTitleText;
    private TextView msgText;
    private TextView nameText;
    private TextView countText;
    private TextView skillNameText;
    private TextView serviceTimeText;
    private TextView oidText;
    private TextView makeTimeText;
    private TextView priceText;
    private TextView totalText;
    private LinearLayout bottomButtonLayout;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private Order order;
    private String[] labels;
    private int star;
    private String currency;
    private String userId;
    private int type;
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_new;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type",0);
        skillIcon = findViewById(R.id.skill_icon);
        backButton = findViewById(R.id.btn_back2);
        statusLayout = findViewById(R.id.statusRl);
        feeLayout = findViewById(R.id.feeRl);
        totalTitleText = findViewById(R.id.totalTv);
        msgText = findViewById(R.id.msg);
        bottomButtonLayout = findViewById(R.id.ll_bottom_btn);
        button1 = findViewById(R.id.tv_btn_do1);
        button2 = findViewById(R.id.tv_btn_do2);
        button3 = findViewById(R.id.tv_btn_do3);
        feeText = findViewById(R.id.fee);
        nameText = findViewById(R.id.name);
        countText = findViewById(R.id.count);
        skillNameText = findViewById(R.id.skill_name);
        serviceTimeText = findViewById(R.id.service_time);
        oidText = findViewById(R.id.oid);
        makeTimeText = findViewById(R.id.make_time);
        priceText = findViewById(R.id.price);
        totalText = findViewById(R.id.total);
        backButton.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_user_group).setOnClickListener(this);
        currency = AppConfig.getInstance().getCoinName();
        // Registration must come before the first load so change notes posted while loading are
        // not missed.
        EventBus.getDefault().register(this);
        loadOrderDetail();
    }

    //获取订单详情
    private void loadOrderDetail(){
        // Role picks the endpoint. The provider branch also shows the fee row and puts the profit
        // in the total instead of the order total.
        if(type == 0){
            MainApi.getOrderDetail(orderId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Non-zero codes or an empty info array leave the screen as it was. Only
                    // info[0] is read.
                    if (code == 0 && info.length > 0) {
                        Order order = JSON.parseObject(info[0], Order.class);
                        OrderDetailNewActivity.this.order = order;
                        userId = order.getUser_id();
                        if(order.getSkill_thumb()!=null){
                            ImageLoader.load(mContext, order.getSkill_thumb(),skillIcon);
                        }
                        if(nameText!=null){
                            nameText.setText(order.getUser_nickname());
                        }
                        labels = order.getLabel();
                        star = order.getStar();
                        skillNameText.setText(order.getSkill_name());
                        serviceTimeText.setText(order.getSvctm());
                        oidText.setText(order.getId());
                        makeTimeText.setText(order.getPaytime());
                        String orderPrice = StringUtil.concat(order.getTotal(), currency);
                        String unitPrice = StringUtil.concat(order.getPrice(), currency);
                        priceText.setText(orderPrice);
                        totalText.setText(orderPrice);
                        // Example: price 10, method "hour", nums 2 gives "10<coin>/hourx2".
                        countText.setText(unitPrice + "/" + order.getMethod() + "x" + order.getNums());
                        updateStatus(order.getStatus());
                    }
                }
            });
        }else{
            MainApi.getReceivedOrderDetail(orderId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        Order order = JSON.parseObject(info[0], Order.class);
                        OrderDetailNewActivity.this.order = order;
                        userId = order.getUser_id();
                        if(order.getSkill_thumb()!=null){
                            ImageLoader.load(mContext, order.getSkill_thumb(),skillIcon);
                        }
                        if(nameText!=null){
                            nameText.setText(order.getUser_nickname());
                        }
                        labels = order.getLabel();
                        star = order.getStar();
                        skillNameText.setText(order.getSkill_name());
                        serviceTimeText.setText(order.getSvctm());
                        oidText.setText(order.getId());
                        makeTimeText.setText(order.getPaytime());
                        String orderPrice = StringUtil.concat(order.getTotal(), currency);
                        String unitPrice = StringUtil.concat(order.getPrice(), currency);
                        // Provider view relabels the total as expected income, shown as total
                        // minus fee. The fee is prefixed with "-".
                        totalTitleText.setText("预计收入");
                        feeLayout.setVisibility(View.VISIBLE);
                        priceText.setText(orderPrice);
                        feeText.setText("-"+StringUtil.concat(order.getFee(), currency));
                        totalText.setText(StringUtil.concat(order.getProfit(), currency));
                        countText.setText(unitPrice + "/" + order.getMethod() + "x" + order.getNums());
                        updateStatus(order.getStatus());
                    }
                }
            });
        }

    }

    private void hideButtons() {
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        bottomButtonLayout.setVisibility(View.GONE);
    }

    /**
     * All buttons and the bar are hidden first, so each status shows only what it sets here.
     * Statuses -1, -3 and -4 leave the bar hidden. Button choice must stay in step with
     * handleButton2, handleButton3 and refund, which check the same status and role.
     */
    private void updateStatus(int status){
        hideButtons();
        if(status==1){
            bottomButtonLayout.setVisibility(View.VISIBLE);
            if(type==0){
               msgText.setText("订单待接单");
                button3.setVisibility(View.VISIBLE);
                button3.setText("取消订单");
            }else{
                button3.setVisibility(View.VISIBLE);
                button3.setText("接单");
                button2.setVisibility(View.VISIBLE);
                button2.setText("拒绝接单");
            }
        }else if(status==2){
            msgText.setText("订单待服务");
            bottomButtonLayout.setVisibility(View.VISIBLE);
            if(type==0){
                button1.setVisibility(View.VISIBLE);
                button1.setText("申请退款");
            }else{
                button3.setVisibility(View.VISIBLE);
                // Providers ask to start timing from status 2. Status 3 then lets the user agree
                // or refuse, while status 4 has a confirm button only for the user.
                button3.setText("申请计时");
            }
        }else if(status==3){
            msgText.setText("订单待服务");
            bottomButtonLayout.setVisibility(View.VISIBLE);
            if(type==0){
                button1.setVisibility(View.VISIBLE);
                button1.setText("申请退款");
                button2.setVisibility(View.VISIBLE);
                button2.setText("拒绝计时");
                button3.setVisibility(View.VISIBLE);
                button3.setText("同意计时");
            }
        }else if (status==4){
            msgText.setText("订单进行中");
            bottomButtonLayout.setVisibility(View.VISIBLE);
            if(type==0){
                button3.setVisibility(View.VISIBLE);
                button3.setText("确认完成");
            }
        }else if(status == -2){
            msgText.setText("订单已完成");
            bottomButtonLayout.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            // Comment state decides the button. An uncommented order prefetches the skill's labels
            // so the dialog can offer them; a commented one keeps the labels sent with the order.
            if(order.getIscommnet()==1){
                button3.setText("我的评价");
            }else{
                button3.setText("去评价");
                loadSkillLabels();
            }
        }else if(status==-3){
            msgText.setText("订单已拒绝");
        }else if(status==-1){
            msgText.setText("订单已取消");
        }else if(status==-4){
            // Only the timeout state reveals statusRl. The code never hides it again, so it stays
            // visible even if a later reload brings a different status.
            statusLayout.setVisibility(View.VISIBLE);
            msgText.setText("订单已超时");
        }
    }

    private void loadSkillLabels(){
        // Skill id is turned into a string for the request. On success the reply replaces the
        // labels taken from the order detail.
        MainApi.getSkillLabels(order.getSkill_id() + "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    labels = info;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.tv_btn_do1){
            refund();
        }else if(i == R.id.tv_btn_do2){
            handleButton2();
        }else if(i == R.id.tv_btn_do3){
            handleButton3();
        }else if(i == R.id.btn_chat){
            startChat();
        }else if(i == R.id.btn_back2){
            finish();
        } else if(i == R.id.btn_user_group){
            // userId is empty until the detail loads, so taps before that do nothing.
            if(!TextUtils.isEmpty(userId)){
                CallUtil.openUserHome(userId);
            }
        }
    }

    /**
     * 申请退款
     */
    private void refund() {
        // Refund opens for the user role in statuses 2 and 3, matching where updateStatus shows
        // button1. Request code 1 pairs with onActivityResult.
        int status = order.getStatus();
        if (status == 2) {
            if(type == 0){
                Intent intent = new Intent(this, RefundActivity.class);
                intent.putExtra("data", order);
                startActivityForResult(intent, 1);
            }

        } else if (status == 3) {
            if (type == 0) {
                Intent intent = new Intent(OrderDetailNewActivity.this, RefundActivity.class);
                intent.putExtra("data", order);
                startActivityForResult(intent, 1);
            }
        }

    }

    private void handleButton2(){
        int status = order.getStatus();
        if (status == 1) {//待接单
            if(type != 0){
                rejectOrder();
            }
        }
    }

    private void handleButton3(){
        int status = order.getStatus();
        if (status == 1) {//待接单
            if(type == 0){
                OrderCancelActivity.start(mContext, order.getId());
            }else{
                acceptOrder();
            }
        } else if (status == 2) {
            if (type == 1) {
                requestTiming();
            }
        }else if(status==4){
            if(type == 0){
                confirmDone();
            }
        }else if(status == -2){ //已完成
            showCommentDialog();
        }
    }

    private void showCommentDialog(){
        Dialog dialog = new Dialog(mContext, com.pelbelia.common.R.style.DialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//是否点击外部可以取消
        dialog.getWindow().setContentView(R.layout.dialog_comment2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        ImageView avatarImg = dialog.getWindow().getDecorView().findViewById(R.id.avatar);
        TextView nicknameText = dialog.getWindow().getDecorView().findViewById(R.id.nickname);
        RecyclerView recyclerView = dialog.getWindow().getDecorView().findViewById(R.id.recyclerView);
        RatingBar ratingBar = dialog.getWindow().getDecorView().findViewById(R.id.rating_bar);
        TextView tipText = dialog.getWindow().getDecorView().findViewById(R.id.tip);
        TextView confirmBtn = dialog.getWindow().getDecorView().findViewById(R.id.btn_confirm);

        ImageLoader.load(mContext, order.getUser_thumb(), avatarImg);
        nicknameText.setText(order.getUser_nickname());

        final String[] tips = {
                ResUtils.getLocalizedString(R.string.order_comment_tip_5),
                ResUtils.getLocalizedString(R.string.order_comment_tip_6),
                ResUtils.getLocalizedString(R.string.order_comment_tip_2),
                ResUtils.getLocalizedString(R.string.order_comment_tip_7),
                ResUtils.getLocalizedString(R.string.order_comment_tip_8),
        };

        // Providers never see labels, and with no labels loaded the list is hidden. The adapter is
        // still attached below either way.
        if(type ==1 || labels == null || labels.length==0){
            recyclerView.setVisibility(View.GONE);
        }
        List<SkillLabelBean> labelBeanList = new ArrayList<>();
        if(order.getIscommnet()==1){ //查看评价
            if(star>0){
                ratingBar.settFillCount(star);
                ratingBar.refresh();
                // Star values 1 to 5 map to tips[0] to tips[4]. A stored star above 5 would index
                // past the array.
                tipText.setText(tips[star-1]);
            }
            confirmBtn.setVisibility(View.GONE);
            if(labels!=null && labels.length>0){
                for(String label : labels){
                    SkillLabelBean labelBean = new SkillLabelBean();
                    labelBean.setName(label);
                    // Labels in view mode are plain names with no id. The literal "null" only
                    // fills the bean; these beans are never submitted because confirm is hidden.
                    labelBean.setId("null");
                    labelBeanList.add(labelBean);
                }
            }
        }else{
            // Builds a JSON array text from the label strings and parses it into beans. This only
            // yields beans when each label is itself a JSON object string, as the label endpoint
            // returns. When labels is null, Arrays.toString gives the text "null".
            labelBeanList = JSON.parseArray(Arrays.toString(labels), SkillLabelBean.class);
            ratingBar.setOnRatingChangedListener(new RatingBar.OnRatingChangedListener() {
                @Override
                public void onRatingChanged(int newRotingCount, int currentrotingCount) {
                    // The rating listener reports a count from 1 upwards. A count of 0 gives index
                    // -1, which clears the tip and disables confirm so an unrated comment cannot
                    // be sent.
                    int index = newRotingCount - 1;
                    if (index < 0) {
                        tipText.setText("");
                    } else {
                        if (tipText != null && tips != null) {
                            tipText.setText(tips[index]);
                        }
                    }
                    if (confirmBtn != null)
                        confirmBtn.setEnabled(index >= 0);
                }
            });
        }

        final SkillLabelAdapter skillLabelAdapter = new SkillLabelAdapter(mContext, labelBeanList);
        recyclerView.setHasFixedSize(true);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,0,20,10));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(skillLabelAdapter);
        //提交
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // isFastClick returning false means this tap came too soon after the last one, so
                // repeated taps do not submit the comment twice.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                int star = ratingBar.getFillCount();
                if(star == 0){
                    ToastUtil.showToast("请选择星级");
                    return;
                }
                String starStr = String.valueOf(star);
                // Providers (type 1) rate the user with a star only. Users rate the skill with a
                // star plus the chosen label ids.
                if(type == 1){
                    MainApi.evaluateUser(order.getId(), starStr, "", new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info){
                            if(code == 0){
                                EventBus.getDefault().post(new OrderNote(order.getId()));
                            }
                            ToastUtil.showToast(msg);
                        }

                    });
                }else{ //评论标签
                    // The builder stays null until the first checked label, so no selection sends
                    // an empty string. Ids are joined with a trailing comma, for example ids 3 and
                    // 7 give "3,7,".
                    StringBuilder builder = null;
                    List<SkillLabelBean> labelList = skillLabelAdapter.getCheckedLabels();
                    if (labelList != null) {
                        for (SkillLabelBean bean : labelList) {
                            if (builder == null) {
                                builder = new StringBuilder();
                            }
                            builder.append(bean.getId());
                            builder.append(",");
                        }
                    }
                    String labelIds = "";
                    if (builder != null) {
                        labelIds = builder.toString();
                    }
                    MainApi.evaluateOrder(order.getId(),  starStr, labelIds,new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                EventBus.getDefault().post(new OrderNote(order.getId()));
                            }
                            ToastUtil.showToast(msg);
                        }
                    });
                }
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                // Success is reported through an OrderNote event, which reloads this screen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestTiming(){
        ImApi.applyOrderTimer(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }
    //拒绝接单
    private void rejectOrder(){
        HttpUtil.refuseOrder(orderId,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }
    //接单
    private void acceptOrder(){
        HttpUtil.acceptOrder(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    EventBus.getDefault().post(new OrderNote(order.getId()));
                }
            }
        });
    }

    //确认完成
    private void confirmDone() {
        // Completion asks for confirmation first. Failure shows the server message, and success
        // refreshes through an OrderNote event.
        DialogUitl.showSimpleDialog(mContext, null, ResUtils.getLocalizedString(R.string.order_done_tip), true, true, new DialogUitl.DialogCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String inputString) {
                ImApi.completeOrder(orderId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if(code==0){
                            EventBus.getDefault().post(new OrderNote(order.getId()));
                        }else{
                            ToastUtil.showToast(msg);
                        }
                    }
                });

            }
        });
    }

    /**
     * Chat peer is always the order's user fields, whatever the role.
     */
    private UserBean buildChatUser() {
        UserBean u = new UserBean();
        u.setId(order.getUser_id());
        u.setAvatar(order.getUser_thumb());
        u.setUserNiceName(order.getUser_nickname());
        return u;
    }

    private void startChat(){
        if (order == null) {
            return;
        }
        CallUtil.openChatRoom(buildChatUser(), true, false, true, false);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register in initView. Pending detail and completion
        // requests are cancelled by tag so their callbacks do not touch a destroyed screen.
        EventBus.getDefault().unregister(this);
        MainApi.cancel("getOrderDetail");
        MainApi.cancel("orderDone");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChangedEvent(OrderNote note) {
        if (note == null) {
            return;
        }
        String msg = note.getNote();
        if (!TextUtils.isEmpty(msg) && msg.equals(orderId)) {
            loadOrderDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RefundActivity reporting result 200 closes this screen as well.
        if (requestCode == 1 && resultCode == 200) {
            finish();
        }
    }
}
