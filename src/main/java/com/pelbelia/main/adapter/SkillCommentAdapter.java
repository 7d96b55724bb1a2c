/*
 * Shows skill comments below one header row that lists the skill's tags in rows of three. Position
 * 0 is the header and positions from 1 map to mList shifted by one. Only a single header holder is
 * ever made, and it fills its tag rows the first time it is bound with a non-empty tag list. Later
 * changes to tags through setTags do not redraw it once that has happened. Comment rows store
 * their mList index as a tag so the shared click listener can report the bean and its index.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.RatingBar;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.OrderCommentBean;
import com.pelbelia.main.bean.TagBean;
import com.pelbelia.main.custom.TagGroup;

import java.util.List;

public class SkillCommentAdapter extends RefreshAdapter<OrderCommentBean> {

    private View.OnClickListener clickListener;
    private List<TagBean> tags;
    /**
     * Cached so every request for view type -1 returns the same holder, along with the tag rows
     * already built into it.
     */
    private TagHeaderViewHolder tagHeader;

    public SkillCommentAdapter(Context context) {
        super(context);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                // The tag is the mList index and not the adapter position. Clicking adapter
                // position 3 reports mList.get(2) with index 2.
                int adapterPosition = (Integer) o;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(adapterPosition), adapterPosition);
                }
            }
        };
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header is created once and marked non-recyclable, so its one-shot tag layout is
        // kept.
        if (viewType == -1) {
            if (tagHeader == null) {
                tagHeader = new TagHeaderViewHolder(mInflater.inflate(R.layout.item_game_comment_head, parent, false));
                tagHeader.setIsRecyclable(false);
            }
            return tagHeader;
        }
        return new CommentViewHolder(mInflater.inflate(R.layout.item_game_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header offset is removed here, so CommentViewHolder receives the mList index
        // directly.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(mList.get(position - 1), position - 1);
        } else if (holder instanceof TagHeaderViewHolder) {
            ((TagHeaderViewHolder) holder).bindTags();
        }
    }

    @Override
    public int getItemCount() {
        // Adds the header slot, so the header still appears when there are no comments.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -1;
        } else {
            return 0;
        }
    }

    class TagHeaderViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup tagContainer;
        /**
         * Set only after a non-empty tag list has been laid out. Later binds then return early and
         * no duplicate rows are added.
         */
        private boolean tagsBound;


        public TagHeaderViewHolder(View itemView) {
            super(itemView);
            tagContainer = itemView.findViewById(R.id.tag_container);
        }

        /**
         * Splits tags into rows of three, with a shorter last row for any remainder. For example,
         * 7 tags give groupNum 2 and rem 1, which makes rows [0,1,2], [3,4,5] and [6].
         */
        void bindTags() {
            if (tagsBound) {
                return;
            }
            // Returns without setting tagsBound, so a later bind can still lay out tags that
            // arrive after the first bind.
            if (tags == null || tags.size() == 0) {
                return;
            }
            tagsBound = true;
            int len = tags.size();
            int groupNum = len / 3;
            int rem = len % 3;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            TagGroup group;
            TagBean[] arr;
            for (int i = 0; i < groupNum; i++) {
                group = (TagGroup) inflater.inflate(R.layout.item_game_comment_tag, tagContainer, false);
                arr = new TagBean[3];
                for (int j = 0; j < 3; j++) {
                    arr[j] = tags.get(i * 3 + j);
                }
                group.setTagBeans(arr);
                tagContainer.addView(group);
            }
            // Covers the remainder when the tag count is not a multiple of three. For 5 tags this
            // builds a row of tags 3 and 4.
            if (rem != 0) {
                group = (TagGroup) inflater.inflate(R.layout.item_game_comment_tag, tagContainer, false);
                arr = new TagBean[rem];
                for (int i = 0; i < rem; i++) {
                    arr[i] = tags.get(3 * groupNum + i);
                }
                group.setTagBeans(arr);
                tagContainer.addView(group);
            }
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nameView;
        TextView timeView;
        RatingBar starView;
        TextView commentView;
        LinearLayout tabGroup;
        TextView tagsView;


        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            timeView = itemView.findViewById(R.id.time);
            starView = itemView.findViewById(R.id.star);
            commentView = itemView.findViewById(R.id.comment);
            tabGroup = itemView.findViewById(R.id.tab_group);
            tagsView = itemView.findViewById(R.id.tags);
            itemView.setOnClickListener(clickListener);
        }


        void bind(OrderCommentBean bean, int adapterPosition) {
            // Stores the mList index that clickListener uses to look up the bean.
            itemView.setTag(adapterPosition);
            UserBean u = bean.getUserBean();
            // With no user, the avatar and name are cleared so a recycled view shows nothing stale.
            if (u != null) {
                ImageLoader.load(mContext, u.getAvatar(), avatar);
                nameView.setText(u.getUserNiceName());
            } else {
                avatar.setImageDrawable(null);
                nameView.setText("");
            }
            timeView.setText(bean.getAddTimeString());
            // The star count is passed to RatingBar.settFillCount unchanged.
            starView.settFillCount(bean.getStar());
            // refresh() is called right after the fill count is set, so the stars are redrawn to
            // match it.
            starView.refresh();
            // Empty content hides the comment text instead of showing a blank line. The view is
            // set back to visible when a recycled row gets content.
            if (TextUtils.isEmpty(bean.getContent())) {
                commentView.setVisibility(View.GONE);
            } else {
                commentView.setVisibility(View.VISIBLE);
                commentView.setText(bean.getContent());
            }
            // The label row follows the same rule: hidden when the label string is empty, shown
            // again when there is text.
            if (TextUtils.isEmpty(bean.getLabelString())) {
                tabGroup.setVisibility(View.GONE);
            } else {
                tabGroup.setVisibility(View.VISIBLE);
                tagsView.setText(bean.getLabelString());
            }
        }

    }


}
