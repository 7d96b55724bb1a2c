/*
 * Shows a ranking list in a RecyclerView, with the first three entries in one shared header row
 * and the rest below it as numbered rows. refreshData splits the incoming list: up to three
 * entries go into topList and the remainder goes to the base adapter as mList, so adapter position
 * p (p >= 1) maps to mList index p - 1. The header and each row store their ListBean in the
 * clicked view's tag, and one shared listener forwards that bean to the base item-click listener.
 * updateAttention edits a matching entry and notifies with a non-null payload, which the bind
 * methods treat as a partial bind. listType picks the value label and the level table.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.LevelBean;
import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.live.bean.ListBean;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 adapter，前三名显示在头部
 */

public class MainListAdapter extends RefreshAdapter<ListBean> {

    /**
     * Shared by every row and all three header slots. It reads the ListBean stored as the view's
     * tag and always reports position 0, so the bean alone identifies the clicked entry. Views
     * without a tag are ignored.
     */
    private View.OnClickListener clickListener;
    private int listType;//1 显示魅力值，其他显示贡献值
    /**
     * Holds up to the first three entries of the last refreshData call; mList holds only the entries
     * after them.
     */
    private List<ListBean> topList;
    /**
     * Created on the first request for view type 0 and returned again on every later request, so
     * the adapter has one header holder for its whole lifetime.
     */
    private HeadViewHolder headHolder;

