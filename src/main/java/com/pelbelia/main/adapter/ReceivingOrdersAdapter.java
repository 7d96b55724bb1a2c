/*
 * Shows a list of pending orders, each with a countdown, over the string list kept by
 * RefreshAdapter. Nothing from the list is bound to a row: each new view holder starts a fixed
 * countdown in its own text view as soon as it is created. The time format and the current timer
 * are kept in adapter fields that all holders share.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.helper.CountDownBuilder;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ReceivingOrdersAdapter extends RefreshAdapter<String> {

    /**
     * Set to the GMT time zone before use, so a millisecond count formats as minutes and seconds
     * of a duration.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Each holder that is created overwrites this field, so it only ever refers to the most recent
     * countdown.
     */
    private CountDownBuilder countDownTimer;

    public ReceivingOrdersAdapter(Context context) {
        super(context);
        timeFormat = new SimpleDateFormat("mm:ss");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountDownViewHolder(mInflater.inflate(R.layout.item_snatch_orders, parent, false));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Left empty, so rows show only their countdown and nothing from the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class CountDownViewHolder extends RecyclerView.ViewHolder{

        private TextView countDownView;

        public CountDownViewHolder(@NonNull View itemView) {
            super(itemView);
            countDownView = itemView.findViewById(R.id.tv_count_down);
            // 1,000,000 ms is 16 minutes 40 seconds, ticking once a second, so the first text
            // shown is about "16:40".
            startCountDown(1000000, 1000);
            countDownTimer.start();
        }

        private void startCountDown(long millisInFuture,long countDownInterval) {
            // With a zero offset, 65,000 ms formats as "01:05". Without it, the device's zone
            // offset would be added to the minutes.
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            countDownTimer = CountDownBuilder.create().setMillisInFuture(millisInFuture).setInterval(countDownInterval).setTickListener(new CountDownBuilder.OnTickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    String s = timeFormat.format(millisUntilFinished);
                    countDownView.setText(s);
                }
            }).setFinishListener(new CountDownBuilder.OnFinishListener() {
                @Override
                public void onFinish() {
                    // The finish text includes an hours field that the tick format does not have.
                    countDownView.setText("剩余时间：00:00:00");
                }
            });
        }
    }

}
