/*
 * Binds a list of UserBean rows for followed users, showing avatar, name, sex badge, age and
 * signature. Each bind stores the row position as the view tag. One shared listener, gated by
 * canClick, reads that tag back to fetch the bean from mList and pass it, with its position, to
 * mOnItemClickListener.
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
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.main.R;

/**
 * 我的关注
 */

public class FollowAdapter extends RefreshAdapter<UserBean> {

    public FollowAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowViewHolder(mInflater.inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FollowViewHolder) holder).bind(mList.get(position), position);
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        View sexGroup;
        ImageView sex;
        TextView age;
        TextView sign;

        public FollowViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            sexGroup = itemView.findViewById(R.id.sex_group);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            age = (TextView) itemView.findViewById(R.id.age);
            sign = (TextView) itemView.findViewById(R.id.sign);
            // Every holder uses the same listener; rows are told apart by the tag set in bind.
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(UserBean bean, int position) {
            // The tag is rewritten on every bind, so a recycled holder reports the position it now
            // shows.
            itemView.setTag(position);
            ImageLoader.load(mContext, bean.getAvatar(), avatar);
            name.setText(bean.getUserNiceName());
            // The same sex value picks both the badge background and the icon.
            sexGroup.setBackground(IconRes.getSexBackground(bean.getSex()));
            sex.setImageDrawable(IconRes.getSexIcon(bean.getSex()));
            age.setText(bean.getAge());
            sign.setText(bean.getSignature());
        }

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object o = v.getTag();
            if (o != null && mOnItemClickListener != null) {
                // Unboxes the Integer tag; the bean is read from mList at tap time.
                int position = (int) o;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };
}
