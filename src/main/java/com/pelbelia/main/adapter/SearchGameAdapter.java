/*
 * Lists skill classes as a thumbnail and a name in the horizontal strip inside the search header.
 * Every row carries its bean as a tag, and one shared click listener reads it and forwards it to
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
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;

public class SearchGameAdapter extends RefreshAdapter<SkillClassBean> {

    private View.OnClickListener clickListener;

    public SearchGameAdapter(Context context) {
        super(context);
        // Returns early when canClick() is false or the row has no tag. The position passed on is
        // always 0, so listeners must rely on the bean and not the index.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((SkillClassBean) tag, 0);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameViewHolder(mInflater.inflate(R.layout.item_search_game, parent, false));
    }

    /**
     * Positions map directly onto mList because there is no header here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GameViewHolder) holder).bind(mList.get(position));
    }


    class GameViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView nameView;

        public GameViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(clickListener);
        }

        void bind(SkillClassBean bean) {
            // Tagging the bean lets the shared listener work without any position bookkeeping.
            itemView.setTag(bean);
            ImageLoader.load(mContext, bean.getThumb(), thumbView);
            nameView.setText(bean.getName());
        }

    }
}
