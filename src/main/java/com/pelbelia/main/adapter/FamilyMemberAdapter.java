/*
 * Binds a caller-owned list of family members into rows of avatar, nickname, owner badge and
 * delete button, and sends avatar and delete taps to separate optional listeners. The isOwner flag
 * is fixed at construction and, together with each member's role, decides which rows offer delete.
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

/** A family's members; the owner (role 2) is marked, and the owner may remove the others. */
public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.Holder> {
    private final Context context;
    private final List<UserBean> members;
    /**
     * Set only in the constructor, so showing a different viewer role takes a new adapter.
     */
    private final boolean isOwner;
    private OnAvatarClickListener avatarListener;
    private OnDeleteClickListener deleteListener;

    public interface OnAvatarClickListener {
        void onAvatarClick(int position, UserBean data);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position, UserBean data);
    }

    public FamilyMemberAdapter(Context context, List<UserBean> members, boolean isOwner) {
        this.context = context;
        this.members = members;
        this.isOwner = isOwner;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.avatarListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserBean member = members.get(position);
        ImageLoader.loadAvatar(context, member.getAvatar(), holder.avatar);
        holder.name.setText(member.getUserNiceName());
        // Both views get their visibility on every bind, not only in the VISIBLE case, because a
        // recycled holder keeps whatever its last member left. With isOwner true, a member of any
        // role other than 2 gets delete and no badge, while the role 2 member gets the badge and
        // no delete. With isOwner false, no row shows delete.
        holder.role.setVisibility(member.getRole() == 2 ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(isOwner && member.getRole() != 2 ? View.VISIBLE : View.GONE);
        holder.avatar.setOnClickListener(v -> {
            if (avatarListener != null) {
                avatarListener.onAvatarClick(holder.getAdapterPosition(), member);
            }
        });
        // The delete callback gets the member captured at bind time and the holder's position at
        // tap time. The adapter does not remove the row; the caller edits the list and notifies
        // the adapter.
        holder.delete.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDeleteClick(holder.getAdapterPosition(), member);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView role;
        final TextView delete;

        Holder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_item_family_member_avatar);
            name = view.findViewById(R.id.tv_item_family_member_name);
            role = view.findViewById(R.id.tv_item_family_member_owner);
            delete = view.findViewById(R.id.tv_item_family_member_delete);
        }
    }
}
