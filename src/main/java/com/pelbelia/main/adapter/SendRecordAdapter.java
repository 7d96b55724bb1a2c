/*
 * Shows a fixed list of send records, one row each with an avatar, a nickname, a time and a reward
 * amount. The list given to the constructor is used by reference for both the item count and the
 * binding, so changes to it show up only after the caller notifies the adapter.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SendRecordBean;

import java.util.List;

public class SendRecordAdapter extends RecyclerView.Adapter<SendRecordAdapter.RecordViewHolder> {

    private Context context;
    private List<SendRecordBean> records;
    private LayoutInflater inflater;

    /**
     * The records list must be non-null, because getItemCount calls size() on it directly.
     */
    public SendRecordAdapter(Context context, List<SendRecordBean> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_send_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        holder.bind(records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    class RecordViewHolder extends RecyclerView.ViewHolder {

        // 头像
        private RoundedImageView icon;
        // 昵称、时间、奖励
        private TextView nicknameView, timeView, awardView;

        public RecordViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.riv_item_send_record_icon);
            nicknameView = view.findViewById(R.id.tv_item_send_record_nickname);
            timeView = view.findViewById(R.id.tv_item_send_record_time);
            awardView = view.findViewById(R.id.tv_item_send_record_award);

        }

        void bind(SendRecordBean bean) {
            // The avatar is loaded through the shared ImageLoader using the adapter's stored
            // context.
            ImageLoader.load(context, bean.getAvatar(), icon);
            nicknameView.setText(bean.getUser_nickname());
            timeView.setText(bean.getAddtime());
            // The amount is shown after a fixed Chinese prefix and a minus sign, so a money value
            // of 10 shows as that prefix followed by -10.
            awardView.setText("发奖励：-" + bean.getMoney());
        }

    }


}
