/*
 * Robolectric tests of the 天眼号 page: its banner, its strip of accounts and their news, and
 * following or unfollowing an account. All of it sits in one RecyclerView whose head holds the
 * banner, the 推荐 and 关注 tabs and the account strip. tab() and account() first scroll that list to
 * the top, because those head views are found inside the list. Following needs a login; the server
 * records it on the user's follows list, which the 关注 tab's list follows.
 */
package hg.zp.ui.news;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 天眼号 tab: the eye accounts' news, their banner and accounts; following one changes 关注's list. */
@RunWith(RobolectricTestRunner.class)
public class TianyanTest {
    private server.StubServer server;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        NewsHost.finish();
    }

    private View open() {
        main = NewsHost.main();
        View page = NewsHost.page("天眼号").getView();
        list = NewsHost.list(page);
        return page;
    }

    /** A tab of the list's head (推荐 or 关注), then the list it loads. */
    private void tab(int id) {
        // Scrolled to the top so the head with the tabs and banner is in the list and can be
        // found.
        NewsHost.toTop(list);
        // the switch asks the server twice (its refresh calls itself): each answer builds the banner anew
        ViewPager banner = (ViewPager) list.findViewById(R.id.viewPager);
        // A one-element array is used so the lambda can count; a local int could not be changed
        // from inside it.
        int[] answers = {0};
        ViewPager.OnAdapterChangeListener answer = (pager, before, after) -> answers[0]++;
        banner.addOnAdapterChangeListener(answer);
        NewsHost.tap(list.findViewById(id));
        // Waits for both answers, so the list shown is the one loaded for the new tab; the
        // listener is then removed so the next switch counts from zero again.
        Host.until(() -> answers[0] >= 2);
        banner.removeOnAdapterChangeListener(answer);
    }

    private View account(String name) {
        NewsHost.toTop(list);
        // The account strip is the RecyclerView rv_second inside the list's head; the row is found
        // by the account's name.
        return NewsHost.row((RecyclerView) list.findViewById(R.id.rv_second), name);
    }

    @Test
    public void theTabShowsTheBannerTheAccountsAndTheirNews() {
        View page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_top).getVisibility());
        // The banner's text is the newest story, the same one that heads the list below.
        assertEquals("全省新增就业岗位发布", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        account("贵州发布");
        account("文旅贵州");
        // The page lists the news of all accounts together, these six in this order.
        assertEquals(Arrays.asList("全省新增就业岗位发布", "政策解读：稳就业十条", "周末出行提示", "暑期交通安全提醒",
                "十大避暑目的地推荐", "非遗之美：蜡染"), NewsHost.allTitles(list));
    }

    @Test
    public void followingAnAccountPutsItsNewsUnder关注AndUnfollowingTakesThemOut() throws Exception {
        // This is the second user in the server's data, the one whose follows are read below at
        // index 1.
        NewsHost.login("13800000002", "abcdef");
        open();
        tab(R.id.tianyan_focus_choose_tab);
        // With no account followed, the 关注 tab shows no rows and its no-follow notice instead.
        assertEquals(0, NewsHost.count(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_tianyan_no_focus).getVisibility());

        NewsHost.tap(account("贵阳交警").findViewById(R.id.tv_tianyan_focus_rl));
        // The button's text turns to 已关注 only once the server has answered, hence the wait.
        Host.until(() -> "已关注".equals(((TextView) account("贵阳交警").findViewById(R.id.tv_tianyan_focus)).getText().toString()));
        JsonObject user = server.data.getAsJsonArray("users").get(1).getAsJsonObject();
        // The server now holds the account's id, t2, in the user's follows.
        assertEquals("[\"t2\"]", user.get("follows").toString());
        assertEquals("已关注", ((TextView) account("贵阳交警").findViewById(R.id.tv_tianyan_focus)).getText().toString());
        // Switching away and back makes the 关注 tab load again, now with the followed account's two
        // stories.
        tab(R.id.tianyan_carefully_choose_tab);
        tab(R.id.tianyan_focus_choose_tab);
        assertEquals(Arrays.asList("周末出行提示", "暑期交通安全提醒"), NewsHost.allTitles(list));

        NewsHost.tap(account("贵阳交警").findViewById(R.id.tv_tianyan_focus_rl));
        Host.until(() -> "关注".equals(((TextView) account("贵阳交警").findViewById(R.id.tv_tianyan_focus)).getText().toString()));
        // Unfollowing empties the follows list again, and the reloaded 关注 tab has no rows.
        assertEquals("[]", user.get("follows").toString());
        tab(R.id.tianyan_carefully_choose_tab);
        tab(R.id.tianyan_focus_choose_tab);
        assertEquals(0, NewsHost.count(list));
    }

    @Test
    public void loggedOutFollowOpensTheLogin() {
        open();
        NewsHost.tap(account("贵阳交警").findViewById(R.id.tv_tianyan_focus_rl));
        // Without a login the follow button starts the login screen, and the server's follows stay
        // empty.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[]", server.data.getAsJsonArray("users").get(1).getAsJsonObject().get("follows").toString());
    }
}
