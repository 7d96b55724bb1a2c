/*
 * Starts the app the way the launcher would and checks that it routes to the login screen when
 * signed out and to the tabs when signed in. launch() resolves the manifest's launch intent,
 * checks that it names MainActivity, and builds that activity with it. Methods run in name order,
 * so firstStartShowsNoToast, starting with "f", runs before the two tests starting with "s".
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher of the manifest shows the login when signed out, the tabs when signed in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends ServerTest {

    /**
     * The launch intent comes from the package manager, so a manifest whose launcher is not
     * MainActivity fails the assertion here rather than being hidden.
     */
    private static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void signedOutShowsLogin() {
        Activity main = launch();
        // When signed out, MainActivity finishes itself and the next started activity must be the
        // login screen.
        assertTrue(main.isFinishing());
        opened(LoginActivity.class);
    }

    @Test
    public void signedInShowsTabs() {
        // Saving a login first makes MainActivity stay open and show its tabs.
        AppConfig.getInstance().saveLoginInfo("10001", "a1b2c3d4e5f60718293a4b5c6d7e8f90", true);
        Activity main = launch();
        assertFalse(main.isFinishing());
        // The home tab must be the one checked in the tab group on start.
        assertEquals(R.id.tab_home, ((RadioGroup) main.findViewById(R.id.tabs)).getCheckedRadioButtonId());
    }

    /** The first start in the process (this class has a JVM of its own and runs this test first). */
    @Test
    public void firstStartShowsNoToast() {
        // Relies on the name-ascending order, so this is the first launch in the process and no
        // toast from another test is around yet.
        launch();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
