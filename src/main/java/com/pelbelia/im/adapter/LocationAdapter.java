/*
 * Shows a list of location points as rows with a title, an address and a check mark, and keeps
 * exactly one row chosen by index. refreshData checks the first row and resets the choice to it. A
 * tap moves the check, redraws only the two affected rows through a payload bind, and then
 * notifies the item click listener. getSelectedItem reads the current choice back.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.TxLocationPoiBean;
import com.pelbelia.im.R;

import java.util.List;

public class LocationAdapter extends RefreshAdapter<TxLocationPoiBean> {

    /**
     * Index into mList of the checked row; defaults to 0 and is reset to 0 on each refresh.
     */
    private int selectedPosition;

    public LocationAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null when the list is missing, empty, or the index falls outside it; for example,
     * after refreshing with an empty list the index is 0 but size is 0, so null is returned.
     */
    public TxLocationPoiBean getSelectedItem(){
        if (mList != null) {
            if (selectedPosition >= 0 && selectedPosition < mList.size()) {
                return mList.get(selectedPosition);
            }
        }
        return null;
    }

    /**
     * Each row uses the same layout, so viewType is ignored.
     */
    public LocationViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LocationViewHolder(mInflater.inflate(R.layout.item_location, parent, false));
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all binding
     * here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is used; no payload means a full bind, any payload means only the
        // check mark is refreshed.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((LocationViewHolder) holder).bind(mList.get(position), position, payload);
    }

    @Override
    public void refreshData(List<TxLocationPoiBean> list) {
        // A null list throws here, and only the first row's checked flag is set while the others
        // keep theirs.
        if (list.size() > 0) {
            list.get(0).setChecked(true);
        }
        // Done before super.refreshData so the index matches the checked first row when rows are
        // bound.
        selectedPosition = 0;
        super.refreshData(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Assumes mList is non-null; getSelectedItem checks for null but this does not.
        return mList.size();
    }

    /**
     * Row view that shows one location and forwards taps to the adapter's shared click listener
     * through its position tag.
     */
    class LocationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView addressView;
        ImageView radioView;
        View lineView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            addressView = itemView.findViewById(R.id.address);
            radioView = itemView.findViewById(R.id.radioButton);
            lineView = itemView.findViewById(R.id.line);
            // clickListener is an adapter field set when the adapter is built, so it already
            // exists when any holder is created.
            itemView.setOnClickListener(clickListener);
        }

        void bind(TxLocationPoiBean bean, int position, Object payload) {
            // The position is stored as the tag so the click listener can find which item was
            // tapped.
            itemView.setTag(position);
            // Text and divider are set only on a full bind; a payload bind skips them and only
            // redraws the check mark.
            if(payload == null){
                titleView.setText(bean.getTitle());
                addressView.setText(bean.getAddress());
                // The divider becomes INVISIBLE on the last row, keeping its space, and visible on
                // every other row, since recycled views may carry either state.
                if(position == mList.size() - 1 ){
                    if(lineView.getVisibility() == View.VISIBLE) {
                        lineView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if(lineView.getVisibility() != View.VISIBLE) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The check mark is set on every bind, full or partial, and cleared on unchecked rows
            // so recycled views don't keep a stale mark.
            if (bean.isChecked()) {
                radioView.setImageResource(R.mipmap.icon_checked);
            } else {
                radioView.setImageDrawable(null);
            }

        }
    }

    /**
     * Single listener shared by all rows that moves the selection and reports the tap.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view with no position tag has not been bound yet, so the tap is ignored.
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            TxLocationPoiBean bean = mList.get(position);
            // Example: with row 0 checked, tapping row 2 unchecks 0, checks 2, rebinds both with a
            // payload, and sets the index to 2; tapping the already chosen row changes nothing.
            if (selectedPosition != position) {
                mList.get(selectedPosition).setChecked(false);
                bean.setChecked(true);
                // The non-null payload makes bind redraw only the check mark of these two rows
                // instead of the whole row.
                notifyItemChanged(selectedPosition, "payload");
                notifyItemChanged(position, "payload");
                selectedPosition = position;
            }
            // The listener is called on every tap, including a tap on the already chosen row.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
        }
    };

}
