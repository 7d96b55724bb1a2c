/*
 * Shows album images as a grid of 90dp tiles and keeps at most one chosen. The choice is held as
 * an index in selected and copied into each bean's checked flag, which binding shows as half
 * alpha. A tap on the chosen tile clears it, and a tap on another tile moves the choice there.
 * getSelectedImageFile reads the chosen bean's file, or null when none is chosen.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.im.bean.ChatChooseImageBean;

import java.io.File;
import java.util.List;

/**
 * The album grid of the chat's image chooser: one image can be chosen, shown dimmed.
 */
public class ImChatChooseImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ChatChooseImageBean> list;
    /**
     * -1 means nothing is chosen.
     */
    private int selected = -1;

    public ImChatChooseImageAdapter(Context context, List<ChatChooseImageBean> list) {
        this.context = context;
        this.list = list;
    }

    public File getSelectedImageFile() {
        return selected < 0 ? null : list.get(selected).getImageFile();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(90)));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatChooseImageBean bean = list.get(position);
        ImageLoader.loadFile(context, bean.getImageFile(), (ImageView) holder.itemView);
        holder.itemView.setAlpha(bean.isChecked() ? 0.5f : 1f);
        // The position is read from the holder at tap time, not captured at bind, so the tap
        // reaches the right bean after rows have moved.
        holder.itemView.setOnClickListener(v -> choose(holder.getAdapterPosition()));
    }

    private void choose(int position) {
        // The old choice is cleared before the new one is set. With 3 chosen, a tap on 5 unchecks
        // 3 and checks 5; tapping 5 again sets selected to -1 and leaves nothing checked.
        if (selected >= 0) {
            list.get(selected).setChecked(false);
            notifyItemChanged(selected);
        }
        selected = position == selected ? -1 : position;
        if (selected >= 0) {
            list.get(selected).setChecked(true);
            notifyItemChanged(selected);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
