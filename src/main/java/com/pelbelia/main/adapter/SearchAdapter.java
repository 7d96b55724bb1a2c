/*
 * Shows user search results under one fixed header row that can hold a horizontal strip of skill
 * classes. Adapter position 0 is always the header and positions from 1 map to mList shifted down
 * by one. Callers set skillClasses and showGames, and the header reads both each time it is bound.
 * User row clicks and skill strip clicks both end up on the single ItemClickListener, and reset()
 * clears the header inputs and the user list together.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;

import java.util.List;

/**
 * Also listens to its nested SearchGameAdapter, so skill taps reach the same ItemClickListener as
 * user taps.
 */
public class SearchAdapter extends RefreshAdapter<UserBean> implements OnItemClickListener<SkillClassBean> {

    /**
     * Held by reference, so reset() clears the caller's own list as well.
     */
    private List<SkillClassBean> skillClasses;
    /**
     * False hides the whole header container. True shows the container, with the skill strip shown
     * only when skillClasses is non-empty.
     */
    private boolean showGames;
    private View.OnClickListener userClickListener;
    /**
     * May be null, in which case both user clicks and skill clicks are silently dropped.
     */
    private ItemClickListener itemClickListener;
    /**
     * Read once at construction and prefixed to every user number in the rows.
     */
    private String idLabel;


    public SearchAdapter(Context context) {
        super(context);
        // One listener is shared by all user rows and finds the user through the tag set in
        // UserViewHolder.bind. It returns early when canClick() reports false, or when the row has
        // not been bound yet.
        userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                UserBean u = (UserBean) o;
                if (itemClickListener != null) {
                    itemClickListener.onUserClick(u);
                }
            }
        };
        idLabel = ResUtils.getLocalizedString(R.string.search_id);
    }

    public void setSkillClasses(List<SkillClassBean> skillClasses) {
        this.skillClasses = skillClasses;
    }

    public void setShowGames(boolean showGames) {
        this.showGames = showGames;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type -1 comes from getItemViewType for position 0. A new header holder is inflated
        // every time this type is requested.
        if (viewType == -1) {
            GameHeaderViewHolder vh = new GameHeaderViewHolder(mInflater.inflate(R.layout.item_search_head, parent, false));
            vh.setIsRecyclable(false);
            return vh;
        }
        return new UserViewHolder(mInflater.inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are offset by one for the header, so adapter position 1 binds mList.get(0).
        if (holder instanceof GameHeaderViewHolder) {
            ((GameHeaderViewHolder) holder).updateVisibility();
        } else {
            ((UserViewHolder) holder).bind(mList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header, so the header still shows when there are no users.
        return super.getItemCount() + 1;
    }

    /**
     * Puts the header back to hidden and empties the shared skill list before the user data is
     * cleared.
     */
    public void reset() {
        showGames = false;
        if (skillClasses != null) {
            skillClasses.clear();
        }
        clearData();
    }

    @Override
    public void onItemClick(SkillClassBean bean, int position) {
        if (itemClickListener != null) {
            itemClickListener.onSkillClick(bean);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position is a user row.
        if (position == 0) {
            return -1;
        }
        return 0;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nameView;
        View sexGroup;
        ImageView sexIcon;
        TextView ageView;
        TextView idView;


        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            sexGroup = itemView.findViewById(R.id.sex_group);
            sexIcon = itemView.findViewById(R.id.sex);
            ageView = itemView.findViewById(R.id.age);
            idView = itemView.findViewById(R.id.id_val);
            itemView.setOnClickListener(userClickListener);
        }


        /**
         * The bean is stored as the row's tag so the shared click listener can get it back without
         * looking up a position.
         */
        void bind(UserBean bean) {
            itemView.setTag(bean);
            ImageLoader.loadAvatar(mContext, bean.getAvatar(), avatar);
            nameView.setText(bean.getUserNiceName());
            sexGroup.setBackground(IconRes.getSexBackground(bean.getSex()));
            sexIcon.setImageDrawable(IconRes.getSexIcon(bean.getSex()));
            ageView.setText(String.valueOf(bean.getAge()));
            // Produces the localized id label followed by the user number.
            idView.setText(StringUtil.concat(new Object[]{idLabel, bean.getUserNumber()}));
        }
    }


    class GameHeaderViewHolder extends RecyclerView.ViewHolder {

        View container;
        View gameGroup;
        RecyclerView recyclerView;
        SearchGameAdapter gameAdapter;

        /**
         * The strip scrolls horizontally. Its decoration only adds offsets, and its clicks come
         * back to onItemClick on the outer adapter.
         */
        public GameHeaderViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            gameGroup = itemView.findViewById(R.id.game_group);
            recyclerView = itemView.findViewById(R.id.recyclerView_game);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            ItemDecoration decoration = new ItemDecoration(mContext, 0, 10, 0);
            decoration.setOnlyOffsets(true);
            recyclerView.addItemDecoration(decoration);
            gameAdapter = new SearchGameAdapter(mContext);
            gameAdapter.setOnItemClickListener(SearchAdapter.this);
            recyclerView.setAdapter(gameAdapter);
        }

        /**
         * Visibility is only changed when it differs from the current state. The skill list is
         * pushed to the strip again on every header bind while it is shown.
         */
        void updateVisibility() {
            if (showGames) {
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
                // A null or empty skill list hides just the strip and leaves the rest of the shown
                // header visible.
                if (skillClasses != null && skillClasses.size() != 0) {
                    if (gameGroup.getVisibility() != View.VISIBLE) {
                        gameGroup.setVisibility(View.VISIBLE);
                    }
                    gameAdapter.refreshData(skillClasses);
                } else {
                    if (gameGroup.getVisibility() == View.VISIBLE) {
                        gameGroup.setVisibility(View.GONE);
                    }
                }
            } else {
                if (container.getVisibility() != View.GONE) {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * The host implements this to receive user row taps and skill strip taps separately.
     */
    public interface ItemClickListener {
        void onUserClick(UserBean bean);

        void onSkillClick(SkillClassBean bean);
    }
}
