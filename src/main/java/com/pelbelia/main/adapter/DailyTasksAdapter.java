/*
 * Lists daily tasks as a numbered vertical timeline and passes taps to a TaskActionListener set by
 * the caller. Items come from RefreshAdapter's mList. Each bind tags the row and its button with
 * the position so the two shared listeners can look the task up again. A task's status sets the
 * button text, whether the reward amount shows, and the selected style of the index, button and
 * connecting lines. Row taps must pass canClick() first and button taps do not; both do nothing
 * until setActionListener has been called.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.DailyTaskListBean;

public class DailyTasksAdapter extends RefreshAdapter<DailyTaskListBean.DailyTaskBean> {

    private TaskActionListener actionListener;

    public DailyTasksAdapter(Context context) {
        super(context);
    }

    /**
     * Shared by all rows; the task is read from mList at tap time using the tag, so it reflects
     * the list's current contents.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) return;
            Object tag = v.getTag();
            if (tag != null && actionListener != null) {
                int position = (int) tag;
                actionListener.onTaskClick(mList.get(position), position);
            }

        }
    };

    /**
     * Uses the same lookup as the row listener, but without the canClick() check.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && actionListener != null) {
                int position = (int) tag;
                actionListener.onTaskButtonClick(mList.get(position), position);
            }
        }
    };


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_daily_tasks, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TaskViewHolder) holder).bind(mList.get(position), position);
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        View lineTop;
        View lineBottom;
        TextView taskIndex;
        ImageView taskImage;
        TextView taskTitle;
        TextView taskDes;
        TextView taskButton;
        TextView taskProfit;

        public TaskViewHolder(View itemView) {
            super(itemView);
            lineTop = itemView.findViewById(R.id.v_line1);
            lineBottom = itemView.findViewById(R.id.v_line2);
            taskIndex = itemView.findViewById(R.id.v_task_index);
            taskImage = itemView.findViewById(R.id.iv_task_img);
            taskTitle = itemView.findViewById(R.id.tv_task_title);
            taskDes = itemView.findViewById(R.id.tv_task_des);
            taskButton = itemView.findViewById(R.id.tv_task_btn);
            taskProfit = itemView.findViewById(R.id.tv_task_profit);

            taskButton.setOnClickListener(buttonClickListener);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(DailyTaskListBean.DailyTaskBean dailyTaskBean, int position) {
            // The button and the row both get the position tag.
            taskButton.setTag(position);
            itemView.setTag(position);

            // Only the exact action type "online" gets the online icon; every other value gets the
            // star icon.
            if (dailyTaskBean.getAction_type().equals("online")) {
                taskImage.setImageResource(R.mipmap.icon_daily_tasks_online);
            } else {
                taskImage.setImageResource(R.mipmap.icon_daily_tasks_star);
            }
            // Numbering starts at one, so position 0 shows 1.
            taskIndex.setText(String.valueOf(position + 1));
            taskTitle.setText(dailyTaskBean.getName());
            taskDes.setText(dailyTaskBean.getDes());
            int status = dailyTaskBean.getStatus();
            // Statuses 1 and 2 use the selected style and the others do not; only status 1 shows
            // the amount in the profit field, and the rest clear it.
            if (status == 1) { //已领取
                taskButton.setText("已领取");
                taskProfit.setText(dailyTaskBean.getAmount());
                setStatusStyle(true, position);
            } else if (status == 2) { //已完成
                taskButton.setText("已完成");
                taskProfit.setText("");
                setStatusStyle(true, position);
            } else if (status == 3) { //领奖励
                taskButton.setText("领奖励");
                taskProfit.setText("");
                setStatusStyle(false, position);
            } else if (status == 4) { //进行中
                taskButton.setText("进行中");
                taskProfit.setText("");
                setStatusStyle(false, position);
            } else if (status == 5) { //未完成
                taskButton.setText("未完成");
                taskProfit.setText("");
                setStatusStyle(false, position);
            }
        }

        /**
         * The lines form the timeline: the first row hides its top line, the last row hides its
         * bottom line, and the bottom line follows this row's selected state.
         */
        private void setStatusStyle(boolean selected, int position) {
            taskIndex.setSelected(selected);
            lineBottom.setSelected(selected);
            taskButton.setSelected(selected);
            lineTop.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
            if (position == 0) {
                lineTop.setVisibility(View.INVISIBLE);
            } else if (position == getItemCount() - 1) {
                lineBottom.setVisibility(View.INVISIBLE);
            } else {
                // In middle rows the top line is selected when the previous task has status 1 or
                // 2, matching that row's bottom line; for example, with statuses 1, 3, 5, 4 the
                // second row's top line is selected and the third row's is not.
                int preStatus = mList.get(position - 1).getStatus();
                if (preStatus == 1 || preStatus == 2) {
                    lineTop.setSelected(true);
                } else {
                    lineTop.setSelected(false);
                }
            }
        }

    }

    /**
     * Called for the two kinds of tap, each time with the task and its adapter position.
     */
    public interface TaskActionListener {

        void onTaskClick(DailyTaskListBean.DailyTaskBean dailyTaskBean, int position);

        void onTaskButtonClick(DailyTaskListBean.DailyTaskBean dailyTaskBean, int position);
    }

    public void setActionListener(TaskActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
