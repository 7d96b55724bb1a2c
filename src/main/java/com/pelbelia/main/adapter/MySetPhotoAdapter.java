/*
 * Manages a grid of photo slots where each SetPhotoBean is either a set photo, showing its image
 * and a close button, or an empty slot showing an add button. onBindViewHolder binds the slot's
 * state and routes add, close and photo clicks to the matching listener. A delete edits the list
 * in place, rebinds every row and reports the list to the data listener; setPhotos replaces the
 * list and reports it the same way. None of the four listeners is null-checked, so all must be set
 * before the matching action happens.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SetPhotoBean;

import java.util.ArrayList;
import java.util.List;

public class MySetPhotoAdapter extends RecyclerView.Adapter {

    private List<SetPhotoBean> photos;
    private Context context;
    private OnAddPhotoListener addPhotoListener;
    private OnPhotoClickListener photoClickListener;
    private OnPhotoDeleteListener photoDeleteListener;
    private OnPhotoDataChangedListener photoDataListener;
    private LayoutInflater inflater;

    public MySetPhotoAdapter(Context context) {
        // Starts with an empty list so getItemCount works before setPhotos is called.
        this.photos = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(SetPhotoBean photo, int position);
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public interface OnAddPhotoListener {
        void onAddPhotoClick();
    }

    public void setAddPhotoListener(OnAddPhotoListener addPhotoListener) {
        this.addPhotoListener = addPhotoListener;
    }

    public interface OnPhotoDataChangedListener {
        void dataChanged(List<SetPhotoBean> photos);
    }

    public void setPhotoDataListener(OnPhotoDataChangedListener photoDataListener) {
        this.photoDataListener = photoDataListener;
    }

    @NonNull
    @Override
    public SetPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_set_photo, parent, false);
        return new SetPhotoViewHolder(view);
    }

    public interface OnPhotoDeleteListener {
        void onDeleteClick(SetPhotoBean bean, int position);
    }

    public void setPhotoDeleteListener(OnPhotoDeleteListener photoDeleteListener) {
        this.photoDeleteListener = photoDeleteListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SetPhotoViewHolder photoHolder = (SetPhotoViewHolder) holder;
        photoHolder.bindState(photos.get(position));
        // Each handler captures the position of this bind, which is why deletes rebind every row
        // afterwards.
        photoHolder.addView.setOnClickListener(view -> handleAddClick(view));
        photoHolder.closeView.setOnClickListener(view -> handleDeleteClick(position, view));
        photoHolder.photoView.setOnClickListener(view -> handlePhotoClick(position, view));
    }

    private void handleAddClick(View view) {
        addPhotoListener.onAddPhotoClick();
    }

    private void handleDeleteClick(int position, View view) {
        // With an empty list nothing happens; otherwise the delete listener is told first, so it
        // receives the bean while it is still at that position.
        if (photos == null || photos.size() <= 0) {
            return;
        }
        photoDeleteListener.onDeleteClick(photos.get(position), position);
        // Deleting the last slot clears it back to an empty add slot instead of removing it. Any
        // other slot is removed, and if the new last slot holds a photo an empty slot is appended:
        // with A, B, C all set, deleting A gives B, C, empty; with A, B, empty, deleting A gives
        // B, empty.
        if (position == photos.size() - 1) {
            photos.get(position).setLocalPath("");
            photos.get(position).setUrlPath("");
            photos.get(position).setHasSet(false);
        } else {
            photos.remove(position);
            if (photos.get(photos.size() - 1).isHasSet()) {
                SetPhotoBean photo = new SetPhotoBean();
                photo.setHasSet(false);
                photos.add(photo);
            }
        }
        // The full notifyDataSetChanged that follows rebinds every row, so the positions captured
        // by click handlers match the shifted list.
        this.notifyItemChanged(position);
        notifyDataSetChanged();
        // Reports the adapter's own list instance, the same one getPhotos returns.
        photoDataListener.dataChanged(photos);
    }

    private void handlePhotoClick(int position, View view) {
        photoClickListener.onPhotoClick(photos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public void setPhotos(List<SetPhotoBean> photos) {
        // Takes the caller's list by reference; later deletes change that same list.
        this.photos = photos;
        this.notifyDataSetChanged();
        photoDataListener.dataChanged(photos);
    }

    public List<SetPhotoBean> getPhotos() {
        return photos;
    }


    class SetPhotoViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView photoView;
        private ImageView closeView;
        private ImageView addView;

        public SetPhotoViewHolder(@NonNull View view) {
            super(view);
            photoView = view.findViewById(R.id.riv_choose_photo);
            closeView = view.findViewById(R.id.iv_close);
            addView = view.findViewById(R.id.iv_photo_add);
        }


        void bindState(SetPhotoBean photo) {
            // Visibility depends only on hasSet, while the image is loaded whenever a path is
            // non-null, with the local path tried before the URL.
            if (photo.isHasSet()) {
                this.photoView.setVisibility(View.VISIBLE);
                this.closeView.setVisibility(View.VISIBLE);
                this.addView.setVisibility(View.GONE);
            } else {
                this.photoView.setVisibility(View.GONE);
                this.closeView.setVisibility(View.GONE);
                this.addView.setVisibility(View.VISIBLE);
            }
            if (photo.getLocalPath() != null) {
                ImageLoader.load(context, photo.getLocalPath(), photoView);
            } else if (photo.getUrlPath() != null) {
                ImageLoader.load(context, photo.getUrlPath(), photoView);
            }
        }
    }
}
