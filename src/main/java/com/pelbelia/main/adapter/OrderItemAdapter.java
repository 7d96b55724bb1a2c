package com.pelbelia.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.OrderItem;

/**
 * The order center's rows: the other side, the skill, the service time and the order's state; a
 * row opens the order's detail as its buyer (userid is the buyer's id) or as its provider.
 */
public class OrderItemAdapter extends RefreshAdapter<OrderItem> {

    private final int type;

    public OrderItemAdapter(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_order_center, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderItem bean = mList.get(position);
        Holder h = (Holder) holder;
        ImageLoader.loadAvatar(mContext, bean.getUser_avatar(), h.avatar);
        h.name.setText(bean.getUser_nickname());
        h.skill.setText(bean.getSkill_name());
        h.time.setText(bean.getSvctm());
        h.status.setText(TextUtils.isEmpty(bean.getShow_desc()) ? statusText(bean.getStatus()) : bean.getShow_desc());
        h.itemView.setOnClickListener(v -> CallUtil.openOrderDetail(bean.getOrder_id(),
                AppConfig.getInstance().getUid().equals(bean.getUserid()) ? 0 : 1));
    }

    private String statusText(int status) {
        switch (status) {
            case 1:
                return mContext.getString(R.string.order_status_waiting);
            case 2:
                return mContext.getString(R.string.order_status_taken);
            case -3:
                return mContext.getString(R.string.order_status_refused);
            default:
                return "";
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView skill;
        final TextView time;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            skill = itemView.findViewById(R.id.skill);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
        }
    }
}
