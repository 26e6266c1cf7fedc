/*
 * Checks UiHaveTopicDetail started with topic "1" in its "ID" extra, against the test server. The
 * test waits for three of the topic's texts to show. It then clicks the list's only story and
 * checks that NewsContent_New is asked for story 5023.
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

import java.util.List;

import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zTest.UiHaveTopicDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** hg.zp.zTest.UiHaveTopicDetail, which nothing in the app starts: a topic by intent, its stories open. */
@RunWith(RobolectricTestRunner.class)
public class UiHaveTopicDetailTest {
    /**
     * Assigned by the test; tearDown destroys it.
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
    public void theTopicShowsItsStoriesAndAStoryOpens() throws Exception {
        shown = Host.start(new Intent(RuntimeEnvironment.getApplication(), UiHaveTopicDetail.class).putExtra("ID", "1"));
        Host.until(() -> Host.visibleTexts(shown.get()).containsAll(java.util.Arrays.asList("乡村振兴在行动", "聚焦乡村振兴一线。", "专题：乡村振兴在行动")));
        List<String> texts = Host.visibleTexts(shown.get());
        assertTrue(texts.containsAll(java.util.Arrays.asList("乡村振兴在行动", "聚焦乡村振兴一线。", "专题：乡村振兴在行动")));
        ListView list = (ListView) shown.get().findViewById(R.id.lv_topicdetail);
        // getCount includes any header views, so 1 means a single row in all.
        assertEquals(1, list.getCount());
        // Runs the list's item click listener for position 0 with the first child as its view.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(NewsContent_New.class.getName(), next.getComponent().getClassName());
        // The story id travels in "sContentUrl2", as the other story screens expect.
        assertEquals("5023", next.getStringExtra("sContentUrl2"));
    }
}
