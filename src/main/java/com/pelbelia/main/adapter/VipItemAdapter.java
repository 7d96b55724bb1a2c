/*
 * Displays a fixed set of VIP benefit rows, each an icon with two lines of text taken from
 * resources. The five entries are built in the constructor and never change, so the adapter has no
 * setters and no click handling. Each bind copies a VipItemBean's icon and string resource ids
 * into its row.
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

import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipItemBean;

import java.util.ArrayList;
import java.util.List;

public class VipItemAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<VipItemBean> items;

    public VipItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The order of the entries here is the display order. Adding a benefit only needs another
        // VipItemBean with one mipmap and two string ids.
        items = new ArrayList<>();
        items.add(new VipItemBean(R.mipmap.o_vip_item_0, R.string.vip_item_0_1, R.string.vip_item_0_2));
        items.add(new VipItemBean(R.mipmap.o_vip_item_1, R.string.vip_item_1_1, R.string.vip_item_1_2));
        items.add(new VipItemBean(R.mipmap.o_vip_item_2, R.string.vip_item_2_1, R.string.vip_item_2_2));
        items.add(new VipItemBean(R.mipmap.o_vip_item_3, R.string.vip_item_3_1, R.string.vip_item_3_2));
        items.add(new VipItemBean(R.mipmap.o_vip_item_4, R.string.vip_item_4_1, R.string.vip_item_4_2));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Always the five entries added in the constructor.
        return items.size();
    }

    /**
     * Looks up the icon and the two text views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView tip1View;
        TextView tip2View;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            tip1View = itemView.findViewById(R.id.tip_1);
            tip2View = itemView.findViewById(R.id.tip_2);
        }

        void bind(VipItemBean bean) {
            // The bean holds resource ids, not text, so setImageResource and setText(int) resolve
            // them against the row's resources.
            iconView.setImageResource(bean.getIcon());
            tip1View.setText(bean.getTip1());
            tip2View.setText(bean.getTip2());
        }
    }
}
