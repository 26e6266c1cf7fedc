/*
 * Checks NewsListRecycleFragment inside the older main screen, against the test server's "old"
 * store. Each test starts the server, reaches the main screen with Variants.olderMain, and gives
 * the fragment channel "10010" in its "ID" argument. It then swaps the fragment into the tab area
 * with Variants.showTab and waits on the RecyclerView's item count. Every activity started goes
 * into started, so tearDown destroys them all.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zz.NewsListRecycleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * hg.zp.zz.NewsListRecycleFragment, a channel's news page on a RecyclerView that nothing shows: put
 * in the older main screen's tab area for a channel, it shows the channel's slides and stories, and
 * pulling up at the list's end adds the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NewsListRecycleFragmentTest {
    /**
     * Every controller the test starts, Loading and the main screen included; Variants.close
     * destroys them in tearDown, which JUnit runs even after a failed test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * The server's live "old" store; olderMain changes its app.start entry before Loading runs.
     */
    private JsonObject old;

    @Before
    public void setUp() throws Exception {
        old = Host.startServer().data.getAsJsonObject("old");
    }

    @After
    public void tearDown() {
        Variants.close(started);
    }

    @Test
    public void theChannelsSlidesAndStoriesShow() throws Exception {
        FragmentActivity main = Variants.olderMain(old, started);
        NewsListRecycleFragment page = new NewsListRecycleFragment();
        Bundle args = new Bundle();
        // The channel id goes into the "ID" argument before showTab adds the fragment.
        args.putString("ID", "10010");
        page.setArguments(args);
        Variants.showTab(main, page);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycleview_zz);
        // One row more than the ten stories of the first page, so eleven; the wait also needs the
        // "1/3" text and two story titles to be on screen.
        Host.until(() -> list.getAdapter().getItemCount() == 1 + 10 && Host.visibleTexts(main).containsAll(Arrays.asList("1/3", "全省重点项目建设现场推进会召开", "大数据产业园新签约项目十二个")));
        // The wait's condition is checked again as the test's assertion.
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(main).containsAll(Arrays.asList("1/3", "全省重点项目建设现场推进会召开", "大数据产业园新签约项目十二个")));
    }

    @Test
    public void pullingUpAtTheEndAddsTheNextPage() throws Exception {
        FragmentActivity main = Variants.olderMain(old, started);
        NewsListRecycleFragment page = new NewsListRecycleFragment();
        Bundle args = new Bundle();
        args.putString("ID", "10010");
        page.setArguments(args);
        Variants.showTab(main, page);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycleview_zz);
        Host.until(() -> list.getAdapter().getItemCount() == 1 + 10);
        // Scrolls far beyond any content height, so the list rests at its last row, where the
        // pull-up is made.
        list.scrollBy(0, 100000);
        // Lets the scroll settle before the gesture is sent.
        Host.run(300);
        View pull = page.getView().findViewById(R.id.pull_zz);
        long down = SystemClock.uptimeMillis();
        // The gesture starts 10 px above the bottom of R.id.pull_zz and ends at y = 10, 200 ms
        // later; only down and up events are sent, with no moves between them.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, pull.getHeight() - 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, 10, 0));
        // The next page adds nine stories to the ten already shown, plus the one extra row: 1 + 19
        // = 20 items.
        Host.until(() -> list.getAdapter().getItemCount() == 1 + 19);
        assertEquals(1 + 19, list.getAdapter().getItemCount());
    }
}
