package com.pelbelia.im.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.push.PushManager;
import com.pelbelia.common.server.ParamBuilder;
import com.pelbelia.common.server.ServerApi;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.IMLiveBean;
import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.model.LabelHolder;
import com.pelbelia.im.model.TextHolder;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user's private-chat sessions (one per peer uid) on this device. The IM service is
 * the chat server of the config: the user's session is its room "im_&lt;uid&gt;", and a message to
 * a peer is a frame with "to":"im_&lt;peer uid&gt;". Received messages are posted as ImMessageBean
 * events on the main thread; history and unread counts are kept per peer.
 */
public class ChatSessionManager {
    private static ChatSessionManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<ImMessageBean>> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new LinkedHashMap<>();
    private OkHttpClient client;
    private WebSocket socket;
    private String owner = "";
    private boolean inChatRoom;

    public static ChatSessionManager getInstance() {
        if (instance == null) {
            synchronized (ChatSessionManager.class) {
                if (instance == null) {
                    instance = new ChatSessionManager();
                }
            }
        }
        return instance;
    }

    /** Shows an unread count on a red dot, hidden at 0. */
    public static void setRedPoint(TextView view, int count) {
        if (view == null) {
            return;
        }
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** Connects the signed-in user's session, or keeps the open one; the sessions of another user go. */
    public synchronized void connect() {
        String uid = AppConfig.getInstance().getUid();
        if (!uid.equals(owner)) {
            release();
            owner = uid;
        }
        if (socket != null || TextUtils.isEmpty(uid) || !AppConfig.getInstance().isImOpen()) {
            return;
        }
        if (client == null) {
            client = new OkHttpClient();
        }
        String server = AppConfig.getInstance().getConfig().getChatserver();
        String url = server + (server.contains("?") ? "&" : "?") + "room=im_" + uid + "&uid=" + uid;
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mainHandler.post(() -> receive(text));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                dropSocket(webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                dropSocket(webSocket);
            }
        });
    }

    private synchronized void dropSocket(WebSocket webSocket) {
        if (socket == webSocket) {
            socket = null;
        }
    }

    private void receive(String text) {
        JSONObject frame = JSON.parseObject(text);
        if (receiveMaskMatching(frame) || receiveCall(frame)) {
            return;
        }
        String from = frame.getString("from");
        if (TextUtils.isEmpty(from) || !owner.equals(AppConfig.getInstance().getUid())) {
            return;
        }
        ImMessageBean bean = new ImMessageBean();
        bean.setUid(from);
        bean.setToUid(owner);
        bean.setType(frame.getIntValue("type"));
        bean.setContent(frame.getString("content"));
        bean.setTime(frame.getLongValue("time"));
        bean.setDuration(frame.getLongValue("duration"));
        bean.setLat(frame.getDoubleValue("lat"));
        bean.setLng(frame.getDoubleValue("lng"));
        bean.setScale(frame.getIntValue("scale"));
        if (frame.containsKey("gift")) {
            bean.setGiftBean(frame.getObject("gift", ChatReceiveGiftBean.class));
        }
        String data = frame.getString("data");
        if (!TextUtils.isEmpty(data)) {
            File dir = new File(bean.getType() == ImMessageBean.TYPE_VOICE ? AppConfig.recordPath : AppConfig.IMAGE_CACHE_DIR);
            File file = new File(dir, from + "_" + bean.getTime() + (bean.getType() == ImMessageBean.TYPE_VOICE ? ".m4a" : ".jpg"));
            try {
                dir.mkdirs();
                Files.write(file.toPath(), Base64.decode(data, Base64.NO_WRAP));
            } catch (IOException e) {
                return;
            }
            if (bean.getType() == ImMessageBean.TYPE_VOICE) {
                bean.setVoiceFile(file);
            } else {
                bean.setImageFile(file);
            }
        }
        session(from).add(bean);
        unread.put(from, getUnreadCount(from) + 1);
        EventBus.getDefault().post(bean);
    }

    /**
     * A mask-party matching result on the session: the room matched ("MaskMatching", a LabelHolder)
     * or the wait ("MaskMatchingWait", a TextHolder), for the matching screen; dropped once the user
     * has left matching.
     */
    private boolean receiveMaskMatching(JSONObject frame) {
        String method = frame.getString("_method_");
        if (!"MaskMatching".equals(method) && !"MaskMatchingWait".equals(method)) {
            return false;
        }
        if (!AppConfig.getInstance().matchingCanceled) {
            String data = frame.getString("data");
            EventBus.getDefault().post("MaskMatching".equals(method) ? new LabelHolder(data) : new TextHolder(data));
        }
        return true;
    }

    /** A call to the user ("Call", its data a call push's body): rings as the tapped call push does. */
    private boolean receiveCall(JSONObject frame) {
        if (!"Call".equals(frame.getString("_method_"))) {
            return false;
        }
        try {
            PushManager.getInstance().handleMessageClick(CommonAppContext.sInstance, new UMessage(new org.json.JSONObject(frame.getString("data"))));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Sends one of the user's messages to its peer; false (and marked failed) when not connected. */
    public boolean sendMessage(ImMessageBean bean) {
        connect();
        JSONObject frame = new JSONObject();
        frame.put("to", "im_" + bean.getToUid());
        frame.put("from", bean.getUid());
        frame.put("type", bean.getType());
        frame.put("content", bean.getContent());
        frame.put("time", bean.getTime());
        frame.put("duration", bean.getDuration());
        frame.put("lat", bean.getLat());
        frame.put("lng", bean.getLng());
        frame.put("scale", bean.getScale());
        if (bean.getGiftBean() != null) {
            frame.put("gift", bean.getGiftBean());
        }
        File file = bean.getType() == ImMessageBean.TYPE_VOICE ? bean.getVoiceFile() : bean.getImageFile();
        if (file != null) {
            try {
                frame.put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            } catch (IOException e) {
                bean.setSendFailed(true);
                return false;
            }
        }
        WebSocket ws;
        synchronized (this) {
            ws = socket;
        }
        boolean sent = ws != null && ws.send(frame.toJSONString());
        bean.setSendFailed(!sent);
        List<ImMessageBean> list = session(bean.getToUid());
        if (!list.contains(bean)) {
            list.add(bean);
        }
        return sent;
    }

    private synchronized List<ImMessageBean> session(String peer) {
        List<ImMessageBean> list = sessions.get(peer);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(peer, list);
        }
        return list;
    }

    /** The peers with a conversation, the latest first. */
    public synchronized List<String> getConversationUids() {
        connect();
        List<String> uids = new ArrayList<>(sessions.keySet());
        uids.sort((a, b) -> Long.compare(getLastMessage(b).getTime(), getLastMessage(a).getTime()));
        return uids;
    }

    /** Deletes one message from its conversation. */
    public synchronized void removeMessage(ImMessageBean bean) {
        session(bean.isFromSelf() ? bean.getToUid() : bean.getUid()).remove(bean);
    }

    public synchronized ImMessageBean getLastMessage(String peer) {
        List<ImMessageBean> list = session(peer);
        return list.isEmpty() ? new ImMessageBean() : list.get(list.size() - 1);
    }

    public synchronized int getUnreadCount(String peer) {
        Integer count = unread.get(peer);
        return count == null ? 0 : count;
    }

    /**
     * Up to max messages with this peer: the latest (the conversation is then read) or, with an
     * anchor, those before it.
     */
    public void loadMessageList(int max, String uid, ImMessageBean anchor, PermissionCallback<List<ImMessageBean>> callback) {
        connect();
        List<ImMessageBean> list;
        synchronized (this) {
            List<ImMessageBean> all = session(uid);
            int end = anchor == null ? all.size() : Math.max(0, all.indexOf(anchor));
            list = new ArrayList<>(all.subList(Math.max(0, end - max), end));
        }
        if (anchor == null) {
            setRead(uid, false);
        }
        callback.onResult(list);
    }

    private ImMessageBean create(String toUid, int type) {
        ImMessageBean bean = new ImMessageBean();
        bean.setUid(AppConfig.getInstance().getUid());
        bean.setToUid(toUid);
        bean.setType(type);
        bean.setTime(System.currentTimeMillis());
        bean.setFromSelf(true);
        return bean;
    }

    public ImMessageBean createTextMessage(String toUid, String content) {
        ImMessageBean bean = create(toUid, ImMessageBean.TYPE_TEXT);
        bean.setContent(content);
        return bean;
    }

    /** An image message; null when the file is not there. */
    public ImMessageBean createImageMessage(String toUid, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        ImMessageBean bean = create(toUid, ImMessageBean.TYPE_IMAGE);
        bean.setImageFile(file);
        return bean;
    }

    public ImMessageBean createLocationMessage(String toUid, double lat, double lng, int scale, String address) {
        ImMessageBean bean = create(toUid, ImMessageBean.TYPE_LOCATION);
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setScale(scale);
        bean.setContent(address);
        return bean;
    }

    /** A voice message of duration ms; null when the recording is not there. */
    public ImMessageBean createVoiceMessage(String toUid, File file, long duration) {
        if (file == null || !file.isFile()) {
            return null;
        }
        ImMessageBean bean = create(toUid, ImMessageBean.TYPE_VOICE);
        bean.setVoiceFile(file);
        bean.setDuration(duration);
        return bean;
    }

    public ImMessageBean createGiftMessage(String toUid, String nickname, String giftIcon, String giftName, int count) {
        ImMessageBean bean = create(toUid, ImMessageBean.TYPE_GIFT);
        bean.setContent(nickname);
        return bean;
    }

    public ImMessageBean createTransferMessage(String toUid, String des, float total) {
        ImMessageBean bean = create(toUid, ImMessageBean.TYPE_TRANSFER);
        bean.setContent(des);
        return bean;
    }

    /** Sends the message again if it did not go out. */
    public void resend(String toUid, ImMessageBean bean) {
        if (bean.isFromSelf() && bean.isSendFailed() && toUid.equals(bean.getToUid())) {
            sendMessage(bean);
        }
    }

    /** Marks the conversation read (the relay has no read receipts to send back, whatever receipt says). */
    public synchronized void setRead(String uid, boolean receipt) {
        unread.put(uid, 0);
    }

    public void getImageFile(Context context, ImMessageBean bean, PermissionCallback<File> callback) {
        if (bean.getImageFile() != null) {
            callback.onResult(bean.getImageFile());
        }
    }

    /** What a conversation list shows of a message. */
    public String getMessageText(ImMessageBean bean) {
        switch (bean.getType()) {
            case ImMessageBean.TYPE_IMAGE:
                return ResUtils.getLocalizedString(R.string.im_image);
            case ImMessageBean.TYPE_VOICE:
                return ResUtils.getLocalizedString(R.string.im_voice);
            case ImMessageBean.TYPE_LOCATION:
                return ResUtils.getLocalizedString(R.string.im_location_msg);
            case ImMessageBean.TYPE_GIFT:
                return ResUtils.getLocalizedString(R.string.im_gift_msg);
            case ImMessageBean.TYPE_TRANSFER:
                return ResUtils.getLocalizedString(R.string.im_transfer_msg);
            default:
                return bean.getContent() == null ? "" : bean.getContent();
        }
    }

    /** The system messages of the signed-in user: the live-room invitations, the latest first. */
    public Observable<List<IMLiveBean>> getSystemMessages() {
        return ServerApi.getInstance().getList("Im.getSystemMessages", ParamBuilder.create()
                .add("uid", AppConfig.getInstance().getUid())
                .add("token", AppConfig.getInstance().getToken()).build(), IMLiveBean.class);
    }

    public void setInChatRoom(boolean inChatRoom) {
        this.inChatRoom = inChatRoom;
    }

    /**
     * Lets go of what no longer belongs to the signed-in user: after a sign-out or an account
     * switch the session closes and its conversations go; the user's own stay.
     */
    public synchronized void release() {
        if (owner.equals(AppConfig.getInstance().getUid())) {
            return;
        }
        if (socket != null) {
            socket.close(1000, "release");
            socket = null;
        }
        sessions.clear();
        unread.clear();
        owner = "";
    }
}
