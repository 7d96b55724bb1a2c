/*
 * Shows a list of system messages, each row with its content text, its time and a fixed icon. The
 * icon is resolved once when the adapter is built and the same Drawable is used for every row.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.SystemMessageBean;

/**
 * -------------公告适配器-----------
 */
public class OfficialMessageAdapter extends RefreshAdapter<SystemMessageBean> {

    /**
     * Loaded once in the constructor from the resource id AppConfig gives, and used for every row
     * regardless of the message.
     */
    private Drawable defaultIcon;

    public OfficialMessageAdapter(Context context) {
        super(context);
        // Needs a valid context at construction; the icon is not reloaded if the configured
        // resource changes later.
        defaultIcon = ContextCompat.getDrawable(context, AppConfig.getInstance().getMessageIconRes());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single row type, so viewType is ignored.
        return new OfficialMessageViewHolder(mInflater.inflate(R.layout.item_official_msg, parent, false));
    }

    /**
     * Binds the item at this position; assumes mList holds it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((OfficialMessageViewHolder) holder).bind(mList.get(position));
    }

    /**
     * Row view for one message, caching its three child views to avoid repeated lookups.
     */
    class OfficialMessageViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;
        TextView timeView;
        ImageView iconView;

        public OfficialMessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            timeView = itemView.findViewById(R.id.time);
            iconView = itemView.findViewById(R.id.img);
        }

        void bind(SystemMessageBean bean) {
            contentView.setText(bean.getContent());
            timeView.setText(bean.getAddtime());
            // The same Drawable instance is set on every row's icon view.
            iconView.setImageDrawable(defaultIcon);
        }
    }

}
