/*
 * Shows a list of UserItemBean services as items with an icon and a name, inflated from
 * item_main_me_top_service, and reports taps to an OnTopServiceClickListener. onBindViewHolder
 * passes the item at the position to bindService, which loads the thumbnail through ImageLoader
 * and sets the name. It then installs a click listener that fetches the item again by the same
 * position. The list given to the constructor is held by reference and drives getItemCount.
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

import com.pelbelia.common.bean.UserItemBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;

import java.util.List;

public class MainMeTopAdapter extends RecyclerView.Adapter {

    private List<UserItemBean> items;
    private LayoutInflater inflater;
    /**
     * Has to be set through setItemClickListener before any item is tapped, since the click
     * handler calls it directly.
     */
    private OnTopServiceClickListener itemClickListener;
    private Context context;

    public MainMeTopAdapter(Context context, List<UserItemBean> data) {
        this.context = context;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
    }
    public interface OnTopServiceClickListener{
        void onServiceClick(UserItemBean service);
    }
    public void setItemClickListener(OnTopServiceClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MainMeTopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_me_top_service, parent, false);
        return new MainMeTopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MainMeTopViewHolder.
        MainMeTopViewHolder viewHolder = (MainMeTopViewHolder) holder;
        viewHolder.bindService(items.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMeTopAdapter.this.itemClickListener.onServiceClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MainMeTopViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;

        public MainMeTopViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_service_icon);
            nameView = view.findViewById(R.id.tv_service_name);
        }

        public void bindService(UserItemBean userItemBean) {
            ImageLoader.load(context,userItemBean.getThumb(),iconView);
            nameView.setText(userItemBean.getName());
        }
    }
}
