/*
 * Robolectric tests of the points screens reached from the mine tab, each run against a fresh test
 * server with a member already logged in. Every test starts from setUp's MainActivity, clicks an
 * entry, starts the activity that click launched, and runs the looper until the expected text
 * appears. It then asserts once more, so a failure reports the text actually seen. Web pages are
 * read back from the WebView shadow's last loadDataWithBaseURL call. Fragment pages are read by
 * walking their view trees for TextView texts.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.activity.mine.MyIntegralActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points: the level and points pages the mine tab opens, and the income / expense lists. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {
    private server.StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The server comes first so that login's Api request is answered, and Mine.server also
        // clears the ButterKnife and Glide statics left by an earlier test.
        server = Mine.server();
        Mine.login("13800000001", "123456");
        // A token is stored by now, so mineTab also waits for member_id and main is a fully loaded
        // mine tab.
        main = Mine.mineTab().get();
    }

    /**
     * webView is a view id, not a view; the result is the data argument of that WebView's most
     * recent loadDataWithBaseURL call, meaning the HTML the activity built rather than anything
     * rendered.
     */
    private static String page(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void levelAndPointsPagesShowTheMembersPoints() throws Exception {
        Activity level = Mine.open(main, R.id.designation, 500).get();
        // The page is filled only after the app's request returns, so the test waits for the level
        // text before asserting it.
        Host.until(() -> page(level, R.id.rules).contains("Lv3 资深读者"));
        assertTrue(page(level, R.id.rules).contains("Lv3 资深读者"));
        Activity points = Mine.open(main, R.id.points_btu, 500).get();
        // Both the balance and an expense entry must be present before going on; html is passed as
        // the assertion message so a failure prints the whole page.
        Host.until(() -> page(points, R.id.integral_web_view).contains("积分：120") && page(points, R.id.integral_web_view).contains("兑换礼品 -10"));
        String html = page(points, R.id.integral_web_view);
        assertTrue(html, html.contains("积分：120") && html.contains("兑换礼品 -10"));
    }

    @Test
    public void aTokenTheServerRefusesSendsToLogin() throws Exception {
        // Replaces the token that login stored with one the server refuses, so the points screen's
        // request carries it.
        SPUtils.put(main, "token", "0123456789abcdef");
        Activity points = Mine.open(main, R.id.points_btu, 500).get();
        Host.until(() -> "非法token".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("非法token", ShadowToast.getTextOfLatestToast());
        // The refusal empties the stored token, finishes the points screen and starts
        // LoginActivity from it, which the next three assertions check in turn.
        assertEquals("", SPUtils.get(points, "token", ""));
        assertTrue(points.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incomeAndExpenseArePagesOfTheirOwn() throws Exception {
        // 积分中心：应用里没有入口调用它的 startAction，这里由我的页面调用
        MyIntegralActivity.startAction(main);
        // 600 ms of looper time lets the center load its balance and create both fragments before
        // the wait below.
        Activity center = Mine.next(main, 600).get();
        Host.until(() -> Mine.texts(center).contains("120")
                && texts(((android.support.v4.app.FragmentActivity) center).getSupportFragmentManager().getFragments().get(0)).contains("+100")
                && texts(((android.support.v4.app.FragmentActivity) center).getSupportFragmentManager().getFragments().get(1)).contains("兑换礼品"));
        assertTrue(Mine.texts(center).contains("120"));
        ViewPager pager = (ViewPager) center.findViewById(R.id.view_pager);
        assertEquals("收入", pager.getAdapter().getPageTitle(0));
        assertEquals("支出", pager.getAdapter().getPageTitle(1));
        // The order of getFragments is relied on: index 0 is the income page and 1 the expense
        // page, matching the pager titles checked above.
        List<Fragment> pages = ((android.support.v4.app.FragmentActivity) center).getSupportFragmentManager().getFragments();
        String income = texts(pages.get(0)), expense = texts(pages.get(1));
        assertTrue(income, income.contains("每日签到") && income.contains("+30") && income.contains("+100"));
        // The sign-in entry must be absent here, showing each page holds only its own kind of
        // entry rather than the whole history.
        assertTrue(expense, expense.contains("兑换礼品") && expense.contains("-10") && !expense.contains("每日签到"));
    }

    /**
     * Joins the fragment's TextView texts in depth-first order with List.toString, giving for
     * example "[每日签到, +30]"; a fragment with no view gives "[]", because collect adds nothing for
     * null.
     */
    private static String texts(Fragment fragment) {
        List<String> texts = new java.util.ArrayList<>();
        collect(fragment.getView(), texts);
        return texts.toString();
    }

    private static void collect(android.view.View view, List<String> texts) {
        // A TextView is recorded before any children are visited, so the output is in pre-order.
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }
}
