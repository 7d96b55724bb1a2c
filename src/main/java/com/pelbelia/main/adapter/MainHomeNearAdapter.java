/*
 * Fills rows for UserBean entries with avatar, nickname, sex icon, age and city, and hands row
 * taps to the item listener kept by RefreshAdapter. A single click listener, built in the
 * constructor, is attached by every NearViewHolder. bindUser stores the row's position in the view
 * tag, and the listener uses it to fetch the user from mList. The list, inflater, context,
 * listener and canClick check are inherited from RefreshAdapter.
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

public class MainHomeNearAdapter extends RefreshAdapter<UserBean> {

    private View.OnClickListener clickListener;

    public MainHomeNearAdapter(Context context) {
        super(context);

        // One listener for all rows; it learns the tapped item only from the integer tag written
        // during bind.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canClick() returns false the tap is ignored and nothing is looked up.
                if (!canClick()) return;
                Object object = v.getTag();
                if (object != null) {
                    // For a row last bound at position 5 this fetches mList.get(5) and reports
                    // index 5 to the listener.
                    int position = (int) object;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    /**
     * 创建列表项的UI视图持有者
     *
     * @param parent
     * @param viewType
     * @return viewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NearViewHolder(mInflater.inflate(R.layout.item_main_home_near, parent, false));
    }

    /**
     * 将用户数据绑定到列表项
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe to cast since onCreateViewHolder creates nothing but NearViewHolder.
        NearViewHolder nearHolder = (NearViewHolder) holder;
        UserBean userBean = mList.get(position);
        nearHolder.bindUser(userBean, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    class NearViewHolder extends RecyclerView.ViewHolder {

        /**
         * 头像
         */
        ImageView avatarView;

        /**
         * 昵称
         */
        TextView nameView;

        /**
         * 性别
         */
        ImageView sexView;

        /**
         * 年龄
         */
        TextView ageView;

        /**
         * 地址
         */
        TextView cityView;

        public NearViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            sexView = itemView.findViewById(R.id.sex);
            ageView = itemView.findViewById(R.id.age);
            cityView = itemView.findViewById(R.id.city);
            // Every holder registers the same adapter-level listener rather than a listener of its
            // own.
            itemView.setOnClickListener(clickListener);
        }

        /**
         * 绑定用户数据
         *
         * @param userBean 用户数据
         * @param position 位置
         */
        void bindUser(UserBean userBean, int position) {
            // Overwritten on every bind, so a reused row reports the position it currently
            // displays and not the one it was created for.
            itemView.setTag(position);
            ImageLoader.loadAvatar(mContext, userBean.getAvatar(), avatarView);
            nameView.setText(userBean.getUserNiceName());
            sexView.setImageDrawable(IconRes.getSexIcon(userBean.getSex()));
            ageView.setText(userBean.getAge());
            cityView.setText(userBean.getCity());
        }
    }
}
