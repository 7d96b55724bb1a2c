/*
 * Shows the chat gifts as a full-width sheet at the bottom of the screen. onActivityCreated loads
 * the gift list and the coin balance, builds one page adapter and one radio indicator per page,
 * and keeps the indicators in step with swipes. A gift picked in the pager (onGiftSelected) and a
 * count picked from the popup (onItemClick) are kept in fields, and the send button posts them. A
 * successful send broadcasts a GiftEvent and closes the dialog. Every dismiss releases the page
 * adapters and calls GiftListener.onSoftInputReset.
 */
package com.pelbelia.im.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.ChatGiftBean;
import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.ChatGiftCountAdapter;
import com.pelbelia.im.adapter.ChatGiftPagerAdapter;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.model.GiftEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The gifts to send in a private chat (arguments "touid", "chatSessionId"), in pages with
 * indicators and a count list like the live gift dialogs: the checked gift goes to touid, paid from
 * the coin balance, and a GiftEvent tells the chat to show it.
 */
public class ChatGiftDialogFragment extends AbsDialogFragment implements View.OnClickListener,
        OnItemClickListener<String>, ChatGiftPagerAdapter.PagerGiftSelectListener {

    /** The chat screen, told when the dialog gave the input back. */
    public interface GiftListener {
        void onSoftInputReset();
    }

    /**
     * Set by the chat screen and may stay null; onDismiss checks it before calling.
     */
    private GiftListener giftListener;
    private String toUid;
    private TextView coinText;
    private TextView chooseButton;
    private View sendButton;
    private RadioGroup indicators;
    private ChatGiftPagerAdapter pagerAdapter;
    /**
     * Null until the pager reports a pick; sendGift does nothing while it is null, and
     * onGiftSelected is what enables the send button.
     */
    private ChatGiftBean selectedGift;
    /**
     * Kept as the text shown in the count list; it starts at one and is parsed to an int only when
     * the GiftEvent is built.
     */
    private String sendCount = "1";
    /**
     * A new popup is built on every tap of the choose button, and onItemClick dismisses the one
     * shown last.
     */
    private PopupWindow countPopup;

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_gift;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        // The width is set to match the parent and gravity to the bottom, so the dialog spans the
        // screen like a bottom sheet.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the recipient is an empty string rather than null.
        toUid = getArguments() == null ? "" : getArguments().getString("touid");
        coinText = (TextView) findViewById(R.id.coin);
        chooseButton = (TextView) findViewById(R.id.btn_choose);
        sendButton = findViewById(R.id.btn_send);
        indicators = (RadioGroup) findViewById(R.id.radio_group);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Page n checks the n-th radio button. The buttons are added in the same callback that
        // gives the pager its pages, so no page can be selected before its indicator exists.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) indicators.getChildAt(position)).setChecked(true);
            }
        });
        chooseButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        coinText.setOnClickListener(this);
        ImApi.getGiftList(CommonConstants.GIFT_TYPE_CHAT, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The reply is used only when the code is zero, at least one info entry is present
                // and the fragment still has a context; otherwise the pager stays empty and no
                // gift can be picked.
                if (code == 0 && info.length > 0 && mContext != null) {
                    // info[0] is a JSON object holding the gift array under list and the balance
                    // under coin.
                    JSONObject obj = JSON.parseObject(info[0]);
                    pagerAdapter = new ChatGiftPagerAdapter(mContext, CommonConstants.GIFT_TYPE_CHAT,
                            JSON.parseArray(obj.getString("list"), ChatGiftBean.class));
                    pagerAdapter.setGiftSelectListener(ChatGiftDialogFragment.this);
                    viewPager.setAdapter(pagerAdapter);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // There is one indicator per page the adapter made from the list, and only the
                    // first starts checked so that it matches page 0.
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        RadioButton indicator = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, indicators, false);
                        // Each button gets a distinct id so the RadioGroup can keep a single one
                        // checked; for example, page 2 gets 10002.
                        indicator.setId(i + 10000);
                        indicator.setChecked(i == 0);
                        indicators.addView(indicator);
                    }
                    coinText.setText(obj.getString("coin"));
                }
            }
        });
    }

    @Override
    public void onGiftSelected(ChatGiftBean bean) {
        selectedGift = bean;
        sendButton.setEnabled(true);
    }

    @Override
    public void onItemClick(String count, int position) {
        // The count stays as text for the next send, and the button shows the chosen value.
        sendCount = count;
        chooseButton.setText(count);
        // The popup is sure to exist here, because the count list that calls this method lives
        // only inside it.
        countPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            sendGift();
        } else if (id == R.id.btn_choose) {
            showCountPopup();
        } else if (id == R.id.coin) {
            CallUtil.openRecharge(1);
        }
    }

    private void showCountPopup() {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.view_gift_count, null);
        // reverseLayout is true, so the list fills from the bottom, nearest the button the popup
        // opens from.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true));
        ChatGiftCountAdapter countAdapter = new ChatGiftCountAdapter(mContext);
        countAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(countAdapter);
        // The popup is 70dp wide and focusable, so it takes touches and the back key while it is
        // open.
        countPopup = new PopupWindow(recyclerView, DensityUtils.dp2px(70), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with setOutsideTouchable lets a tap outside close the
        // popup.
        countPopup.setBackgroundDrawable(new ColorDrawable());
        countPopup.setOutsideTouchable(true);
        // The popup is placed against the window's bottom-right corner, offset 70dp from the right
        // and 40dp up.
        countPopup.showAtLocation(chooseButton, Gravity.BOTTOM | Gravity.RIGHT, DensityUtils.dp2px(70), DensityUtils.dp2px(40));
    }

    private void sendGift() {
        // The gift and count are copied into locals, so the reply handler uses the values from
        // this tap even if the user picks again before the reply arrives.
        ChatGiftBean bean = selectedGift;
        if (bean == null) {
            return;
        }
        String count = sendCount;
        // The gift id is parsed to an int for the request, and the count goes out as text.
        ImApi.sendChatGift(toUid, "", Integer.parseInt(bean.getId()), count, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // A LiveGiftInfo is rebuilt from the chat gift's id, name, icon and price, so
                    // the chat can show it the same way as a live-room gift.
                    LiveGiftInfo gift = new LiveGiftInfo();
                    gift.setGiftid(bean.getId());
                    gift.setGiftname(bean.getName());
                    gift.setGifticon(bean.getIcon());
                    gift.setNeedcoin(bean.getPrice());
                    // The event carries the count as an int (for example "10" becomes 10) and the
                    // recipient, and then the dialog closes.
                    EventBus.getDefault().post(new GiftEvent(gift, Integer.parseInt(count), toUid));
                    dismiss();
                } else if (code == 1008) {
                    ToastUtil.showToast(R.string.chat_coin_not_enough);
                    CallUtil.openRecharge(1);
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The adapter exists only after the gift list has loaded, hence the null check.
        if (pagerAdapter != null) {
            pagerAdapter.releaseAdapters();
        }
        if (giftListener != null) {
            giftListener.onSoftInputReset();
        }
    }
}
