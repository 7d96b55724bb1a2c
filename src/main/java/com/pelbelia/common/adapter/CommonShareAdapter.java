/*
 * Feeds a RecyclerView with share targets and reports which one was tapped. The list is built once
 * in the constructor from the share types in the app config, and a copy-link entry can be appended
 * afterwards. Every row uses one shared click listener, which reads the ShareItem stored as the
 * row's view tag and passes it to the registered callback. A style flag chooses between two row
 * layouts when rows are created.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.share.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class CommonShareAdapter extends RecyclerView.Adapter<CommonShareAdapter.ShareViewHolder> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener<ShareItem> itemClickCallback;
    /**
     * Finds the item through the row's tag rather than its adapter position, so a single instance
     * serves all rows.
     */
    private View.OnClickListener itemClickListener;
    private LayoutInflater inflater;
    private List<ShareItem> shareItems;
    /**
     * Only 1 selects the black row layout, and any other value uses the normal one. It is read in
     * onCreateViewHolder, so a change affects only rows created after it.
     */
    private int shareStyle = 0;

    public CommonShareAdapter(Context context) {
        shareItems = new ArrayList<>();
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        // With no config loaded the list starts empty, unless addCopyLink adds an entry later.
        if (configBean != null) {
            shareItems.addAll(ShareItem.parseSharePlatforms(configBean.getShareType()));
        }
        inflater = LayoutInflater.from(context);
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && itemClickCallback != null) {
                    // The position argument is always 0, so callers must rely on the item, not the
                    // index.
                    itemClickCallback.onItemClick((ShareItem) tag, 0);
                }
            }
        };
    }

    /**
     * Appends to the list without notifying the adapter. Calling it twice adds two "copy" entries.
     */
    public void addCopyLink() {
        ShareItem shareItem = new ShareItem();
        shareItem.setKey("copy");
        shareItem.setNameRes(R.string.copy_link);
        shareItem.setIconRes(R.mipmap.icon_live_link);
        shareItems.add(shareItem);
    }

    public void setShareStyle(int style) {
        shareStyle = style;
    }

    public void setOnItemClickListener(OnItemClickListener<ShareItem> itemClickListener) {
        this.itemClickCallback = itemClickListener;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (shareStyle == 1) {
            return new ShareViewHolder(inflater.inflate(R.layout.item_live_share_black, parent, false));
        } else {
            return new ShareViewHolder(inflater.inflate(R.layout.item_live_share, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        holder.bind(shareItems.get(position));
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }



    class ShareViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(ShareItem shareItem) {
            // The tag set here is what the shared listener reads, so each rebind of a recycled row
            // replaces it with the current item.
            itemView.setTag(shareItem);
            icon.setImageResource(shareItem.getIconRes());
            title.setText(shareItem.getNameRes());
        }
    }

}
