/*
 * Lists the "me" page entries from items in a RecyclerView. The entry with id 5 uses a skill row
 * layout that also shows orderNum; every other entry uses a plain icon-and-name row. Each holder
 * stores its adapter position as the item view's tag, and the shared click listener uses that
 * position to look up the UserItemBean and pass it to the ItemClickListener. setItems and
 * setOrderNum both trigger a full rebind.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.bean.UserItemBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 我的 列表 adapter
 */

public class MainMeAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private View headView;
    private List<UserItemBean> items;
    private ItemClickListener listener;
    /**
     * Shown in the skill row text.
     */
    private int orderNum;
    /**
     * Shared by every row. It casts the tag to int and indexes items with it, so the tag must be a
     * position valid in the current items list. Untagged views are ignored.
     */
    private View.OnClickListener clickListener;

    public MainMeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        headView = inflater.inflate(R.layout.item_main_me_head, null);
        headView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(190)));
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag is the adapter position set in ItemViewHolder.bind, so tag 2 means
                // items.get(2).
                int position = (int) tag;
                UserItemBean bean = items.get(position);
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        };
    }

    /**
     * Stores the caller's list itself rather than a copy, then rebinds every row.
     */
    public void setItems(List<UserItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, although only the skill row shows orderNum.
     */
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry with id 5 gets view type 2 (skill layout); every other id gets type 0.
        if (items.get(position).getId() == 5) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload counts; a full bind yields null. SkillViewHolder extends
        // ItemViewHolder, so this instanceof test covers both holder types.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bind(items.get(position), position, payload);
        }
    }

    /**
     * Left empty because the payload overload above does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new SkillViewHolder(inflater.inflate(R.layout.item_main_me_1, parent, false));
        } else
            return new ItemViewHolder(inflater.inflate(R.layout.item_main_me_0, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(UserItemBean bean);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.thumb);
            nameText = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * When a payload is present nothing is changed; only full binds set the tag, thumb and
         * name.
         */
        void bind(UserItemBean bean, int position, @Nullable Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                ImageLoader.load(context, bean.getThumb(), thumbView);
                nameText.setText(bean.getName());
            }
        }
    }

    /**
     * After the base bind sets the tag, thumb and name, it fills the extra text line with orderNum
     * formatted into skill_order_num.
     */
    class SkillViewHolder extends ItemViewHolder {
        TextView skillText;

        public SkillViewHolder(View itemView) {
            super(itemView);
            skillText = itemView.findViewById(R.id.text);
        }

        @Override
        void bind(UserItemBean bean, int position, @Nullable Object payload) {
            super.bind(bean, position, payload);
            if (payload == null) {
                skillText.setText(ResUtils.getLocalizedString(R.string.skill_order_num, orderNum));
            }
        }
    }
}
