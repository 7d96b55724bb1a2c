/*
 * Binds a caller-owned list of day records into the family bill row layout, one row per day, in
 * list order. The list is held by reference, so the caller changes it and notifies the adapter
 * itself.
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
import com.pelbelia.main.bean.BonusDetailsBean;

import java.util.List;

/** The days of a family's monthly bonus: day, flow and bonus. */
public class BonusDetailsAdapter extends RecyclerView.Adapter<BonusDetailsAdapter.Holder> {
    private final Context context;
    private final List<BonusDetailsBean> days;

    public BonusDetailsAdapter(Context context, List<BonusDetailsBean> days) {
        this.context = context;
        this.days = days;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_family_bill_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BonusDetailsBean day = days.get(position);
        // The day's total is formatted into the family_bonus_flow string resource, so that
        // resource sets the wording around the number.
        holder.title.setText(context.getString(R.string.family_bonus_flow, day.getTotal()));
        holder.time.setText(day.getAddtime());
        // The plus sign is plain text added in front with no sign logic, so a bonus of 30 shows as
        // "+30".
        holder.money.setText("+" + day.getBonus());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView money;

        Holder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.tv_item_bill_details_title);
            time = view.findViewById(R.id.tv_item_bill_details_time);
            money = view.findViewById(R.id.tv_item_bill_details_money);
        }
    }
}
