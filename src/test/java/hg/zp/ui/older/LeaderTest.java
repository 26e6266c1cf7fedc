/*
 * Checks the older app's leader section opened from the drawer: the group screen with one tab per
 * group, the leaders listed on each tab, and the two detail screens for the head leader and for a
 * leader in the grid. Each test gets a fresh Older in setUp and closes it in tearDown. groups() is
 * the common first step: it opens the group screen, checks the cached group file and waits for the
 * leader names in the stub data. group() then reads a tab's page view from the screen's private
 * pager list, so a test can search a tab without relying on what is visible.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import hg.zp.ui.LeaderDetail;
import hg.zp.ui.LeaderDetail2;
import hg.zp.ui.LeaderGroup;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 领导 in the drawer: the groups as tabs, each group's leaders, a leader's stories and career. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LeaderTest {
    /**
     * Holds one app session per test; closing it is expected to destroy its screens, including
     * hosted ones.
     */
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The drawer's 领导: the groups are fetched (leaderName.txt), then the group screen opens. */
    private Activity groups() throws ClassNotFoundException {
        Activity main = app.main();
        Activity groups = app.open(main, R.id.rl_leader);
        assertEquals(LeaderGroup.class, groups.getClass());
        // The group list is written to the external cache before the screen shows it, so the
        // file's presence shows that the fetch completed.
        assertTrue(new File(main.getExternalCacheDir(), "leaderName.txt").exists());
        Older.until(() -> Host.visibleTexts(groups).containsAll(Arrays.asList("张明", "李华")));
        return groups;
    }

    /** The page the group's tab shows: the view of the LeaderList started for it, as the pager holds it. */
    private static View group(Activity groups, int tab) throws ReflectiveOperationException {
        // listViews is private to LeaderGroup and holds one page view per tab, in tab order;
        // getDeclaredField throws NoSuchFieldException if the field is renamed, and get(tab)
        // throws past the last tab.
        java.lang.reflect.Field pages = LeaderGroup.class.getDeclaredField("listViews");
        pages.setAccessible(true);
        return ((List<View>) pages.get(groups)).get(tab);
    }

    @Test
    public void theGroupsListsEndWithTheGroups() throws Exception {
        Activity groups = groups();
        // Each tab's list is an activity hosted by the group screen's LocalActivityManager, read
        // from its private manager field; "0" is the id used for the first tab.
        Activity list = ((android.app.LocalActivityManager) org.robolectric.util.ReflectionHelpers.getField(groups, "manager")).getActivity("0");
        assertFalse(list.isDestroyed());
        // Closing the app mid-test must also destroy the hosted list; tearDown then closes the app
        // a second time.
        app.close();
        assertTrue(list.isDestroyed());
    }

    @Test
    public void theGroupsShowTheirLeadersTheHeadFirst() throws Exception {
        Activity groups = groups();
        List<String> texts = Host.visibleTexts(groups);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("省委", "省政府")));
        texts = Older.texts(group(groups, 0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张明", "书记", "李华", "副书记")));
        // In the first group the second top row is hidden.
        assertEquals(View.GONE, group(groups, 0).findViewById(R.id.ll_top2).getVisibility());
        ((android.widget.TabHost) groups.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        View second = group(groups, 1);
        Older.until(() -> Older.texts(second).containsAll(Arrays.asList("王强", "省长")));
        assertEquals(1, ((android.support.v4.view.ViewPager) groups.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(Older.texts(group(groups, 1)).containsAll(Arrays.asList("王强", "省长")));
    }

    @Test
    public void theHeadLeaderShowsStoriesAboutHimAndHisCareer() throws Exception {
        Activity groups = groups();
        // The head leader sits in the ll_top row and opens LeaderDetail, whereas a grid cell opens
        // LeaderDetail2.
        Activity detail = app.open(groups, group(groups, 0).findViewById(R.id.ll_top));
        assertEquals(LeaderDetail.class, detail.getClass());
        Older.until(() -> Host.visibleTexts(detail).containsAll(Arrays.asList("张明", "　　张明，男，汉族。", "调研走访重点企业", "出席全省工作会议")));
        List<String> texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张明", "　　张明，男，汉族。", "调研走访重点企业", "出席全省工作会议")));
        // The career entries are absent until the record tab is chosen.
        assertFalse(texts.contains("任现职"));
        detail.findViewById(R.id.tv_record).performClick();
        Host.run(100);
        assertTrue(Host.visibleTexts(detail).containsAll(Arrays.asList("参加工作", "任现职")));
        detail.findViewById(R.id.tv_news).performClick();
        Host.run(100);
        android.widget.ListView stories = (android.widget.ListView) detail.findViewById(R.id.lv_topicdetail);
        // A story click must start the news screen and pass the story's id as sContentUrl, not a
        // full address.
        stories.performItemClick(stories.getChildAt(0), 0, 0);
        android.content.Intent story = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsContent_New.class.getName(), story.getComponent().getClassName());
        assertEquals("5039", story.getStringExtra("sContentUrl"));
    }

    @Test
    public void aLeaderOfTheGridOpensHisOwnPage() throws Exception {
        Activity groups = groups();
        View cell = Older.text(group(groups, 0), "李华");
        while (cell.getId() != R.id.ll_grid) cell = (View) cell.getParent();
        Activity detail = app.open(groups, cell);
        assertEquals(LeaderDetail2.class, detail.getClass());
        // The expected story list is empty, so there are no rows to wait on and a fixed wait is
        // used instead.
        Host.run(800);
        assertTrue(Host.visibleTexts(detail).containsAll(Arrays.asList("李华", "　　李华，女，苗族。")));
        assertEquals(0, ((android.widget.ListView) detail.findViewById(R.id.lv_topicdetail)).getCount());
    }
}
