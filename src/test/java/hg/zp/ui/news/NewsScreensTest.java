/*
 * Robolectric tests that start the stub server, open the main screen and follow a tapped 推荐 row
 * (or a 我的 or 文化 entry) into the screen it starts, then drive that screen against the server's
 * data. Each test starts the server in setUp and ends with NewsHost.finish() in tearDown. The open
 * helper is the shared path: channel page, its list, the row, the tapped view and the started
 * activity, whose class is checked before any lookup. Tests that share or like log in first,
 * because those actions are tied to a user and recorded in the server's data.
 */
package hg.zp.ui.news;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.ActivityActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.NewsSecondActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens a home list row opens besides the article: photo set, topic, live, web link, second channel. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    /**
     * The stub server's data is live JSON: tests add stories to it before the screen loads and
     * read users from it afterwards to see what the app sent.
     */
    private server.StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        NewsHost.finish();
    }

    /** Taps the row of 推荐 at that index (on its view target) and returns the screen it opens. */
    private Activity open(int index, int target, Class<?> screen) throws Exception {
        // The row index counts from the top of the 推荐 list, and target is the view inside the row
        // that takes the tap, because the tappable view differs by row layout.
        main = NewsHost.main();
        NewsHost.tap(NewsHost.rowAt(NewsHost.list(NewsHost.page("推荐").getView()), index).findViewById(target));
        // Asserting the class here makes a wrong row type fail at once, not later at a cast or a
        // missing view id.
        Activity opened = NewsHost.next(main, 0);
        assertEquals(screen, opened.getClass());
        return opened;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView in that screen's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String page(Activity activity) {
        // Reads only what the WebView got through loadDataWithBaseURL, as recorded by its
        // Robolectric shadow; a page loaded by URL would not show here.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aPhotoSetShowsItsPicturesOneByOne() throws Exception {
        // Row 4 of 推荐 is a photo set.
        Activity photos = open(4, R.id.rl_item, NewsPhotoDetailActivity.class);
        // The pictures arrive asynchronously, so the pager's adapter may still be empty or short
        // until the count reaches 3.
        Host.until(() -> ((ViewPager) photos.findViewById(R.id.vp_photo)).getAdapter().getCount() == 3);
        assertEquals("多地启动防汛应急响应", text(photos, R.id.commonTitle_tv_tittle));
        ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_photo);
        assertEquals(3, pager.getAdapter().getCount());
        // The caption is the 1-based position, a slash, the count, two spaces and the title: item
        // 0 reads 1/3, and setCurrentItem(2) reads 3/3.
        assertEquals("1/3  多地启动防汛应急响应", text(photos, R.id.tv_photo_desc));
        pager.setCurrentItem(2);
        assertEquals("3/3  多地启动防汛应急响应", text(photos, R.id.tv_photo_desc));
    }

    @Test
    public void aTopicListsItsNewsRefreshesPagesAndShares() throws Exception {
        JsonArray news = server.data.getAsJsonArray("news");
        // Nine copies of that story are appended with ids 1810 to 1818, titles 专题报道0 to 专题报道8 and
        // add times counting down from 1715600000, so each copy sorts older than the one before.
        JsonObject story = news.get(news.size() - 9).getAsJsonObject();   // 1801, of the topic
        for (int i = 0; i < 9; i++) {
            JsonObject more = story.deepCopy();
            more.addProperty("news_id", "18" + (10 + i));
            more.addProperty("news_title", "专题报道" + i);
            more.addProperty("news_addtime", String.valueOf(1715600000 - i));
            news.add(more);
        }
        // Logged in, because the topic's share below awards a point, which the toast reports.
        NewsHost.login("13800000001", "123456");
        Activity topic = open(5, R.id.rl_item, SpecialActivity.class);
        assertEquals("专题：乡村振兴在行动", text(topic, R.id.commonTitle_tv_tittle));
        // The header picture becomes visible only once the topic has loaded, so this wait also
        // waits for the list.
        Host.until(() -> topic.findViewById(R.id.iv_photo).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, topic.findViewById(R.id.iv_photo).getVisibility());
        RecyclerView list = NewsHost.list(topic.getWindow().getDecorView());
        assertEquals("村里来了新产业", NewsHost.allTitles(list).get(0));
        // The first page holds 10 stories; scrolling to the end fetches the next page, which
        // brings the count to 12.
        assertEquals(10, NewsHost.count(list));
        NewsHost.scrollToEnd(list);
        Host.until(() -> NewsHost.count(list) == 12);
        // Twelve distinct titles among twelve rows means the second page added only stories the
        // first lacked.
        assertEquals(12, new HashSet<>(NewsHost.allTitles(list)).size());
        NewsHost.scrollToEnd(list);
        // A further scroll past the last page shows the 没有更多了 footer instead of loading more.
        Host.until(() -> NewsHost.texts(list).contains("没有更多了"));
        assertTrue(NewsHost.texts(list).contains("没有更多了"));
        // Pulling to refresh starts again from the first page, so the count goes back to 10 rather
        // than staying at 12.
        NewsHost.pull(list);
        Host.until(() -> NewsHost.count(list) == 10);
        assertEquals(10, NewsHost.count(list));

        NewsHost.tap(topic.findViewById(R.id.commonTitle_iv_setting));
        // The share popup opens from the title bar's setting icon; iv_wb is one of its share
        // targets.
        NewsHost.popup().getContentView().findViewById(R.id.iv_wb).performClick();
        Host.until(() -> "分享成功，积分加1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功，积分加1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLiveShowsItsContentPlaysItsVideoAndTakesALike() throws Exception {
        NewsHost.login("13800000001", "123456");
        // Row 8 is a live story, tapped on ll_item, the view its row layout makes clickable.
        Activity live = open(8, R.id.ll_item, LiveDetailActivity.class);
        Host.until(() -> NewsHost.webShown(live));
        assertTrue(page(live).contains("<h1>直播：夏季旅游市场持续升温</h1>"));
        ViewGroup player = (ViewGroup) live.findViewById(R.id.videoplayer);
        // The player's ▶ control starts playback, after which its first child is the VideoView.
        NewsHost.tap(NewsHost.viewWithText(player, "▶"));
        VideoView video = (VideoView) player.getChildAt(0);
        // The stream address is the server's URL plus /ufile/media/ and the story id 1009 with
        // .m3u8.
        assertEquals(server.url() + "/ufile/media/1009.m3u8", shadowOf(video).getVideoURIString());
        NewsHost.tap(live.findViewById(R.id.iv_like));
        Host.until(() -> "1".equals(text(live, R.id.tv_like_num)));
        // The like is stored on the first user in the server's data, the account logged in above,
        // as a list of story ids.
        assertEquals("[\"1009\"]", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("likes").toString());
        assertEquals("1", text(live, R.id.tv_like_num));
    }

    @Test
    public void anOutsideLinkOpensInTheWebScreenAndShares() throws Exception {
        // Row 6 is an outside link, so it opens the web screen, titled with the story's title.
        Activity web = open(6, R.id.rl_item, WebActivity.class);
        assertEquals("城市更新项目集中开工", text(web, R.id.commonTitle_tv_tittle));
        Host.until(() -> NewsHost.webShown(web));
        assertTrue(page(web).contains("<h1>城市更新项目集中开工</h1>"));
        NewsHost.tap(web.findViewById(R.id.commonTitle_tv_right));
        NewsHost.popup().getContentView().findViewById(R.id.iv_wx).performClick();
        // Shared without a login, the toast is only 分享成功, without the point the topic test's
        // logged-in share reports.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCampaignEntryOfMineShowsTheCampaignsPage() throws Exception {
        NewsHost.login("13800000001", "123456");
        main = NewsHost.main();
        NewsHost.tap(main.findViewById(R.id.tab_ll_me));
        // Gives the 我的 tab time to show before its campaign entry is tapped.
        Host.run(600);
        NewsHost.tap(main.findViewById(R.id.rl_activity));
        Activity campaigns = NewsHost.next(main, 0);
        assertEquals(ActivityActivity.class, campaigns.getClass());
        assertEquals("活动", text(campaigns, R.id.commonTitle_tv_tittle));
        Host.until(() -> NewsHost.webShown(campaigns));
        assertTrue(page(campaigns).contains("山城读者，欢迎参加"));
        assertTrue(page(campaigns).contains("<h2>读报有礼</h2>"));
        // The campaigns page hides the title bar's right-hand button, so it offers no share.
        assertEquals(View.GONE, campaigns.findViewById(R.id.commonTitle_tv_right).getVisibility());
    }

    @Test
    public void aSecondChannelOpensItsOwnList() throws Exception {
        main = NewsHost.main();
        // The 文化 page carries a strip of second channels (rv_second), found by the row showing 非遗.
        RecyclerView second = (RecyclerView) NewsHost.page("文化").getView().findViewById(R.id.rv_second);
        NewsHost.tap(NewsHost.row(second, "非遗").findViewById(R.id.ll_item));
        Activity channel = NewsHost.next(main, 0);
        assertEquals(NewsSecondActivity.class, channel.getClass());
        assertEquals("非遗", text(channel, R.id.commonTitle_tv_tittle));
        // The channel's list is read only after it reports loaded, because it comes from the
        // server; 非遗 holds a single story.
        Host.until(() -> NewsHost.loaded(channel.getWindow().getDecorView()));
        assertEquals("[苗绣技艺代代相传]", NewsHost.allTitles(NewsHost.list(channel.getWindow().getDecorView())).toString());
    }
}
