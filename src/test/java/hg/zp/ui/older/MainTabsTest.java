/*
 * Starts the older app at its Loading screen, follows it to the older main screen, and checks each
 * bottom tab and the drawer's expo entry against the stub server's "old" data. setUp disables the
 * server's app start entry and marks the first run as done in pre_load, so the screen that Loading
 * starts is the main screen, which main() asserts. Tests edit the shared old JSON before or during
 * a run to shape what the app receives, including turning the server off or routing an answer to
 * an empty or failing one. logIn writes a user into preUser and is called first by the paper,
 * study and campaign tests; the paper test without it expects a login prompt.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hg.zp.custom.AutoListView;
import hg.zp.fragment.Fragment_News;
import hg.zp.ui.Login;
import hg.zp.ui.MainActivity;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older main screen (hg.zp.ui.MainActivity), reached from Loading, and its tabs: each fragment
 * shows the server's data. A tall screen lays out every row of the short lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainTabsTest {
    private server.StubServer server;
    /**
     * The same object as the server's data, so edits made in a test are seen by the requests that
     * follow.
     */
    private JsonObject old;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        old = server.data.getAsJsonObject("old");
        old.getAsJsonObject("app").getAsJsonObject("start").addProperty("is_enable", "false");
        // commit writes synchronously, so the flag is in place before Loading reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_load", 0).edit().putBoolean("isFirstIn", false).commit();
    }

    /** Loading by intent, followed to the main screen. */
    private static Activity main() throws ClassNotFoundException {
        Activity loading = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.Loading")).get();
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes it.
        Older.until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Host.start(next).get();
        Host.run(800);
        return main;
    }

    private static void logIn() {
        // Stores a user id and names in preUser as a signed-in session; nothing is sent to the
        // server.
        RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).edit()
                .putString("loginid", "1").putString("sUserName", "13800000001").putString("sNickName", "山城读者").commit();
    }

    /**
     * Clicks a bottom tab and waits for every given text; with none given, containsAll of an empty
     * list is true at once, so the texts returned are the ones present right after the click.
     */
    private static List<String> tab(Activity main, int id, String... shown) {
        main.findViewById(id).performClick();
        Older.until(() -> Host.visibleTexts(main).containsAll(java.util.Arrays.asList(shown)));
        return Host.visibleTexts(main);
    }

    @Test
    public void newsTabShowsTheChannelsStoriesAndLoadsMoreToTheEnd() throws Exception {
        Activity main = main();
        Older.until(() -> Host.visibleTexts(main).contains("省政府常务会议研究部署近期工作"));
        assertTrue(Host.visibleTexts(main).contains("省政府常务会议研究部署近期工作"));
        ((ViewPager) main.findViewById(R.id.fragment_msg_mViewPager)).setCurrentItem(0);
        Host.run(300);
        AutoListView list = newsList(main, "10010");
        // Written as 2 + 10 + 1: two rows around the stories that are not stories, a first page of
        // ten stories, and one more.
        Older.until(() -> list.getCount() == 2 + 10 + 1);
        assertEquals(2 + 10 + 1, list.getCount());
        // Two rounds of scrolling to the end: the first brings the count to 22 (19 stories); the
        // second finds nothing more, so the count stays 22 and the wait ends when the footer
        // hides.
        for (int expected : new int[]{2 + 19 + 1, 2 + 19 + 1}) {
            int before = list.getCount();
            // Scrolls one list height at a time, at most ten times, until the last row is visible,
            // then reports idle so the list checks whether it has reached its end.
            for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(list.getHeight());
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // a page more, or none left (the footer hides)
            Older.until(() -> list.getCount() != before || list.footer.getVisibility() == View.GONE);
            assertEquals(expected, list.getCount());
        }
        // A hidden footer marks that no page is left.
        assertEquals(View.GONE, list.footer.getVisibility());
    }

    @Test
    public void newsTabShowsAStoryThatCameWithoutAType() throws Exception {
        // The story at index 17 loses its story_type before the screen loads; it must still be
        // shown alongside the others.
        JsonObject story = old.getAsJsonArray("stories").get(17).getAsJsonObject();
        story.remove("story_type");
        Activity main = main();
        Older.until(() -> Host.visibleTexts(main).contains("全省经济运行保持稳中有进"));
        assertTrue(Host.visibleTexts(main).containsAll(java.util.Arrays.asList("省政府常务会议研究部署近期工作", "全省经济运行保持稳中有进", "营商环境优化举措发布")));
    }

    /** The list of the news tab's page of that channel. */
    private static AutoListView newsList(Activity main, String channel) {
        // Returns the list of the Fragment_News whose ID argument matches the channel, or null
        // when none is attached, in which case the caller's first use of the list throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_News && channel.equals(f.getArguments().getString("ID"))) return (AutoListView) f.getView().findViewById(R.id.xListView);
        }
        return null;
    }

    @Test
    public void newsTabRefreshesOnAPullAndKeepsItsLastListWhenTheServerIsDown() throws Exception {
        Activity main = main();
        AutoListView list = newsList(main, "10014");
        Older.until(() -> Host.visibleTexts(main).contains("省政府常务会议研究部署近期工作"));
        // A story's title is changed on the server after the first load, so the pull is seen to
        // refresh.
        old.getAsJsonArray("stories").get(16).getAsJsonObject().addProperty("main_title", "省政府常务会议（更新）");
        Older.pull(list);
        Older.until(() -> Host.visibleTexts(main).contains("省政府常务会议（更新）"));
        assertTrue(Host.visibleTexts(main).contains("省政府常务会议（更新）"));
        int shown = list.getAdapter().getCount();
        // With the server down each pull fails; the row count and the refreshed title must
        // survive, and the loop does this twice so the second failure starts from the state the
        // first left.
        server.stop();
        java.io.File failed = new java.io.File(main.getExternalFilesDir(null), "newlist10014.txt.err");
        for (int i = 0; i < 2; i++) {
            // Deleting the error log before each pull means its reappearance marks this pull's
            // failure, not the previous one.
            failed.delete();
            Older.pull(list);
            Older.until(failed::exists); // the request's error log: its failure is handled
            assertEquals(shown, list.getAdapter().getCount());
            assertTrue(Host.visibleTexts(main).contains("省政府常务会议（更新）"));
        }
    }

    @Test
    public void paperTabShowsTheProvincePaperItsPagesAndAnotherDate() throws Exception {
        logIn();
        Activity main = main();
        List<String> texts = tab(main, R.id.rl_paper_bottom, "示例晨报");
        assertTrue(texts.toString(), texts.contains("示例晨报"));
        // Each contents entry is the page number, three spaces and the page name.
        Older.until(() -> contents(main).containsAll(java.util.Arrays.asList("01   要闻", "02   经济")));
        assertTrue(contents(main).containsAll(java.util.Arrays.asList("01   要闻", "02   经济")));
        main.findViewById(R.id.ll_date).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView dates = (ListView) popup.getContentView().findViewById(R.id.lv_Date);
        // Picking the second date loads an issue whose contents hold only the first page, hence
        // the check that the second page name is absent.
        assertEquals("2024-05-20", dates.getAdapter().getItem(1));
        dates.performItemClick(dates.getChildAt(1), 1, 1);
        Older.until(() -> contents(main).contains("01   要闻"));
        texts = contents(main);
        assertTrue(texts.contains("01   要闻"));
        assertFalse(texts.contains("02   经济"));
    }

    @Test
    public void paperTabChoosesACityPaperAndTellsWhenOneHasNoIssues() throws Exception {
        logIn();
        Activity main = main();
        tab(main, R.id.rl_paper_bottom, "示例晨报");
        ListView papers = choosePaper(main);
        // Row 1 of the paper list is the city paper; row 2 is a paper with no issues, which must
        // produce the no-data toast.
        assertEquals("贵阳晚报", papers.getAdapter().getItem(1));
        papers.performItemClick(papers.getChildAt(1), 1, 1);
        Older.until(() -> contents(main).containsAll(java.util.Arrays.asList("贵阳晚报", "A1   城事")));
        assertTrue(contents(main).containsAll(java.util.Arrays.asList("贵阳晚报", "A1   城事")));
        papers = choosePaper(main);
        papers.performItemClick(papers.getChildAt(2), 2, 2);
        Older.until(() -> "当前报纸无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前报纸无数据", ShadowToast.getTextOfLatestToast());
    }

    /** The paper's table of contents (目录). */
    private static List<String> contents(Activity main) {
        // The contents view is opened on each read so that the returned texts include its rows.
        main.findViewById(R.id.ll_dir).performClick();
        Host.run(100);
        return Host.visibleTexts(main);
    }

    private static ListView choosePaper(Activity main) {
        main.findViewById(R.id.shuzibao_choosepaper).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(R.id.lv_citynames);
    }

    @Test
    public void paperTabAsksForLoginUnlessTheServerOpensThePaper() throws Exception {
        // Without logIn the tab shows a login toast and starts Login; after szb is set to 1 in the
        // server's app data the same tab opens the paper with no login.
        Activity main = main();
        tab(main, R.id.rl_paper_bottom);
        Older.until(() -> "请登录后再查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请登录后再查看", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        old.getAsJsonObject("app").addProperty("szb", "1");
        // The szb change takes effect on this second tap without restarting the screen.
        assertTrue(tab(main, R.id.rl_paper_bottom, "示例晨报").contains("示例晨报"));
    }

    @Test
    public void videoTabShowsTheServersVideos() throws Exception {
        List<String> texts = tab(main(), R.id.rl_video_bottom, "视频：夜色中的城市天际线", "视频：跟着镜头看非遗", "视频：山区孩子的足球梦");
        assertTrue(texts.containsAll(java.util.Arrays.asList("视频：夜色中的城市天际线", "视频：跟着镜头看非遗", "视频：山区孩子的足球梦")));
    }

    @Test
    public void audioTabShowsTheAudioChannelsAndTheirStories() throws Exception {
        List<String> texts = tab(main(), R.id.rl_audio_bottom, "新闻广播", "生活频道", "早间新闻播报", "财经观察", "健康讲堂：夏季养生");
        assertTrue(texts.containsAll(java.util.Arrays.asList("新闻广播", "生活频道", "早间新闻播报", "财经观察", "健康讲堂：夏季养生")));
    }

    @Test
    public void audioTabStartsWithItsLastListAndStaysUpWithoutOne() throws Exception {
        String[] shown = {"新闻广播", "生活频道", "早间新闻播报", "财经观察"};
        tab(main(), R.id.rl_audio_bottom, shown);
        // an answer that brings nothing: the tab shows the list that it saved the last time
        server.route("/hgcms/v1/Audio", r -> r.send(200, "text/plain", new byte[0]));
        List<String> texts = tab(main(), R.id.rl_audio_bottom, shown);
        assertTrue(texts.containsAll(java.util.Arrays.asList(shown)));
        // a failed load with no list saved (the empty answer was saved over it): the tab stays up, without rows
        server.route("/hgcms/v1/Audio", r -> r.fail(500, "服务器忙"));
        Activity main = main();
        // The audio tab's error log is named with channel 0.
        java.io.File failed = new java.io.File(main.getExternalFilesDir(null), "newlist0.txt.err");
        main.findViewById(R.id.rl_audio_bottom).performClick();
        Older.until(failed::exists);
        assertTrue(failed.exists());
        assertFalse(Host.visibleTexts(main).contains("早间新闻播报"));
    }

    @Test
    public void studyTabShowsTheStudyChannel() throws Exception {
        logIn();
        List<String> texts = tab(main(), R.id.rl_study_bottom, "理论学习：新发展理念的实践", "学习笔记：基层治理创新");
        assertTrue(texts.containsAll(java.util.Arrays.asList("理论学习：新发展理念的实践", "学习笔记：基层治理创新")));
    }

    @Test
    public void campaignTabShowsTheServersCampaigns() throws Exception {
        logIn();
        // The first campaign's count is set to 13 so the tab is seen to show the server's number.
        old.getAsJsonArray("activities").get(0).getAsJsonObject().addProperty("count", "13");
        List<String> texts = tab(main(), R.id.rl_huodong_bottom, "茶乡徒步大会", "2024-06-01至2024-06-30", "13", "少儿书画比赛");
        assertTrue(texts.containsAll(java.util.Arrays.asList("茶乡徒步大会", "2024-06-01至2024-06-30", "13", "少儿书画比赛")));
    }

    @Test
    public void expoInTheDrawerOpensItsChannelsAndTheirStories() throws Exception {
        Activity main = main();
        main.findViewById(R.id.rl_bolan).performClick();
        Older.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The drawer entry starts an intermediate screen; Host.follow is given 1500 to reach the
        // expo screen from it.
        Activity expo = Host.follow(Host.start(shadowOf(main).getNextStartedActivity()), 1500);
        Older.until(() -> Host.visibleTexts(expo).containsAll(java.util.Arrays.asList("黔山秀水", "民族风情", "黔山秀水：梵净山云海", "黔山秀水：黄果树瀑布丰水期")));
        List<String> texts = Host.visibleTexts(expo);
        assertTrue(texts.containsAll(java.util.Arrays.asList("黔山秀水", "民族风情", "黔山秀水：梵净山云海", "黔山秀水：黄果树瀑布丰水期")));
        Host.tap(expo.findViewById(R.id.iv_return));
        // Tapping return finishes the expo screen.
        assertTrue(expo.isFinishing());
    }
}
