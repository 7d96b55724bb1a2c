/*
 * Shows ranking entries as avatar images, inflated from item_main_rank, each with a frame image
 * picked by its place in the list. onBindViewHolder passes both the ListBean and its position to
 * bindRank, because the frame depends on list order rather than on the bean. The adapter has no
 * click handling and reads the given list by reference for its count.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.live.bean.ListBean;
import com.pelbelia.main.R;

import java.util.List;

public class MainRankAdapter extends RecyclerView.Adapter {

    /**
     * Read in list order: the entry at index 0 gets the first frame, index 1 the second, index 2
     * the third.
     */
    private List<ListBean> rankList;
    private Context context;

    public MainRankAdapter(Context context, List<ListBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        // The position is passed along because bindRank picks the frame from it.
        rankViewHolder.bindRank(rankList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }


    class RankViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private ImageView backgroundView;

        public RankViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            backgroundView = itemView.findViewById(R.id.bg);
        }

        void bindRank(ListBean bean, int position) {
            // The avatar is loaded on every bind, so a recycled holder always shows the current
            // entry's picture.
            ImageLoader.load(context,bean.getAvatarThumb(),avatarView);
            // Only the first three positions set a background; later positions clear it, so
            // a recycled holder shows no leftover frame.
            if (position == 0) {
                backgroundView.setImageResource(R.mipmap.head_1);
            } else if (position == 1) {
                backgroundView.setImageResource(R.mipmap.head_2);
            } else if (position == 2) {
                backgroundView.setImageResource(R.mipmap.head_3);
            } else {
                backgroundView.setImageDrawable(null);
            }
        }
    }
}
