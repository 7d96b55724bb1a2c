/*
 * Lets the user toggle skill labels, with at most three checked at once. The checked state is kept
 * on each SkillLabelBean, and a tap flips it and rebinds just that row with a payload. This
 * updates only the colours and background, without resetting the text. getCheckedLabels then
 * collects the selected beans from the same list.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillLabelBean;

import java.util.ArrayList;
import java.util.List;

public class SkillLabelAdapter extends RecyclerView.Adapter<SkillLabelAdapter.LabelViewHolder> {

    private LayoutInflater inflater;
    private List<SkillLabelBean> labels;
    private View.OnClickListener clickListener;
    private Drawable checkedBackground;
    private Drawable unCheckedBackground;
    private int checkedTextColor;
    private int unCheckTextColor;

    /**
     * The checked and unchecked drawables and colours are resolved once here and shared by every
     * row.
     */
    public SkillLabelAdapter(Context context, List<SkillLabelBean> labels) {
        this.labels = labels;
        inflater = LayoutInflater.from(context);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                // A result of -1 means the label list is empty or null, and the tap is ignored.
                int checked = countChecked();
                if (checked < 0) {
                    return;
                }
                int position = (int) o;
                SkillLabelBean bean = labels.get(position);
                String id = bean.getId();
                // A label whose id is the string "null" can never be toggled.
                if (id.equals("null")) {
                    return;
                }
                if (!bean.isChecked()) {
                    // A fourth label cannot be checked while three are already checked. Unchecking
                    // is always allowed.
                    if (checked >= 3) {
                        return;
                    }
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                // A non-null payload makes bind skip setText and only restyle the row.
                notifyItemChanged(position, "payload");
            }
        };
        checkedBackground = ContextCompat.getDrawable(context, R.drawable.bg_more);
        unCheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_color_gray9_radius_17);
        checkedTextColor = ContextCompat.getColor(context, R.color.white);
        unCheckTextColor = ContextCompat.getColor(context, R.color.textColor);
    }

    /**
     * Returns -1 for a null or empty list, which is different from 0 for a list with nothing
     * checked.
     */
    private int countChecked() {
        if (labels == null || labels.size() == 0) {
            return -1;
        }
        int num = 0;
        for (SkillLabelBean bean : labels) {
            if (bean.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Returns null both when the list is empty and when no label is checked, never an empty list.
     * Callers must check for null.
     */
    public List<SkillLabelBean> getCheckedLabels() {
        if (labels == null || labels.size() == 0) {
            return null;
        }
        List<SkillLabelBean> list = null;
        for (SkillLabelBean bean : labels) {
            if (bean.isChecked()) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(bean);
            }
        }
        return list;
    }


    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelViewHolder(inflater.inflate(R.layout.item_skill_label, parent, false));
    }

    /**
     * The payload overload is the one RecyclerView calls, so all binding happens here. A full bind
     * has no payloads and passes null.
     */
    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.bind(labels.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;

        /**
         * The inflated item layout is itself the TextView, and it carries the shared click
         * listener.
         */
        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = (TextView) itemView;
            labelView.setOnClickListener(clickListener);
        }

        void bind(SkillLabelBean bean, int adapterPosition, Object payload) {
            labelView.setTag(adapterPosition);
            // Only a full bind sets the text. A payload bind changes just the checked styling.
            if (payload == null) {
                labelView.setText(bean.getName());
            }
            if (bean.isChecked()) {
                labelView.setBackground(checkedBackground);
                labelView.setTextColor(checkedTextColor);
            } else {
                labelView.setBackground(unCheckedBackground);
                labelView.setTextColor(unCheckTextColor);
            }
        }

    }


}
