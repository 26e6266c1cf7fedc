/*
 * Tests the subscription tab, started as hg.zp.ui.RssList, against a fresh Older per test. It
 * covers the column list with its subscribe buttons, the preBook preferences those buttons write,
 * and the story list that btn_read shows for the subscribed columns. The first test goes through
 * the whole flow by clicks: subscribing, reading, unsubscribing through btn_managerread and
 * opening a story. The second seeds preBook and the served stories directly, then checks that the
 * list loads ten stories first and the rest after a scroll to its end.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订阅 (RssList, the subscription tab of the older news screens, started by intent as the host can): the columns, subscribing, the subscribed columns' stories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RssTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private Activity rss() throws ClassNotFoundException {
        return app.start("hg.zp.ui.RssList");
    }

    /** The subscribe button in the row of the column with that title. */
    private static TextView book(Activity rss, String title) {
        // Climbs from the title's view to the ancestor whose parent is the ListView, which is the
        // row, so the button found belongs to that row. The title must sit inside a ListView row,
        // or the climb runs out of parents.
        View v = Older.text(rss, title);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return (TextView) v.findViewById(R.id.book);
    }

    private static void click(Activity rss, View view) {
        view.performClick();
        // Every click is followed by 800 ms of run time, so the preference write and any list
        // reload finish before the next assertion.
        Host.run(800);
    }

    @Test
    public void aReaderSubscribesToColumnsAndReadsTheirStories() throws Exception {
        Activity rss = rss();
        Older.until(() -> Host.visibleTexts(rss).containsAll(Arrays.asList("茶香时光", "茶文化专栏。", "行走山水间", "+订阅")));
        List<String> texts = Host.visibleTexts(rss);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("茶香时光", "茶文化专栏。", "行走山水间", "+订阅")));
        click(rss, book(rss, "茶香时光"));
        click(rss, book(rss, "行走山水间"));
        assertEquals("已订阅", book(rss, "茶香时光").getText().toString());
        // A subscription is kept in preBook with the column id as both key and value.
        assertEquals("R1", RuntimeEnvironment.getApplication().getSharedPreferences("preBook", 0).getString("R1", ""));
        click(rss, rss.findViewById(R.id.btn_read));
        Older.until(() -> Host.visibleTexts(rss).containsAll(Arrays.asList("订阅：茶香时光", "订阅：行走山水间")));
        texts = Host.visibleTexts(rss);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订阅：茶香时光", "订阅：行走山水间")));

        click(rss, rss.findViewById(R.id.btn_managerread));
        click(rss, book(rss, "行走山水间"));
        assertEquals("+订阅", book(rss, "行走山水间").getText().toString());
        click(rss, rss.findViewById(R.id.btn_read));
        // the list held both columns' stories: wait for the reload
        Older.until(() -> !Host.visibleTexts(rss).contains("订阅：行走山水间"));
        texts = Host.visibleTexts(rss);
        assertTrue(texts.toString(), texts.contains("订阅：茶香时光"));
        assertFalse(texts.contains("订阅：行走山水间"));

        ListView stories = (ListView) rss.findViewById(R.id.lv_book);
        // Position 1 is the row of story 5041, which must open NewsContent_New with that id as
        // sContentUrl.
        stories.performItemClick(stories.getChildAt(1), 1, 1);
        Activity story = app.next(rss);
        assertEquals(NewsContent_New.class, story.getClass());
        assertEquals("5041", story.getIntent().getStringExtra("sContentUrl"));
    }

    @Test
    public void aSubscriberSeesTheStoriesAtOnceTenAtATime() throws Exception {
        // Ten copies of story 5041, with ids r1 to r10 and titles 茶话1 to 茶话10, join the served
        // stories. Together with the originals the subscribed columns then have 12 stories, more
        // than one page of ten.
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = null;
            for (com.google.gson.JsonElement e : app.old.getAsJsonArray("stories")) {
                if ("5041".equals(e.getAsJsonObject().get("id").getAsString())) copy = e.getAsJsonObject().deepCopy();
            }
            copy.addProperty("id", "r" + i);
            copy.addProperty("main_title", "茶话" + i);
            app.old.getAsJsonArray("stories").add(copy);
        }
        // Subscriptions are written straight into preBook in the same key-equals-value form the
        // button writes, so the screen opens on the subscribed stories without any clicks.
        RuntimeEnvironment.getApplication().getSharedPreferences("preBook", 0).edit().putString("R1", "R1").putString("R2", "R2").commit();
        Activity rss = rss();
        ListView stories = (ListView) rss.findViewById(R.id.lv_book);
        Older.until(() -> Host.visibleTexts(rss).containsAll(Arrays.asList("订阅：茶香时光", "订阅：行走山水间")));
        assertEquals(View.VISIBLE, stories.getVisibility());
        // The adapter counts two rows beyond the stories, so subtracting 2 leaves the stories
        // loaded: 10 on the first page.
        assertEquals(10, stories.getAdapter().getCount() - 2);
        assertTrue(Host.visibleTexts(rss).containsAll(Arrays.asList("订阅：茶香时光", "订阅：行走山水间")));
        // Scrolls one list height at a time, at most ten times, until the last row is visible. It
        // then reports an idle scroll state by hand so the list asks for the next page: 10 plus
        // the remaining 2 gives 12.
        for (int i = 0; i < 10 && stories.getLastVisiblePosition() < stories.getCount() - 1; i++) stories.scrollListBy(stories.getHeight());
        ((hg.zp.DragListView.CusDragListView) stories).onScrollStateChanged(stories, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.run(800);
        assertEquals(12, stories.getAdapter().getCount() - 2);
    }
}
