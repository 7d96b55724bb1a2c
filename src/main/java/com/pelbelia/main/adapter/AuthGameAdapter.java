/*
 * Reuses the skill-class list of AllClassAdapter with its own row layout and adds one label per
 * row that shows the state of the user's application for that class.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;

import java.util.List;

/**
 * The skill classes of one group on the choose-a-skill page, each with the state of the signed-in
 * user's application for it.
 */
public class AuthGameAdapter extends AllClassAdapter {

    public AuthGameAdapter(Context context, List<SkillClassBean> items) {
        super(context, items, R.layout.item_auth_game);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView.findViewById(R.id.status)).setText(statusText(items.get(position).getStatus()));
    }

    /** status: -1 not applied, 0 under review, 1 passed, 2 refused. */
    private static String statusText(int status) {
        // Any status other than 0, 1 or 2 gets an empty label, and that includes -1 for never
        // applied, so such a row shows no state at all.
        switch (status) {
            case 0:
                return "审核中";
            case 1:
                return "已认证";
            case 2:
                return "未通过";
            default:
                return "";
        }
    }
}
