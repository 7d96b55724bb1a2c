/*
 * Shows a refreshable list of SkillUserBean entries as cards. Each card has an avatar, an online
 * marker, a skill level, a star level, an order count, a price in the app's coin name, a distance
 * and a flow of tag chips. One click listener is built in the constructor and shared by every row.
 * Each bind stores the row's position as the item view's tag, and the listener reads that tag back
 * to look up the bean in mList and pass it to mOnItemClickListener. The coin name is read once at
 * construction, so every row formats prices with the name AppConfig held then.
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

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillUserBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SkillUserAdapter extends RefreshAdapter<SkillUserBean> {

    /**
     * One listener is shared by all rows so binding never allocates a new one. It only works after
     * bind has set the row's position tag.
     */
    private View.OnClickListener clickListener;
    private String currency;

    public SkillUserAdapter(Context context) {
        super(context);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canClick comes from the base adapter; when it returns false the click is dropped
                // before any lookup.
                if (!canClick()) {
                    return;
                }

                Object tag = v.getTag();
                // A view clicked before its first bind has no tag yet, so the click is ignored
                // instead of unboxing null.
                if (tag == null) {
                    return;
                }

                // The tag is the Integer stored by bind, so a row bound at position 3 resolves to
                // mList.get(3).
                int position = (int)tag;

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };

        // Cached once; a later change to the coin name in AppConfig does not reach this adapter's
        // rows.
        currency = AppConfig.getInstance().getCoinName();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillViewHolder(mInflater.inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SkillViewHolder)holder).bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Looks up the child views of item_game once per inflated row so bind only sets values. The
     * shared click listener is attached here, not on every bind.
     */
    class SkillViewHolder extends RecyclerView.ViewHolder {

        ImageView onlineIcon;
        ImageView avatar;
        TextView nameView;
        ImageView levelIcon;
        TextView gameLevel;
        TextView starLevel;
        TextView orderNum;
        TextView priceView;
        TextView cityView;
        TagFlowLayout tagLayout;

        public SkillViewHolder(View itemView) {
            super(itemView);

            onlineIcon = itemView.findViewById(R.id.iv_online);
            avatar = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            levelIcon = itemView.findViewById(R.id.level_icon);
            gameLevel = itemView.findViewById(R.id.game_level);
            starLevel = itemView.findViewById(R.id.star_level);
            orderNum = itemView.findViewById(R.id.order_num);
            priceView = itemView.findViewById(R.id.price);
            cityView = itemView.findViewById(R.id.city);
            tagLayout = itemView.findViewById(R.id.tags);

            itemView.setOnClickListener(clickListener);
        }

        void bind(SkillUserBean bean, int position) {
            // The position tag is rewritten on every bind because a recycled view is reused for
            // other positions, and the shared click listener depends on it.
            itemView.setTag(position);
            ImageLoader.loadAvatar(mContext, bean.getAvatar_thumb(), avatar);

            // Any positive online value shows the marker. INVISIBLE keeps the marker's space, so
            // the row layout does not shift between online and offline users.
            if(bean.getOnline()>0){
                onlineIcon.setVisibility(View.VISIBLE);
            }else{
                onlineIcon.setVisibility(View.INVISIBLE);
            }

            // A null or empty skill level hides the level icon and clears the text, so a recycled
            // row never keeps the previous user's level.
            if(!TextUtils.isEmpty(bean.getSkillLevel())){
                levelIcon.setVisibility(View.VISIBLE);
                gameLevel.setText(bean.getSkillLevel());
            }else{
                gameLevel.setText("");
                levelIcon.setVisibility(View.GONE);
            }
            starLevel.setText(bean.getStarLevel());

            orderNum.setText(bean.getOrderNum());

            // The bean builds the price string itself from the coin name cached in the
            // constructor.
            priceView.setText(bean.getPirceResult(currency));

            nameView.setText(bean.getUser_nickname());
            cityView.setText(bean.getDistance());
            // A new TagAdapter is built on every bind from the bean's label list, and each label
            // becomes one inflated layout_skill_tag TextView.
            tagLayout.setAdapter(new TagAdapter<String>(bean.getLabel()) {

                @Override
                public View getView(FlowLayout parent, int position, String value) {
                    // tagLayout is passed only to supply layout params, with attachToRoot false.
                    // The flow layout adds the returned view itself.
                    TextView tv = (TextView) mInflater.inflate(R.layout.layout_skill_tag, tagLayout, false);
                    tv.setText(value);
                    return tv;
                }
            });
        }
    }

}
