/*
 * Shows the images of chat messages one per item, snapping to whole items. Each image comes from
 * the file stored on its message or, when none is stored, from a file fetched through
 * ChatSessionManager. Each holder remembers the message it is bound to, and a fetch result is
 * drawn only if the holder still shows that message. Taps on an image call the
 * ImagePreviewListener, gated by ClickUtils.isFastClick.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.custom.MyImageView;
import com.pelbelia.im.utils.ChatSessionManager;

import java.io.File;
import java.util.List;

public class ChatImagePreviewAdapter extends RecyclerView.Adapter<ChatImagePreviewAdapter.ImagePreviewViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ImMessageBean> messages;
    private View.OnClickListener clickListener;
    private ImagePreviewListener listener;

    public ChatImagePreviewAdapter(Context context, List<ImMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues only when ClickUtils.isFastClick returns true.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onPreviewClick();
                }
            }
        };
    }

    @NonNull
    @Override
    public ImagePreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewViewHolder(inflater.inflate(R.layout.item_im_chat_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImagePreviewViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Attaches a PagerSnapHelper so scrolling settles on one whole item at a time.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    public void setOnPreviewClickListener(ImagePreviewListener listener) {
        this.listener = listener;
    }

    class ImagePreviewViewHolder extends RecyclerView.ViewHolder {
        MyImageView image;
        /**
         * Message currently bound, compared in the fetch callback to detect that the holder was
         * rebound.
         */
        ImMessageBean message;
        PermissionCallback<File> loadCallback;

        public ImagePreviewViewHolder(View itemView) {
            super(itemView);
            // The item layout's root is the image view itself, and it also receives the tap.
            image = (MyImageView) itemView;
            image.setOnClickListener(clickListener);
            loadCallback = new PermissionCallback<File>() {
                @Override
                public void onResult(File file) {
                    // The load is asynchronous and the holder may have been rebound since, so bind
                    // passes the file on only while its message is still current; the message keeps
                    // the file so later binds skip the fetch.
                    if (message != null && image != null) {
                        message.setImageFile(file);
                        image.setFile(file);
                        ImageLoader.loadFile(context, file, image);
                    }
                }
            };
        }

        void bind(ImMessageBean bean) {
            message = bean;
            // A file saved on the message by an earlier fetch lets this bind draw it at once.
            File imageFile = message.getImageFile();
            if (imageFile != null) {
                image.setFile(imageFile);
                ImageLoader.loadFile(context, imageFile, image);
            } else {
                // image file not available yet, fetch it first
                final ImMessageBean requested = bean;
                ChatSessionManager.getInstance().getImageFile(context, bean, new PermissionCallback<File>() {
                    @Override
                    public void onResult(File file) {
                        if (message == requested) {
                            loadCallback.onResult(file);
                        } else {
                            // The holder has moved on to another message, so the file is stored
                            // only on the requested message and nothing is drawn.
                            requested.setImageFile(file);
                        }
                    }
                });
            }
        }
    }

    public interface ImagePreviewListener {
        void onPreviewClick();
    }
}
