/*
 * Binds the families from the RefreshAdapter list into rows of icon, name and summary. A row tap
 * goes to the inherited mOnItemClickListener with the family and the row's current position.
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
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FamilyBean;

/** The families of the family centre: icon, name and summary; a tap reports the family. */
public class FamilyAdapter extends RefreshAdapter<FamilyBean> {

    public FamilyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_family, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        FamilyBean family = mList.get(position);
        ImageLoader.load(mContext, family.getAvatar(), h.icon);
        h.name.setText(family.getName());
        h.summary.setText(family.getSummary());
        // Each bind replaces the click listener. The lambda keeps the family bound here, while the
        // position is read from the holder at tap time. Nothing is reported when no listener is
        // set or when canClick refuses.
        h.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null && canClick()) {
                mOnItemClickListener.onItemClick(family, h.getAdapterPosition());
            }
        });
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView summary;

        Holder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_family_icon);
            name = view.findViewById(R.id.tv_item_family_name);
            summary = view.findViewById(R.id.tv_item_family_summary);
        }
    }
}
