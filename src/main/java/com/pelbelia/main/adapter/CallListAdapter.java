/*
 * Binds the hosts from the RefreshAdapter list into tiles with cover, nickname and a per-minute
 * price in the app's coin unit. A tap starts CallListDetailActivity with the host's id.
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
import com.pelbelia.main.activity.CallListDetailActivity;
import com.pelbelia.main.bean.CallListBean;

/**
 * The chat hosts of a call-matching tab: cover, name and the price of a call; a tap opens the
 * host's detail page.
 */
public class CallListAdapter extends RefreshAdapter<CallListBean> {

    public CallListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_call_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CallListBean bean = mList.get(position);
        Holder h = (Holder) holder;
        ImageLoader.load(mContext, bean.getFirst_pic(), h.coverView);
        h.nameView.setText(bean.getUser_nickname());
        // The video price is used unless it is -1, in which case the audio price takes its place.
        // With video -1 and audio 20 the tile shows 20; with video 30 and audio 20 it shows 30.
        int price = bean.getVideo_price() != -1 ? bean.getVideo_price() : bean.getAudio_price();
        // The coin name is read from AppConfig at bind time, so the text is the price, then the
        // coin name, then the per-minute suffix.
        h.priceView.setText(price + AppConfig.getInstance().getCoinName() + "/分钟");
        // The listener is replaced on every bind and holds this row's bean, so a recycled view
        // always opens the host it now shows.
        h.itemView.setOnClickListener(v -> CallListDetailActivity.start(mContext, bean.getId()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;
        final TextView priceView;

        Holder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            nameView = itemView.findViewById(R.id.name);
            priceView = itemView.findViewById(R.id.price);
        }
    }
}
