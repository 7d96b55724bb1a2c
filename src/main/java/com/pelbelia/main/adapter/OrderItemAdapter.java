/*
 * Binds orders from the RefreshAdapter list into rows with the other party's avatar and nickname,
 * the skill, the service time and a status label, and opens the order detail through CallUtil on
 * tap. The status label uses the show_desc text and falls back to the local mapping in statusText
 * only when that text is empty.
 */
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
        // TextUtils.isEmpty treats null and empty the same, so either one sends the numeric status
        // through statusText.
        h.status.setText(TextUtils.isEmpty(bean.getShow_desc()) ? statusText(bean.getStatus()) : bean.getShow_desc());
        // The role flag is worked out when tapped: 0 when the signed-in uid equals the order's
        // userid, 1 otherwise. With uid 100, an order whose userid is 100 opens with 0, and one
        // whose userid is 200 opens with 1.
        h.itemView.setOnClickListener(v -> CallUtil.openOrderDetail(bean.getOrder_id(),
                AppConfig.getInstance().getUid().equals(bean.getUserid()) ? 0 : 1));
    }

    /**
     * Maps status codes to string resources, with several codes sharing a label: 3 and 4 both read
     * as serving, 5 through 8 as refund, -2 as done, -1 as cancelled and -3 as refused. Any other
     * code returns an empty string without reading resources.
     */
    private String statusText(int status) {
        int res;
        switch (status) {
            case 0:
                res = R.string.order_status_unpaid;
                break;
            case 1:
                res = R.string.order_status_waiting;
                break;
            case 2:
                res = R.string.order_status_taken;
                break;
            case 3:
            case 4:
                res = R.string.order_status_serving;
                break;
            case -2:
                res = R.string.order_status_done;
                break;
            case -1:
                res = R.string.order_status_cancel;
                break;
            case -3:
                res = R.string.order_status_refused;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                res = R.string.order_status_refund;
                break;
            default:
                return "";
        }
        return mContext.getString(res);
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
