/*
 * Lists price tips as an order count next to a price with a fixed prefix. Each row is bound
 * directly from the list given to the constructor, which is used by reference and not copied.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillPriceTipBean;

import java.util.List;

public class SkillPriceTipAdapter extends RecyclerView.Adapter<SkillPriceTipAdapter.PriceTipViewHolder> {

    private LayoutInflater inflater;
    private List<SkillPriceTipBean> priceTips;
    private String prefix;

    public SkillPriceTipAdapter(Context context, List<SkillPriceTipBean> tips) {
        inflater = LayoutInflater.from(context);
        this.priceTips = tips;
        // The prefix is the less-than-or-equal sign followed by a space, so the price reads as an
        // upper bound.
        prefix = "\u2264 ";
    }

    @NonNull
    @Override
    public PriceTipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PriceTipViewHolder(inflater.inflate(R.layout.item_skill_price_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PriceTipViewHolder holder, int position) {
        holder.bind(priceTips.get(position));
    }

    @Override
    public int getItemCount() {
        return priceTips.size();
    }

    class PriceTipViewHolder extends RecyclerView.ViewHolder {

        TextView orderNumView;
        TextView priceView;

        public PriceTipViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumView = itemView.findViewById(R.id.order_num);
            priceView = itemView.findViewById(R.id.price);
        }

        void bind(SkillPriceTipBean tip) {
            orderNumView.setText(tip.getOrderNum());
            // Passes the prefix and the skill price to StringUtil.concat to build the price label.
            priceView.setText(StringUtil.concat(new Object[]{prefix, tip.getSkillPrice()}));
        }

    }


}
