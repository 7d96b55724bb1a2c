/*
 * Shows gifts as rows of thumbnail, name and count label. bind copies three bean fields into the
 * views cached by the holder, and rows have no click handling.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.GiftCabBean;

public class GiftCabAdapter extends RefreshAdapter<GiftCabBean> {

    /**
     * Put before the gift count, e.g. "x3".
     */
    private String countLabel = "x";

    public GiftCabAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftCabViewHolder(mInflater.inflate(R.layout.item_gift_cab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GiftCabViewHolder) holder).bind(mList.get(position));
    }

    class GiftCabViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView count;

        public GiftCabViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            count = (TextView) itemView.findViewById(R.id.count);
        }

        /**
         * Every view is set on each bind, since holders are reused across gifts.
         */
        void bind(GiftCabBean bean) {
            ImageLoader.load(mContext, bean.getThumb(), icon);
            name.setText(bean.getName());
            // The prefix and num are joined by StringUtil.concat, with num passed as it is.
            count.setText(StringUtil.concat(countLabel, bean.getNum()));
        }
    }
}
