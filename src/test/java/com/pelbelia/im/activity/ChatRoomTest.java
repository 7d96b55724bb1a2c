/*
 * Exercises IM chat end to end. The app signs in as one uid while the test opens its own OkHttp
 * WebSocket to the relay as the other uid, so the test can both push frames into the app and
 * collect what the app sends. Each test signs in and reaches a ChatRoomActivity, either from the
 * Messages tab or from a user's home page. It then acts and waits on peerFrames, on the relay's or
 * server's state, or on the screen. closeSessions closes the socket after every test.
 */
package com.pelbelia.im.activity;

import static com.pelbelia.im.activity.NoticeTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.im.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.UserHome2Activity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Private chat between a user in the app and a peer on a plain WebSocket, through the relay. */
public class ChatRoomTest extends ServerTest {
    /**
     * OkHttp's listener thread writes this list while the test thread reads it inside waitFor
     * lambdas, so it is copy-on-write. Only frames with a from key are kept.
     */
    private final List<JSONObject> peerFrames = new CopyOnWriteArrayList<>();
    /**
     * Null until signIn runs. It is set for each test and closed in closeSessions.
     */
    private WebSocket peer;

    /** Signs in uid (config loaded) and connects the peer's session. */
    private void signIn(String uid, String peerUid) {
        // The token comes from the server's seeded state, so the uid must exist there.
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        AppConfig.getInstance().refreshConfig();
        // Waits until the refreshed config has IM switched on and names this relay as chatserver,
        // so the app's chat traffic goes through the relay the peer joins.
        waitFor(() -> AppConfig.getInstance().isImOpen()
                && AppConfig.getInstance().getConfig().getChatserver().equals(server.relay().url()));
        // The peer joins room im_ plus its uid, the same form peerSends puts in to. For example,
        // uid 10002 joins im_10002.
        String url = server.relay().url() + "?room=im_" + peerUid + "&uid=" + peerUid;
        peer = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JSONObject frame = JSON.parseObject(text);
                if (frame.containsKey("from")) {
                    peerFrames.add(frame);
                }
            }
        });
        // Blocks until the relay counts exactly one client in the peer's room, so frames the app
        // sends afterwards have a connected receiver.
        waitFor(() -> server.relay().clients("im_" + peerUid) == 1);
    }

    /** Closes the peer's session (the next test starts signed out, with no IM session). */
    @After
    public void closeSessions() {
        if (peer != null) {
            // 1000 is the WebSocket normal-closure code.
            peer.close(1000, "");
        }
    }

    /** Waits for the app to open the chat screen, and opens it. */
    private ChatRoomActivity chatOpened() {
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands each started intent out once. This therefore takes the
        // first activity started after this point, and the assertion fails if that was not the
        // chat.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ChatRoomActivity.class.getName(), next[0].getComponent().getClassName());
        return open(ChatRoomActivity.class, next[0]);
    }

    /**
     * Opens touid's home page, waits until its title shows text, then taps the chat button and
     * waits for the chat screen.
     */
    private ChatRoomActivity openChat(String touid) {
        UserHome2Activity home = open(UserHome2Activity.class, new Intent().putExtra("touid", touid));
        waitFor(() -> ((TextView) home.findViewById(com.pelbelia.main.R.id.titleView)).length() > 0);
        click(home, com.pelbelia.main.R.id.tv_go_to_chat);
        return chatOpened();
    }

    /** The peer writes first; the user opens the chat from the Messages tab. */
    private ChatRoomActivity chatFromMessagesTab(String text) {
        // Assumes 10001 is signed in. Opening the Messages tab brings the app's session into room
        // im_10001. The peer's first message is sent only after that, so it arrives while the app
        // is connected.
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, com.pelbelia.main.R.id.tab_message);
        waitFor(() -> server.relay().clients("im_10001") == 1);
        peerSends("10002", "10001", text);
        View page = main.findViewById(com.pelbelia.main.R.id.page_message);
        waitFor(() -> shows(page, text));
        // The conversation row is found by the peer's nickname as the seed data shows it, then
        // clicked through its clickable ancestor.
        clickText(page, "小红");
        ChatRoomActivity chat = chatOpened();
        waitFor(() -> shows(chat.getWindow().getDecorView(), text));
        return chat;
    }

    /**
     * Sets the text and fires the IME send action, the same path as the keyboard's send key. The
     * looper is not idled here.
     */
    private static void send(ChatRoomActivity chat, String text) {
        EditText edit = chat.findViewById(R.id.edit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /**
     * Builds a frame in the shape the relay routes: to names the recipient's room (im_ plus uid),
     * type 1 is the type these tests use for text, and time is epoch milliseconds.
     */
    private void peerSends(String from, String to, String text) {
        JSONObject frame = new JSONObject();
        frame.put("to", "im_" + to);
        frame.put("from", from);
        frame.put("type", 1);
        frame.put("content", text);
        frame.put("time", System.currentTimeMillis());
        peer.send(frame.toJSONString());
    }

    @Test
    public void textReachesThePeerAndTheAnswerShowsInTheOpenChat() {
        signIn("10001", "10002");
        ChatRoomActivity chat = chatFromMessagesTab("在吗");
        send(chat, "你好");
        waitFor(() -> !peerFrames.isEmpty());
        // The first collected frame must be the app's, with from set to the signed-in uid and the
        // typed content.
        assertEquals("10001", peerFrames.get(0).getString("from"));
        assertEquals("你好", peerFrames.get(0).getString("content"));
        waitFor(() -> "下单".contentEquals(((TextView) chat.findViewById(R.id.btn)).getText())); // the order bar's own reply
        assertTrue(shows(chat.getWindow().getDecorView(), "你好"));

        // The answer arrives while the chat is open and must appear there without reopening it.
        peerSends("10002", "10001", "在的");
        waitFor(() -> shows(chat.getWindow().getDecorView(), "在的"));
    }

    @Test
    public void longPressDeletesAMessage() {
        signIn("10001", "10002");
        ChatRoomActivity chat = chatFromMessagesTab("这条删掉");
        View decor = chat.getWindow().getDecorView();
        // A long press opens a popup menu. Idling lets the popup be shown before the latest popup
        // window is read.
        find(decor, "这条删掉").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> find(menu, "删除") != null);
        clickText(menu, "删除");
        waitFor(() -> !shows(decor, "这条删掉"));
    }

    @Test
    public void conversationListShowsTheLastMessageAndUnreadCount() {
        signIn("10001", "10002");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, com.pelbelia.main.R.id.tab_message);
        waitFor(() -> server.relay().clients("im_10001") == 1);
        peerSends("10002", "10001", "第一条");
        peerSends("10002", "10001", "晚上一起玩吗");
        View page = main.findViewById(com.pelbelia.main.R.id.page_message);
        waitFor(() -> shows(page, "晚上一起玩吗") && shows(page, "2"));
        assertTrue(shows(page, "小红"));
        assertFalse(shows(page, "第一条"));
    }

    @Test
    public void giftIsPaidAndReachesThePeer() {
        signIn("10001", "10002");
        // The balance is read first so the final assertion checks the change: 10 coins, the rose's
        // price as the dialog lists it.
        int coins = server.state().user("10001").coin;
        ChatRoomActivity chat = chatFromMessagesTab("收到礼物了吗");
        click(chat, R.id.btn_add);
        // Runs 250 ms of posted work after opening the add panel, before its gift button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        click(chat, R.id.btn_gift);
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment") != null);
        View dialog = ((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("ChatGiftDialogFragment")).getDialog().getWindow().getDecorView();
        waitFor(() -> shows(dialog, "10金币"));
        clickText(dialog, "玫瑰");
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !peerFrames.isEmpty());
        // Type 5 frames carry the gift as a nested gift object whose giftName is checked.
        assertEquals(5, peerFrames.get(0).getIntValue("type"));
        assertEquals("玫瑰", peerFrames.get(0).getJSONObject("gift").getString("giftName"));
        assertEquals(coins - 10, server.state().user("10001").coin);
    }

    @Test
    public void imageFromTheAlbumReachesThePeer() throws Exception {
        // Storage permissions are granted before the album button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Three known bytes let the test compare the frame's base64 data with the file, byte for
        // byte.
        Files.write(image.toPath(), new byte[]{7, 8, 9});
        signIn("10001", "10002");
        ChatRoomActivity chat = chatFromMessagesTab("发张照片");
        click(chat, R.id.btn_add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        click(chat, R.id.btn_img);
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatChooseImageActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album screen is never run. Its result is fed straight back, with the file path under
        // selectedImagePath.
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedImagePath", image.getAbsolutePath()));
        waitFor(() -> !peerFrames.isEmpty());
        assertEquals(2, peerFrames.get(0).getIntValue("type"));
        // Type 2 frames carry the image file's bytes base64-encoded in data.
        assertArrayEquals(new byte[]{7, 8, 9}, Base64.getDecoder().decode(peerFrames.get(0).getString("data")));
    }

    @Test
    public void redPacketMovesTheCoinsAndReachesThePeer() {
        signIn("10001", "10002");
        int coins = server.state().user("10001").coin;
        int peerCoins = server.state().user("10002").coin;
        ChatRoomActivity chat = chatFromMessagesTab("发个红包");
        click(chat, R.id.btn_add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        click(chat, R.id.btn_red_pocket);
        androidx.fragment.app.DialogFragment redPack = (androidx.fragment.app.DialogFragment)
                chat.getSupportFragmentManager().findFragmentByTag("ChatRedPackSendDialogFragment");
        View dialog = redPack.getDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.edit_coin_psq)).setText("50");
        dialog.findViewById(R.id.btn_send).performClick();
        // The dialog's removal marks the transfer as done. Both balances then move by 50: the
        // sender down and the peer up.
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("ChatRedPackSendDialogFragment") == null);
        assertEquals(coins - 50, server.state().user("10001").coin);
        assertEquals(peerCoins + 50, server.state().user("10002").coin);
        waitFor(() -> !peerFrames.isEmpty());
        assertEquals(6, peerFrames.get(0).getIntValue("type"));
        // Type 6 frames carry the red packet as a gift object whose total is the amount entered.
        assertEquals(50, peerFrames.get(0).getJSONObject("gift").getIntValue("total"));
        // The sender's own chat shows the packet line with the amount appended.
        waitFor(() -> shows(chat.getWindow().getDecorView(), "[红包] 恭喜发财，大吉大利 50"));
    }

    @Test
    public void twoQuickMessagesBothReachThePeer() {
        signIn("10001", "10002");
        ChatRoomActivity chat = chatFromMessagesTab("在吗");
        // The two sends follow each other with no idle in between. Both must still reach the peer,
        // in either order, so anyMatch is used rather than list positions.
        send(chat, "第一句");
        send(chat, "第二句");
        waitFor(() -> peerFrames.size() >= 2);
        assertTrue(peerFrames.stream().anyMatch(f -> "第一句".equals(f.getString("content"))));
        assertTrue(peerFrames.stream().anyMatch(f -> "第二句".equals(f.getString("content"))));
    }

    /** 小明 (10001) blocked 新用户 (10003): the relay drops 新用户's message to him. */
    @Test
    public void messageOfABlockedSenderIsDropped() {
        signIn("10001", "10003");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, com.pelbelia.main.R.id.tab_message);
        waitFor(() -> server.relay().clients("im_10001") == 1);
        peerSends("10003", "10001", "加个好友吧");
        // A second frame goes to 10003's own room after the blocked one. Once it arrives in
        // peerFrames, the relay has handled the earlier frame as well, so the history check below
        // does not race it.
        peerSends("10003", "10003", "relayed after it");
        waitFor(() -> !peerFrames.isEmpty());
        assertFalse(server.relay().history("im_10001").stream().anyMatch(f -> f.contains("加个好友吧")));
    }

    @Test
    public void messageToAStrangerWithoutCoinsIsRefused() {
        signIn("10003", "10006");
        // 10003 has no coins for a paid message to 10006. Confirming the prompt ends in the 余额不足
        // toast.
        ChatRoomActivity chat = openChat("10006");
        send(chat, "在吗");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.pelbelia.common.R.id.btn_confirm).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing reached the peer, and the refused text is not left in the chat.
        assertTrue(peerFrames.isEmpty());
        assertFalse(shows(chat.getWindow().getDecorView(), "在吗"));
    }

    /** Clicks the view showing this text, or the nearest one around it that takes clicks. */
    private static void clickText(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search for a TextView whose whole text equals text. Returns the first
     * match in child order, or null. The instanceof test in the loop condition lets leaf views
     * skip the loop.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
