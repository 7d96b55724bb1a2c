/*
 * Renders a list of UserItemBean services as rows with an icon, a name, an action button and a
 * divider, and forwards row taps to the listener given to setItemClickListener. onCreateViewHolder
 * inflates item_main_home_middle, and onBindViewHolder hands the item at that position to the
 * holder's bindService. bindService first resets the button and indicator views to the values
 * captured when the holder was built, then applies the text, colour and visibility chosen for the
 * service id. The adapter reads the caller's list directly, so getItemCount and every bind see
 * that list as it currently stands.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;

import java.util.List;

public class MainMeMiddleAdapter extends RecyclerView.Adapter {

    /**
     * Holds the list passed to the constructor by reference, so the caller's later edits appear on
     * the next bind once the adapter is notified.
     */
    private List<UserItemBean> services;
    private LayoutInflater inflater;
    /**
     * Must be set before any row is tapped, because the row click handler calls it directly.
     */
    private OnMiddleServiceClickListener itemClickListener;
    private Context context;

    public MainMeMiddleAdapter(Context context, List<UserItemBean> data) {
        this.context = context;
        this.services = data;
        this.inflater = LayoutInflater.from(context);
    }
    public interface OnMiddleServiceClickListener{
        void onServiceClick(UserItemBean service);
    }
    public void setItemClickListener(OnMiddleServiceClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MainMeMiddleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_home_middle, parent, false);
        return new MainMeMiddleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MainMeMiddleViewHolder.
        MainMeMiddleViewHolder viewHolder = (MainMeMiddleViewHolder) holder;
        viewHolder.bindService(services.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the service up by the position captured in this bind, so the listener gets
                // whichever item sits at that index when tapped.
                MainMeMiddleAdapter.this.itemClickListener.onServiceClick(services.get(position));
            }
        });
        // Only the last row's divider is turned white and its width set to 5 pixels; with 4
        // services this runs for position 3.
        if (position==services.size()-1){
            viewHolder.dividerView.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams layoutParams = viewHolder.dividerView.getLayoutParams();
            layoutParams.width=5;
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    class MainMeMiddleViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView describeView;
        private TextView actionButton;
        private ImageView moreIconView;
        private TextView skillNumView;
        private View dividerView;
        /**
         * Snapshot of the action button, more icon and skill count as inflated, taken once per
         * holder so a recycled row can be reset before the per-id changes.
         */
        private CharSequence defaultActionText;
        private Drawable defaultActionBackground;
        private ColorStateList defaultActionTextColors;
        private int defaultActionVisibility;
        private int defaultMoreVisibility;
        private int defaultSkillNumVisibility;

        public MainMeMiddleViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_item_main_home_middle);
            describeView = view.findViewById(R.id.tv_item_main_home_middle_describe);
            actionButton = view.findViewById(R.id.btn_item_main_home_middle);
            moreIconView = view.findViewById(R.id.iv_main_me_middle_more);
            skillNumView = view.findViewById(R.id.tv_main_me_skill_num);
            dividerView = view.findViewById(R.id.view);
            defaultActionText = actionButton.getText();
            defaultActionBackground = actionButton.getBackground();
            defaultActionTextColors = actionButton.getTextColors();
            defaultActionVisibility = actionButton.getVisibility();
            defaultMoreVisibility = moreIconView.getVisibility();
            defaultSkillNumVisibility = skillNumView.getVisibility();
        }

        public void bindService(UserItemBean serviceBean) {
            // The thumbnail is loaded through the shared ImageLoader with the adapter's context.
            ImageLoader.load(context,serviceBean.getThumb(),iconView);
            describeView.setText(serviceBean.getName());
            // The button text and visibility are chosen by service id; each branch sets only some
            // views, on top of the layout defaults restored here first.
            actionButton.setText(defaultActionText);
            actionButton.setBackground(defaultActionBackground);
            actionButton.setTextColor(defaultActionTextColors);
            actionButton.setVisibility(defaultActionVisibility);
            moreIconView.setVisibility(defaultMoreVisibility);
            skillNumView.setVisibility(defaultSkillNumVisibility);
            // Ids 15 and 4 change only the button label; background and text colour stay at the
            // restored defaults.
            if (serviceBean.getId()==15 || serviceBean.getId()==4){
                actionButton.setText("去认证");
            }
            // Id 5 hides the button and shows the more icon and a count line, filled through a
            // localized format string with the auth number of the user held by AppConfig.
            if (serviceBean.getId()==5){
                actionButton.setVisibility(View.GONE);
                moreIconView.setVisibility(View.VISIBLE);
                skillNumView.setVisibility(View.VISIBLE);
                skillNumView.setText(ResUtils.getLocalizedString(R.string.skill_order_num,  AppConfig.getInstance().getUserBean().getAuthNum()));
            }
            // Ids 17 and 16 get a fixed label on a grey background with grey text.
            if (serviceBean.getId()==17 || serviceBean.getId()==16){
                actionButton.setText("审核中");
                actionButton.setBackgroundResource(R.drawable.bg_search_gray);
                actionButton.setTextColor(Color.parseColor("#999999"));
            }
            if (serviceBean.getId()==11){
                actionButton.setText("去开启");
            }
        }
    }
}