    /**
     * listType is fixed here. A value of 1 selects anchor levels and the charm label; any other
     * value selects user levels and the contribution label.
     */
    public MainListAdapter(Context context,int listType) {
        super(context);
        this.listType=listType;
        topList = new ArrayList<>();
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (MainListAdapter.this.mOnItemClickListener != null) {
                        MainListAdapter.this.mOnItemClickListener.onItemClick((ListBean) tag, 0);
                    }
                }
            }
        };
    }

    /**
     * The header counts as one extra row. While topList is empty this returns 0 whatever mList
     * holds. Otherwise it returns mList.size() + 1, so three top entries plus seven others give 8
     * rows.
     */
    @Override
    public int getItemCount() {
        if (mList == null || topList.size() <= 0) {
            return 0;
        }
        return mList.size() + 1;
    }

    @Override
    public void clearData() {
        // topList is cleared too, so the header empties together with the rows and getItemCount
        // drops to 0.
        topList.clear();
        super.clearData();
    }

    @Override
    public void insertList(List<ListBean> list) {
        // Appends only while a RecyclerView is attached, mList exists and the batch is non-empty;
        // otherwise nothing changes and nothing is notified.
        if (mRecyclerView != null && mList != null && list != null && list.size() > 0) {
            // The +1 skips the header. With 7 rows already in mList at positions 1..7, a batch of
            // 5 is announced at positions 8..12.
            int start = mList.size() + 1;
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public void refreshData(List<ListBean> list) {
        // Clearing first drops stale top entries when a shorter list arrives. list must be
        // non-null because size() is called on it.
        topList.clear();
        int size = list.size();
        if (size > 0) {
            topList.add(list.get(0));
        }
        if (size > 1) {
            topList.add(list.get(1));
        }
        if (size > 2) {
            topList.add(list.get(2));
        }
        // Three or fewer entries leave the rows empty. For 10 entries, indexes 3..9 become the
        // rows: 7 entries shown as ranks 4 to 10. subList returns a view backed by the caller's
        // list, not a copy.
        if (size <= 3) {
            list = new ArrayList<>();
        } else {
            list = list.subList(3, list.size());
        }
        super.refreshData(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header; getItemViewType assigns it only to position 0.
        if (viewType == 0) {
            if (headHolder == null) {
                headHolder = new HeadViewHolder(mInflater.inflate(R.layout.item_main_list_head, parent, false));
            }
            return headHolder;
        }
        return new ItemViewHolder(mInflater.inflate(R.layout.item_main_list, parent, false));
    }

    /**
     * Left empty because the payload overload below does all the binding. RecyclerView calls that
     * overload when it is overridden.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is used. A full bind arrives with an empty payload list, so
        // payload is null.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // Subtracting 1 skips the header: adapter position 1 is mList index 0.
            vh.bindItem(mList.get(position - 1), position - 1, payload);
        } else {
            HeadViewHolder vh = (HeadViewHolder) holder;
            vh.bindTopThree(payload);
        }
    }


    /**
     * Finds the first entry whose uid equals toUid, sets its attention and notifies only that row
     * with a non-null payload. Top entries map to position 0 and other entries to index + 1. An
     * empty or null toUid, or a uid that matches nothing, returns without notifying.
     */
    public void updateAttention(String toUid, int attention) {
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        //检查前3名
        for (ListBean bean : topList) {
            // Null entries are skipped so getUid is never called on them.
            if (bean == null) {
                continue;
            }
            String uid = bean.getUid();
            if (toUid.equals(uid)) {
                bean.setAttention(attention);
                // All three top entries live in the header row, so a change to any of them
                // notifies position 0.
                notifyItemChanged(0, "payload");
                return;
            }
        }
        //检查前三名之后
        for (int i = 0, size = mList.size(); i < size; i++) {
            ListBean bean = mList.get(i);
            if (bean == null) {
                continue;
            }
            String uid = bean.getUid();
            if (toUid.equals(uid)) {
                bean.setAttention(attention);
                // Same header offset as insertList: mList index 4 is adapter position 5.
                notifyItemChanged(i + 1, "payload");
                return;
            }
        }
    }

    /**
     * Row for ranks 4 and beyond. Views are looked up once here and refilled on each full bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView orderText;
        ImageView avatarView;
        TextView nameText;
        DrawableTextView votesText;
        LinearLayout groupLayout;
        ImageView sexIcon;
        ImageView levelIcon;
   
        TextView ageText;
        /**
         * Every use checks it for null first.
         */
        private View bottomLine;
        ImageView wealthIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            orderText = (TextView) itemView.findViewById(R.id.order);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.name);
            votesText = (DrawableTextView) itemView.findViewById(R.id.votes);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.group);
            sexIcon = (ImageView) itemView.findViewById(R.id.sex);
            levelIcon = (ImageView) itemView.findViewById(R.id.level);
            bottomLine = itemView.findViewById(R.id.botline);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            wealthIcon = itemView.findViewById(R.id.iv_wealth);
            // Clicks go to the shared clickListener, which reads the bean that bindItem stores as
            // the tag.
            itemView.setOnClickListener(clickListener);
        }

        /**
         * position is the mList index, not the adapter position. When a payload is present the
         * method changes nothing, so only full binds refresh the row.
         */
        void bindItem(ListBean bean, int position, @Nullable Object payload) {
            if (payload == null) {
                // Only the first row under the header gets the top-rounded background. Others are
                // reset to plain white, which matters because holders are recycled between
                // positions.
                if (position == 0) {
                    rootLayout.setBackgroundResource(R.drawable.bg_white_radius_20_top);
                } else {
                    rootLayout.setBackgroundColor(0xffffffff);
                }
                itemView.setTag(bean);
                // Ranks 1 to 3 are in the header, so the rank shown is index + 4: index 0 shows 4.
                orderText.setText((position + 4) + "");
                ImageLoader.load(mContext, bean.getAvatarThumb(), avatarView);
                nameText.setText(bean.getUserNiceName());
                // An empty wealth icon URL hides the view; otherwise it is shown and loaded, which
                // resets any state left from recycling.
                if (TextUtils.isEmpty(bean.getWealthIcon())){
                    wealthIcon.setVisibility(View.GONE);
                }else {
                    wealthIcon.setVisibility(View.VISIBLE);
                    ImageLoader.load(mContext, bean.getWealthIcon(), wealthIcon);
                }
                sexIcon.setImageResource(IconRes.getSexIconRes(bean.getSex()));
                // Sex value 1 gets the male background; every other value gets the female one.
                if (bean.getSex() == 1) {
                    groupLayout.setBackgroundResource(R.drawable.bg_sex_male);
                } else {
                    groupLayout.setBackgroundResource(R.drawable.bg_sex_female);
                }
               
                ageText.setText(bean.getAge() + "");
                LevelBean levelBean;
                // Both branches clear the left drawable. They differ only in the level lookup
                // (anchor level vs user level) and the label appended to the formatted total.
                if (listType==1) {
                    votesText.setLeftDrawable(null);
                    votesText.setText(bean.getTotalCoinFormat()+"魅力值");
                    levelBean = AppConfig.getInstance().getAnchorLevel(bean.getLevelAnchor());
          
                } else {
                    levelBean = AppConfig.getInstance().getLevel(bean.getLevel());
                    votesText.setLeftDrawable(null);
                    votesText.setText(bean.getTotalCoinFormat()+"贡献值");
                }
                // When no level is found, levelIcon is left as it is.
                if (levelBean != null) {
                    ImageLoader.load(mContext, levelBean.getThumb(), levelIcon);
                }
                // Only the last row in mList shows the bottom line. Checking the current
                // visibility first means setVisibility is called only when the state actually
                // changes.
                if (position == mList.size() - 1) {
                    if (bottomLine != null && bottomLine.getVisibility() == View.GONE) {
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bottomLine != null && bottomLine.getVisibility() == View.VISIBLE) {
                        bottomLine.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Position 0 is the header (type 0); every other position is a normal row (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Holds slots for ranks 1, 2 and 3. item1View to item3View receive clicks, and dataGroup2 and
     * dataGroup3 are hidden when that rank has no entry.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View item1View;
        View item2View;
        View item3View;
        ImageView avatar1View;
        ImageView avatar2View;
        ImageView avatar3View;
        ImageView wealth1Icon;
        ImageView wealth2Icon;
        ImageView wealth3Icon;
        TextView name1Text;
        TextView name2Text;
        TextView name3Text;
        LinearLayout group1Layout;
        LinearLayout group2Layout;
        LinearLayout group3Layout;
        DrawableTextView votes1Text;
        DrawableTextView votes2Text;
        DrawableTextView votes3Text;
        ImageView sex1Icon;
        ImageView sex2Icon;
        ImageView sex3Icon;
        TextView age1Text;
        TextView age2Text;
        TextView age3Text;
        ImageView level1Icon;
        ImageView level2Icon;
        ImageView level3Icon;
        View dataGroup2;
        View dataGroup3;
        View noData2;
        View noData3;

        public HeadViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            item1View = itemView.findViewById(R.id.item_1);
            item2View = itemView.findViewById(R.id.item_2);
            item3View = itemView.findViewById(R.id.item_3);
            // Each item view carries the ListBean that bindTopThree set as its tag. Until then the
            // tag is null and the shared listener ignores the click.
            item1View.setOnClickListener(clickListener);
            item2View.setOnClickListener(clickListener);
            item3View.setOnClickListener(clickListener);
            avatar1View = (ImageView) itemView.findViewById(R.id.avatar_1);
            avatar2View = (ImageView) itemView.findViewById(R.id.avatar_2);
            avatar3View = (ImageView) itemView.findViewById(R.id.avatar_3);
            wealth1Icon = itemView.findViewById(R.id.iv_wealth1);
            wealth2Icon = itemView.findViewById(R.id.iv_wealth2);
            wealth3Icon = itemView.findViewById(R.id.iv_wealth3);
            name1Text = (TextView) itemView.findViewById(R.id.name_1);
            name2Text = (TextView) itemView.findViewById(R.id.name_2);
            name3Text = (TextView) itemView.findViewById(R.id.name_3);
            group1Layout = (LinearLayout) itemView.findViewById(R.id.group_1);
            group2Layout = (LinearLayout) itemView.findViewById(R.id.group_2);
            group3Layout = (LinearLayout) itemView.findViewById(R.id.group_3);
            votes1Text = (DrawableTextView) itemView.findViewById(R.id.votes_1);
            votes2Text = (DrawableTextView) itemView.findViewById(R.id.votes_2);
            votes3Text = (DrawableTextView) itemView.findViewById(R.id.votes_3);
            sex1Icon = (ImageView) itemView.findViewById(R.id.sex_1);
            sex2Icon = (ImageView) itemView.findViewById(R.id.sex_2);
            sex3Icon = (ImageView) itemView.findViewById(R.id.sex_3);
            age1Text = itemView.findViewById(R.id.tv_age_1);
            age2Text = itemView.findViewById(R.id.tv_age_2);
            age3Text = itemView.findViewById(R.id.tv_age_3);
            level1Icon = (ImageView) itemView.findViewById(R.id.level_1);
            level2Icon = (ImageView) itemView.findViewById(R.id.level_2);
            level3Icon = (ImageView) itemView.findViewById(R.id.level_3);

            dataGroup2 = itemView.findViewById(R.id.data_group_2);
            dataGroup3 = itemView.findViewById(R.id.data_group_3);
            noData2 = itemView.findViewById(R.id.no_data_2);
            noData3 = itemView.findViewById(R.id.no_data_3);

        }

        /**
         * Fills the slots from topList in order. On a full bind (payload null) each present entry
         * gets its tag, avatar, name, wealth icon, sex, age, value label and level. With a payload
         * only the visibility of slots 2 and 3 is adjusted. Slot 1 has no hide branch; while
         * topList is empty, getItemCount keeps the header out of the list.
         */
        void bindTopThree(@Nullable Object payload) {
            int size = topList.size();
            ListBean bean = null;
            if (size > 0) {
                bean = topList.get(0);
                if (payload == null) {
                    item1View.setTag(bean);
                    ImageLoader.load(mContext, bean.getAvatarThumb(), avatar1View);
                    name1Text.setText(bean.getUserNiceName());
                    if (TextUtils.isEmpty(bean.getWealthIcon())){
                        wealth1Icon.setVisibility(View.GONE);
                    }else {
                        wealth1Icon.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, bean.getWealthIcon(), wealth1Icon);
                    }
                    sex1Icon.setImageResource(IconRes.getSexIconRes(bean.getSex()));
                    if (bean.getSex() == 1) {
                        group1Layout.setBackgroundResource(R.drawable.bg_sex_male);
                    } else {
                        group1Layout.setBackgroundResource(R.drawable.bg_sex_female);
                    }
                    age1Text.setText(bean.getAge() + "");
                    LevelBean levelBean;
                    if (listType==1) {

                        levelBean = AppConfig.getInstance().getAnchorLevel(bean.getLevelAnchor());
                        votes1Text.setLeftDrawable(null);
                        votes1Text.setText(bean.getTotalCoinFormat()+"魅力值");
                    } else {
                        levelBean = AppConfig.getInstance().getLevel(bean.getLevel());

                        votes1Text.setLeftDrawable(null);
                        votes1Text.setText(bean.getTotalCoinFormat()+"贡献值");
                    }
                    if (levelBean != null) {
                        ImageLoader.load(mContext, levelBean.getThumb(), level1Icon);
                    }
                }
            }
            // Same steps as slot 1, applied to the second entry.
            if (size > 1) {
                bean = topList.get(1);
                if (payload == null) {
                    item2View.setTag(bean);
                    ImageLoader.load(mContext, bean.getAvatarThumb(), avatar2View);
                    name2Text.setText(bean.getUserNiceName());
                    if (TextUtils.isEmpty(bean.getWealthIcon())){
                        wealth2Icon.setVisibility(View.GONE);
                    }else {
                        wealth2Icon.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, bean.getWealthIcon(), wealth2Icon);
                    }

                    sex2Icon.setImageResource(IconRes.getSexIconRes(bean.getSex()));
                    if (bean.getSex() == 1) {
                        group2Layout.setBackgroundResource(R.drawable.bg_sex_male);
                    } else {
                        group2Layout.setBackgroundResource(R.drawable.bg_sex_female);
                    }
                    age2Text.setText(bean.getAge() + "");
                    LevelBean levelBean;
                    if (listType==1) {
                        votes2Text.setLeftDrawable(null);
                        votes2Text.setText(bean.getTotalCoinFormat()+"魅力值");
                        levelBean = AppConfig.getInstance().getAnchorLevel(bean.getLevelAnchor());
                    } else {
                        levelBean = AppConfig.getInstance().getLevel(bean.getLevel());
                        votes2Text.setLeftDrawable(null);
                        votes2Text.setText(bean.getTotalCoinFormat()+"贡献值");
                    }
                    if (levelBean != null) {
                        ImageLoader.load(mContext, levelBean.getThumb(), level2Icon);
                    }
                }
                // Slot 2 is shown when a second entry exists. With a single entry it becomes
                // INVISIBLE rather than GONE, so it still takes up its layout space.
                if (dataGroup2.getVisibility() != View.VISIBLE) {
                    dataGroup2.setVisibility(View.VISIBLE);
                }
            } else {
                if (dataGroup2.getVisibility() == View.VISIBLE) {
                    dataGroup2.setVisibility(View.INVISIBLE);
                }
            }
            if (size > 2) {
                bean = topList.get(2);
                if (payload == null) {
                    item3View.setTag(bean);
                    ImageLoader.load(mContext, bean.getAvatarThumb(), avatar3View);
                    name3Text.setText(bean.getUserNiceName());
                    if (TextUtils.isEmpty(bean.getWealthIcon())){
                        wealth3Icon.setVisibility(View.GONE);
                    }else {
                        wealth3Icon.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, bean.getWealthIcon(), wealth3Icon);
                    }
                    sex3Icon.setImageResource(IconRes.getSexIconRes(bean.getSex()));
                    if (bean.getSex() == 1) {
                        group3Layout.setBackgroundResource(R.drawable.bg_sex_male);
                    } else {
                        group3Layout.setBackgroundResource(R.drawable.bg_sex_female);
                    }
                    age3Text.setText(bean.getAge() + "");
                    LevelBean levelBean;
                    if (listType==1) {
                        levelBean = AppConfig.getInstance().getAnchorLevel(bean.getLevelAnchor());
                        votes3Text.setLeftDrawable(null);
                        votes3Text.setText(bean.getTotalCoinFormat()+"魅力值");
                    } else {
                        levelBean = AppConfig.getInstance().getLevel(bean.getLevel());
                        votes3Text.setLeftDrawable(null);
                        votes3Text.setText(bean.getTotalCoinFormat()+"贡献值");
                    }
                    if (levelBean != null) {
                        ImageLoader.load(mContext, levelBean.getThumb(), level3Icon);
                    }
                }
                // Slot 3 is shown only with three entries. With two or fewer it is made INVISIBLE,
                // keeping its space.
                if (dataGroup3.getVisibility() != View.VISIBLE) {
                    dataGroup3.setVisibility(View.VISIBLE);
                }
            } else {
                if (dataGroup3.getVisibility() == View.VISIBLE) {
                    dataGroup3.setVisibility(View.INVISIBLE);
                }
            }


        }
    }
}
