/*
 * Lists do-not-disturb settings, each a title with a switch, and sends every switch change to the
 * server through MainApi.setDisturb. Each bind sets the switch from the bean's is_disturb flag and
 * then sets a new toggle listener for that row. When the server accepts the change, the bean takes
 * the new value. Otherwise the row is rebound from the unchanged bean, so the switch returns to
 * its stored state. The settings list is held by reference and shared with the caller.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.custom.switchbtn.OnToggleListener;
import com.pelbelia.common.custom.switchbtn.WeChatSwitchBtn;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.DisturbSettingBean;
import com.pelbelia.main.http.MainApi;

import java.util.List;

public class DisturbSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<DisturbSettingBean> settings;

    public DisturbSettingAdapter(Context context, List<DisturbSettingBean> settings) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.settings = settings;
    }

    @NonNull
    @Override
    public DisturbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_privacy_setting, parent, false);
        return new DisturbViewHolder(view);
    }


    /**
     * A new listener is set on every bind, so a recycled holder reports toggles for its current
     * row; the listener captures this bind's position and sends 1 for on and 0 for off.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DisturbViewHolder) holder).bind(settings.get(position));
        ((DisturbViewHolder) holder).switchBtn.setOnToggleListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                MainApi.setDisturb(
                        settings.get(position).getDisturb_type(),
                        on ? 1 : 0,
                        new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // A message is shown only for a non-zero code with non-empty text.
                                // The bean keeps the server's state: a failed toggle is set back.
                                if (code == 0) {
                                    settings.get(position).setIs_disturb(on ? 1 : 0);
                                } else {
                                    notifyItemChanged(position);
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.showToast(msg);
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    class DisturbViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private WeChatSwitchBtn switchBtn;

        public DisturbViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_privacy_title);
            switchBtn = itemView.findViewById(R.id.switch_btn);
        }

        void bind(DisturbSettingBean bean) {
            titleView.setText(bean.getDisturb_title());
            // Any non-zero is_disturb value shows the switch as on.
            switchBtn.setChecked(bean.getIs_disturb() != 0);
        }

    }

}
