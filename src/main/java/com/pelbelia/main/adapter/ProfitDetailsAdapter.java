/*
 * Shows the profit history as a plain list, with one row per bean showing its action, time and
 * profit. The layout is the one used for the family bill details, and the rows are filled through
 * three text views found by id. The list reference is kept as given, so changes made to it outside
 * appear only after the caller notifies the adapter.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.ProfitDetailsBean;

import java.util.List;

public class ProfitDetailsAdapter extends RecyclerView.Adapter<ProfitDetailsAdapter.ProfitDetailsViewHolder> {

    private List<ProfitDetailsBean> items;
    private LayoutInflater inflater;

   public ProfitDetailsAdapter(Context context, List<ProfitDetailsBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ProfitDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_family_bill_details, parent, false);
        return new ProfitDetailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfitDetailsViewHolder holder, int position) {
        holder.bind(items.get(position));

    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    class ProfitDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView moneyView;

        public ProfitDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_bill_details_title);
            timeView = itemView.findViewById(R.id.tv_item_bill_details_time);
            moneyView = itemView.findViewById(R.id.tv_item_bill_details_money);
        }

        void bind(ProfitDetailsBean bean) {
            titleView.setText(bean.getAction());
            // The plus sign is always added in front, so a profit of 5 shows as "+5", and a
            // negative value would show as "+-5".
            moneyView.setText("+" + bean.getProfit());
            timeView.setText(bean.getAddtime());

        }

    }
}
