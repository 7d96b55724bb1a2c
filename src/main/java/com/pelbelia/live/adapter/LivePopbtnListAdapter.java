/*
 * Shows a list of action buttons in a pop-up, each drawn from a LivePopBtnBean whose name string
 * picks the icon and label. One click listener, created in the constructor, is shared by every
 * row. Each bind stores the row position as the item view's tag, and a click reads that tag back
 * to find the bean and forward it to the callback set through setOnItemClickListener. Toggle
 * actions mark their icon as selected and choose a label from the bean's value compared with a
 * constant.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LivePopBtnBean;

import java.util.List;

public class LivePopbtnListAdapter extends RecyclerView.Adapter {

    private List<LivePopBtnBean> items;
    private OnItemClickListener<LivePopBtnBean> itemClickCallback;
    private LayoutInflater inflater;
    /**
     * A single listener shared by all rows; it depends on bindItem having stored the position as
     * the view tag.
     */
    private View.OnClickListener itemClickProxy;

    public LivePopbtnListAdapter(Context context, List<LivePopBtnBean> btns) {
        this.items = btns;
        inflater = LayoutInflater.from(context);
        itemClickProxy = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object extra = view.getTag();
                // A view never bound has no tag and is ignored. A click before
                // setOnItemClickListener has been called is dropped.
                if (extra != null) {
                    int position = (int) extra;
                    if (itemClickCallback != null) {
                        itemClickCallback.onItemClick(items.get(position), position);
                    }
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }



    @NonNull
    public PopBtnViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new PopBtnViewHolder(inflater.inflate(R.layout.item_pop_btn_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((PopBtnViewHolder) holder, position);
    }

    public void bindItemHolder(@NonNull PopBtnViewHolder holder, int position) {
        // The position is passed down so bindItem can store it as the tag read by itemClickProxy.
        holder.bindItem(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class PopBtnViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;

        public PopBtnViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_switch);
            labelView = itemView.findViewById(R.id.tv_switch);
            // Attached once per holder, so rebinding only updates the tag and never adds
            // listeners.
            itemView.setOnClickListener(itemClickProxy);
        }

        void bindItem(LivePopBtnBean item,int position) {
            itemView.setTag(position);
            // Names are matched exactly and case-sensitively. A name matching none of the branches
            // leaves the icon and label as they were from any earlier bind of this holder.
            if (item.getName().equals("becomeHost")) {
                iconView.setBackgroundResource(R.drawable.btn_select_set_candidate_host);
                // The icon is selected when the value is not the candidate constant. For example,
                // with value == IS_CANDIDATE the icon is unselected and the label reads
                // cancel_candidate; any other value gives a selected icon and set_candidate.
                iconView.setSelected(item.getValue() != CommonConstants.IS_CANDIDATE);
                labelView.setText(ResUtils.getLocalizedString(
                        item.getValue() == CommonConstants.IS_CANDIDATE ? R.string.cancel_candidate : R.string.set_candidate));
            } else if (item.getName().equals("downMic")) {
                iconView.setBackgroundResource(R.mipmap.icon_dialog_down_wheat);
                labelView.setText(ResUtils.getLocalizedString(R.string.lower_wheat));
            } else if (item.getName().equals("message")) {
                iconView.setBackgroundResource(R.drawable.btn_select_open_chat_talk);
                // The same pattern as becomeHost: the value equal to CHAT_ALLOWED gives an
                // unselected icon and the ban label, any other value gives a selected icon and the
                // open label.
                iconView.setSelected(item.getValue() != CommonConstants.CHAT_ALLOWED);
                labelView.setText(ResUtils.getLocalizedString(
                        item.getValue() == CommonConstants.CHAT_ALLOWED ? R.string.ban_chat_talk : R.string.open_chat_talk));
            } else if (item.getName().equals("outRoom")) {
                iconView.setBackgroundResource(R.mipmap.icon_dialog_out_room);
                labelView.setText(ResUtils.getLocalizedString(R.string.out_room));
            } else if (item.getName().equals("micPermission")) {
                iconView.setBackgroundResource(R.drawable.btn_dialog_select_open_wheat);
                // The value equal to MIC_SPEAKING gives an unselected icon and the ban-mic label,
                // any other value gives a selected icon and the open-mic label.
                iconView.setSelected(item.getValue() != CommonConstants.MIC_SPEAKING);
                labelView.setText(ResUtils.getLocalizedString(
                        item.getValue() == CommonConstants.MIC_SPEAKING ? R.string.ban_wheat : R.string.open_wheat));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener<LivePopBtnBean> l) {
        itemClickCallback = l;
    }


}
