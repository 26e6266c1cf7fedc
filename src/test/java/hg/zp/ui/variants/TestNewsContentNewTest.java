/*
 * Checks TestNewsContent_New opened by intent with a story id in "sContentUrl2", against the test
 * server's "old" store. story() starts the activity and waits for its WebView body, and each test
 * then drives one part of the screen. The first checks the text, comments and related rows, and
 * the intent a related row starts. The second clicks praise twice, which must count only once, on
 * screen and in the store. The third checks that a signed-out reader is sent to Login and that a
 * signed-in one can post a comment.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zTest.TestNewsContent_New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * hg.zp.zTest.TestNewsContent_New, started by its own related-story rows (RelationsAdapter) and
 * otherwise by intent: the story, its related stories, praise and comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TestNewsContentNewTest {
    /**
     * The live store the server answers from; the tests read praise counts and comments back from
     * it after the activity writes them.
     */
    private JsonObject old;
    private ActivityController<? extends Activity> shown;

    @Before
    public void setUp() throws Exception {
        old = Host.startServer().data.getAsJsonObject("old");
    }

    @After
    public void tearDown() {
        shown.pause().stop().destroy();
    }

    /**
     * Starts the story screen and returns once its body page has been loaded; it also sets shown,
     * which tearDown destroys.
     */
    private Activity story(String id) throws Exception {
        shown = Host.start(new Intent(RuntimeEnvironment.getApplication(), TestNewsContent_New.class).putExtra("sContentUrl2", id));
        Host.until(() -> Variants.bodyShown(shown.get()));
        return shown.get();
    }

    @Test
    public void theStoryShowsWithItsCommentsAndRelatedStoriesThatOpen() throws Exception {
        Activity story = story("5001");
        // The title, a comment and a related story's title must all show before the checks.
        Host.until(() -> Host.visibleTexts(story).containsAll(java.util.Arrays.asList("全省重点项目建设现场推进会召开", "项目建设加油！", "山地旅游季开幕 游客量同比增长")));
        assertTrue(Host.visibleTexts(story).containsAll(java.util.Arrays.asList("全省重点项目建设现场推进会召开", "项目建设加油！", "山地旅游季开幕 游客量同比增长")));
        LinearLayout container = (LinearLayout) story.findViewById(R.id.rl_container);
        WebView body = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("相关工作正在有序推进"));
        RecyclerView related = (RecyclerView) story.findViewById(R.id.relations_recycle);
        // Story 5001 has three related stories.
        assertEquals(3, related.getAdapter().getItemCount());
        // A related row's R.id.rl_bg opens the next story in this same class; the first row is
        // 5002.
        related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_bg).performClick();
        Intent next = shadowOf(story).getNextStartedActivity();
        assertEquals(TestNewsContent_New.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("sContentUrl2"));
    }

    @Test
    public void aPraiseCountsOnceOnTheServer() throws Exception {
        Activity story = story("5002");
        // Two clicks; the second must not raise the count, either on screen or on the server.
        for (int i = 0; i < 2; i++) {
            story.findViewById(R.id.iv_count).performClick();
            // Each click waits for the count to show 1, then gives 400 ms more so that a second
            // increase would have time to appear.
            Host.until(() -> "1".equals(((TextView) story.findViewById(R.id.tv_count)).getText().toString()));
            Host.run(400);
        }
        assertEquals("1", ((TextView) story.findViewById(R.id.tv_count)).getText().toString());
        // Variants.item finds story 5002 in the store, whose praise_count must also be 1.
        assertEquals("1", Variants.item(old.getAsJsonArray("stories"), "5002").get("praise_count").getAsString());
    }

    @Test
    public void aSignedInReaderCommentsAndOneSignedOutIsSentToLogin() throws Exception {
        Activity story = story("5003");
        // Before signIn nothing is in preferences, so the comment box starts Login instead of
        // opening the dialog.
        story.findViewById(R.id.tv_input).performClick();
        assertEquals(Login.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
        Variants.signIn();
        story.findViewById(R.id.tv_input).performClick();
        Variants.sendComment("推进会开得好");
        assertTrue(ShadowToast.showedToast("评论成功"));
        boolean kept = false;
        for (JsonElement c : old.getAsJsonArray("comments")) {
            JsonObject o = c.getAsJsonObject();
            // The stored comment must also carry user 1, the loginid that signIn wrote.
            kept |= "5003".equals(o.get("story_id").getAsString()) && "推进会开得好".equals(o.get("main_content").getAsString()) && "1".equals(o.get("user_id").getAsString());
        }
        assertTrue(kept);
    }
}
