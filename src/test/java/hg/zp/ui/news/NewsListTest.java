/*
 * Checks one channel's list on the home screen: the banner and the first ten of twelve items, the
 * next page on scroll and the end text, a refresh by pulling that shows a news item added to the
 * server meanwhile, and the retry tip when the server no longer knows the channel. Each test
 * starts MainActivity through NewsHost and picks a tab with NewsHost.page, which returns only when
 * the list or its tip shows an answer.
 */
package hg.zp.ui.news;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A channel's news list on the home screen: first page and banner, next pages, refresh, errors. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    /**
     * The server whose data the tests change while the app runs: news added, a channel removed and
     * put back.
     */
    private server.StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        NewsHost.finish();
    }

    @Test
    public void aChannelListsItsNewsPageByPageUntilTheEnd() {
        NewsHost.main();
        View page = NewsHost.page("推荐").getView();
        // The banner is shown and carries the title of the same article that is also the first
        // list item.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_banner).getVisibility());
        assertEquals("省政府召开常务会议 部署下半年经济工作", ((TextView) page.findViewById(R.id.tv_banner_title)).getText().toString());
        RecyclerView list = NewsHost.list(page);
        List<String> first = NewsHost.allTitles(list);
        // The first page holds ten items.
        assertEquals(10, first.size());
        assertEquals("省政府召开常务会议 部署下半年经济工作", first.get(0));

        NewsHost.scrollToEnd(list);
        // Scrolling to the end asks for the next page, which brings the count to twelve.
        Host.until(() -> NewsHost.count(list) == 12);
        List<String> all = NewsHost.allTitles(list);
        assertEquals(12, all.size());
        // A set of the same size as the list means no title was listed twice by the second page.
        assertEquals(12, new HashSet<>(all).size());
        // The second page is added after the first, which stays unchanged at the top.
        assertEquals(first, all.subList(0, 10));

        // A third scroll finds nothing more: the list shows 没有更多了 and the count stays at twelve.
        NewsHost.scrollToEnd(list);
        Host.until(() -> NewsHost.texts(list).contains("没有更多了"));
        assertEquals(12, NewsHost.count(list));
        assertTrue(NewsHost.texts(list).contains("没有更多了"));
    }

    @Test
    public void pullingTheListDownShowsTheNewestNews() {
        NewsHost.main();
        RecyclerView list = NewsHost.list(NewsHost.page("推荐").getView());
        JsonObject fresh = new JsonObject();
        fresh.addProperty("news_id", "1099");
        fresh.addProperty("cate_id", "10002");
        fresh.addProperty("news_title", "刚刚发布的消息");
        fresh.addProperty("news_type", "1");
        fresh.addProperty("news_thumb", "~/ufile/img/1001.png");
        // The news time is given in seconds and set to now, so this item is the newest one in the
        // channel.
        fresh.addProperty("news_addtime", String.valueOf(System.currentTimeMillis() / 1000));
        // The item is added only after the first page was loaded, so only a refresh can show it.
        server.data.getAsJsonArray("news").add(fresh);
        NewsHost.pull(list);
        Host.until(() -> NewsHost.titles(list).contains("刚刚发布的消息"));
        // After the pull the new item is the list's first.
        assertEquals("刚刚发布的消息", NewsHost.allTitles(list).get(0));
    }

    @Test
    public void anErrorAnswerShowsTheRetryTipAndARetryLoads() {
        NewsHost.main();
        JsonArray channels = server.data.getAsJsonArray("channels");
        // Index 4 is 文化's place in the channels array; the removed object is kept so it can be put
        // back.
        JsonObject culture = channels.remove(4).getAsJsonObject();   // 文化: the server no longer knows it
        // page() returns on the answered tip, here the error text, since the list stays empty.
        Fragment page = NewsHost.page("文化");
        TextView tip = (TextView) NewsHost.lastText(page.getView().findViewById(R.id.loadedTip));
        assertEquals("加载失败，点击重试", tip.getText().toString());
        // The channel goes back at the end of the array, not at its old index.
        channels.add(culture);
        page.getView().findViewById(R.id.loadedTip).performClick();
        // The tip turns GONE once the retried request brings the channel's news.
        Host.until(() -> page.getView().findViewById(R.id.loadedTip).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.getView().findViewById(R.id.loadedTip).getVisibility());
        assertEquals("博物馆推出夜场开放", NewsHost.allTitles(NewsHost.list(page.getView())).get(0));
    }
}
