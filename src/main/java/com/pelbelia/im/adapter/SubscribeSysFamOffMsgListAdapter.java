/*
 * Shows subscription messages as rows with a title, content and a time. Every field is rewritten
 * on each bind, so recycled rows never keep text or visibility from an earlier item. The time view
 * is hidden when the message has no time.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.SubscribeSysFamOffMsgBean;

public class SubscribeSysFamOffMsgListAdapter extends RefreshAdapter<SubscribeSysFamOffMsgBean> {
    public SubscribeSysFamOffMsgListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubscribeSysFamOffMsgViewHolder(mInflater.inflate(R.layout.item_subscribe_sysfamoff_msg, parent, false));
    }

    /**
     * Assumes mList holds an item at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SubscribeSysFamOffMsgViewHolder) holder).bind(mList.get(position), position);
    }


    /**
     * Row view for one subscription message, holding its time, title and content views.
     */
    class SubscribeSysFamOffMsgViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView titleView;
        TextView contentView;

        public SubscribeSysFamOffMsgViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        void bind(SubscribeSysFamOffMsgBean bean, int position) {
            // Null and empty titles both become "" so a recycled row drops the previous item's
            // title.
            if (TextUtils.isEmpty(bean.getTitle())) {
                titleView.setText("");
            } else {
                titleView.setText(bean.getTitle());
            }
            // Content is cleared the same way as the title when it is null or empty.
            if (TextUtils.isEmpty(bean.getContent())) {
                contentView.setText("");
            } else {
                contentView.setText(bean.getContent());
            }
            // VISIBLE is set again because a recycled view may have been hidden by an earlier item
            // without a time.
            if (!TextUtils.isEmpty(bean.getAddtime())) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(bean.getAddtime());
            } else {
                // GONE removes the time view from the layout entirely, unlike INVISIBLE, so it
                // takes no space.
                timeView.setVisibility(View.GONE);
            }
        }
    }

}
