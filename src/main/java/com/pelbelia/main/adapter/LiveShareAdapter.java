/*
 * Shows share targets as icon and name items, built once from the share types in the app config
 * when the adapter is created. Without a config the list stays empty. Each item view keeps its
 * ShareItem in its tag, and one shared click listener passes that item to the caller's listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.share.ShareItem;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

public class LiveShareAdapter extends RecyclerView.Adapter<LiveShareAdapter.ShareViewHolder> {

    private List<ShareItem> shareList;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private OnItemClickListener<ShareItem> itemClickListener;

    public LiveShareAdapter(Context context) {
        // The list is filled only in the constructor, so later config changes are not picked up.
        shareList = new ArrayList<>();
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        if (configBean != null) {
            shareList.addAll(ShareItem.parseSharePlatforms(configBean.getShareType()));
        }
        inflater = LayoutInflater.from(context);
        // One listener for all rows; the item comes from the view tag, and the position passed on
        // is always 0.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o != null && itemClickListener != null) {
                    itemClickListener.onItemClick((ShareItem) o, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<ShareItem> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_live_share, parent, false);

        return new ShareViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        holder.bindShare(shareList.get(position));
    }

    @Override
    public int getItemCount() {
        return shareList.size();
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(clickListener);
        }

        void bindShare(ShareItem shareItem) {
            // The tag carries the item itself, which the shared listener reads back on click.
            itemView.setTag(shareItem);
            iconView.setImageResource(shareItem.getIconRes());
            nameView.setText(shareItem.getNameRes());
        }
    }
}
