/*
 * Lists a fixed set of gift quantities as text items and hands the tapped quantity, as a string,
 * to an OnItemClickListener.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.im.R;

public class ChatGiftCountAdapter extends RecyclerView.Adapter<ChatGiftCountAdapter.CountViewHolder> {
    /**
     * Seven preset quantities shown in this order; getItemCount returns their number.
     */
    private String[] counts = {"1", "10", "66", "88", "100", "520", "1314"};
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private OnItemClickListener<String> listener;

    public ChatGiftCountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = view.getTag();
                if (obj != null && listener != null) {
                    // The position argument is always 0, so the caller learns the choice only from
                    // the string; tapping the third item passes "66".
                    listener.onItemClick((String) obj, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @NonNull
    @Override
    public CountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CountViewHolder(inflater.inflate(R.layout.item_chat_gift_count, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountViewHolder countViewHolder, int i) {
        countViewHolder.bindCount(counts[i]);
    }

    @Override
    public int getItemCount() {
        return counts.length;
    }

    class CountViewHolder extends RecyclerView.ViewHolder {

        public CountViewHolder(View itemView) {
            super(itemView);
            // Set once per holder; the value comes from the tag written in bindCount, so a
            // recycled item reports the count it currently shows.
            itemView.setOnClickListener(clickListener);
        }

        void bindCount(String count) {
            // The tag carries the count for the click handler, and the layout's root must itself
            // be a TextView because it is cast to one to show the text.
            itemView.setTag(count);
            ((TextView) itemView).setText(count);
        }

    }
}
