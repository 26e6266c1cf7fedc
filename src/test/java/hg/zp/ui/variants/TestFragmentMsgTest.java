/*
 * Checks TestFragment_Msg placed in the older main screen's tab area with Variants.showTab,
 * against the test server's "old" store. The first test counts the pager's five channel pages,
 * moves to the last one and finds which Fragment_News page is showing. It also checks that the
 * channel button starts ChannelActivity. The second test drives that ChannelActivity to take 民生
 * off and hands the result back to the main screen. The tab then rebuilds with four pages.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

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

import hg.zp.fragment.Fragment_News;
import hg.zp.ui.ChannelActivity;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zz.TestFragment_Msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * hg.zp.zz.TestFragment_Msg, a news tab for the older main screen that nothing shows: put in the
 * main screen's tab area, it shows a tab per chosen channel, each with the channel's stories, and
 * its tabs follow the channels chosen in channel management.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TestFragmentMsgTest {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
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
    public void theTabsAreTheChannelsAndEachShowsItsStories() throws Exception {
        FragmentActivity main = Variants.olderMain(old, started);
        TestFragment_Msg tab = new TestFragment_Msg();
        Variants.showTab(main, tab);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.fragment_msg_mViewPager);
        Host.until(() -> Host.visibleTexts(main).containsAll(Arrays.asList("头条", "本地", "全省重点项目建设现场推进会召开")));
        // One page for each of the five channels chosen in the store.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(Host.visibleTexts(main).containsAll(Arrays.asList("头条", "本地", "全省重点项目建设现场推进会召开")));
        // Position 4 is the last of the five pages.
        pager.setCurrentItem(4);
        Host.until(() -> Host.visibleTexts(main).contains("菜篮子价格保持平稳"));
        String channel = null;
        // The pager's other pages are resumed too, so the page on screen is the resumed
        // Fragment_News whose user-visible hint is set.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_News && f.isResumed() && f.getUserVisibleHint()) channel = f.getArguments().getString("ID");
        }
        // Channel 10015 belongs to the fifth page.
        assertEquals("10015", channel);
        assertTrue(Host.visibleTexts(main).contains("菜篮子价格保持平稳"));
        tab.getView().findViewById(R.id.fg_msg_ivcol).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The channel button asks for ChannelActivity; the intent is only recorded here.
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aChannelTakenOffInChannelManagementLeavesTheTabs() throws Exception {
        FragmentActivity main = Variants.olderMain(old, started);
        TestFragment_Msg tab = new TestFragment_Msg();
        Variants.showTab(main, tab);
        tab.getView().findViewById(R.id.fg_msg_ivcol).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The recorded intent is started for real so the channel screen can be driven; it joins
        // started so tearDown destroys it.
        ActivityController<? extends Activity> channels = Host.start(next);
        started.add(channels);
        // The channel screen's views are reached by position: the first child of the content root,
        // and that child's fourth child, the grid of chosen channels.
        ViewGroup root = (ViewGroup) channels.get().findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        GridView mine = (GridView) content.getChildAt(3);
        int position = -1;
        // The grid's items are the channel names, so the position of 民生 is found by comparing each
        // one.
        for (int i = 0; i < mine.getCount(); i++) if ("民生".equals(mine.getItemAtPosition(i))) position = i;
        // Clicking a chosen channel takes it off the list.
        mine.performItemClick(null, position, position);
        // The content's first child is clicked after the change. Robolectric does not deliver a
        // started activity's result by itself, so RESULT_OK is handed to the main screen by hand.
        content.getChildAt(0).performClick();
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        // 800 ms for the tab to rebuild its pages from the changed channels.
        Host.run(800);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.fragment_msg_mViewPager);
        // One page fewer: four, and the removed channel's name shows nowhere.
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(Host.visibleTexts(main).contains("民生"));
    }
}
