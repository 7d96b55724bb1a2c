/*
 * Checks that a chat line sent by one socket client of a room reaches a second client through the
 * test relay. Both clients are SocketMessageHandler instances built by join() from the room bean
 * the hall hands out, and each records into its own Client listener. The test waits until both are
 * registered on the relay and the second has had its talk notice before it sends, and the @After
 * hook disconnects every socket join() opened.
 */
package com.pelbelia.live.chat.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.live.ui.activity.LiveHallTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Chat: a room's chat line goes through the relay to every client of the room. */
public class RoomSocketTest extends ServerTest {
    /**
     * Every socket opened by join(), kept so leave() can disconnect them after each test and none
     * stays on the relay.
     */
    private final List<SocketMessageHandler<Client>> sockets = new ArrayList<>();

    /** What one client of the room sees. */
    static class Client implements ChatListener {
        final List<LiveChatBean> chat = new ArrayList<>();
        final List<String> entered = new ArrayList<>();

        @Override
        public void onChatMessage(LiveChatBean message) {
            chat.add(message);
        }

        @Override
        public void onBanUser(UserBean user, boolean ban) {
        }

        @Override
        public void onGiftReceived(ChatReceiveGiftBean gift) {
        }

        @Override
        public void onRoomClosed() {
        }

        @Override
        public void onChatEnabledChanged(boolean enabled) {
        }

        @Override
        public void onUserTalkChanged(String userId, boolean talkAllowed) {
            // Records the user of each talk-permission change; the test treats a non-empty list as
            // the sign that this client's join has been processed.
            entered.add(userId);
        }

        @Override
        public void onUserKicked(UserBean user) {
        }
    }

    /** Connects to the room as the room screen does, with the room entered from the hall. */
    private SocketMessageHandler<Client> join(LiveBean room) {
        SocketMessageHandler<Client> socket = new SocketMessageHandler<Client>(
                room.getChatserver(), new Client(), room.parseLiveInfo()) {
            @Override
            protected void handleOther(String action, JSONObject data) {
            }
        };
        socket.connect();
        sockets.add(socket);
        return socket;
    }

    @After
    public void leave() {
        sockets.forEach(SocketMessageHandler::disconnect);
    }

    @Test
    public void chatLineReachesTheOtherClient() {
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
        LiveBean room = LiveHallTest.enterFromHall("小红的聊天室").getParcelableExtra("data");
        SocketMessageHandler<Client> a = join(room);
        Client b = join(room).listener;
        waitFor(() -> server.relay().clients("10002_1") == 2);
        // The relay count alone doesn't show that b has finished joining; waiting for b's first
        // talk notice keeps the chat line from going out before b can receive it.
        waitFor(() -> !b.entered.isEmpty());

        a.getChatHandler().sendChatMessage("大家好", 0);

        waitFor(() -> b.chat.size() == 1);
        assertEquals("大家好", b.chat.get(0).getContent());
        // The sender is the signed-in user 10001, so the line carries that user's nickname, not
        // the room host's.
        assertEquals("小明", b.chat.get(0).getUserNiceName());
        assertEquals(0, b.chat.get(0).getType());
        // The relay keeps the raw frames of stream 10002_1, so a substring check is enough to show
        // the line passed through it.
        assertTrue(server.relay().history("10002_1").stream().anyMatch(f -> f.contains("大家好")));
    }
}
