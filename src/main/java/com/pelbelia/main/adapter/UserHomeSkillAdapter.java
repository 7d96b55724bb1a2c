/*
 * Lists a user's skills on their home page, each row with a thumbnail, a skill name and a price in
 * the app's coin name. Two shared click listeners read the SkillBean from the clicked view's tag,
 * which bind sets, and pass it to the SkillActionListener. A tap on the row calls onSkillClick,
 * and a tap on the order button calls onOrderClick. When ownProfile is true the order button is
 * hidden and never wired or tagged, so only row taps reach the listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.common.bean.SkillBean;

public class UserHomeSkillAdapter extends RefreshAdapter<SkillBean> {

    private SkillActionListener clickListener;
    private View.OnClickListener itemViewClickListener;
    private View.OnClickListener orderClickListener;
    private String currency;
    /**
     * Fixed at construction. Each holder's constructor reads it to decide whether the order button
     * is hidden or wired, so existing rows cannot be switched later.
     */
    private boolean ownProfile;

    public UserHomeSkillAdapter(Context context, boolean ownProfile) {
        super(context);
        this.ownProfile = ownProfile;
        itemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view clicked before bind has no tag and is ignored, and with no listener
                // registered the click is dropped. The order listener below follows the same rule.
                Object tag = v.getTag();
                if(tag != null){
                    if(clickListener != null){
                        clickListener.onSkillClick((SkillBean) tag);
                    }
                }
            }
        };

        orderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag != null){
                    if(clickListener != null){
                        clickListener.onOrderClick((SkillBean) tag);
                    }
                }
            }
        };

        // The coin name is cached once and used by every bind to format the price.
        currency = AppConfig.getInstance().getCoinName();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillViewHolder(mInflater.inflate(R.layout.item_user_home_skill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SkillViewHolder)holder).bind(mList.get(position));
    }

    /**
     * Can be called at any time, because the shared listeners read this field on each click; the
     * latest listener set wins.
     */
    public void setClickListener(SkillActionListener clickListener) {
        this.clickListener = clickListener;
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        TextView nameView;
        TextView priceView;
        View orderButton;

       public SkillViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
            priceView = itemView.findViewById(R.id.price);
            orderButton = itemView.findViewById(R.id.btn_order);

            itemView.setOnClickListener(itemViewClickListener);
            // On the user's own profile the button is made INVISIBLE, keeping its space in the
            // row, and it gets no click listener.
            if (ownProfile) {
                if (orderButton.getVisibility() == View.VISIBLE) {
                    orderButton.setVisibility(View.INVISIBLE);
                }
            } else {
                orderButton.setOnClickListener(orderClickListener);
            }
        }

        void bind(SkillBean bean) {
            // The whole bean is the tag, not a position, so the listeners pass the bean on with no
            // list lookup.
            itemView.setTag(bean);
            if (!ownProfile) {
                orderButton.setTag(bean);
            }
            ImageLoader.load(mContext, bean.getSkillThumb(), thumb);
            nameView.setText(bean.getSkillName());
            priceView.setText(bean.getPirceResult(currency));
        }
    }

    /**
     * Callbacks for the two tap targets; onOrderClick can only fire when ownProfile is false.
     */
    public interface SkillActionListener {
        void onSkillClick(SkillBean bean);
        void onOrderClick(SkillBean bean);
    }
}
