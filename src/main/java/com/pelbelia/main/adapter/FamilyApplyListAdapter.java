/*
 * Binds a caller-owned list of users into rows with avatar, nickname, an agree button and a refuse
 * button, and sends each of the three taps to its own optional listener. The list is kept by
 * reference and the adapter never changes it, so after handling a request the caller edits the
 * list and notifies the adapter.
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

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;

import java.util.List;

/** The requests to join or leave a family, each with agree and refuse buttons. */
public class FamilyApplyListAdapter extends RecyclerView.Adapter<FamilyApplyListAdapter.Holder> {
    private final Context context;
    private final List<UserBean> users;
    /**
     * The three listeners are independent and may stay null; a tap whose listener is unset does
     * nothing.
     */
    private OnIconClickListener iconListener;
    private OnAgreeClickListener agreeListener;
    private OnRefuseClickListener refuseListener;

    /**
     * Only the icon callback receives a position, read from the holder when tapped. Agree and
     * refuse receive only the user, so the caller has to find that user's row itself before
     * removing it.
     */
    public interface OnIconClickListener {
        void onIconClick(int position, UserBean user);
    }

    public interface OnAgreeClickListener {
        void onAgreeClick(UserBean user);
    }

    public interface OnRefuseClickListener {
        void onRefuseClick(UserBean user);
    }

    public FamilyApplyListAdapter(Context context, List<UserBean> users) {
        this.context = context;
        this.users = users;
    }

    public void setIconClickListener(OnIconClickListener listener) {
        this.iconListener = listener;
    }

    public void setOnAgreeClickListener(OnAgreeClickListener listener) {
        this.agreeListener = listener;
    }

    public void setOnRefuseClickListener(OnRefuseClickListener listener) {
        this.refuseListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_family_apply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserBean user = users.get(position);
        ImageLoader.loadAvatar(context, user.getAvatar(), holder.icon);
        holder.name.setText(user.getUserNiceName());
        // The listeners are set on every bind and capture the user at this position, so a recycled
        // holder reports the user it now shows and not an earlier one.
        holder.icon.setOnClickListener(v -> {
            if (iconListener != null) {
                // getAdapterPosition is read at tap time and is NO_POSITION (-1) while an update
                // is pending.
                iconListener.onIconClick(holder.getAdapterPosition(), user);
            }
        });
        holder.agree.setOnClickListener(v -> {
            if (agreeListener != null) {
                agreeListener.onAgreeClick(user);
            }
        });
        holder.refuse.setOnClickListener(v -> {
            if (refuseListener != null) {
                refuseListener.onRefuseClick(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView agree;
        final TextView refuse;

        Holder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_family_apply_icon);
            name = view.findViewById(R.id.tv_item_family_apply_name);
            agree = view.findViewById(R.id.tv_item_family_apply_agree);
            refuse = view.findViewById(R.id.tv_item_family_apply_refuse);
        }
    }
}
