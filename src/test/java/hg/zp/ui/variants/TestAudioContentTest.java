/*
 * Checks TestAudioContent started directly with story id "5035" in its "sContentUrl2" extra. setUp
 * starts the server, registers the story's mp3 with ShadowMediaPlayer, starts the activity and
 * waits for its WebView body. The first test plays and pauses the audio. The second signs in and
 * posts a comment, which must then appear in the server's "old" comments.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import hg.zp.ui.R;
import hg.zp.ui.TestAudioContent;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * hg.zp.ui.TestAudioContent, which nothing in the app starts: an audio story by intent (as the
 * audio lists open AudioContent), its text, its audio played from the server, and a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class TestAudioContentTest {
    /**
     * Kept so the comment test can read back the store the activity posted to.
     */
    private server.StubServer server;
    private ActivityController<? extends Activity> shown;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Robolectric's media player needs media info for each source it is given; this gives the
        // story's mp3 a duration of 300000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/ufile/app/srv/fileext/mp3-1.mp3"),
                new ShadowMediaPlayer.MediaInfo(300000, 0));
        shown = Host.start(new Intent(RuntimeEnvironment.getApplication(), TestAudioContent.class).putExtra("sContentUrl2", "5035"));
        Host.until(() -> Variants.bodyShown(shown.get()));
    }

    @After
    public void tearDown() {
        // Only one activity is started here, so its controller is torn down directly rather than
        // through Variants.close.
        shown.pause().stop().destroy();
    }

    @Test
    public void theStoryShowsAndItsAudioPlaysAndPauses() {
        Activity audio = shown.get();
        assertTrue(Host.visibleTexts(audio).contains("早间新闻播报"));
        LinearLayout container = (LinearLayout) audio.findViewById(R.id.rl_container);
        // The body is the last child of R.id.rl_container, a WebView whose loadDataWithBaseURL
        // data the shadow keeps.
        WebView body = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("相关工作正在有序推进"));
        audio.findViewById(R.id.audiocontent_iv_play_first).performClick();
        // The wait ends once the play time shows one or two seconds, so the later check can tell a
        // stopped clock from one that is still running.
        Host.until(() -> playtime(audio).matches("00:0[12]"));
        String played = playtime(audio);
        assertTrue(played, played.matches("00:0[12]"));
        audio.findViewById(R.id.audio_iv_pause).performClick();
        // A running clock would move past the captured value in 1.2 s; after the pause it must not
        // change.
        Host.run(1200);
        assertEquals(played, playtime(audio));
        // Pausing brings the play button back into view.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audiocontent_iv_play).getVisibility());
    }

    private static String playtime(Activity audio) {
        return ((TextView) audio.findViewById(R.id.audio_tv_playtime)).getText().toString();
    }

    @Test
    public void aSignedInListenerComments() {
        // The sign-in is written to preferences while the activity is already running; the
        // following click on R.id.tv_input has to see it.
        Variants.signIn();
        shown.get().findViewById(R.id.tv_input).performClick();
        Variants.sendComment("声音很清楚");
        assertTrue(ShadowToast.showedToast("评论成功"));
        boolean kept = false;
        // Any comment in the whole store passes if it has this story's id and exactly this text.
        for (JsonElement c : server.data.getAsJsonObject("old").getAsJsonArray("comments")) {
            JsonObject o = c.getAsJsonObject();
            kept |= "5035".equals(o.get("story_id").getAsString()) && "声音很清楚".equals(o.get("main_content").getAsString());
        }
        assertTrue(kept);
    }
}
