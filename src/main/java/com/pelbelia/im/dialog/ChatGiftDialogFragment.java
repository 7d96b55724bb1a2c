package com.pelbelia.im.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.model.GiftEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The gifts to send in a private chat (arguments "touid", "chatSessionId"): tapping one sends it
 * to touid, paid from the coin balance, and posts a GiftEvent for the chat to show it.
 */
public class ChatGiftDialogFragment extends AbsDialogFragment {

    /** The chat screen, told when the dialog gave the input back. */
    public interface GiftListener {
        void onSoftInputReset();
    }

    private final List<LiveGiftInfo> gifts = new ArrayList<>();
    private GiftListener giftListener;
    private String toUid;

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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toUid = getArguments() == null ? "" : getArguments().getString("touid");
        RecyclerView list = (RecyclerView) findViewById(R.id.gift_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(mContext);
                row.setPadding(32, 32, 32, 32);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LiveGiftInfo gift = gifts.get(position);
                ((TextView) holder.itemView).setText(gift.getGiftname() + "  " + gift.getNeedcoin() + AppConfig.getInstance().getCoinName());
                holder.itemView.setOnClickListener(v -> sendGift(gift));
            }

            @Override
            public int getItemCount() {
                return gifts.size();
            }
        });
        ImApi.getGiftList(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    gifts.clear();
                    gifts.addAll(JSON.parseArray(Arrays.toString(info), LiveGiftInfo.class));
                    list.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    private void sendGift(LiveGiftInfo gift) {
        ImApi.sendChatGift(toUid, "", Integer.parseInt(gift.getGiftid()), "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new GiftEvent(gift, 1, toUid));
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
        if (giftListener != null) {
            giftListener.onSoftInputReset();
        }
    }
}
