/*
 * Binds a caller-owned list of seat purchase records into rows of seat, price and time, in list
 * order. Nothing here is clickable, and the adapter never changes the list.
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
import com.pelbelia.main.bean.SeatLog;

import java.util.List;

/** The recommendation seats a family bought: seat, price and time. */
public class FamilySeatLogAdapter extends RecyclerView.Adapter<FamilySeatLogAdapter.Holder> {
    private final Context context;
    private final List<SeatLog> logs;

    public FamilySeatLogAdapter(Context context, List<SeatLog> logs) {
        this.context = context;
        this.logs = logs;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_family_seat_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SeatLog log = logs.get(position);
        // The seat id is formatted into family_seat_no, so that resource sets the label around the
        // number.
        holder.seat.setText(context.getString(R.string.family_seat_no, log.getSeatid()));
        // String.valueOf turns the price into text; if the price is an int, passing it straight to
        // setText would pick the resource-id overload.
        holder.price.setText(String.valueOf(log.getPrice()));
        holder.time.setText(log.getAddtime());
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView seat;
        final TextView price;
        final TextView time;

        Holder(@NonNull View view) {
            super(view);
            seat = view.findViewById(R.id.tv_item_seat_log_seat);
            price = view.findViewById(R.id.tv_item_seat_log_price);
            time = view.findViewById(R.id.tv_item_seat_log_time);
        }
    }
}
