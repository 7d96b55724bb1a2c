/*
 * Lets the user pick one photo from a grid of PhotoBean items in RefreshAdapter's mList, showing
 * each thumbnail, its view count and a checked or unchecked marker. A tap reads the row's position
 * tag, unchecks the previously selected bean, checks the tapped one and notifies both rows with a
 * "payload" payload so only the marker is redrawn. selectedPosition holds the index checked by the
 * last tap, or -1 before any tap.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.PhotoBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;

import java.util.List;

/**
 * 照片墙图片单选
 */
public class MyWallChooseImageAdapter extends RefreshAdapter<PhotoBean> {

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    /**
     * -1 means nothing has been chosen by a tap yet; only taps update it.
     */
    private int selectedPosition = -1;



    public MyWallChooseImageAdapter(Context context) {
        super(context);
        checkedDrawable = ContextCompat.getDrawable(context, R.mipmap.o_checked_1);
        uncheckedDrawable = ContextCompat.getDrawable(context, R.mipmap.o_checked_0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseImageViewHolder(mInflater.inflate(R.layout.item_photo_wall_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChooseImageViewHolder viewHolder = (ChooseImageViewHolder) holder;
        // Passes a non-null payload, so this path refreshes only the check marker and leaves tag,
        // image and count as they were.
        viewHolder.bindPhoto(mList.get(position), position, "payload");
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list gives null, which makes bindPhoto do a full bind: tag, thumbnail
        // and view count as well as the marker.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ChooseImageViewHolder viewHolder = (ChooseImageViewHolder) holder;
        viewHolder.bindPhoto(mList.get(position), position, payload);
    }

    class ChooseImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView checkView;
        TextView watchNumView;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            checkView = itemView.findViewById(R.id.check);
            watchNumView = itemView.findViewById(R.id.watch_num);
            itemView.setOnClickListener(itemClickListener);
        }

        void bindPhoto(PhotoBean bean, int position, Object payload) {
            if (payload == null) {
                itemView.setTag(position);
                ImageLoader.load(mContext, bean.getThumb(), imageView);
                watchNumView.setText(bean.getViews());
            }
            // The marker follows the bean's checked flag, which the click listener sets, on every
            // bind.
            checkView.setBackground(bean.isChecked() ? checkedDrawable : uncheckedDrawable);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            // Tapping the item already selected does nothing, so a choice cannot be cleared by
            // tapping it again. With item 2 selected, tapping item 5 unchecks 2, checks 5 and sets
            // selectedPosition to 5.
            if (position != selectedPosition) {
                // The bounds check skips the uncheck when nothing is selected yet (-1) or the list
                // has shrunk below the old index.
                if (selectedPosition >= 0 && selectedPosition < mList.size()) {
                    mList.get(selectedPosition).setChecked(false);
                    notifyItemChanged(selectedPosition, "payload");
                }
                mList.get(position).setChecked(true);
                notifyItemChanged(position, "payload");
                selectedPosition = position;
            }
        }
    };

}
