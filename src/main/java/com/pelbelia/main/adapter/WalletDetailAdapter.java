/*
 * Shows wallet transaction rows from a refreshable list. Each row shows the action name, the
 * formatted add time and the amount prefixed with the entry's sign symbol. The type given at
 * construction selects a branch, and types 0, 1 and 2 all set the title and amount the same way.
 * Any other type leaves the title and amount unwritten. The amount's color depends only on whether
 * the symbol is "-".
 */
package com.pelbelia.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.utils.DateUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.WalletDetailBean;

public class WalletDetailAdapter extends RefreshAdapter<WalletDetailBean> {

    /**
     * Set once at construction; only the values 0, 1 and 2 make bind write the title and amount.
     */
    private int type;

    public WalletDetailAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailViewHolder(mInflater.inflate(R.layout.item_wallet_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DetailViewHolder) holder).bind(mList.get(position), position);
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView countView;


        public DetailViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            countView = itemView.findViewById(R.id.count);
        }

        @SuppressLint("SetTextI18n")
        void bind(WalletDetailBean bean, int position) {
            itemView.setTag(bean);
            timeView.setText(DateUtils.formatTime(bean.getAddTime()));
            // A null symbol is replaced with an empty string in the bean itself. The concatenation
            // then never prints "null", and the equals check below cannot throw.
            if (bean.getSymbol() == null) {
                bean.setSymbol("");
            }
            if (type == 0) {
                titleView.setText(bean.getActionName());
                // For example, symbol "+" and money 50 give "+50", while an empty symbol gives
                // just "50".
                countView.setText(bean.getSymbol() + bean.getMoney());

            } else if (type == 2) {
                titleView.setText(bean.getActionName());
                countView.setText(bean.getSymbol()+bean.getMoney());
            } else if (type == 1) {
                titleView.setText(bean.getActionName());
                countView.setText(bean.getSymbol()+bean.getMoney());

            }

            // Only an exact "-" gets textColor; "+", an empty symbol or any other value gets red5.
            if (bean.getSymbol().equals("-")) {
                countView.setTextColor(mContext.getResources().getColor(R.color.textColor));
            } else {
                countView.setTextColor(mContext.getResources().getColor(R.color.red5));
            }

        }
    }

}
