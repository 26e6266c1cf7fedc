/*
 * Tests the 天眼号 screens: the followed accounts reached from the mine tab, the list of all accounts
 * paged and followed, one account's page with unfollowing, and the account search with its
 * history. setUp signs in the first stub user through Mine and keeps that user's follows array.
 * The server changes that array when the app follows or unfollows, so tests check it directly.
 * Screens are chained with Mine.open and Mine.next, each new activity started by a click on the
 * one before.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.mine.EyeDetailsActivity;
import hg.zp.ui.ui.activity.mine.MoreAttentionActivity;
import hg.zp.ui.ui.activity.mine.SearchEyeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 天眼号: the followed ones, all of them page by page, one account's page, and the search. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {
    private server.StubServer server;
    private JsonArray follows;
    private Activity attention;

    @Before
    public void setUp() throws Exception {
        server = Mine.server();
        // A live reference into the stub data, so follows and unfollows made through the app show
        // up in it.
        follows = server.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows");
        Mine.login("13800000001", "123456");
    }

    private void openAttention() throws Exception {
        // The attention row of the mine tab opens the followed list; the wait lasts until its
        // first account is shown.
        attention = Mine.open(Mine.mineTab().get(), R.id.rl_attention, 500).get();
        Host.until(() -> Mine.texts(attention).contains("贵州发布"));
    }

    /** The user stops scrolling with the list's end in view. */
    private static void scrollToEnd(Activity screen, ListView list) {
        // Five scrolls of 1000 px reach the list's end. The activity is the list's scroll
        // listener, so its idle callback is called as if the finger had come to rest, and Host.run
        // then lets the next page load.
        for (int i = 0; i < 5; i++) list.scrollListBy(1000);
        ((AbsListView.OnScrollListener) screen).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.run(400);
    }

    @Test
    public void moreAccountsComePageByPageAndCanBeFollowed() throws Exception {
        // Nine copies of the second stub account, with ids t4 to t12, give 12 accounts in all,
        // which page as 10 and then 2.
        for (int i = 4; i <= 12; i++) {
            JsonObject eye = server.data.getAsJsonArray("eyes").get(1).getAsJsonObject().deepCopy();
            eye.addProperty("tyh_id", "t" + i);
            eye.addProperty("tyh_name", "天眼号" + i);
            server.data.getAsJsonArray("eyes").add(eye);
        }
        openAttention();
        String texts = Mine.texts(attention);
        // The followed list shows 贵州发布 and its end text, but not 贵阳交警, which the user does not
        // follow.
        assertTrue(texts, texts.contains("贵州发布") && texts.contains("没有更多了~") && !texts.contains("贵阳交警"));
        ListView mine = (ListView) attention.findViewById(R.id.lt_content);
        // The view of row 0 is built and clicked directly, which opens the list of all accounts.
        mine.getAdapter().getView(0, null, mine).performClick();
        Activity more = Mine.next(attention, 500).get();
        assertEquals(MoreAttentionActivity.class, more.getClass());
        ListView all = (ListView) more.findViewById(R.id.lv_all_eyes);
        // getCount minus 1 leaves out the footer row; once isLayoutRequested is false, the list
        // has laid out its rows.
        Host.until(() -> all.getAdapter() != null && all.getAdapter().getCount() - 1 == 10 && !all.isLayoutRequested());
        assertEquals(10, all.getAdapter().getCount() - 1);
        scrollToEnd(more, all);
        Host.until(() -> all.getAdapter().getCount() - 1 == 12 && !all.isLayoutRequested());
        assertEquals(12, all.getAdapter().getCount() - 1);
        scrollToEnd(more, all);
        // The footer is the last adapter row, and its text turns to 没有更多了~ once a load brings
        // nothing more.
        Host.until(() -> "没有更多了~".equals(((android.widget.TextView) all.getAdapter().getView(all.getCount() - 1, null, all).findViewById(R.id.textView2)).getText().toString()));
        View footer = all.getAdapter().getView(all.getCount() - 1, null, all);
        assertEquals("没有更多了~", ((android.widget.TextView) footer.findViewById(R.id.textView2)).getText().toString());
        // 关注第二个（贵阳交警）
        all.setSelection(0);
        // Back at the top, child 1 is the second account's row, 贵阳交警.
        Host.run(100);
        View row = all.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_no_attention).getVisibility());
        assertEquals("关注", ((android.widget.Button) row.findViewById(R.id.bt_no_attention)).getText().toString());
        row.findViewById(R.id.bt_no_attention).performClick();
        // The toast confirms the follow; after it the row shows 已关注 instead of 关注, and t2 is in
        // follows.
        Host.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_attention).getVisibility());
        assertEquals("已关注", ((android.widget.Button) row.findViewById(R.id.bt_attention)).getText().toString());
        assertTrue(follows.contains(new JsonPrimitive("t2")));
    }

    @Test
    public void anAccountsPageShowsItsArticlesAndUnfollows() throws Exception {
        openAttention();
        ListView mine = (ListView) attention.findViewById(R.id.lt_content);
        // The item at position 1 is clicked through the list; the page that opens belongs to 贵州发布.
        mine.performItemClick(mine.getChildAt(1), 1, 0);
        Activity page = Mine.next(attention, 600).get();
        assertEquals(EyeDetailsActivity.class, page.getClass());
        Host.until(() -> Mine.texts(page).contains("贵州发布") && Mine.texts(page).contains("权威发布全省政务信息，解读政策，服务群众，欢迎关注。")
                && Mine.rows(Mine.list(page)) == 2);
        String texts = Mine.texts(page);
        assertTrue(texts, texts.contains("贵州发布") && texts.contains("权威发布全省政务信息，解读政策，服务群众，欢迎关注。"));
        assertEquals(2, Mine.rows(Mine.list(page)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lv_has_attention).getVisibility());
        // Clicking the followed indicator unfollows: lv_attention becomes visible and t1 leaves
        // follows.
        page.findViewById(R.id.lv_has_attention).performClick();
        Host.until(() -> page.findViewById(R.id.lv_attention).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lv_attention).getVisibility());
        assertFalse(follows.contains(new JsonPrimitive("t1")));
    }

    @Test
    public void searchSuggestsFindsAndKeepsItsHistoryUntilCleared() throws Exception {
        openAttention();
        ListView mine = (ListView) attention.findViewById(R.id.lt_content);
        mine.getAdapter().getView(0, null, mine).performClick();
        Activity more = Mine.next(attention, 400).get();
        Activity search = Mine.open(more, R.id.rl_search, 300).get();
        assertEquals(SearchEyeActivity.class, search.getClass());
        EditText box = (EditText) search.findViewById(R.id.et_search);
        // A search with an empty box is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入有效的关键词", ShadowToast.getTextOfLatestToast());
        // Typing alone fetches suggestions for 贵州; no search action is needed.
        box.setText("贵州");
        Host.until(() -> Mine.texts(search).contains("贵州发布") && Mine.texts(search).contains("文旅贵州"));
        String texts = Mine.texts(search);
        assertTrue(texts, texts.contains("贵州发布") && texts.contains("文旅贵州"));
        // 点联想词：搜索结果只有这一个
        View keys = ((android.support.v4.app.FragmentActivity) search).getSupportFragmentManager().getFragments().get(2).getView();
        ((com.aspsine.irecyclerview.IRecyclerView) keys.findViewById(R.id.rv_content)).getLayoutManager().findViewByPosition(3).performClick();
        // The suggestion at position 3 of the third fragment's list was clicked, which searches
        // for it, so only 文旅贵州's description may be shown.
        Host.until(() -> Mine.texts(search).contains("山地公园省，多彩贵州风。带你看遍贵州的山水与人文。") && !Mine.texts(search).contains("权威发布全省政务信息，解读政策，服务群众，欢迎关注。"));
        texts = Mine.texts(search);
        assertTrue(texts, texts.contains("山地公园省，多彩贵州风。带你看遍贵州的山水与人文。") && !texts.contains("权威发布全省政务信息，解读政策，服务群众，欢迎关注。"));
        // Only the chosen suggestion went into the history; the empty search added nothing.
        assertEquals("[文旅贵州]", SPUtils.getStrListValue(search, "EYE_SEARCH_HISTORY").toString());
        search.findViewById(R.id.iv_cancel).performClick();
        Host.run(200);
        texts = Mine.texts(search);
        // Cancel goes back to the history view, which must show no loading text.
        assertTrue(texts, texts.contains("搜索历史") && !texts.contains("加载中..."));
        search.findViewById(R.id.iv_clear).performClick();
        Host.run(100);
        // Clearing empties both the history on screen and the stored list.
        assertFalse(Mine.texts(search).contains("搜索历史"));
        assertEquals("[]", SPUtils.getStrListValue(search, "EYE_SEARCH_HISTORY").toString());
    }
}
