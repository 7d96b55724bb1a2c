/*
 * Shows the payment methods as a list where only one row is checked at a time. A row whose bean id
 * is "0" is the coin-balance row. It uses its own layout and shows the coin amount and unit, and
 * it can be picked only while the amount is above zero. Every row shares one click listener, which
 * reads the row position from the view tag, unchecks the previous row and checks the new one. Each
 * change is posted with a payload, so only the check icons redraw, and the picked bean then goes
 * to the outside listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.common.bean.CoinPayBean;

import java.util.List;

public class OrderPayAdapter extends RecyclerView.Adapter<OrderPayAdapter.OrderPayViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CoinPayBean> items;
    /**
     * Index of the checked row. The constructor never sets it, so it starts at the int default of
     * 0, and the click handler treats row 0 as already selected.
     */
    private int selectedPosition;
    private OnItemClickListener<CoinPayBean> onItemClickListener;
    private float coinAmount;
    private String unit;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    public OrderPayAdapter(Context context, List<CoinPayBean> items, String unit, float coinAmount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.unit = unit;
        this.coinAmount = coinAmount;
        // Both icons are loaded once here and shared by every holder, so binding does no resource
        // lookups.
        checkedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_pay_checked_1);
        uncheckedDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_pay_checked_0);
    }

    public void setOnItemClickListener(OnItemClickListener<CoinPayBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact id "0" gets view type 1, the coin layout; null or any other id gets type
        // 0.
        if ("0".equals(items.get(position).getId())) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public OrderPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CoinViewHolder(inflater.inflate(R.layout.item_order_pay_coin, parent, false));
        }
        return new OrderPayViewHolder(inflater.inflate(R.layout.item_order_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderPayViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read. Any non-null payload makes bind skip the thumbnail and
        // name and redraw just the check icon.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(items.get(position), position, payload);
    }

    /**
     * Left empty because binding is done by the payload overload above, which RecyclerView calls
     * for every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull OrderPayViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class OrderPayViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView nameView;
        ImageView checkView;

        public OrderPayViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.name);
            checkView = itemView.findViewById(R.id.check_img);
            // Every holder uses the same listener, so the row is identified only by the position
            // stored in the view tag during bind.
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(CoinPayBean bean, int position, Object payload) {
            // Holds the position at bind time; onClick casts it back to int.
            itemView.setTag(position);
            if (payload == null) {
                ImageLoader.load(context, bean.getThumb(), thumbView);
                nameView.setText(bean.getName());
            }
            checkView.setImageDrawable(bean.isChecked() ? checkedDrawable : uncheckedDrawable);
        }
    }

    /**
     * Does its own tagging instead of calling the parent bind, because its tag depends on the coin
     * amount.
     */
    class CoinViewHolder extends OrderPayViewHolder {

        TextView coinText;

        public CoinViewHolder(View itemView) {
            super(itemView);
            coinText = itemView.findViewById(R.id.coin);
        }

        @Override
        void bind(CoinPayBean bean, int position, Object payload) {
            if (payload == null) {
                ImageLoader.load(context, bean.getThumb(), thumbView);
                nameView.setText(bean.getName());
            }
            // String.valueOf on a float always shows a decimal part, so an amount of 12 appears as
            // "12.0".
            coinText.setText(StringUtil.concat("(", String.valueOf(coinAmount), unit, ")"));
            if (coinAmount > 0) {
                itemView.setTag(position);
                checkView.setImageDrawable(bean.isChecked() ? checkedDrawable : uncheckedDrawable);
            } else {
                // A null tag makes onClick return at once, so with zero or negative coins the row
                // takes no clicks and shows no check icon.
                itemView.setTag(null);
                checkView.setImageDrawable(null);
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (items == null || items.size() == 0) {
                return;
            }
            Object o = v.getTag();
            if (o == null) {
                return;
            }
            int position = (int) o;
            if (selectedPosition == position) {
                return;
            }
            // Clears the old row only if its index is inside the current list.
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                CoinPayBean oldBean = items.get(selectedPosition);
                oldBean.setChecked(false);
                // The payload keeps the rebind to the check icon, so the image is not loaded
                // again.
                notifyItemChanged(selectedPosition, PAYLOAD);
            }
            CoinPayBean newBean = items.get(position);
            newBean.setChecked(true);
            notifyItemChanged(position, PAYLOAD);
            selectedPosition = position;
            if (onItemClickListener != null) {
                // The bean is passed with a fixed position argument of 0, not the clicked row
                // index.
                onItemClickListener.onItemClick(newBean, 0);
            }
        }
    };

    private static final String PAYLOAD = "payload";
}
