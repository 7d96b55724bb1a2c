/*
 * Drives the ShareInstall SDK against the local test server: each test points the SDK at the
 * server through the shareinstall.host system property, calls init and one or more query methods,
 * then checks what the callbacks delivered and what reports the server recorded. The SDK answers
 * through listener callbacks that may arrive on other threads, so results land in AtomicReferences
 * and the test blocks in waitFor until they are set. Before every test, startAfresh resets the
 * SDK's process-wide singletons by reflection and empties the server's report list. This keeps one
 * test's context, consent checker, config or reports from leaking into the next.
 */
package com.sh.sdk.shareinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.core.device.ReadyNotifier;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;
import com.sh.sdk.shareinstall.listener.SDKInitListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The attribution SDK against the stand-in's ShareInstall area. */
public class ShareInstallTest extends ServerTest {
    /**
     * Set by the init callback: "ok" on success, or the error message. It stays null until an
     * answer comes, which the waitFor conditions rely on.
     */
    private final AtomicReference<String> init = new AtomicReference<>();
    /**
     * Receives the JSON text a params callback hands back, parsed later with fastjson. It is an
     * empty string in the no-consent case.
     */
    private final AtomicReference<String> params = new AtomicReference<>();

    /** Points the SDK at the stand-in and forgets what an earlier test's process had set up. */
    @Before
    public void startAfresh() throws ReflectiveOperationException {
        System.setProperty("shareinstall.host", server.host());
        // Setting each static instance field to null makes the next getInstance build a fresh
        // object. This drops the context and any consent checker an earlier test put on
        // ReadyNotifier.
        for (Class<?> c : new Class<?>[] {AppContextHolder.class, ReadyNotifier.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field config = ConfigManager.class.getDeclaredField("config");
        config.setAccessible(true);
        // Clears the config held by the existing ConfigManager instance, so the next init begins
        // with no config left from an earlier test.
        config.set(ConfigManager.getInstance(), null);
        // The report list is always read and cleared under the state object's monitor, the same
        // lock reported() and the assertions take.
        synchronized (server.state()) {
            server.state().sdkReports.clear();
        }
    }

    private void init() {
        ShareInstall.getInstance().init(RuntimeEnvironment.getApplication(), new SDKInitListener() {
            @Override
            public void onSuccess() {
                init.set("ok");
            }

            @Override
            public void onError(String message) {
                init.set(message);
            }
        });
    }

    /**
     * Returns the service names of the recorded reports that start with "ShareInstall.", in list
     * order, and skips reports of any other service. The copy is taken under the state lock.
     */
    private static List<String> reported() {
        List<String> services = new ArrayList<>();
        synchronized (server.state()) {
            for (JSONObject r : server.state().sdkReports) {
                if (r.getString("service").startsWith("ShareInstall.")) {
                    services.add(r.getString("service"));
                }
            }
        }
        return services;
    }

    @Test
    public void initThenInstallParamsFromTheServer() {
        init();
        ShareInstall.getInstance().getInstallParams(params::set);
        // init and getInstallParams both answer asynchronously, so the test waits for both
        // references before asserting.
        waitFor(() -> init.get() != null && params.get() != null);
        assertEquals("ok", init.get());
        assertEquals("8A3K2P", JSON.parseObject(params.get()).getString("inviteCode"));
        // The open report can arrive after both callbacks, hence a second wait. After it, the
        // report must also carry install equal to "1".
        waitFor(() -> reported().contains("ShareInstall.open"));
        synchronized (server.state()) {
            assertTrue(server.state().sdkReports.stream().anyMatch(r -> "ShareInstall.open".equals(r.getString("service")) && "1".equals(r.getString("install"))));
        }
    }

    @Test
    public void wakeUpParamsAndRegisterReport() {
        init();
        // A VIEW intent whose URI carries room=10002 and from=share. The wake-up params are
        // expected to return room as a JSON field.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelbelia://open?room=10002&from=share"));
        ShareInstall.getInstance().getWakeUpParams(link, params::set);
        AtomicReference<String> register = new AtomicReference<>();
        ShareInstall.getInstance().reportRegister(new OnReportRegisterListener() {
            @Override
            public void onSuccess() {
                register.set("ok");
            }

            @Override
            public void onError() {
                register.set("error");
            }
        });
        waitFor(() -> params.get() != null && register.get() != null);
        assertEquals("10002", JSON.parseObject(params.get()).getString("room"));
        assertEquals("ok", register.get());
        // This is checked without a further wait, so the register report must already be recorded
        // by the time onSuccess has fired.
        assertTrue(reported().contains("ShareInstall.register"));
    }

    @Test
    public void withoutConsentNothingIsCollectedOrSent() {
        // The checker is set before init so the SDK sees no consent from the start. startAfresh
        // drops it again for later tests.
        ReadyNotifier.getInstance().setChecker((Context context) -> false);
        init();
        ShareInstall.getInstance().getInstallParams(params::set);
        waitFor(() -> init.get() != null && params.get() != null);
        assertEquals("云控参数获取失败", init.get());
        assertEquals("", params.get());
        // An empty list proves that no ShareInstall.* report reached the server while consent was
        // refused.
        assertEquals(List.of(), reported());
    }
}
