/*
 * Binds a caller-owned list of families into icon-and-name tiles. Each tap goes to one optional
 * listener, with the tile's position and its family. The list is held by reference and never
 * changed here.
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

import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FamilyBean;

import java.util.List;

/** One page of the family home's banner: the families' icons and names; placeholders show the empty-seat image. */
public class FamilyHomeRecruitAdapter extends RecyclerView.Adapter<FamilyHomeRecruitAdapter.Holder> {
    private final Context context;
    private final List<FamilyBean> families;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, FamilyBean familyBean);
    }

    public FamilyHomeRecruitAdapter(Context context, List<FamilyBean> families) {
        this.context = context;
        this.families = families;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_family_home_recruit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FamilyBean family = families.get(position);
        // The test is for null only. Any non-null avatar, whatever it holds, goes to
        // ImageLoader.load, so an entry that should show the local no_seat_need_to_buy image must
        // leave its avatar null.
        if (family.getAvatar() == null) {
            ImageLoader.loadResource(context, R.mipmap.no_seat_need_to_buy, holder.icon);
        } else {
            ImageLoader.load(context, family.getAvatar(), holder.icon);
        }
        // The name is set in both cases; a placeholder with a null name shows an empty label,
        // because TextView treats null text as empty.
        holder.name.setText(family.getName());
        // The listener is replaced on each bind and holds this tile's family. The position is read
        // when tapped and is NO_POSITION (-1) while an update is pending.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), family);
            }
        });
    }

    @Override
    public int getItemCount() {
        return families.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_family_home_recruit_icon);
            name = view.findViewById(R.id.tv_item_family_home_recruit_name);
        }
    }
}
