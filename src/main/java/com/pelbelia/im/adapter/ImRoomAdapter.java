/*
 * Holds the chat's messages in one list, oldest first, and binds every row from one layout that is
 * mirrored for the user's own messages. setList replaces the whole list. insertList prepends older
 * pages, while insertItem appends new messages and scrolls to the end. insertSelfItem sends
 * through ChatSessionManager before showing the message. The voice message now playing is kept in
 * playing: it marks that row and decides whether a tap pauses or starts playback through the
 * ActionListener.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.bean.PopBean;
import com.pelbelia.im.dialog.ChatFunctionPopWindow;
import com.pelbelia.im.custom.MyImageView;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.im.utils.FaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one private chat, the peer's on the left and the user's own on the right: text
 * (with faces), image, voice, location, gift and red packet; a long press opens the message's menu
 * (copy, delete). The user's own messages are sent through the ChatSessionManager as they are
 * inserted.
 */
public class ImRoomAdapter extends RecyclerView.Adapter<ImRoomAdapter.Holder> {

    /** What a tap on a message asks of the chat. */
    public interface ActionListener {
        void showImagePreview(MyImageView img, int x, int y);

        void playVoice(java.io.File file);

        void pauseVoicePlayback();

        void onPauseChat();

        void onResumeChat();
    }

    private final Context context;
    private final String toUid;
    private final UserBean toUser;
    private final List<ImMessageBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private ActionListener actionListener;
    /**
     * The voice message marked as playing, or null when none is. It is matched against list
     * entries with indexOf.
     */
    private ImMessageBean playing;

    public ImRoomAdapter(Context context, String toUid, UserBean toUser) {
        this.context = context;
        this.toUid = toUid;
        this.toUser = toUser;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept so scrollToBottom can move the list. It stays null until the adapter is attached
        // and becomes null again after release.
        this.recyclerView = recyclerView;
    }

    public ImMessageBean getFirstMessage() {
        return list.isEmpty() ? null : list.get(0);
    }

    public ImMessageBean getLastMessage() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void setList(List<ImMessageBean> messages) {
        list.clear();
        list.addAll(messages);
        notifyDataSetChanged();
    }

    /** Older messages, above the ones shown. */
    public void insertList(List<ImMessageBean> messages) {
        list.addAll(0, messages);
        // Prepending shifts every shown position by messages.size(): with 20 rows shown and 10
        // older ones added, the former first row moves to position 10.
        notifyItemRangeInserted(0, messages.size());
    }

    /** A message that arrived from the peer. */
    public void insertItem(ImMessageBean bean) {
        list.add(bean);
        notifyItemInserted(list.size() - 1);
        scrollToBottom();
    }

    /**
     * A message of the user's own: shown and sent to the peer. isSelf is false when the server
     * first had it checked (paid messages), which changes nothing here.
     */
    public void insertSelfItem(ImMessageBean bean, boolean isSelf) {
        ChatSessionManager.getInstance().sendMessage(bean);
        insertItem(bean);
    }

