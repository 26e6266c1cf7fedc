/*
 * Robolectric tests drive the older app's tabbed news screens (News, News_2, News_Main, the expo
 * channel list UiNoSlide) against a stub server whose data each test may edit before a screen
 * starts. Each test starts a screen through news(), which runs OlderNews.loading() before the
 * start and waits for the first page's headline. It then acts on the views as a user would: tab
 * clicks, list scrolls, synthetic touch events and menu clicks. It checks the shown texts, the row
 * counts and the intents the screen sent. setUp and tearDown pair OlderNews.server() with
 * OlderNews.end(), so every test begins with fresh server data.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import hg.zp.DragListView.CusDragListView;
import hg.zp.custom.AutoListView;
import hg.zp.custom.CusChildViewPager;
import hg.zp.custom.CusListView;
import hg.zp.ui.BoLanGroup;
import hg.zp.ui.CampaignList;
import hg.zp.ui.LeaderGroup;
import hg.zp.ui.Login;
import hg.zp.ui.MobileReg;
import hg.zp.ui.SheZhi;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.Search;
import hg.zp.ui.TopicDetail;
import hg.zp.ui.host.Host;
import hg.zp.viewpager.ViewPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older app's tab screens News, News_2 and News_Main (started by intent, as the host can,
 * after Loading cached the channels): a tab per channel, each a page (UiHaveSlide, TopicList,
 * RssList) with the server's stories; and UiNoSlide, a channel list of the expo screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NewsHostsTest {

    /**
     * Runs before each test, so that data edits made at the start of a test land on a fresh copy
     * of the server data.
     */
    @Before
    public void setUp() throws Exception {
        OlderNews.server();
    }

    /**
     * Ends what OlderNews started in the test; a test that already called OlderNews.end() itself
     * reaches this a second time.
     */
    @After
    public void tearDown() {
        OlderNews.end();
    }

    /**
     * OlderNews.loading() must run before the screen starts. The wait returns only once OlderNews
     * reports the screen loaded and the first channel's lead headline is visible, so callers can
     * read the lists at once.
     */
    private static Activity news(String name) throws ClassNotFoundException {
        OlderNews.loading();
        Activity news = OlderNews.start(name);
        Older.until(() -> OlderNews.loaded(news) && Host.visibleTexts(news).contains("全省重点项目建设现场推进会召开"));
        return news;
    }

    /** Scrolls the list to its end and lets it settle, as a finger does. */
    private static <T extends AbsListView & AbsListView.OnScrollListener> void toEnd(T list) {
        // At most ten scrolls of one list height each, stopping once the last row is visible; an
        // empty list, with count 0, needs no scroll. Calling onScrollStateChanged with
        // SCROLL_STATE_IDLE then hands the list the idle state a finger's fling would end with,
        // which scrollListBy alone does not report.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(list.getHeight());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.run(1500);
    }

    @Test
    public void newsShowsTheChannelsAsTabsAndEachPageItsStoriesLoadingMoreToTheEnd() throws Exception {
        // With no extra data edits, the first channel (key 10010) starts with 11 stories between
        // the list's two fixed leading rows and its one trailing row.
        Activity news = news("hg.zp.ui.News");
        assertTrue(Host.visibleTexts(news).containsAll(Arrays.asList("头条", "要闻", "贵阳", "专题", "民生", "全省重点项目建设现场推进会召开")));
        AutoListView list = OlderNews.list(news, AutoListView.class, "10010");
        assertEquals(2 + 11 + 1, list.getCount());
        // Two passes to the end: the first grows the middle term from 11 to 19, and the second
        // must leave it at 19, so a load past the last page adds no rows.
        for (int i = 0; i < 2; i++) {
            toEnd(list);
            Older.until(() -> list.getCount() == 2 + 19 + 1);
            assertEquals(2 + 19 + 1, list.getCount());
        }
        ((TabActivity) news).getTabWidget().getChildTabViewAt(1).performClick();
        Older.until(() -> Host.visibleTexts(news).contains("全省经济运行保持稳中有进"));
        assertEquals(1, ((ViewPager) news.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(Host.visibleTexts(news).toString(), Host.visibleTexts(news).contains("全省经济运行保持稳中有进"));
    }

    @Test
    public void aStoryOpensTheScreenOfItsType() throws Exception {
        // The server data is edited before the screen loads: story 5002 gets a topic and 5005 a
        // video type, while 5001 and 5004 keep the server's own types.
        OlderNews.story("5002").addProperty("topic_id", "1");
        OlderNews.story("5005").addProperty("story_type", "Video");
        Activity news = news("hg.zp.ui.News");
        AutoListView list = OlderNews.list(news, AutoListView.class, "10010");
        OlderNews.clickRow(list, "5001");
        Intent text = OlderNews.opened(news, NewsContent_New.class);
        assertEquals("5001", text.getStringExtra("sContentUrl2"));
        assertFalse(text.getBooleanExtra("hasVideo", true));
        OlderNews.clickRow(list, "5005");
        assertTrue(OlderNews.opened(news, NewsContent_New.class).getBooleanExtra("hasVideo", false));
        OlderNews.clickRow(list, "5004");
        assertEquals("5004", OlderNews.opened(news, ViewPagerActivity.class).getStringExtra("Id"));
        OlderNews.clickRow(list, "5002");
        assertEquals("1", OlderNews.opened(news, TopicDetail.class).getStringExtra("ID"));
    }

    @Test
    public void news2HasTheTopicsAndSubscriptionTabsAndItsTopicsPageTenAtATime() throws Exception {
        // Adds ten copies of topic 1, with ids t3 to t12, to the server's topics, so that the
        // topics run past one page of ten.
        for (int i = 3; i <= 12; i++) {
            JsonObject topic = OlderNews.find("topics", "1").deepCopy();
            topic.addProperty("id", "t" + i);
            topic.addProperty("main_title", "专题" + i);
            OlderNews.old.getAsJsonArray("topics").add(topic);
        }
        Activity news = news("hg.zp.ui.News_2");
        assertTrue(Host.visibleTexts(news).containsAll(Arrays.asList("头条", "专题", "订阅", "全省重点项目建设现场推进会召开")));
        ((TabActivity) news).getTabWidget().getChildTabViewAt(3).performClick();
        Older.until(() -> Host.visibleTexts(news).containsAll(Arrays.asList("乡村振兴在行动", "生态文明建设")));
        assertTrue(Host.visibleTexts(news).containsAll(Arrays.asList("乡村振兴在行动", "生态文明建设")));
        CusDragListView topics = OlderNews.shown(news, R.id.lv_topic);
        // ten topics, two to a row
        assertEquals(5, topics.getAdapter().getCount() - 2);
        // Each pass must find 6 topic rows: the first scroll loads the next page, and the second
        // finds nothing more to add.
        for (int i = 0; i < 2; i++) {
            toEnd(topics);
            assertEquals(6, topics.getAdapter().getCount() - 2);
        }
    }

    @Test
    public void newsMainShowsTheChannelsAsTabsWithTheirStoriesAndOpensSearch() throws Exception {
        Activity news = news("hg.zp.ui.News_Main");
        List<String> texts = Host.visibleTexts(news);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("头条", "要闻", "专题", "订阅", "全省重点项目建设现场推进会召开")));
        ((TabActivity) news).getTabWidget().getChildTabViewAt(1).performClick();
        Older.until(() -> Host.visibleTexts(news).contains("全省经济运行保持稳中有进"));
        assertEquals(1, ((ViewPager) news.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(Host.visibleTexts(news).contains("全省经济运行保持稳中有进"));
        news.findViewById(R.id.ll_search).performClick();
        OlderNews.opened(news, Search.class);
        // its channel pages end with it
        Activity channel = ((android.app.LocalActivityManager) org.robolectric.util.ReflectionHelpers.getField(news, "manager")).getActivity("0");
        OlderNews.end();
        assertTrue(channel.isDestroyed());
    }

    @Test
    public void news2WithoutItsChannelsYetKeepsTheNightSetting() throws Exception {
        // The night preference is committed before the screen starts, and news() is not used, so
        // no channels are loaded. The test checks that the night overlay is set from the
        // preference alone, with exactly the colour asserted.
        RuntimeEnvironment.getApplication().getSharedPreferences("default_night", 0).edit().putBoolean("default_night", true).commit();
        Activity news = OlderNews.start("hg.zp.ui.News_2");
        View night = org.robolectric.util.ReflectionHelpers.getField(news, "nightTextView");
        assertTrue(night.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        assertEquals(0x99000000, ((android.graphics.drawable.ColorDrawable) night.getBackground()).getColor());
    }

    @Test
    public void news2sSearchEntryOpensSearch() throws Exception {
        Activity news = news("hg.zp.ui.News_2");
        news.findViewById(R.id.ll_search).performClick();
        OlderNews.opened(news, Search.class);
    }

    @Test
    public void anExpoChannelListsItsStoriesAndLoadsMoreUntilThereIsNoMore() throws Exception {
        // Called before the screen starts, so the added server data is already present when the
        // expo channel first loads.
        OlderNews.copies("5029", 10, "e");
        Activity news = news("hg.zp.ui.News");
        news.findViewById(R.id.tv_bolan).performClick();
        Older.until(() -> shadowOf(news).peekNextStartedActivity() != null);
        // The expo screen's intent is started as the system would start it. Its back view is then
        // tapped and the screen must finish.
        Activity expo = OlderNews.start(OlderNews.opened(news, BoLanGroup.class));
        Host.run(1000);
        Host.tap(expo.findViewById(R.id.iv_back));
        assertTrue(expo.isFinishing());
        // UiNoSlide is started directly, with extra KEY set to 20001, the channel whose two named
        // stories must appear.
        Activity channel = OlderNews.start("hg.zp.ui.UiNoSlide", "KEY", "20001");
        Older.until(() -> Host.visibleTexts(channel).containsAll(Arrays.asList("黔山秀水：梵净山云海", "黔山秀水：黄果树瀑布丰水期")));
        assertTrue(Host.visibleTexts(channel).containsAll(Arrays.asList("黔山秀水：梵净山云海", "黔山秀水：黄果树瀑布丰水期")));
        ListView list = (CusListView) channel.findViewById(R.id.cusListView1);
        // The middle term, 11 stories, rises to 12 on the first click of the more button. The
        // button's text stays 加载更多, and only the second click, which finds no more stories,
        // changes it to 没有更多内容.
        assertEquals(1 + 11 + 1, list.getCount());
        Button more = (Button) channel.findViewById(R.id.button1);
        more.performClick();
        Older.until(() -> list.getCount() == 1 + 12 + 1);
        assertEquals(1 + 12 + 1, list.getCount());
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        Older.until(() -> "没有更多内容".equals(more.getText().toString()));
        assertEquals("没有更多内容", more.getText().toString());
        OlderNews.clickRow(list, "5030");
        // The UiNoSlide row sends the story id as sContentUrl, where the News list sends it as
        // sContentUrl2.
        assertEquals("5030", OlderNews.opened(channel, NewsContent_New.class).getStringExtra("sContentUrl"));
    }

    @Test
    public void theLocalChannelListsTheStoriesOfTheCity() throws Exception {
        // The third tab is the city channel, key 10011, with two stories. A story of another city
        // must not be shown, so the list is filtered by the channel.
        Activity news = news("hg.zp.ui.News");
        ((TabActivity) news).getTabWidget().getChildTabViewAt(2).performClick();
        Older.until(() -> Host.visibleTexts(news).containsAll(Arrays.asList("贵阳新开通两条地铁接驳线", "贵阳市民公园改造完工")));
        AutoListView list = OlderNews.list(news, AutoListView.class, "10011");
        assertEquals(2 + 2 + 1, list.getCount());
        List<String> texts = Host.visibleTexts(news);
        assertTrue(texts.containsAll(Arrays.asList("贵阳新开通两条地铁接驳线", "贵阳市民公园改造完工")));
        assertFalse(texts.contains("遵义红色旅游线路推出"));
    }

    @Test
    public void pullingTheListDownShowsWhatTheServerHasNow() throws Exception {
        Activity news = news("hg.zp.ui.News");
        AutoListView list = OlderNews.list(news, AutoListView.class, "10010");
        // The title is changed on the server after the list has loaded. The new title can only
        // appear if the pull down fetches the list again, and the old title must be gone.
        OlderNews.story("5005").addProperty("main_title", "大数据产业园新签约项目二十个");
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Down at y 10, then up half a list height lower 100 ms later, forms a downward drag that
        // starts at the list's top.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 10 + list.getHeight() / 2, 0));
        Older.until(() -> Host.visibleTexts(news).contains("大数据产业园新签约项目二十个"));
        List<String> texts = Host.visibleTexts(news);
        assertTrue(texts.toString(), texts.contains("大数据产业园新签约项目二十个"));
        assertFalse(texts.contains("大数据产业园新签约项目十二个"));
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart, through dispatchTouchEvent, so the
     * view's own touch handling decides what a tap opens.
     */
    private static void tap(android.view.View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void aSlideOpensTheStoryOfThePageShown() throws Exception {
        OlderNews.story("5002").addProperty("topic_id", "1");
        Activity news = news("hg.zp.ui.News");
        AutoListView list = OlderNews.list(news, AutoListView.class, "10010");
        // The slides are found inside the first channel's list, three pages in all.
        CusChildViewPager slides = (CusChildViewPager) list.findViewById(R.id.viewpager);
        assertEquals(3, slides.getAdapter().getCount());
        // (no looper run between a page and its tap: the slides' timer turns the pages too)
        slides.setCurrentItem(1);
        // The page index text reads 2/3 once the second slide is current, and that slide must show
        // its own title.
        assertTrue(Host.visibleTexts(news).containsAll(Arrays.asList("山地旅游季开幕 游客量同比增长", "2/3")));
        tap(slides);
        // Story 5002 was given topic_id 1 at the start, so the second slide opens TopicDetail with
        // ID 1 rather than the story screen. The first slide opens story 5001.
        assertEquals("1", OlderNews.opened(news, TopicDetail.class).getStringExtra("ID"));
        slides.setCurrentItem(0);
        tap(slides);
        assertEquals("5001", OlderNews.opened(news, NewsContent_New.class).getStringExtra("sContentUrl2"));
    }

    @Test
    public void theMenuOpensItsScreens() throws Exception {
        Activity news = news("hg.zp.ui.News");
        // The two arrays are parallel: entry i of items must open entry i of screens, so both
        // arrays need the same length and order.
        int[] items = {R.id.tv_login, R.id.tv_reg, R.id.tv_set, R.id.tv_politics, R.id.ivSettings};
        Class<?>[] screens = {Login.class, MobileReg.class, SheZhi.class, CampaignList.class, hg.zp.ui.ChannelActivity.class};
        for (int i = 0; i < items.length; i++) {
            news.findViewById(items[i]).performClick();
            OlderNews.opened(news, screens[i]);
        }
        // The leader item's start is checked only after waiting for a started intent, whereas the
        // items above are checked at once after their clicks.
        news.findViewById(R.id.tv_leader).performClick();
        Older.until(() -> shadowOf(news).peekNextStartedActivity() != null);
        OlderNews.opened(news, LeaderGroup.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMenuHeadShowsWhetherTheReaderIsSignedIn() throws Exception {
        Activity news = news("hg.zp.ui.News");
        View head = news.findViewById(R.id.iv_head);
        news.findViewById(R.id.tv_set).performClick();
        // The settings result comes back while no one is signed in, so the head must show the
        // no-login icon. After OlderNews.logIn("1"), the login screen's result must switch the
        // head to the login icon.
        shadowOf(news).receiveResult(OlderNews.opened(news, SheZhi.class), Activity.RESULT_OK, new Intent());
        assertTrue(Host.shows(head, news.getDrawable(R.drawable.v3_icon_no_login)));
        news.findViewById(R.id.tv_login).performClick();
        OlderNews.logIn("1");
        shadowOf(news).receiveResult(OlderNews.opened(news, Login.class), Activity.RESULT_OK, new Intent());
        assertTrue(Host.shows(head, news.getDrawable(R.drawable.v3_icon_login)));
    }

    @Test
    public void aChannelTakenOutInTheChannelEditorLeavesTheTabs() throws Exception {
        Activity news = news("hg.zp.ui.News");
        news.findViewById(R.id.ivSettings).performClick();
        Intent edit = OlderNews.opened(news, hg.zp.ui.ChannelActivity.class);
        Activity editor = OlderNews.start(edit);
        // The editor's content root has at least four children; the fourth is the grid of the
        // reader's own channels, and the row 民生 is clicked there.
        ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        GridView mine = (GridView) root.getChildAt(3);
        for (int i = 0; i < mine.getCount(); i++) {
            if ("民生".equals(mine.getItemAtPosition(i))) mine.performItemClick(mine.getChildAt(i), i, i);
        }
        // Clicking the root's first child must finish the editor. Its result is then passed back
        // with a null intent, and the tabs must fall from five to four.
        root.getChildAt(0).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(news).receiveResult(edit, Activity.RESULT_OK, null);
        Older.until(() -> !Host.visibleTexts(news).contains("民生") && Host.visibleTexts(news).containsAll(Arrays.asList("头条", "要闻", "贵阳", "专题", "全省重点项目建设现场推进会召开")));
        assertEquals(4, ((TabActivity) news).getTabWidget().getTabCount());
        List<String> texts = Host.visibleTexts(news);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("头条", "要闻", "贵阳", "专题", "全省重点项目建设现场推进会召开")));
        assertFalse(texts.contains("民生"));
    }

    @Test
    public void withoutTheServerTheListsShowWhatTheyCachedLastTime() throws Exception {
        // The first start, with the server up, lets the lists store their data before the screen
        // is ended.
        news("hg.zp.ui.News");
        OlderNews.end();
        // The next start points the app at port 1 on the local host, where nothing listens. The
        // channel tabs and the first list, 11 stories as before, can then come only from what the
        // first run stored.
        System.setProperty("server", "http://127.0.0.1:1"); // nothing answers there
        Activity news = OlderNews.start("hg.zp.ui.News");
        Older.until(() -> Host.visibleTexts(news).containsAll(Arrays.asList("头条", "民生", "全省重点项目建设现场推进会召开")));
        AutoListView list = OlderNews.list(news, AutoListView.class, "10010");
        assertEquals(2 + 11 + 1, list.getCount());
        assertTrue(Host.visibleTexts(news).containsAll(Arrays.asList("头条", "民生", "全省重点项目建设现场推进会召开")));
    }
}
