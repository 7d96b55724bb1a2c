/*
 * Walks the app's sign-in path end to end against BackendServer. It goes from the launcher screen
 * to login, taps the btn_qq button, binds a phone with the SMS code the server recorded, and opens
 * whatever screen binding starts. After each step, print dumps the visible texts of the current
 * screen, found by walking its view tree.
 */
package com.pelbelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.BindActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches the
 * manifest's launcher and signs in with QQ and the phone given by -Dphone, printing each screen.
 */
public class StartTheProgram extends ServerTest {

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText with no text shows its hint in brackets, so an empty field with hint
            // "phone" prints as [phone]. Other empty TextViews yield an empty string, which is
            // dropped below.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                texts.add(shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws ClassNotFoundException {
        System.out.println("== backend stand-in at " + server.host());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent is only passed along as the intent; the class started is always
        // MainActivity. The base set-up has signed the app out, so MainActivity goes on to
        // LoginActivity.
        print(Robolectric.buildActivity(MainActivity.class, launcher).setup().get());
        LoginActivity login = opened(LoginActivity.class);
        print(login);
        System.out.println("-- tap " + ((TextView) login.findViewById(R.id.btn_qq)).getText());
        click(login, R.id.btn_qq);
        BindActivity bind = opened(BindActivity.class);
        print(bind);
        String phone = System.getProperty("phone", "13800000001");
        type(bind, R.id.phone, phone);
        click(bind, R.id.btn_get_code);
        // The code is read from the server's state once it exists, so no real SMS is needed.
        waitFor(() -> server.state().smsCode(phone) != null);
        type(bind, R.id.code, server.state().smsCode(phone));
        print(bind);
        click(bind, R.id.bind);
        // peek waits without consuming the intent, which the next line then takes.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen that follows binding is not fixed, so its class is loaded by name from the
        // intent.
        @SuppressWarnings("unchecked")
        Class<Activity> shown = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        print(Robolectric.buildActivity(shown, next).setup().get());
    }
}
