/*
 * Lists skills, showing an icon, name, labels, order count and price for each, and lets a caller
 * react to two actions: tapping the row (select) and tapping the order button (click). Both
 * listeners must be set through their setters before a user taps, because the handlers call them
 * without checking. Whether the order button appears is fixed by the constructor flag and applied
 * when each row is created. The last row's divider is restyled.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;

import java.util.List;

public class InfoSkillAdapter extends RecyclerView.Adapter<InfoSkillAdapter.SkillViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read only when a row is created, so changing it later would not affect existing rows.
     */
    private boolean hideOrderButton;

    private List<SkillBean> skills;

    private SkillSelectListener skillSelectListener;
    private SkillClickListener skillClickListener;

    public InfoSkillAdapter(Context context, List<SkillBean> skills, boolean hideOrderButton) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.skills = skills;
        this.hideOrderButton = hideOrderButton;
    }

    @NonNull
    @Override
    public SkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_info_skill, parent, false);

        return new SkillViewHolder(v);

    }


    public void setSkillSelectListener(SkillSelectListener skillSelectListener) {
        this.skillSelectListener = skillSelectListener;
    }

    public void setSkillClickListener(SkillClickListener skillClickListener) {
        this.skillClickListener = skillClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SkillViewHolder holder, int position) {

        holder.bindSkill(skills.get(position));

        // New listeners are attached on every bind and capture this bind's position, replacing
        // those of an earlier bind of the recycled view.
        holder.giveOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skillClickListener.onSkillClick(skills.get(position));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skillSelectListener.onSkillSelect(skills.get(position));
            }
        });

        // Only the last item gets a white, 5-pixel-wide divider.
        if(position == skills.size() -1){
            holder.lineView.setBackgroundColor(Color.WHITE);
            holder.lineView.getLayoutParams().width = 5;
        }

    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView iconView;
        private TextView nameView;
        private TextView describeView;
        private TextView timesView;
        private TextView coinView;
        private View lineView;
        private TextView giveOrderView;

        public SkillViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.riv_info_skill_icon);
            nameView = itemView.findViewById(R.id.tv_info_skill_name);
            describeView = itemView.findViewById(R.id.tv_info_skill_describe);
            timesView = itemView.findViewById(R.id.tv_info_skill_times);
            coinView = itemView.findViewById(R.id.tv_skill_coin);
            lineView = itemView.findViewById(R.id.view_line);
            giveOrderView = itemView.findViewById(R.id.tv_info_skill_give_order);

            // Applied per holder at creation, so all rows share the constructor's setting.
            if(hideOrderButton){
                giveOrderView.setVisibility(View.GONE);
            }else {
                giveOrderView.setVisibility(View.VISIBLE);
            }

        }

        void bindSkill(SkillBean skillBean) {
            ImageLoader.load(context, skillBean.getAuthThumb(), iconView);
            nameView.setText(skillBean.getSkillName());
            // Labels are joined with commas, e.g. {"a","b"} gives "a,b"; with no labels the
            // description is cleared.
            if (skillBean.getLabels() != null && skillBean.getLabels().length > 0) {
                StringBuilder str = new StringBuilder(skillBean.getLabels()[0]);
                for (int i = 1; i < skillBean.getLabels().length; i++) {
                    str.append("," + skillBean.getLabels()[i]);
                }
                describeView.setText(str.toString());
            } else {
                describeView.setText("");
            }
            // For 12 orders this reads "接单12次".
            timesView.setText("接单" + skillBean.getOrderNum() + "次");
            // Price, the coin unit and the billing unit, e.g. 30 with unit U gives "30币/U".
            coinView.setText(skillBean.getSkillPrice() + "币/" + skillBean.getUnit());

        }

    }

    public interface SkillSelectListener {
        void onSkillSelect(SkillBean skillBean);
    }

    public interface SkillClickListener {
        void onSkillClick(SkillBean skillBean);
    }


}
