/*
 * Lists per-user turnover statistics for one date: avatar, nickname, age, fan count, turnover,
 * rewards already sent and leader profit. onCreateViewHolder and onBindViewHolder simply delegate
 * to createFlowViewHolder and bindRow. Three listener interfaces carry taps on the send button,
 * the leader-profit text and the avatar out to the host, keyed by adapter position. The handlers
 * call these listeners directly, so all three setters must be called before the rows can be
 * tapped. The send button appears only when flowDate ends with today's date and the row is not the
 * logged-in user.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FlowStatisticsUserBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class FlowStatisticsAdapter extends RecyclerView.Adapter{
    private String tag = "FlowStatisticsAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Matched by suffix against today's date in yyyy-MM-dd form, so any string ending in that text
     * counts as today.
     */
    private String flowDate;
    private List<FlowStatisticsUserBean> users;
    private OnSendClickListener sendListener;
    private OnIconClickListener iconListener;
    private OnLeaderProfitClickListener leaderProfitListener;

    public FlowStatisticsAdapter(Context context, List<FlowStatisticsUserBean> users, String flowDate){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.flowDate = flowDate;
        // The caller's list is kept by reference, so the caller's changes show after a notify
        // call.
        this.users = users;
    }

    public void setLeaderProfitListener(OnLeaderProfitClickListener listener){this.leaderProfitListener = listener;}
    public void setSendListener(OnSendClickListener listener){this.sendListener = listener;}
    public void setIconListener(OnIconClickListener listener){this.iconListener = listener;}

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFlowViewHolder(parent,viewType);
    }



    @NonNull
    public FlowStatisticsViewHolder createFlowViewHolder(@NonNull ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_flow_statistics,parent,false);
        return new FlowStatisticsViewHolder(view);
    }

    public void bindRow(@NonNull FlowStatisticsViewHolder holder, int position){
        // New listeners are set on every bind, each capturing this row's position; that captured
        // value is what reaches the callbacks.
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendListener.onSendClick(position);
            }
        });
        holder.leaderProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaderProfitListener.onLeaderProfitClick(position);
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up from users at tap time using the captured position.
                iconListener.onIconClick(position,users.get(position));
            }
        });
        holder.bind(users.get(position));

        // A new formatter per bind gives today's date in the default locale and time zone.
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
        // Example: a flowDate ending in today's formatted date and a row id different from the
        // current user's id gives VISIBLE; any other case gives GONE, which removes the button
        // from the layout.
        if ((flowDate.endsWith(data.format(Calendar.getInstance().getTime()))) &&
                (!users.get(position).getId().equals(AppConfig.getInstance().getUserBean().getId()))
        ) {
            holder.sendButton.setVisibility(View.VISIBLE);
        } else {
            holder.sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // users must not be null; there is no empty-list fallback.
        return users.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRow((FlowStatisticsViewHolder) holder,position);
    }

    class FlowStatisticsViewHolder extends RecyclerView.ViewHolder{
        private Button sendButton;
        private RoundedImageView icon;
        private TextView nickname;
        private TextView age;
        private TextView fansNum;
        private TextView num;
        private TextView already;
        private TextView leaderProfit;

        public FlowStatisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            sendButton = itemView.findViewById(R.id.btn_item_flow_statistics_send);
            icon = itemView.findViewById(R.id.riv_item_flow_statistics_icon);
            nickname = itemView.findViewById(R.id.tv_item_flow_statistics_nickname);
            age = itemView.findViewById(R.id.tv_item_flow_statistics_age);
            fansNum = itemView.findViewById(R.id.tv_item_flow_statistics_fans_num);
            num = itemView.findViewById(R.id.tv_item_flow_statistics_num);
            already = itemView.findViewById(R.id.tv_item_flow_statistics_already);
            leaderProfit = itemView.findViewById(R.id.tv_item_flow_statistics_leader_profit);
        }

        void bind(FlowStatisticsUserBean user_bean){
            ImageLoader.load(context, user_bean.getAvatar(), icon);
            nickname.setText(user_bean.getUser_nickname());
            // Html.fromHtml renders the font tag, so only the value after each label is coloured;
            // turnover also gets a leading plus sign.
            num.setText(Html.fromHtml("流水：<font color='#77E447'>+"+user_bean.getTotal()+"</font>"));
            fansNum.setText("粉丝："+user_bean.getFollownum());
            // The age number is joined with a unit suffix, so it shows as text and not as a
            // resource id.
            age.setText(user_bean.getAge()+"岁");
            already.setText(Html.fromHtml("已发奖励：<font color='#FFBD00'>"+user_bean.getReward()+"</font>"));
            leaderProfit.setText(Html.fromHtml("会长收益：<font color='#FFBD00'>"+user_bean.getLeaderProfit()+"</font>"));
        }
    }

    /**
     * Each callback receives only the adapter position captured when the row was bound.
     */
    public interface OnSendClickListener{
        void onSendClick(int position);
    }

    public interface OnIconClickListener{
        void onIconClick(int position,FlowStatisticsUserBean user_bean);
    }

    public interface OnLeaderProfitClickListener{
        void onLeaderProfitClick(int position);
    }
}
