/*
 * Checks the member's history, collect, comment and praise lists and the feedback form, each
 * opened from the mine tab. setUp keeps the stub server and a reference to its first user's JSON
 * object. A test can therefore seed lists into the server's data before opening a screen, and
 * afterwards read back what the app sent. newsIds and title pick articles out of the server's news
 * array, so expected titles follow the seeded data instead of fixed ids.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's own lists and feedback, each opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    private server.StubServer server;
    private JsonObject user;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Mine.server();
        // user is the live object inside server.data. Adding "history" or "collects" to it changes
        // what the server answers on its next request.
        user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        Mine.login("13800000001", "123456");
    }

    /** The first count articles (news_type 1) of the server's news. */
    private JsonArray newsIds(int count) {
        JsonArray ids = new JsonArray();
        // The loop walks the news array until count articles are found. If the server holds fewer
        // than count articles, get(i) runs past the end and throws.
        for (int i = 0; ids.size() < count; i++) {
            JsonObject news = server.data.getAsJsonArray("news").get(i).getAsJsonObject();
            // Only entries whose news_type is "1" are kept. Each id is added as the server's own
            // JsonElement.
            if ("1".equals(news.get("news_type").getAsString())) ids.add(news.get("news_id"));
        }
        return ids;
    }

    private String title(int index) {
        // newsIds(index + 1) returns the first index + 1 articles, and the last of them is the
        // wanted one. For example, title(1) gets two ids and takes the second. The method returns
        // null if no news entry has that id.
        String id = newsIds(index + 1).get(index).getAsString();
        for (com.google.gson.JsonElement news : server.data.getAsJsonArray("news")) {
            if (id.equals(news.getAsJsonObject().get("news_id").getAsString())) return news.getAsJsonObject().get("news_title").getAsString();
        }
        return null;
    }

    @Test
    public void historyPagesRefreshesAndClears() throws Exception {
        // With 12 ids seeded, the first page shows 10 rows. One load-more brings the list to 12. A
        // second load-more adds nothing and sets the footer to THE_END.
        user.add("history", newsIds(12));
        main = Mine.mineTab().get();
        Activity history = Mine.open(main, R.id.ll_history, 500).get();
        IRecyclerView list = Mine.list(history);
        Host.until(() -> Mine.rows(list) == 10 && Mine.texts(history).contains(title(0)));
        assertEquals(10, Mine.rows(list));
        assertTrue(Mine.texts(history).contains(title(0)));
        // Mine.more triggers the list's load-more, and Host.until then waits for the new row
        // count.
        Mine.more(list, 400);
        Host.until(() -> Mine.rows(list) == 12);
        assertEquals(12, Mine.rows(list));
        Mine.more(list, 400);
        Host.until(() -> ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus() == LoadMoreFooterView.Status.THE_END);
        assertEquals(12, Mine.rows(list));
        assertEquals(LoadMoreFooterView.Status.THE_END, ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus());
        // The history is replaced with 3 ids before the pull-to-refresh. Expecting 3 rows, not 15,
        // shows that a refresh replaces the list instead of appending to it.
        user.add("history", newsIds(3));
        list.setRefreshing(true);
        Host.until(() -> Mine.rows(list) == 3);
        assertEquals(3, Mine.rows(list));
        history.findViewById(R.id.tv_clear).performClick();
        // Clear first asks for confirmation. Only the positive button empties the server's
        // history, which is checked directly in server.data afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()) && Mine.rows(list) == 0 && Mine.texts(history).contains("还没有数据哦~"));
        assertEquals(0, user.getAsJsonArray("history").size());
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Mine.rows(list));
        assertTrue(Mine.texts(history).contains("还没有数据哦~"));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsShowsTheErrorTip() throws Exception {
        main = Mine.mineTab().get();
        // The token is overwritten after the tab is built. The history request therefore carries a
        // token the server rejects, which leaves zero rows and the retry tip.
        com.jaydenxiao.common.commonutils.SPUtils.put(main, "token", "0123456789abcdef");
        Activity history = Mine.open(main, R.id.ll_history, 500).get();
        Host.until(() -> Mine.texts(history).contains("加载失败，点击重试"));
        assertEquals(0, Mine.rows(Mine.list(history)));
        assertTrue(Mine.texts(history).contains("加载失败，点击重试"));
    }

    @Test
    public void collectsAreListed() throws Exception {
        user.add("collects", newsIds(2));
        main = Mine.mineTab().get();
        Activity collects = Mine.open(main, R.id.ll_save, 500).get();
        Host.until(() -> Mine.rows(Mine.list(collects)) == 2 && Mine.texts(collects).contains(title(1)));
        assertEquals(2, Mine.rows(Mine.list(collects)));
        assertTrue(Mine.texts(collects).contains(title(1)));
    }

    @Test
    public void commentsListAllAndPraisesOnlyTheLikedOnes() throws Exception {
        // deepCopy leaves the original comment in server data unchanged. The copy gets a new id,
        // its own text and zero dings, so it shows among the comments but not among the praises.
        JsonObject unliked = server.data.getAsJsonArray("comments").get(1).getAsJsonObject().deepCopy();
        unliked.addProperty("nc_id", "3");
        unliked.addProperty("nc_content", "还没有人点赞的评论");
        unliked.addProperty("nc_dings", "0");
        server.data.getAsJsonArray("comments").add(unliked);
        main = Mine.mineTab().get();
        Activity comments = Mine.open(main, R.id.ll_comment, 500).get();
        Host.until(() -> Mine.rows(Mine.list(comments)) == 2 && Mine.texts(comments).contains("还没有人点赞的评论"));
        assertEquals(2, Mine.rows(Mine.list(comments)));
        assertTrue(Mine.texts(comments).contains("还没有人点赞的评论"));
        Activity praises = Mine.open(main, R.id.ll_praise, 500).get();
        Host.until(() -> Mine.rows(Mine.list(praises)) == 1 && Mine.texts(praises).contains("期待更多报道。"));
        assertEquals(1, Mine.rows(Mine.list(praises)));
        assertTrue(Mine.texts(praises).contains("期待更多报道。"));
        // 点一行：按新闻类型打开详情（1001 是文章）
        Mine.list(praises).getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(praises).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAFilledOne() throws Exception {
        main = Mine.mineTab().get();
        Activity feedback = Mine.open(main, R.id.rl_feedback, 200).get();
        // The counter starts at 0 out of the 200-character limit.
        assertTrue(Mine.texts(feedback).contains("0/200"));
        feedback.findViewById(R.id.submit).performClick();
        Host.run(300);
        assertEquals("您未输入任何反馈", ShadowToast.getTextOfLatestToast());
        // Submitting the empty form only shows a toast, and nothing reaches the server's feedback
        // list.
        assertEquals(0, server.data.getAsJsonArray("feedback").size());
        ((EditText) feedback.findViewById(R.id.feedback_id)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.phone_number)).setText("13800000001");
        // The counter counts characters: the entered text has 8 characters, hence "8/200".
        assertTrue(Mine.texts(feedback).contains("8/200"));
        Host.run(100);
        feedback.findViewById(R.id.submit).performClick();
        Host.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful submit the screen finishes. The stored record carries the text plus
        // member_id "1" and the nickname of the logged-in member.
        assertTrue(feedback.isFinishing());
        JsonObject sent = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertEquals("1", sent.get("member_id").getAsString());
        assertEquals("山城读者", sent.get("nickname").getAsString());
    }
}
