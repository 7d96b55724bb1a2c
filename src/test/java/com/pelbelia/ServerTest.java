package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.PreferenceUtil;
import com.pelbelia.im.utils.ChatSessionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BackendServer;

/** Tests against the backend stand-in: one server per test JVM sandbox, the app pointed at it, signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static BackendServer server;
    /** The screens a test opened with open, destroyed after it so that none keeps listening to messages. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        AppConfig.HOST = server.host();
        AppConfig.getInstance().clearLoginInfo();
        ChatSessionManager.getInstance().release(); // no IM session or unread count of an earlier test
        freshEventBus();
        PreferenceUtil.getInstance().putBoolean("firstLogin", false);
        server.clearCalls();
        forgetLastTap();
    }

    /** A new stand-in in its seeded state (whatever earlier tests changed), the app pointed at it. */
    protected static void restartServer() {
        server.stop();
        server = BackendServer.start(0);
        AppConfig.HOST = server.host();
    }

    /** Screens an earlier test left open stay subscribed to the default bus: this test gets a new one. */
    private static void freshEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's tap debounce (ClickUtils, 600 ms of real time) starts afresh in each test. */
    protected static void forgetLastTap() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the calls still running end within the test, so that no reply reaches the next one. */
    @After
    public void finishCalls() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
        // Replies arriving a little later (images, sockets) are handled here, not in the next
        // test's set-up.
        long end = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the stand-in has answered this service and the app has handled the reply. */
    protected static void answered(String service) {
        waitFor(() -> server.calls().contains(service)
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen with this intent; it is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Waits for the app to start an activity of this class, and starts it. */
    protected static <T extends Activity> T opened(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The intent of the next screen started, once there is one; it must be for cls. */
    protected static Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
