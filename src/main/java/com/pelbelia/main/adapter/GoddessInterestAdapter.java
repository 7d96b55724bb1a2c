/*
 * Shows interest tags as toggleable text views, keeping the selection in each bean's checked flag.
 * When selectable, a tap flips the flag, but it will not check a fourth tag. It then refreshes
 * only that row with a payload, so just the colours change, and reports the new count to
 * checkListener. getCheckedIds and getCheckedCount read the same flags to give a comma-joined id
 * string or a count. The checked and unchecked styles are loaded once in field initializers from
 * mContext.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.InterestBean;

import java.util.List;

/**
 * 女性信息设置 兴趣标签
 */

public class GoddessInterestAdapter extends RefreshAdapter<InterestBean> {

    private OnCheckCountListener checkListener;
    /**
     * When false, taps are ignored, but bind still shows each tag's checked state.
     */
    private boolean selectable = true;

    public GoddessInterestAdapter(Context context) {
        super(context);
    }

    public void setCheckListener(OnCheckCountListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Joins the ids of checked beans in list order and drops the trailing comma; checked ids 4 and
     * 9 give "4,9". Returns null when the list is null or empty or nothing is checked.
     */
    public String getCheckedIds() {
        if (mList == null || mList.size() == 0) {
            return null;
        }
        StringBuilder sb = null;
        for (InterestBean bean : mList) {
            if (bean.isChecked()) {
                if (sb == null) {
                    sb = new StringBuilder();
                }
                sb.append(bean.getId());
                sb.append(",");
            }
        }
        if (sb != null) {
            String s = sb.toString().trim();
            if (!TextUtils.isEmpty(s) && s.endsWith(",")) {
                s = s.substring(0, s.length() - 1);
            }
            return s;
        }
        return null;
    }

    /**
     * 获取已选择的标签数量
     */
    public int getCheckedCount() {
        // -1 tells "no data" apart from zero checked; the click handler uses it to ignore taps.
        if (mList == null || mList.size() == 0) {
            return -1;
        }
        int count = 0;
        for (InterestBean bean : mList) {
            if (bean.isChecked()) {
                count++;
            }
        }
        return count;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoddessInterestViewHolder(mInflater.inflate(R.layout.item_goddess_interest, parent, false));
    }

    /**
     * Left empty because the payload overload below does all binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Empty payloads mean a full bind, including the tag text; the "payload" sent by the click
        // handler skips the text.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((GoddessInterestViewHolder) holder).bind(mList.get(position), position, payload);
    }

    class GoddessInterestViewHolder extends RecyclerView.ViewHolder {

        TextView tagView;

        public GoddessInterestViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself must be a TextView, or this cast throws.
            tagView = (TextView) itemView;
            tagView.setOnClickListener(itemClickListener);
        }

        void bind(InterestBean bean, int position, Object payload) {
            // The position tag is set on every bind, full or partial.
            tagView.setTag(position);
            if (payload == null) {
                tagView.setText(bean.getTag());
            }
            if (bean.isChecked()) {
                tagView.setBackground(checkedBackground);
                tagView.setTextColor(checkedTextColor);
            } else {
                tagView.setBackground(uncheckedBackground);
                tagView.setTextColor(uncheckedTextColor);
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!selectable) {
                return;
            }
            Object o = v.getTag();
            if (o == null) {
                return;
            }
            // This is the count before the change. With 3 already checked, tapping an unchecked
            // tag shows a toast and leaves it unchecked, while tapping a checked tag always
            // unchecks it.
            int i = getCheckedCount();
            if (i < 0) {
                return;
            }
            int position = (int) o;
            InterestBean bean = mList.get(position);
            if (!bean.isChecked()) {
                if (i >= 3) {
                    ToastUtil.showToast(R.string.edit_profile_interest_4);
                    return;
                }
                bean.setChecked(true);
            } else {
                bean.setChecked(false);
            }
            // Refreshes the row with a payload, then reports the total recounted after the flag
            // change.
            notifyItemChanged(position, "payload");
            if (checkListener != null) {
                checkListener.onCheckCountChanged(getCheckedCount());
            }
        }
    };

    /**
     * Field initializers run after the superclass constructor, so these read the mContext it set;
     * although declared below the listener, they are ready before any bind.
     */
    private Drawable checkedBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_item_interest_3);
    private Drawable uncheckedBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_item_interest_2);
    private int checkedTextColor = ContextCompat.getColor(mContext, R.color.white);
    private int uncheckedTextColor = ContextCompat.getColor(mContext, R.color._333333);

    public interface OnCheckCountListener {
        void onCheckCountChanged(int count);
    }
}
