/*
 * Binds the accounts saved on this device into rows that show the nickname, the id and a check
 * mark. The selected row is a single index held here, and each row compares its position with it
 * when bound. Clicks go to the RefreshAdapter listener with the row's bean and the holder's
 * current position.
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
import com.pelbelia.main.bean.AccountBean;

/**
 * The accounts of this device, one of them marked as selected.
 */
public class AccountListAdapter extends RefreshAdapter<AccountBean> {

    /**
     * -1 means no row is checked, because no position equals it.
     */
    private int selectedPosition = -1;

    public AccountListAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index; rows change when they are next bound, so the caller has to notify the
     * adapter for the mark to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountBean bean = mList.get(position);
        Holder h = (Holder) holder;
        h.name.setText(bean.getUserNiceName());
        h.id.setText("ID:" + bean.getId());
        // INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when the
        // selection moves.
        h.check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        h.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read when the click happens, because rows can move after
                // binding; the bean is the one captured at bind time.
                mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView id;
        final View check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            id = itemView.findViewById(R.id.id_val);
            check = itemView.findViewById(R.id.check);
        }
    }
}
