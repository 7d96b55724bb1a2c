/*
 * Binds recruiting families from the RefreshAdapter list into rows, filling the family number and
 * member count through string resources. The apply button's text and enabled state both come from
 * isApply, so once the caller updates the bean and rebinds the row, the button reads applied and
 * can no longer be tapped.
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
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FamilyBean;

/**
 * Families that recruit: icon, name, number, members and summary, with an apply button that
 * turns into "已申请" once the user applied. The button reports to the apply listener, or to the
 * item listener where no apply listener is set.
 */
public class FamilyRecruitAdapter extends RefreshAdapter<FamilyBean> {
    /**
     * Takes priority over mOnItemClickListener for apply taps. The row itself gets no click
     * listener here, so if only the item listener is set, it acts as the apply listener.
     */
    private OnItemClickListener<FamilyBean> applyListener;

    public FamilyRecruitAdapter(Context context) {
        super(context);
    }

    public void setOnApplyClickListener(OnItemClickListener<FamilyBean> listener) {
        this.applyListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_family_recruit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        FamilyBean family = mList.get(position);
        ImageLoader.load(mContext, family.getAvatar(), h.icon);
        h.name.setText(family.getName());
        // family_number and family_members are format strings, so a family number of 1024 and a
        // count of 8 fill those resources' placeholders with 1024 and 8.
        h.number.setText(mContext.getString(R.string.family_number, family.getFamily_number()));
        h.members.setText(mContext.getString(R.string.family_members, family.getUserCount()));
        h.summary.setText(family.getSummary());
        h.apply.setText(family.isApply() ? R.string.family_applied : R.string.family_apply);
        // Disabling the button stops an applied family from sending a second request, because a
        // touch on a disabled view does not reach its click listener; the handler below therefore
        // needs no check of its own.
        h.apply.setEnabled(!family.isApply());
        h.apply.setOnClickListener(v -> {
            // The listener is chosen at tap time, so one set after binding is still used.
            OnItemClickListener<FamilyBean> listener = applyListener != null ? applyListener : mOnItemClickListener;
            if (listener != null) {
                listener.onItemClick(family, h.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView number;
        final TextView members;
        final TextView summary;
        final TextView apply;

        Holder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_family_recruit_icon);
            name = view.findViewById(R.id.tv_item_family_recruit_name);
            number = view.findViewById(R.id.tv_item_family_recruit_number);
            members = view.findViewById(R.id.tv_item_family_recruit_members);
            summary = view.findViewById(R.id.tv_item_family_recruit_summary);
            apply = view.findViewById(R.id.tv_item_family_recruit_apply);
        }
    }
}
