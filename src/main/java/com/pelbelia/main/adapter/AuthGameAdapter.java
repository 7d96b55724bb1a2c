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
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;

import java.util.List;

/**
 * The skill classes of one group on the choose-a-skill page, each with the state of the signed-in
 * user's application for it.
 */
public class AuthGameAdapter extends RecyclerView.Adapter<AuthGameAdapter.GameViewHolder> {
    private final Context context;
    private final List<SkillClassBean> items;
    private OnItemClickListener<SkillClassBean> onItemClickListener;

    public AuthGameAdapter(Context context, List<SkillClassBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener<SkillClassBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_auth_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        SkillClassBean bean = items.get(position);
        holder.nameView.setText(bean.getName());
        holder.statusView.setText(statusText(bean.getStatus()));
        ImageLoader.load(context, bean.getThumb(), holder.thumbView);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    /** status: -1 not applied, 0 under review, 1 passed, 2 refused. */
    private static String statusText(int status) {
        switch (status) {
            case 0:
                return "审核中";
            case 1:
                return "已认证";
            case 2:
                return "未通过";
            default:
                return "";
        }
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final TextView nameView;
        final TextView statusView;

        GameViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
            statusView = itemView.findViewById(R.id.status);
        }
    }
}
