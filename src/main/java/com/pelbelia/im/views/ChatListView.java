/*
 * Lists the conversations stored on this device. loadData takes the peer uids from
 * ChatSessionManager and fetches all their profiles in one request. It fills each profile with the
 * last message text, its time and the unread count from the same manager, sorts them newest first
 * and gives them to the adapter. It reloads on every ImMessageBean on EventBus and when the window
 * regains focus while the view is shown. initViews registers on EventBus and onDestroy
 * unregisters, so the two must pair.
 */
package com.pelbelia.im.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.DateUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.activity.SubscribeMsgActivity;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.bean.ImUserBean;
import com.pelbelia.im.utils.ChatSessionManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The conversation list: the notices entry, then each peer with the last message, its time and the
 * unread count, the latest first. It reloads when a message arrives and when its screen comes back
 * while it shows.
 */
public class ChatListView extends AbsView {

    public interface ChatListListener {
        void onBackClick();

        void onUserClick(ImUserBean bean);
    }

    /**
     * Cleared in onDestroy so that taps after that reach no screen.
     */
    private ChatListListener listener;
    private ChatListAdapter adapter;

    /** @param type the host: 0 its own screen (ChatActivity), 1 the Messages tab */
    public ChatListView(Context context, ViewGroup parentView, int type) {
        super(context, parentView, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_list;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChatListAdapter(mContext);
        adapter.setOnItemClickListener((bean, position) -> {
            if (listener != null) {
                listener.onUserClick(bean);
            }
        });
        recyclerView.setAdapter(adapter);
        findView(R.id.btn_subscribe).setOnClickListener(v -> SubscribeMsgActivity.start(mContext));
        // Window focus comes back when something that covered the screen closes, such as an opened
        // chat; reloading then updates the unread counts. The isShown check skips the reload while
        // this view is hidden, for example on a tab that is out of sight.
        mContentView.getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
            if (hasFocus && mContentView.isShown()) {
                loadData();
            }
        });
        // EventBus refuses a second registration of the same object, so initViews must run only
        // once per instance.
        EventBus.getDefault().register(this);
    }

    public void setListener(ChatListListener listener) {
        this.listener = listener;
    }

    public void loadData() {
        List<String> uids = ChatSessionManager.getInstance().getConversationUids();
        // With no conversations the list is cleared and no request is made.
        if (uids.isEmpty()) {
            adapter.clearData();
            return;
        }
        // All uids go in one request, joined by commas, for example "a,b,c".
        ImApi.getMultiUserInfo(TextUtils.join(",", uids), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    return;
                }
                ChatSessionManager manager = ChatSessionManager.getInstance();
                // Arrays.toString joins the info strings as "[x, y]", which parses as a JSON array
                // when each entry is one user object.
                List<ImUserBean> list = JSON.parseArray(Arrays.toString(info), ImUserBean.class);
                for (ImUserBean bean : list) {
                    // The last message, its time and the unread count come from the local session
                    // store, not from the server reply.
                    ImMessageBean last = manager.getLastMessage(bean.getId());
                    bean.setLastMessage(manager.getMessageText(last));
                    bean.setLastTime(last.getTime());
                    bean.setUnReadCount(manager.getUnreadCount(bean.getId()));
                }
                // Sorted newest first: times 300 and 100 put the row with 300 on top.
                list.sort((a, b) -> Long.compare(b.getLastTime(), a.getLastTime()));
                adapter.refreshData(list);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean bean) {
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistering first means a late message can no longer start another load.
        EventBus.getDefault().unregister(this);
        ImApi.cancelRequest("getImUserInfo");
        listener = null;
    }

    /**
     * Each row shows the avatar, nickname, last message, its formatted time and the unread badge,
     * and a tap goes to the listener set by initViews.
     */
    private static class ChatListAdapter extends RefreshAdapter<ImUserBean> {
        ChatListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_chat_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImUserBean bean = mList.get(position);
            View item = holder.itemView;
            ImageLoader.loadAvatar(mContext, bean.getAvatar(), (ImageView) item.findViewById(R.id.avatar));
            ((TextView) item.findViewById(R.id.name)).setText(bean.getUserNiceName());
            ((TextView) item.findViewById(R.id.msg)).setText(bean.getLastMessage());
            ((TextView) item.findViewById(R.id.time)).setText(DateUtils.formatTime(bean.getLastTime()));
            // The red point takes the unread count for this row.
            ChatSessionManager.setRedPoint((TextView) item.findViewById(R.id.red_point), bean.getUnReadCount());
            item.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, because refreshes can move rows after they
                    // were bound.
                    mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
                }
            });
        }
    }
}
