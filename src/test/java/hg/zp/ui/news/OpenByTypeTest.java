/*
 * Robolectric tests of which screen a home list row starts and with which extra, without running
 * that screen. A tap clicks a view in the row and reads the next started Intent from the main
 * activity's shadow, so each assertion sees exactly the Intent of its own tap. Covered are the 推荐
 * channel, the 政要 channel after moving stories into it, and the 推荐 banner.
 */
package hg.zp.ui.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tap on a home list row opens the screen its type selects. */
@RunWith(RobolectricTestRunner.class)
public class OpenByTypeTest {
    private server.StubServer server;
    private MainActivity main;
    /**
     * Set by open(channel); tap reads rows from it, so open must run before any tap.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    private void open(String channel) {
        main = NewsHost.main();
        list = NewsHost.list(NewsHost.page(channel).getView());
    }

    @After
    public void tearDown() {
        NewsHost.finish();
    }

    private Intent tap(int index, int target) {
        // A plain performClick, with no waiting, because only the started Intent is checked and
        // the screen is never run.
        NewsHost.rowAt(list, index).findViewById(target).performClick();
        // getNextStartedActivity removes the Intent it returns, so the next tap reads its own and
        // not this one.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String extra, String value, Intent intent) {
        // Compares the started component by class name, then the one string extra that identifies
        // the content.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void eachTypeOpensItsScreen() {
        open("推荐");
        assertOpens(NewsDetailActivity.class, "id", "1001", tap(0, R.id.rl_item));          // 1 文章
        assertOpens(NewsDetailActivity.class, "id", "1003", tap(2, R.id.rl_item));          // 3 多图
        assertOpens(NewsDetailActivity.class, "id", "1004", tap(3, R.id.rl_item));          // 4 大图
        assertOpens(NewsPhotoDetailActivity.class, "id", "1005", tap(4, R.id.rl_item));     // 2 图集
        // A topic passes its topic id (s1), not the story's news id.
        assertOpens(SpecialActivity.class, "id", "s1", tap(5, R.id.rl_item));               // 专题
        // An outside link passes a url extra: the server's /api/page/news address with the story's
        // news_id.
        assertOpens(WebActivity.class, "url", server.url() + "/api/page/news?news_id=1007", tap(6, R.id.rl_item)); // 外链
        assertOpens(LiveDetailActivity.class, "id", "1008", tap(7, R.id.rl_bottom));        // 5 视频
        assertOpens(LiveDetailActivity.class, "id", "1009", tap(8, R.id.ll_item));          // 8 直播
        assertOpens(AudioContentActivity.class, "id", "1010", tap(9, R.id.ll_item));        // 6 音频
    }

    /** 政要 rows (PoliticainsListAdapter) open by type too. */
    @Test
    public void eachTypeInThePoliticsChannelOpensItsScreen() {
        JsonArray news = server.data.getAsJsonArray("news");
        for (int i = 0; i < news.size(); i++) {
            JsonObject n = news.get(i).getAsJsonObject();
            // Stories 1005, 1006, 1008, 1009 and 1010 move into category 10004 with add times
            // 1716000000 plus their index, newer than the channel's own stories. The list then
            // starts 1010, 1009, 1008, the topic row for 1006, 1005, and only then the channel's
            // story 1201.
            if (Arrays.asList("1005", "1006", "1008", "1009", "1010").contains(n.get("news_id").getAsString())) {
                n.addProperty("cate_id", "10004");
                n.addProperty("news_addtime", String.valueOf(1716000000 + i));   // 在 政要 三条之前，id 越大越前
            }
        }
        open("政要");
        assertOpens(AudioContentActivity.class, "id", "1010", tap(0, R.id.ll_item));        // 6 音频
        assertOpens(LiveDetailActivity.class, "id", "1009", tap(1, R.id.ll_item));          // 8 直播
        assertOpens(LiveDetailActivity.class, "id", "1008", tap(2, R.id.rl_bottom));        // 5 视频
        assertOpens(SpecialActivity.class, "id", "s1", tap(3, R.id.rl_item));               // 专题
        assertOpens(NewsPhotoDetailActivity.class, "id", "1005", tap(4, R.id.rl_item));     // 2 图集
        assertOpens(NewsDetailActivity.class, "id", "1201", tap(5, R.id.rl_item));          // 1 文章
    }

    @Test
    public void aBannerTapOpensItsNews() {
        open("推荐");
        View page = NewsHost.page("推荐").getView();
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) page.findViewById(R.id.vp_banner);
        // Clicking the banner's first page opens its story, 1001, the same as the first list row.
        banner.getChildAt(0).performClick();
        assertOpens(NewsDetailActivity.class, "id", "1001", shadowOf(main).getNextStartedActivity());
    }
}
