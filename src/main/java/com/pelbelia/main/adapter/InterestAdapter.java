/*
 * Lets the user pick interests from a list, with at most five checked at a time. A tap on an item
 * flips its checked flag, unless that would make a sixth, in which case a toast is shown. The item
 * is then redrawn with a payload so only its colours change, and the listener gets the new count.
 * joinCheckedIds turns the checked items into a comma-separated id string.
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
 * 编辑兴趣
 */
public class InterestAdapter extends RefreshAdapter<InterestBean> {

    private CheckCountListener countListener;
    /**
     * A tap does nothing without a tag or when the list is empty (countChecked gives -1).
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o == null) {
                return;
            }
            int count = countChecked();
            if (count < 0) {
                return;
            }
            int position = (int) o;
            InterestBean interestBean = mList.get(position);
            if (!interestBean.isChecked()) {
                // With five already checked, a sixth is refused; unchecking is always allowed.
                if (count >= 5) {
                    ToastUtil.showToast(R.string.edit_profile_interest_3);
                    return;
                }
                interestBean.setChecked(true);
            } else {
                interestBean.setChecked(false);
            }
            // The payload tells bindInterest to keep the text and update only the colours.
            notifyItemChanged(position, "payload");
            if (countListener != null) {
                // The count is computed again after the change, e.g. 3 checked before a check
                // gives 4.
                countListener.onCheckedCountChanged(countChecked());
            }
        }
    };
    /**
     * Drawables and colours are read once in the constructor and shared by every row.
     */
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    private int checkedTextColor;
    private int uncheckedTextColor;

    public InterestAdapter(Context context) {
        super(context);
        checkedBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_item_interest_1);
        uncheckedBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_item_interest_0);
        checkedTextColor = ContextCompat.getColor(mContext, R.color.global);
        uncheckedTextColor = ContextCompat.getColor(mContext, R.color.textColor);
    }

    public void setCountListener(CheckCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Returns null when the list is empty or nothing is checked. Checked ids 3 and 7 build "3,7,",
     * and the trailing comma is cut to give "3,7".
     */
    public String joinCheckedIds() {
        if (mList == null || mList.size() == 0) {
            return null;
        } else {
            StringBuilder sb = null;
            for (InterestBean interestBean : mList) {
                if (interestBean.isChecked()) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    }
                    sb.append(interestBean.getId());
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
    }

    /**
     * 获取选中的个数，-1表示没有数据
     */
    public int countChecked() {
        if (mList == null || mList.size() == 0) {
            return -1;
        } else {
            int count = 0;
            for (InterestBean interestBean : mList) {
                if (interestBean.isChecked()) {
                    count++;
                }
            }
            return count;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InterestViewHolder(mInflater.inflate(R.layout.item_interest, parent, false));
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, which does the
     * work.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = null;
        // An empty payload list means a full bind; otherwise the first payload is passed on.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((InterestViewHolder) holder).bindInterest(mList.get(position), position, payload);
    }

    class InterestViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public InterestViewHolder(View itemView) {
            super(itemView);
            // The item layout's root is the TextView itself, so the cast must match the layout.
            nameView = (TextView) itemView;
            nameView.setOnClickListener(itemClickListener);
        }

        void bindInterest(InterestBean interestBean, int position, Object payload) {
            // The position tag is refreshed on every bind, since recycled views change positions.
            nameView.setTag(position);
            // Text is set only on a full bind; payload binds from a tap change just the look.
            if (payload == null) {
                nameView.setText(interestBean.getTag());
            }
            if (interestBean.isChecked()) {
                nameView.setBackground(checkedBackground);
                nameView.setTextColor(checkedTextColor);
            } else {
                nameView.setBackground(uncheckedBackground);
                nameView.setTextColor(uncheckedTextColor);
            }
        }
    }

    public interface CheckCountListener {
        void onCheckedCountChanged(int count);
    }

}
