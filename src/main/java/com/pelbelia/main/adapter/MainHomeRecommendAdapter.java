/*
 * Binds RecommendUserBean entries into rows showing avatar, nickname, a sex badge with its own
 * background, age, game tags and a profession-and-city line. Row taps are forwarded to the
 * listener inherited from RefreshAdapter. One click listener made in the constructor is shared by
 * every RecommendViewHolder. bindRecommendUser writes the row's position into the view tag, and
 * the listener reads it back to fetch the bean from mList.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.RecommendUserBean;
import com.pelbelia.main.custom.TagGroup;

public class MainHomeRecommendAdapter extends RefreshAdapter<RecommendUserBean> {

    private View.OnClickListener clickListener;

    public MainHomeRecommendAdapter(Context context) {
        super(context);

        // Shared by all rows, so which item was tapped comes only from the tag, not from the
        // holder that owns the view.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canClick() returns false the tap is dropped before the tag is read.
                if (!canClick()) return;
                Object object = v.getTag();
                if (object != null) {
                    // For a row last bound at position 2 this resolves mList.get(2) and passes 2
                    // along.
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
     * @param parent   父组件
     * @param viewType 类型
     * @return viewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendViewHolder(mInflater.inflate(R.layout.item_main_home_recommend, parent, false));
    }

    /**
     * 将用户数据绑定到列表项
     *
     * @param holder   持有者
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever returns RecommendViewHolder.
        recommendViewHolder.bindRecommendUser(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {

        /**
         * 头像
         */
        ImageView avatarView;

        /**
         * 昵称
         */
        TextView nameView;

        /**
         * 性别背景容器
         */
        View sexGroupView;

        /**
         * 性别图标
         */
        ImageView sexView;

        /**
         * 年龄
         */
        TextView ageView;

        /**
         * 城市
         */
        TextView cityView;

        /**
         * 游戏标签
         */
        TagGroup tagGroup;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            sexGroupView = itemView.findViewById(R.id.sex_group);
            sexView = itemView.findViewById(R.id.sex);
            ageView = itemView.findViewById(R.id.age);
            cityView = itemView.findViewById(R.id.city);
            tagGroup = itemView.findViewById(R.id.tags);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * 绑定推荐用户数据
         *
         * @param recommendUserBean 用户数据
         * @param position          位置
         */
        void bindRecommendUser(RecommendUserBean recommendUserBean, int position) {
            // Rewritten on every bind so a recycled row reports the position it now shows.
            itemView.setTag(position);
            ImageLoader.loadAvatar(mContext, recommendUserBean.getAvatar(), avatarView);
            nameView.setText(recommendUserBean.getUserNiceName());
            // Background and icon are both derived from the same getSex value, so the badge
            // container and its icon always follow the same sex.
            Drawable sexBg = IconRes.getSexBackground(recommendUserBean.getSex());
            sexGroupView.setBackground(sexBg);
            Drawable sexIcon = IconRes.getSexIcon(recommendUserBean.getSex());
            sexView.setImageDrawable(sexIcon);
            ageView.setText(recommendUserBean.getAge());
            // The game tags are handed to TagGroup on every bind, whatever the row showed before.
            tagGroup.setTagBeans(recommendUserBean.getGameTags());
            String profession = recommendUserBean.getProfession();
            String city = recommendUserBean.getCity();
            // The line depends on which of profession and city are non-empty. With profession
            // "Designer" and city "Shanghai" the first branch runs and passes both, with " | "
            // between them, to StringUtil.concat. With only one of them set, that value is shown
            // alone; with neither, the text is cleared.
            if (!TextUtils.isEmpty(profession) && !TextUtils.isEmpty(city)) {
                String city_desc = StringUtil.concat(recommendUserBean.getProfession(), " | ", recommendUserBean.getCity());
                cityView.setText(city_desc);
            } else if (!TextUtils.isEmpty(profession) && TextUtils.isEmpty(city)) {
                cityView.setText(profession);
            } else if (TextUtils.isEmpty(profession) && !TextUtils.isEmpty(city)) {
                cityView.setText(city);
            } else {
                // 清空复用列表项中残留的旧文本
                cityView.setText("");
            }
        }

    }

}
