/*
 * Lists the privacy settings, each with a title and a switch whose state comes from the bean's
 * is_hide value. Turning a switch sends the new 0 or 1 value for that setting's hide type to the
 * server at once. The bean is updated only when the server replies with code 0. On any other code
 * the row is rebound from the still-unchanged bean, which puts the switch back, and the server
 * message is shown if there is one.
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
import com.pelbelia.main.bean.PrivacySettingBean;
import com.pelbelia.main.http.MainApi;

import java.util.List;

public class PrivacySettingAdapter extends RecyclerView.Adapter<PrivacySettingAdapter.PrivacySettingViewHolder> {

    private List<PrivacySettingBean> settings;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Each switch change is sent to the server at once; the list keeps what the server took.
     */
    public PrivacySettingAdapter(Context context, List<PrivacySettingBean> settings) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.settings = settings;

    }

    @NonNull
    @Override
    public PrivacySettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_privacy_setting, parent, false);
        return new PrivacySettingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PrivacySettingViewHolder holder, int position) {
        holder.bind(settings.get(position));
        // The position is captured at bind time, so the callbacks update the setting that was
        // bound to this holder.
        final int pos = position;
        // A new listener is set on every bind and replaces the one left on a recycled switch, so
        // the toggle always acts on the row now shown.
        holder.switchBtn.setOnToggleListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                // Switch off sends 0 and switch on sends 1 for this setting's hide type. A success
                // keeps the state in the bean; a failure shows the server message and sets the
                // switch back.
                if (!on)
                    MainApi.updatePrivacy(settings.get(pos).getHide_type(), 0, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                settings.get(pos).setIs_hide(0);
                            } else {
                                // Rebinding reads is_hide, which still holds the old value, so
                                // setChecked moves the switch back to where it was.
                                notifyItemChanged(pos);
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(msg);
                                }


                            }
                        }
                    });
                else MainApi.updatePrivacy(settings.get(pos).getHide_type(), 1, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            settings.get(pos).setIs_hide(1);
                        } else {
                            notifyItemChanged(pos);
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

    class PrivacySettingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private WeChatSwitchBtn switchBtn;

        public PrivacySettingViewHolder(@NonNull View itemView) {

            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_privacy_title);
            switchBtn = itemView.findViewById(R.id.switch_btn);
        }

        void bind(PrivacySettingBean bean) {
            titleView.setText(bean.getHide_title());
            // Any non-zero value counts as on; only 0 shows the switch off.
            switchBtn.setChecked(bean.isIs_hide() != 0);


        }
    }
}
