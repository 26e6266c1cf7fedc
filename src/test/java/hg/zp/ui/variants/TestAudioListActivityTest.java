/*
 * Checks TestAudioListActivity started with channel "30001" and its title and image extras,
 * against the test server. The test waits until the title and two audio story titles are on
 * screen. It then clicks the first story row's title and checks the AudioContent intent this
 * starts, which carries the story's title.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import hg.zp.ui.AudioContent;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zz.TestAudioListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** hg.zp.zz.TestAudioListActivity, which nothing in the app starts: an audio channel's list by intent. */
@RunWith(RobolectricTestRunner.class)
public class TestAudioListActivityTest {
    /**
     * Assigned by the test itself rather than setUp; tearDown destroys it.
     */
    private ActivityController<? extends Activity> shown;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        shown.pause().stop().destroy();
    }

    @Test
    public void theChannelsAudioListShowsAndAStoryOpensItsPlayer() throws Exception {
        shown = Host.start(new Intent(RuntimeEnvironment.getApplication(), TestAudioListActivity.class)
                .putExtra("channelID", "30001").putExtra("title", "新闻广播").putExtra("image", "ch30001h"));
        // Both the channel title from the intent and the stories loaded from the server must show.
        Host.until(() -> Host.visibleTexts(shown.get()).containsAll(Arrays.asList("新闻广播", "早间新闻播报", "财经观察")));
        assertTrue(Host.visibleTexts(shown.get()).containsAll(Arrays.asList("新闻广播", "早间新闻播报", "财经观察")));
        ListView list = (ListView) shown.get().findViewById(R.id.audioList_xListView);
        // getChildAt counts the ListView's header views, so the first story row is the child just
        // after them.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.audio_rl_title).performClick();
        // getNextStartedActivity removes the recorded intent from the shadow; the activity itself
        // is never started here.
        Intent next = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(AudioContent.class.getName(), next.getComponent().getClassName());
        assertEquals("早间新闻播报", next.getStringExtra("title"));
    }
}
