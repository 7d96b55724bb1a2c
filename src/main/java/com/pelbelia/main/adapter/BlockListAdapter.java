/*
 * Binds each blocked user's avatar and nickname from the list held by RefreshAdapter and reports
 * taps to one ActionListener, either on the row or on its unblock button. Click handlers are set
 * once per holder and look up the position only when tapped, so after removeItem shifts the later
 * rows, the callback still gets the user now shown at that place.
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
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;

/**
 * The users the signed-in user blocked, each with an unblock button.
 */
public class BlockListAdapter extends RefreshAdapter<UserBean> {
    /**
     * Null until setActionListener is called, and taps are ignored until then.
     */
    private ActionListener actionListener;

    public BlockListAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Takes the row at position off the list; a position outside it does nothing. */
    public void removeItem(int position) {
        // The range check stops a stale index or NO_POSITION (-1) from throwing.
        // notifyItemRemoved, used instead of a full refresh, lets the other rows keep their views.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlockViewHolder(mInflater.inflate(R.layout.item_block_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BlockViewHolder) holder).bind(mList.get(position));
    }

    class BlockViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;

        BlockViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time, not captured at bind time. It is NO_POSITION
                // while a removal is still pending, and such taps are dropped, as are those that
                // canClick refuses.
                int position = getAdapterPosition();
                if (actionListener != null && position != RecyclerView.NO_POSITION && canClick()) {
                    actionListener.onItemClick(mList.get(position), position);
                }
            });
            itemView.findViewById(R.id.btn_unblock).setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (actionListener != null && position != RecyclerView.NO_POSITION && canClick()) {
                    actionListener.onActionClick(mList.get(position), position);
                }
            });
        }

        void bind(UserBean bean) {
            ImageLoader.loadAvatar(mContext, bean.getAvatar(), avatar);
            name.setText(bean.getUserNiceName());
        }
    }

    public interface ActionListener {
        void onItemClick(UserBean bean, int position);

        void onActionClick(UserBean bean, int position);
    }
}
