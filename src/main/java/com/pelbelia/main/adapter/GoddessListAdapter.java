/*
 * Shows a refreshable list of user cards, each with an avatar, a nickname, a distance and a row of
 * up to three short tags built from the card's user info. Rows are created by inflating one layout
 * and bound from the inherited mList. Each row stores its position in the item view's tag. A
 * single click listener, shared by every row, reads that tag back, looks up the matching bean and
 * forwards it with its position to the inherited item listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.GoddessBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 美女间Goddess适配器
 */

public class GoddessListAdapter extends RefreshAdapter<GoddessBean> {
    /**
     * Shared by every row, so it cannot hold the row; the position comes from the tag written in
     * bindGoddess. It returns early when canClick() is false, and does nothing if no tag or no
     * listener is set.
     */
    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!canClick()) {
                return;
            }
            Object tag = view.getTag();
            if (tag != null) {
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                   mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        }
    };

    public GoddessListAdapter(Context context) {
        super(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoddessViewHolder(mInflater.inflate(R.layout.item_goddess_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GoddessViewHolder)holder).bindGoddess(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Defers to the base adapter's count unchanged.
        return super.getItemCount();
    }

    /**
     * Caches the row's child views once at creation, so binding only sets their contents.
     */
    class GoddessViewHolder extends RecyclerView.ViewHolder{
        ImageView avatarView;
        TextView nameView;
        TextView distanceView;
        TextView onlineView;
        TagFlowLayout tagLayout;
        public GoddessViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.rv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            distanceView=itemView.findViewById(R.id.tv_distance);
            onlineView=itemView.findViewById(R.id.tv_online);
            tagLayout=itemView.findViewById(R.id.fl_tags);
            // The listener is attached once here; which item it reports depends on the tag set on
            // each bind.
            itemView.setOnClickListener(itemClickListener);
        }

        void bindGoddess(GoddessBean bean,int position) {
            // The tag must be refreshed on every bind because recycled views move between
            // positions.
            itemView.setTag(position);
           List<String> tags =new ArrayList<>();

            // Without user info the name, avatar and tags are left as they were, and only the
            // distance is set.
            UserBean userBean = bean.getUserInfo();
            if(userBean!=null){
                ImageLoader.loadAvatar(mContext, userBean.getAvatarThumb(), avatarView);
                nameView.setText(userBean.getUserNiceName());
                if (!TextUtils.isEmpty(userBean.getCity())){
                    tags.add(userBean.getCity());
                }
                if (!TextUtils.isEmpty(userBean.getAge())&&!TextUtils.isEmpty(userBean.getXingZuo())){
                    // Age and constellation form one tag and only when both are present, e.g. age
                    // "22" gives "22岁、" followed by the constellation text.
                    tags.add(userBean.getAge()+"岁、"+userBean.getXingZuo());
                }
                // Only the first goddess tag is used, and only if it has non-empty text.
                if (userBean.getGoddess_tags().size()>0&&!TextUtils.isEmpty(userBean.getGoddess_tags().get(0).getTag()))
                tags.add(userBean.getGoddess_tags().get(0).getTag());
            }
           distanceView.setText(bean.getDistance());

            // A new tag adapter is built on each bind from this row's list, so tags from a
            // recycled row are replaced.
            tagLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tagTextView;
                    tagTextView = (TextView)mInflater.inflate(R.layout.layout_goddess_tag, tagLayout, false);
                    tagTextView.setText(s);
                    return tagTextView;
                }
            });
        }

    }
}
