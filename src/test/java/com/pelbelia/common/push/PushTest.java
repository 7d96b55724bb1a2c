/*
 * Tests how push messages become notifications and where their intents lead. receive feeds a
 * message body through a freshly set-up YouMengPushIntentService and returns every notification
 * the NotificationManager holds; these accumulate across calls within one test. Each test then
 * fires a notification's content, full-screen or delete intent and checks which activity started.
 * Every test signs in as user 10001 first.
 */
package com.pelbelia.common.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.umeng.message.entity.UMessage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push: a received message becomes a notification; its tap opens the screen the message names. */
public class PushTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String body(String title, String custom) throws Exception {
        return body(title, custom, 0);
    }

    private static String body(String title, String custom, int builderId) throws Exception {
        JSONObject body = new JSONObject().put("title", title).put("text", "点击查看").put("custom", custom);
        // A builder id of 0 means builder_id is left out of the body entirely.
        if (builderId != 0) {
            body.put("builder_id", builderId);
        }
        return new JSONObject().put("msg_id", "m1").put("display_type", "notification").put("body", body).toString();
    }

    private Notification[] receive(String title, String custom) throws Exception {
        return receive(title, custom, 0);
    }

    private Notification[] receive(String title, String custom, int builderId) throws Exception {
        YouMengPushIntentService service = Robolectric.setupService(YouMengPushIntentService.class);
        service.onMessage(app, new Intent().putExtra("body", body(title, custom, builderId)));
        // Notifications posted by earlier receive calls in the same test are included, so two
        // receives that post separately give length 2.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().toArray(new Notification[0]);
    }

    @Before
    public void signIn() {
        AppConfig.getInstance().saveLoginInfo("10001", "a1b2c3d4e5f60718293a4b5c6d7e8f90", true);
    }

    @Test
    public void notificationTapOpensMessages() throws Exception {
        Notification[] shown = receive("新订单消息", "{\"location\":\"Message\"}");
        assertEquals(1, shown.length);
        assertEquals("新订单消息", shown[0].extras.getString(Notification.EXTRA_TITLE));
        // Sending the PendingIntent and then idling runs its target; opened then finds
        // MainActivity with the message tab checked.
        shown[0].contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = opened(MainActivity.class);
        assertEquals(R.id.tab_message, ((RadioGroup) main.findViewById(R.id.tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void clickOpensTheNamedScreenOverMain() throws Exception {
        PushManager.getInstance().handleMessageClick(app, new UMessage(new JSONObject(body("余额变动", "{\"location\":\"Coin\"}"))));
        Set<String> opened = new HashSet<>();
        // handleMessageClick starts two activities, MainActivity and the wallet screen. Their
        // order is not asserted, so both class names go into a set.
        opened.add(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        opened.add(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), "com.pelbelia.main.activity.WalletActivity")), opened);
    }

    @Test
    public void eachWaitingNotificationOpensItsOwnScreen() throws Exception {
        receive("关注了你", "{\"location\":\"Fans\"}");
        Notification[] shown = receive("提现到账", "{\"location\":\"Coin\"}");
        // The manager's list order is not fixed, so the Coin notification's index is found from
        // its title, and the other notification sits at 1 - coin.
        int coin = "提现到账".equals(shown[0].extras.getString(Notification.EXTRA_TITLE)) ? 0 : 1;
        shown[coin].contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.pelbelia.main.activity.WalletActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Clearing the queue means the next read shows only what the second tap starts.
        shadowOf(app).clearNextStartedActivities();
        shown[1 - coin].contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.pelbelia.main.activity.FansActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalMessageIsNotShownWhileTheAppIsInUse() throws Exception {
        AppConfig.getInstance().setAppForeground(true);
        // While the app is marked as in the foreground, a PersonalMessage push posts nothing; in
        // the background the same push posts one notification.
        assertEquals(0, receive("私信", "{\"location\":\"PersonalMessage\"}").length);
        AppConfig.getInstance().setAppForeground(false);
        assertEquals(1, receive("私信", "{\"location\":\"PersonalMessage\"}").length);
    }

    @Test
    public void replacedCallNotificationOpensTheNewerMessage() throws Exception {
        // Both messages use builder id 1, and the second replaces the first. That leaves one
        // notification, whose full-screen intent opens the screen of the newer Coin message.
        receive("关注了你", "{\"location\":\"Fans\"}", 1);
        Notification[] shown = receive("提现到账", "{\"location\":\"Coin\"}", 1);
        assertEquals(1, shown.length);
        shown[0].fullScreenIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.pelbelia.main.activity.WalletActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dismissedNotificationOpensNothing() throws Exception {
        Notification[] shown = receive("关注了你", "{\"location\":\"Fans\"}");
        // The delete intent fires as a swipe-away would, and no activity start may follow.
        shown[0].deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
