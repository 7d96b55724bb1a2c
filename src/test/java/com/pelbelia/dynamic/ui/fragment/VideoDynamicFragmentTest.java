/*
 * Hosts VideoDynamicFragment in a bare FragmentActivity, passing a DynamicBean under the "dynamic"
 * argument. It then reads the name, likes and age views to confirm that the bean's fields reached
 * the layout.
 */
package com.pelbelia.dynamic.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelbelia.ServerTest;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The video post page is bound through the data binding tables (main's, then the dynamic module's). */
public class VideoDynamicFragmentTest extends ServerTest {

    @Test
    public void showsThePostThroughItsBinding() {
        DynamicBean post = new DynamicBean();
        post.setUid("10002");
        post.setUser_nickname("小红");
        post.setContent("跳支舞");
        post.setLikes(3);
        post.setAge("28");
        post.setVideo("http://127.0.0.1/dynamic/d4.mp4");
        Bundle args = new Bundle();
        args.putParcelable("dynamic", post);
        VideoDynamicFragment fragment = new VideoDynamicFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously. Idling the main looper afterwards lets
        // posted binding work run before the views are read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小红", ((TextView) fragment.requireView().findViewById(R.id.tv_name)).getText().toString());
        // Likes is set as the int 3 and read back as the text "3", so the binding turns the number
        // into a string.
        assertEquals("3", ((TextView) fragment.requireView().findViewById(R.id.tv_likes)).getText().toString());
        assertEquals("28", ((TextView) fragment.requireView().findViewById(R.id.tv_age)).getText().toString());
    }
}
