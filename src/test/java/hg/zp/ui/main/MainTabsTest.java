/*
 * Robolectric tests checking that each bottom tab of MainActivity shows the right fragment, filled
 * with the stub server's data. setUp starts the server, resets process state and marks privacy as
 * agreed, so no dialog covers the tabs; tests that need a user call App.signIn before tab. tab
 * launches the activity, waits for the home pager's adapter, clicks the tab view and waits until
 * the given texts are visible. shown then reports which single fragment is visible.
 */
package hg.zp.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.App;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;
import hg.zp.ui.ui.fragment.main.MineFragment;
import hg.zp.ui.ui.fragment.main.PaperFragment;
import hg.zp.ui.ui.fragment.main.RadioStationFragment;
import hg.zp.ui.ui.fragment.main.TvStationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each bottom tab of the main screen opens its fragment, which shows the server's data. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Kept so that tests can sign in against the same server instance the activity talks to.
     */
    private server.StubServer server;
    /**
     * Set by tab and read by shown, so shown is meaningful only after tab has run.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        App.freshProcess();
        App.agreedPrivacy();
    }

    /** The main screen as the welcome screen opens it; then a click on the tab, and its texts once it shows those given. */
    private List<String> tab(int tabView, String... shown) {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The home pager's adapter is awaited before the click so the tab switch does not race the
        // first load.
        Host.until(() -> main.findViewById(R.id.view_pager) != null
                && ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter() != null);
        main.findViewById(tabView).performClick();
        // With no texts given, containsAll of an empty list is true at once, so tab returns right
        // after the click; paperAsksAGuestToSignInFirst relies on that.
        Host.until(() -> Host.visibleTexts(main).containsAll(Arrays.asList(shown)));
        return Host.visibleTexts(main);
    }

    /** The one fragment of the tab body that is shown. */
    private Fragment shown() {
        // Walks every fragment the support manager holds, fails if two are visible, and returns
        // null when none is.
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertNull("two tabs shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void homeShowsTheChannelsAndTheFirstChannelsNews() {
        // tab has already waited for these strings, so the assertions below check the same strings
        // again against the returned snapshot.
        List<String> texts = tab(R.id.tab_ll_home, "推荐", "要闻", "天眼号", "省政府召开常务会议 部署下半年经济工作");
        assertTrue(shown() instanceof HomeFragment);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("推荐", "要闻", "天眼号")));
        assertTrue(texts.toString(), texts.contains("省政府召开常务会议 部署下半年经济工作"));
    }

    /**
     * A signed-in user's paper tab shows the latest date and the first edition's title.
     */
    @Test
    public void paperShowsTheLatestEditionsPages() throws Exception {
        App.signIn(server, "13800000001", "123456");
        List<String> texts = tab(R.id.tab_ll_paper, "2024-05-20", "第01版：要闻");
        assertTrue(shown() instanceof PaperFragment);
        assertTrue(texts.toString(), texts.contains("2024-05-20"));
        assertTrue(texts.toString(), texts.contains("第01版：要闻"));
    }

    /**
     * For a guest, the paper tab click leaves the home fragment visible and starts LoginActivity
     * instead.
     */
    @Test
    public void paperAsksAGuestToSignInFirst() {
        tab(R.id.tab_ll_paper);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tvShowsItsChannelsAndPrograms() {
        // The TV tab must list a channel name and a programme title.
        List<String> texts = tab(R.id.tab_ll_live, "卫视", "航拍：云海中的梯田");
        assertTrue(shown() instanceof TvStationFragment);
        assertTrue(texts.toString(), texts.contains("卫视"));
        assertTrue(texts.toString(), texts.contains("航拍：云海中的梯田"));
    }

    @Test
    public void radioShowsTheRadioChannelsNews() {
        // The radio tab must show an item from its channel's news.
        List<String> texts = tab(R.id.tab_ll_transceiver_city, "早间新闻播报");
        assertTrue(shown() instanceof RadioStationFragment);
        assertTrue(texts.toString(), texts.contains("早间新闻播报"));
    }

    @Test
    public void mineShowsTheSignedInUser() throws Exception {
        // After signing in, the mine tab shows the user's name and points as served.
        App.signIn(server, "13800000001", "123456");
        List<String> texts = tab(R.id.tab_ll_me, "山城读者", "120积分");
        assertTrue(shown() instanceof MineFragment);
        assertTrue(texts.toString(), texts.contains("山城读者"));
        assertTrue(texts.toString(), texts.contains("120积分"));
    }
}
