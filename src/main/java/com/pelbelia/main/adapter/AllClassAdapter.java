/*
 * Shows a list of skill classes as thumbnail-and-name rows and reports taps to an optional
 * listener. The list reference passed in is kept, not copied, so changes the caller makes to it
 * show after a notify call. Subclasses can give another row layout through the protected
 * constructor, as long as it has thumb and name views, and they can read the same protected items
 * list.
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
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;

import java.util.List;

/**
 * The skill classes of one group on the all-classes page.
 */
public class AllClassAdapter extends RecyclerView.Adapter<AllClassAdapter.ClassViewHolder> {

    private final Context context;
    /**
     * A null list counts as empty in getItemCount, so rows are never bound from a null list.
     */
    protected final List<SkillClassBean> items;
    private final int layoutId;
    private OnItemClickListener<SkillClassBean> onItemClickListener;

    public AllClassAdapter(Context context, List<SkillClassBean> items) {
        // The public constructor always uses the home page's class row layout.
        this(context, items, R.layout.item_main_home_class);
    }

    /** layoutId: a row with the views thumb and name. */
    protected AllClassAdapter(Context context, List<SkillClassBean> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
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
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the one layout given to the constructor, and viewType is ignored.
        return new ClassViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        SkillClassBean bean = items.get(position);
        holder.nameView.setText(bean.getName());
        ImageLoader.load(context, bean.getThumb(), holder.thumbView);
        // The listener is read when the tap happens, so one set after binding still gets taps;
        // with no listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Sends the holder's current adapter position together with the bean that was
                // bound to the row.
                onItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    static class ClassViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final TextView nameView;

        ClassViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
