/*
 * Shows payment choices in a RecyclerView and tracks the chosen one both by selectedIndex and by
 * each bean's checked flag. setData replaces the list and marks the bean at the current index as
 * checked; selectedIndex starts at 0, so the first choice is preselected on the first load. A tap
 * moves the checked flag from the old index to the tapped row and rebinds both rows with a
 * payload, which redraws only the background. getSelectedId returns the id at selectedIndex to the
 * caller.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

public class CoinPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CoinPayBean> payList;
    private int selectedIndex;
    private View.OnClickListener itemClickListener;

    public CoinPayAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        payList = new ArrayList<>();
        // One listener is shared by all rows and reads the position from the tag set in a full
        // bind. For example, with row 0 selected, tapping row 2 unchecks row 0, checks row 2,
        // refreshes both rows and sets selectedIndex to 2; tapping row 2 again does nothing.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (selectedIndex == position) {
                    return;
                }
                if (selectedIndex >= 0 && selectedIndex < payList.size()) {
                    payList.get(selectedIndex).setChecked(false);
                    notifyItemChanged(selectedIndex, "payload");
                }
                payList.get(position).setChecked(true);
                notifyItemChanged(position, "payload");
                selectedIndex = position;
            }
        };
        selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_1);
        normalBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_0);
    }

    public void setData(List<CoinPayBean> list) {
        // A null or empty list is ignored, which keeps the current items and selection.
        if (list == null || list.size() <= 0) {
            return;
        }
        payList.clear();
        // The kept index is applied to the new list only if it fits; other beans keep whatever
        // checked flag they arrive with.
        if (selectedIndex >= 0 && selectedIndex < list.size()) {
            list.get(selectedIndex).setChecked(true);
        }
        payList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CoinPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_coin_pay, parent, false);
        return new CoinPayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView calls this variant for every bind. An empty payload list means a full bind,
        // while the "payload" marker from a tap updates only the background.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((CoinPayViewHolder) holder).bind(payList.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // binding is done by the payload variant above
    }

    @Override
    public int getItemCount() {
        return payList.size();
    }


    class CoinPayViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView thumbView;
        View background;

        public CoinPayViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            thumbView = itemView.findViewById(R.id.thumb);
            background = itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(CoinPayBean bean, int position, Object payload) {
            // The tag, name and image are set only on a full bind, so a payload bind keeps the
            // row's existing tag.
            if (payload == null) {
                itemView.setTag(position);
                nameView.setText(bean.getName());
                ImageLoader.load(context, bean.getThumb(), thumbView);
            }
            background.setBackground(bean.isChecked() ? selectedBackground : normalBackground);
        }
    }

    private Drawable selectedBackground;
    private Drawable normalBackground;


    /**
     * Returns null when the list is empty, the index is out of range or the bean is null.
     */
    public String getSelectedId() {
        if (payList != null && payList.size() > 0 && selectedIndex >= 0 && selectedIndex < payList.size()) {
            CoinPayBean bean = payList.get(selectedIndex);
            if (bean != null) {
                return bean.getId();
            }
        }
        return null;
    }
}
