/*
 * Publishes posts as a signed-in user, starting from the title button of their own post list, and
 * checks the last post in server state. Picker screens started for a result are driven by hand.
 * The test peeks at the request intent, acts in the opened picker, and then feeds that picker's
 * result code and intent back to PublishDynamicsActivity with receiveResult. Voice posts are
 * recorded by toggling the record button around a looper idle of the given seconds, so the
 * recorded length comes from the simulated clock.
 */
package com.pelbelia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.dynamic.ui.activity.SelectPhotoActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyDynamicActivity;
import com.pelbelia.main.activity.PublishDynamicsActivity;
import com.pelbelia.main.activity.RelatedSkillsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Publishing a post from the user's own post list. */
public class PublishDynamicTest extends ServerTest {

    @Before
    public void signIn() {
        // A fresh server means the post list and upload store start from seed data, which the
        // upload count of 2 below relies on.
        restartServer();
        AppConfig.getInstance().saveLoginInfo("10001", DynamicFeedTest.TOKEN_10001, true);
        // Storage, camera and audio permissions are granted up front for the photo and voice
        // paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static PublishDynamicsActivity publish() {
        MyDynamicActivity posts = DynamicFeedTest.posts("10001", "今天天气不错");
        click(posts, R.id.tv_right_title);
        return opened(PublishDynamicsActivity.class);
    }

    @Test
    public void textWithTwoPhotosShowsFirstInTheList() throws Exception {
        // Three album images; rows 1 and 2 are picked below, leaving one unpicked.
        Album.withImages(3);
        PublishDynamicsActivity publish = publish();
        type(publish, R.id.et_input, "新的一天");
        DynamicFeedTest.pause();
        click(publish, R.id.btn_photo);
        // Peeking reads the started request without removing it, and opened() is called right
        // after.
        Intent request = shadowOf(publish).peekNextStartedActivityForResult().intent;
        SelectPhotoActivity pick = opened(SelectPhotoActivity.class);
        RecyclerView album = pick.findViewById(com.pelbelia.dynamic.R.id.reclyView);
        // More than two bound rows means the indexes 1 and 2 used next exist.
        waitFor(() -> album.getChildCount() > 2);
        album.getChildAt(1).findViewById(com.pelbelia.dynamic.R.id.check_imageView).performClick();
        album.getChildAt(2).findViewById(com.pelbelia.dynamic.R.id.check_imageView).performClick();
        click(pick, com.pelbelia.dynamic.R.id.tv_right_title);
        // Robolectric does not deliver the picker's result to the starting activity on its own, so
        // it is passed back by hand.
        shadowOf(publish).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        DynamicFeedTest.pause();
        click(publish, R.id.tv_right_title);
        waitFor(publish::isFinishing);
        // The newest post is the last one in server order.
        JSONObject post = server.state().dynamics.get(server.state().dynamics.size() - 1);
        assertEquals(2, post.getIntValue("type"));
        // Two picked images give two thumbs and two stored uploads.
        assertEquals(2, post.getJSONArray("thumbs").size());
        assertEquals(2, server.state().uploads.files.size());
        // Reopening the list must show the new text as its first row.
        DynamicFeedTest.posts("10001", "新的一天");
    }

    @Test
    public void recordedVoiceIsPublished() {
        JSONObject post = publishVoice(4);
        assertEquals(3, post.getIntValue("type"));
        // One 4-second take must give voice_l 4.
        assertEquals(4, post.getIntValue("voice_l"));
    }

    @Test
    public void voiceRecordedAgainIsPublishedWithItsOwnLength() {
        // Takes of 4 then 5 seconds: voice_l must be 5, the second take's length, and not 4 or the
        // sum 9.
        assertEquals(5, publishVoice(4, 5).getIntValue("voice_l"));
    }

    /** Records one take of each length in seconds (each new take replaces the last), publishes it. */
    private JSONObject publishVoice(int... takes) {
        PublishDynamicsActivity publish = publish();
        click(publish, R.id.btn_sound);
        Dialog recorder = ShadowDialog.getLatestDialog();
        for (int seconds : takes) {
            recorder.findViewById(com.pelbelia.dynamic.R.id.btn_record).performClick();
            // idleFor advances the looper clock by the take length, so the recorder's timer counts
            // exactly those seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            recorder.findViewById(com.pelbelia.dynamic.R.id.btn_record).performClick();
        }
        recorder.findViewById(com.pelbelia.dynamic.R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DynamicFeedTest.pause();
        click(publish, R.id.tv_right_title);
        waitFor(publish::isFinishing);
        return server.state().dynamics.get(server.state().dynamics.size() - 1);
    }

    @Test
    public void chosenRelatedSkillGoesOutWithThePost() {
        // Signs in as 10002 with the token the server holds for that user, since this user has
        // skills to relate.
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        click(DynamicFeedTest.posts("10002", "跳支舞"), R.id.tv_right_title);
        PublishDynamicsActivity publish = opened(PublishDynamicsActivity.class);
        type(publish, R.id.et_input, "来听歌");
        DynamicFeedTest.pause();
        click(publish, R.id.fl_related_skills);
        Intent request = shadowOf(publish).peekNextStartedActivityForResult().intent;
        RelatedSkillsActivity related = opened(RelatedSkillsActivity.class);
        waitFor(() -> DynamicFeedTest.withText(DynamicFeedTest.root(related), "唱歌") != null);
        DynamicFeedTest.withText(DynamicFeedTest.root(related), "唱歌").performClick();
        // The related-skills result is passed back by hand, and the chosen skill's name must then
        // show on the publish page.
        shadowOf(publish).receiveResult(request, shadowOf(related).getResultCode(), shadowOf(related).getResultIntent());
        assertEquals("唱歌", ((TextView) publish.findViewById(R.id.tv_related_skills)).getText().toString());

        DynamicFeedTest.pause();
        click(publish, R.id.tv_right_title);
        waitFor(publish::isFinishing);
        // The post's skillid must be the id the server gives the chosen skill.
        assertEquals("5", server.state().dynamics.get(server.state().dynamics.size() - 1).getString("skillid"));
    }

    @Test
    public void userWithSkillsCanRelateOneToThePost() {
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        click(DynamicFeedTest.posts("10002", "跳支舞"), R.id.tv_right_title);
        PublishDynamicsActivity publish = opened(PublishDynamicsActivity.class);
        // The related-skills field must become visible once this user's skills have loaded.
        waitFor(() -> publish.findViewById(R.id.fl_related_skills).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nothingToPublishKeepsPublishOff() {
        PublishDynamicsActivity publish = publish();
        TextView publishButton = publish.findViewById(R.id.tv_right_title);
        // With no text the button is off, and whitespace alone keeps it off; the counter counts
        // 有话说 as 3 of 200.
        assertFalse(publishButton.isEnabled());
        type(publish, R.id.et_input, "   ");
        assertFalse(publishButton.isEnabled());
        type(publish, R.id.et_input, "有话说");
        assertTrue(publishButton.isEnabled());
        assertEquals("3/200", ((TextView) publish.findViewById(R.id.tv_num)).getText().toString());
    }
}
