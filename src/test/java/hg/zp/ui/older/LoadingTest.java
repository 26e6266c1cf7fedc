/*
 * Robolectric tests of the start screen hg.zp.ui.Loading, started by class name against a stub
 * server that setUp starts. On a first run the guide pager shows and nothing starts until its last
 * page is clicked, which opens MainActivity and stores isFirstIn as false. returningUser() writes
 * that flag up front so the other tests skip the guide and reach the ad, whose skip control opens
 * MainActivity at once. Edits to the server's "old" data made before Loading starts change what
 * the app is served.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import hg.zp.ui.MainActivity;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's start screen, hg.zp.ui.Loading, started by intent as the host does. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /**
     * The stub server's data under old. Edits made here before the screen starts show up in what
     * the app fetches, as the channel rename shows.
     */
    private JsonObject old;

    @Before
    public void setUp() throws Exception {
        old = Host.startServer().data.getAsJsonObject("old");
    }

    private static Activity loading() throws ClassNotFoundException {
        return Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.Loading")).get();
    }

    private static void returningUser() {
        // commit() writes synchronously, so the flag is stored before Loading reads it. These are
        // the same preferences and key that the guide test checks afterwards.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_load", 0).edit().putBoolean("isFirstIn", false).commit();
    }

    @Test
    public void firstInstallShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
        Activity loading = loading();
        // The adapter is set once the guide is ready, so waiting on it keeps the test from reading
        // an empty pager.
        Older.until(() -> ((android.support.v4.view.ViewPager) loading.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.rl_guide).getVisibility());
        // No activity has started yet: the guide holds the user until its last page.
        assertNull(shadowOf(loading).getNextStartedActivity());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) loading.findViewById(R.id.viewpager);
        // Index 2 is the guide's last page. The run lets the pager lay out its children before
        // they are searched.
        pager.setCurrentItem(2);
        Host.run(100);
        View last = null;
        // The laid-out pages are searched for the one whose first child reads 立即体验. If no such
        // page is laid out, last stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof android.view.ViewGroup && "立即体验".equals(((TextView) ((android.view.ViewGroup) page).getChildAt(0)).getText().toString())) last = page;
        }
        last.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // The flag defaults to true when it is missing, so reading false proves the guide's exit
        // wrote it.
        assertFalse(loading.getSharedPreferences("pre_load", 0).getBoolean("isFirstIn", true));
    }

    @Test
    public void theServersAdShowsThenTheMainScreenShowsItsChannels() throws Exception {
        // Renaming channel 1 in the served data lets the main screen's tab names prove they came
        // from the server.
        old.getAsJsonArray("channels").get(1).getAsJsonObject().addProperty("name", "要闻速递");
        returningUser();
        Activity loading = loading();
        Older.until(() -> loading.findViewById(R.id.ll_leap).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.ll_leap).getVisibility());
        assertNull(shadowOf(loading).getNextStartedActivity());
        // The ad image is cached as jgz_ad/ad1.jpg under the external cache dir.
        assertTrue(new File(loading.getExternalCacheDir(), "jgz_ad/ad1.jpg").exists());
        // peek leaves the intent queued. The next line takes it and starts the main screen from
        // it.
        Older.until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        Activity main = Host.start(next).get();
        Host.run(1000);
        assertTrue(Host.visibleTexts(main).containsAll(java.util.Arrays.asList("头条", "要闻速递", "本地", "专题", "民生")));
    }

    @Test
    public void skippingTheAdOpensTheMainScreenAtOnce() throws Exception {
        returningUser();
        Activity loading = loading();
        Older.until(() -> loading.findViewById(R.id.ll_leap).getVisibility() == View.VISIBLE);
        loading.findViewById(R.id.ll_leap).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that Loading closed itself as it started the main screen.
        assertTrue(loading.isFinishing());
    }
}
