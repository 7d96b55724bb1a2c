/*
 * Shows a caller-supplied list of VIP purchase options as single-choice chips. selectedPosition
 * starts at 0 and each click moves the selection. The shared listener reads the row's position
 * tag, unchecks the bean at the old position, checks the new one, refreshes both rows and notifies
 * the OnItemClickListener. Bind only reads each bean's checked flag to pick the background and
 * text color. The highlight therefore comes from the beans' flags, while the click logic assumes
 * position 0 starts selected.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipBuyBean;

import java.util.List;

public class VipBuyAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, and the click handler changes the checked flags of
     * these same beans.
     */
    private List<VipBuyBean> items;
    private OnItemClickListener<VipBuyBean> itemClickListener;
    private View.OnClickListener clickListener;
    /**
     * Index of the selected row, 0 until the first click. The click handler calls items.get on it,
     * so it must stay within the list.
     */
    private int selectedPosition;
    /**
     * The two drawables and two colors are resolved once here and shared by every row.
     */
    private Drawable selectedBackground;
    private Drawable normalBackground;
    private int selectedTextColor ;
    private int normalTextColor ;

    public VipBuyAdapter(Context context, List<VipBuyBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_vip_item_1);
        normalBackground = ContextCompat.getDrawable(context, R.drawable.bg_vip_item_0);
        selectedTextColor = ContextCompat.getColor(context, R.color.global);
        normalTextColor = ContextCompat.getColor(context, R.color.gray1);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // Clicking the row that is already selected does nothing and fires no callback.
                if (position == selectedPosition) {
                    return;
                }
                // The old row is unchecked and refreshed before the new one is checked, so both
                // rows rebind with the right state. For example, moving from 0 to 2 notifies rows
                // 0 and 2 and leaves selectedPosition at 2.
                items.get(selectedPosition).setChecked(false);
                notifyItemChanged(selectedPosition);
                VipBuyBean bean = items.get(position);
                bean.setChecked(true);
                notifyItemChanged(position);
                selectedPosition = position;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<VipBuyBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BuyViewHolder(inflater.inflate(R.layout.item_vip_buy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BuyViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BuyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public BuyViewHolder(View itemView) {
            super(itemView);
            // The root of item_vip_buy is itself the TextView; the cast fails if the layout root
            // is any other view type.
            nameView = (TextView) itemView;
            nameView.setOnClickListener(clickListener);
        }

        void bind(VipBuyBean bean, int position) {
            // The position tag is read back by the shared click listener to find which option was
            // tapped.
            itemView.setTag(position);
            nameView.setText(bean.getName());
            if (bean.isChecked()) {
                nameView.setBackground(selectedBackground);
                nameView.setTextColor(selectedTextColor);
            } else {
                nameView.setBackground(normalBackground);
                nameView.setTextColor(normalTextColor);
            }
        }
    }

}