    public void removeItem(ImMessageBean bean, int position) {
        // The row is found by looking the bean up in the list; a bean that is no longer there
        // leaves the list unchanged.
        int index = list.indexOf(bean);
        if (index >= 0) {
            list.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void scrollToBottom() {
        // Does nothing before the list is attached or while it is empty.
        if (recyclerView != null && !list.isEmpty()) {
            recyclerView.scrollToPosition(list.size() - 1);
        }
    }

    public void stopVoiceAnim() {
        // The index is taken before playing is cleared, so the old row can be rebound without its
        // marker. With nothing playing there is no row to refresh.
        int index = list.indexOf(playing);
        playing = null;
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /** The image messages of this chat, for paging through them in the preview. */
    public List<ImMessageBean> getImageMessageList(ImMessageBean bean) {
        List<ImMessageBean> images = new ArrayList<>();
        for (ImMessageBean m : list) {
            // Only image messages that have a file are kept, in chat order.
            if (m.getType() == ImMessageBean.TYPE_IMAGE && m.getImageFile() != null) {
                images.add(m);
            }
        }
        return images;
    }

    public void release() {
        // After this, taps that need the listener do nothing and scrollToBottom does nothing.
        actionListener = null;
        recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(list.get(position));
    }

    class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final ImageView avatar;
        final TextView text;
        final MyImageView image;
        final View failed;

        Holder(View itemView) {
            super(itemView);
            row = (LinearLayout) itemView;
            avatar = itemView.findViewById(R.id.avatar);
            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.img);
            failed = itemView.findViewById(R.id.failed);
        }

        void bind(ImMessageBean bean) {
            boolean self = bean.isFromSelf();
            // Own messages are laid out right to left, which puts the avatar on the other side
            // from the peer's, and the gravity pushes them to the right edge.
            row.setGravity(self ? Gravity.RIGHT : Gravity.START);
            row.setLayoutDirection(self ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            // The user's own avatar comes from the app's current user and the peer's from toUser.
            // Without a user bean the recycled avatar view keeps whatever it showed before.
            UserBean sender = self ? AppConfig.getInstance().getUserBean() : toUser;
            if (sender != null) {
                ImageLoader.loadAvatar(context, sender.getAvatar(), avatar);
            }
            // The failed marker can only show on the user's own messages.
            failed.setVisibility(self && bean.isSendFailed() ? View.VISIBLE : View.GONE);
            boolean isImage = bean.getType() == ImMessageBean.TYPE_IMAGE;
            image.setVisibility(isImage ? View.VISIBLE : View.GONE);
            text.setVisibility(isImage ? View.GONE : View.VISIBLE);
            // Rows are recycled, so a row that last showed a voice message would otherwise keep
            // its play tap.
            text.setOnClickListener(null);
            if (isImage) {
                image.setFile(bean.getImageFile());
                image.setImMessageBean(bean);
                ImageLoader.loadFile(context, bean.getImageFile(), image);
                image.setOnClickListener(v -> {
                    // The preview receives the image view and its top-left corner on screen.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    if (actionListener != null) {
                        actionListener.showImagePreview(image, location[0], location[1]);
                    }
                });
            } else {
                text.setText(content(bean));
            }
            if (bean.getType() == ImMessageBean.TYPE_VOICE) {
                text.setOnClickListener(v -> playVoice(bean));
            }
            View body = isImage ? image : text;
            // Text messages offer copy and delete, while every other kind, images included, offers
            // only delete.
            body.setOnLongClickListener(v -> {
                List<PopBean> menu = new ArrayList<>();
                if (bean.getType() == ImMessageBean.TYPE_TEXT) {
                    menu.add(new PopBean(context.getString(R.string.im_copy)));
                }
                menu.add(new PopBean(context.getString(R.string.im_delete)));
                new ChatFunctionPopWindow(context, menu, bean, bean.getType()).showAbove(v);
                return true;
            });
        }

        private CharSequence content(ImMessageBean bean) {
            ChatReceiveGiftBean gift = bean.getGiftBean();
            switch (bean.getType()) {
                case ImMessageBean.TYPE_VOICE:
                    // A duration of 5300 ms shows as the voice label and 5" because integer
                    // division drops the remainder, with "▶ " in front while this message is
                    // playing.
                    return (bean == playing ? "▶ " : "") + context.getString(R.string.im_voice) + " " + bean.getDuration() / 1000 + "\"";
                case ImMessageBean.TYPE_LOCATION:
                    return context.getString(R.string.im_location_msg) + " " + bean.getContent();
                case ImMessageBean.TYPE_GIFT:
                    // A gift shows its name and count, such as " x3"; without a gift bean only the
                    // label is left.
                    return context.getString(R.string.im_gift_msg) + " " + (gift == null ? "" : gift.getGiftName() + " x" + gift.getGiftCount());
                case ImMessageBean.TYPE_TRANSFER:
                    // The transfer total is cut to an int, so 9.9 shows as 9.
                    return context.getString(R.string.im_transfer_msg) + " " + (gift == null ? "" : gift.getDes() + " " + (int) gift.getTotal());
                default:
                    // Text and any other type go through FaceUtil, so face tags show as images.
                    return TextUtils.isEmpty(bean.getContent()) ? "" : FaceUtil.formatFaces(bean.getContent());
            }
        }

        private void playVoice(ImMessageBean bean) {
            // A tap does nothing when there is no listener or the message has no voice file.
            if (actionListener == null || bean.getVoiceFile() == null) {
                return;
            }
            // A tap on the playing message pauses it and clears its mark. A tap on another voice
            // message clears the old mark, marks the new row and starts that message's file.
            if (bean == playing) {
                actionListener.pauseVoicePlayback();
                stopVoiceAnim();
                return;
            }
            stopVoiceAnim();
            playing = bean;
            notifyItemChanged(list.indexOf(bean));
            actionListener.playVoice(bean.getVoiceFile());
        }
    }
}
