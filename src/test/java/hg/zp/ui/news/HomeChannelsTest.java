/*
 * Checks the home screen's channel tabs against a StubServer created before each test: the default
 * channels when logged out, the stored user's channels when logged in, edits made in
 * ChannelActivity, and the retry tip after a refused request. Every test drives MainActivity
 * through NewsHost, and tearDown ends all screens NewsHost started, so no screen carries over into
 * the next test.
 */
package hg.zp.ui.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.news.ChannelActivity;
import hg.zp.ui.widget.ItemDragHelperCallback;

import static org.junit.Assert.assertEquals;

/** The home tabs: the server's channels, the user's own, and editing them in ChannelActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest {
    /**
     * The StubServer whose data JSON the tests read after the app has written to it, such as the
     * saved user channels.
     */
    private server.StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        // Ends every screen and service NewsHost started, newest first, so no screen of one test
        // is still alive in the next.
        NewsHost.finish();
    }

    @Test
    public void loggedOutTheTabsAreTheDefaultChannelsAndTheCity() {
        NewsHost.main();
        assertEquals(Arrays.asList("推荐", "要闻", "政要", "天眼号", "文化", "贵阳"), NewsHost.tabs());
    }

    @Test
    public void loggedInTheTabsAreTheUsersChannels() throws Exception {
        // The token is stored before MainActivity exists, so its very first channel request is
        // made as this user.
        NewsHost.login("13800000001", "123456");
        NewsHost.main();
        assertEquals(Arrays.asList("推荐", "要闻", "文化", "体育"), NewsHost.tabs());
    }

    @Test
    public void editedChannelsAreSavedAndTheTabsFollow() throws Exception {
        NewsHost.login("13800000001", "123456");
        MainActivity main = NewsHost.main();
        // On the home fragment, iv_search1 is what starts ChannelActivity, as the class check two
        // lines down confirms.
        NewsHost.home().getView().findViewById(R.id.iv_search1).performClick();
        Activity channels = NewsHost.next(main, 300);
        assertEquals(ChannelActivity.class, channels.getClass());
        RecyclerView mine = (RecyclerView) channels.findViewById(R.id.rv_mine);
        RecyclerView more = (RecyclerView) channels.findViewById(R.id.rv_more);
        // A tap on a row of rv_mine takes the channel out; a tap on a row of rv_more adds it, and
        // Host.run lets each change settle before the next tap.
        NewsHost.row(mine, "体育").performClick();       // 删除
        Host.run(100);
        NewsHost.row(more, "遵义").performClick();       // 添加（城市频道也在更多频道里）
        Host.run(100);
        // 长按拖动：文化 拖到 要闻 前
        ItemDragHelperCallback drag = new ItemDragHelperCallback((ItemDragHelperCallback.OnItemMoveListener) mine.getAdapter());
        // The drag is made by calling onMove directly on a callback over rv_mine's adapter, so
        // that adapter must implement OnItemMoveListener or the cast fails; here it moves 文化 ahead
        // of 要闻.
        drag.onMove(mine, mine.getChildViewHolder(NewsHost.row(mine, "文化")), mine.getChildViewHolder(NewsHost.row(mine, "要闻")));
        Host.run(100);
        channels.onBackPressed();
        // The condition needs both a home view and the exact tab order, because the tabs are
        // rebuilt only after ChannelActivity closes.
        Host.until(() -> NewsHost.home().getView() != null && NewsHost.tabs().equals(Arrays.asList("推荐", "文化", "要闻", "遵义")));
        JsonArray saved = server.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("channels");
        // Four tabs but three stored ids, so one tab is shown without being among the user's saved
        // channels.
        assertEquals("[\"10006\",\"10003\",\"30002\"]", saved.toString());
        assertEquals(Arrays.asList("推荐", "文化", "要闻", "遵义"), NewsHost.tabs());
    }

    @Test
    public void loggedOutAnAddedChannelBecomesATab() throws Exception {
        MainActivity main = NewsHost.main();
        NewsHost.home().getView().findViewById(R.id.iv_search1).performClick();
        Activity channels = NewsHost.next(main, 300);
        // Logged out there is no user to save to, yet the channel added from rv_more still ends up
        // as the last tab.
        NewsHost.row((RecyclerView) channels.findViewById(R.id.rv_more), "体育").performClick();
        Host.run(100);
        channels.onBackPressed();
        Host.until(() -> NewsHost.home().getView() != null
                && NewsHost.tabs().equals(Arrays.asList("推荐", "要闻", "政要", "天眼号", "文化", "贵阳", "体育")));
        assertEquals(Arrays.asList("推荐", "要闻", "政要", "天眼号", "文化", "贵阳", "体育"), NewsHost.tabs());
    }

    @Test
    public void aRefusedChannelRequestShowsTheRetryTipAndARetryLoads() throws Exception {
        // A token the server no longer accepts makes the channel request fail, so the home shows
        // the failure text and no tabs at all.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "expired");   // 服务器已不认的登录
        NewsHost.main();
        View tip = NewsHost.home().getView().findViewById(R.id.loadedTip);
        assertEquals("加载失败，点击重试", ((TextView) NewsHost.lastText(tip)).getText().toString());
        assertEquals(0, NewsHost.tabs().size());
        // Logging in first replaces the stored token, so the retry triggered by the tap on the tip
        // is made as a valid user.
        NewsHost.login("13800000001", "123456");
        tip.performClick();
        // The tip turns GONE only once the retried request has answered with channels.
        Host.until(() -> tip.getVisibility() == View.GONE);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(Arrays.asList("推荐", "要闻", "文化", "体育"), NewsHost.tabs());
    }
}
