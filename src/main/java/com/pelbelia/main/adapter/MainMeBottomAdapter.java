/*
 * Binds a list of UserItemBean entries, passed in at construction, to a single row layout and
 * reports taps to an OnItemClickListener. Each bind installs a new click listener that captures
 * the bound position. The row with id 5 also shows the current user's auth count, read from
 * AppConfig.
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

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserItemBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;

import java.util.List;

public class MainMeBottomAdapter extends RecyclerView.Adapter  {

    /**
     * Stored by reference from the constructor. The adapter has no setter and calls no notify
     * method when this list changes.
     */
    private List<UserItemBean> items;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public MainMeBottomAdapter(Context context, List<UserItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same row layout.
        return onCreateBottomViewHolder(parent, viewType);
    }

    @NonNull
    public BottomViewHolder onCreateBottomViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_me_3, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only BottomViewHolder instances.
        onBindBottomViewHolder((BottomViewHolder) holder, position);
    }

    public void onBindBottomViewHolder(@NonNull BottomViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
        // A new listener replaces the previous one on each bind. It reads items at the position
        // captured when the row was bound, and it calls listener without a null check, so
        // setOnItemClickListener must be called before any tap.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView nameText;
        private TextView textView;

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            thumbView = (ImageView) itemView.findViewById(R.id.thumb);
            textView = itemView.findViewById(R.id.text);
        }

        public void bind(UserItemBean bean) {
            ImageLoader.load(context, bean.getThumb(), thumbView);
            nameText.setText(bean.getName());
            // Only id 5 shows the text; other rows clear it.
            if(bean.getId()==5){
                // The user bean is read when the row is bound, so a changed auth count appears
                // only after the row is bound again.
                textView.setText(AppConfig.getInstance().getUserBean().getAuthNum()+"个技能接单中");
            } else {
                textView.setText("");
            }

        }
    }

    public interface OnItemClickListener {
        void onItemClick(UserItemBean bean);
    }

}
