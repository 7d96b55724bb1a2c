/*
 * Displays a plain two-column list of title and value pairs taken from a list of InfoBean. The
 * list passed in is held as given, and each row simply copies one bean's title and value into its
 * two text views.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.bean.InfoBean;
import com.pelbelia.main.R;

import java.util.List;

public class InfoDetailsAdapter extends RecyclerView.Adapter<InfoDetailsAdapter.InfoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoBean> infos;

    /**
     * The inflater is built once from this context and reused for every row.
     */
    public InfoDetailsAdapter(Context context, List<InfoBean> infos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.infos = infos;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_infomation_info, parent, false);

        return new InfoViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {

        // Each row is bound straight from the list at that position, with no extra per-row state.
        holder.bindInfo(infos.get(position));

    }

    @Override
    public int getItemCount() {
        // Follows the held list's size; the caller must notify the adapter after changing it.
        return infos.size();
    }

    /**
     * Looks up both text views once when the row is created.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView valueView;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_goddess_information_title);
            valueView = itemView.findViewById(R.id.tv_goddess_information_value);
        }

        void bindInfo(InfoBean infoBean) {
            titleView.setText(infoBean.getTitle());
            valueView.setText(infoBean.getValue());

        }

    }
}
