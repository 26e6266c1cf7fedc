/*
 * Checks the TV and radio tabs of the main screen against the stub server; setUp gives each test a
 * fresh server and main screen. Lists are read from the current page of a pager through
 * Screens.shownPage. Channels and items arrive asynchronously, so each check first waits with
 * Host.until. Two tests cover other paths: a stopped server followed by a retry, and a radio tab
 * opened without the home tab's channels.
 */
package hg.zp.ui.media;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The TV tab (its channels as tabs, each with its list) and the radio tab (channel 10001's list). */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        main = Screens.main();
    }

    private List<String> shownList(int pagerId) {
        // Returns the visible texts of whichever page the given pager shows at the moment, so it
        // follows tab changes.
        return Screens.texts(Screens.shownPage((ViewPager) main.findViewById(pagerId)));
    }

    @Test
    public void theTvTabShowsEachChannelsList() {
        main.findViewById(R.id.tab_ll_live).performClick();
        Host.until(() -> shownList(R.id.tv_station_view_pager).contains("航拍：云海中的梯田"));
        View tv = main.findViewById(R.id.tv_station_view_pager);
        List<String> first = shownList(R.id.tv_station_view_pager);
        assertTrue(first.toString(), first.contains("航拍：云海中的梯田"));
        // The 公共 channel's item must be missing from the first channel's page, which shows that
        // each tab loads its own list.
        assertFalse(first.contains("公共频道：百姓关注"));
        Screens.tab(main.findViewById(R.id.tv_station_tab_layout), "公共");
        // The 公共 tab is the third channel, at index 2.
        assertEquals(2, ((ViewPager) tv).getCurrentItem());
        Host.until(() -> shownList(R.id.tv_station_view_pager).contains("公共频道：百姓关注"));
        assertTrue(shownList(R.id.tv_station_view_pager).contains("公共频道：百姓关注"));
    }

    @Test
    public void theTvTabRetriesAfterAFailedLoad() throws Exception {
        // The server returned here is stopped at once, so the TV tab's first load fails and shows
        // the retry text.
        Host.startServer().stop();
        main.findViewById(R.id.tab_ll_live).performClick();
        Host.until(() -> Screens.find(main.findViewById(R.id.fl_body), "加载失败，点击重试") != null);
        // A new server comes up before the retry click, so the second load succeeds.
        Host.startServer();
        Screens.click(main.findViewById(R.id.fl_body), "加载失败，点击重试");
        // The tab strip fills with channel titles only after a successful load.
        Host.until(() -> Screens.texts(main.findViewById(R.id.tv_station_tab_layout)).contains("卫视"));
        assertTrue(Screens.texts(main.findViewById(R.id.tv_station_tab_layout)).contains("卫视"));
    }

    @Test
    public void theRadioTabShowsTheRadioChannel() {
        Host.until(() -> HomeFragment.tydt != null); // the home tab has its channels, the radio's among them
        main.findViewById(R.id.tab_ll_transceiver_city).performClick();
        Host.until(() -> Screens.texts(main.findViewById(R.id.radio_station_frame)).contains("交通之声：出行提示"));
        List<String> radio = Screens.texts(main.findViewById(R.id.radio_station_frame));
        assertTrue(radio.toString(), radio.contains("交通之声：出行提示"));
    }

    @Test
    public void withoutTheHomesChannelsTheRadioTabLooksUpItsChannel() {
        Host.until(() -> HomeFragment.tydt != null);
        HomeFragment.tydt = null; // as when the home tab could not load its channels
        main.findViewById(R.id.tab_ll_transceiver_city).performClick();
        Host.until(() -> Screens.texts(main.findViewById(R.id.radio_station_frame)).contains("交通之声：出行提示"));
        List<String> radio = Screens.texts(main.findViewById(R.id.radio_station_frame));
        assertTrue(radio.toString(), radio.contains("交通之声：出行提示"));
        // Once the channel has been looked up another way, no loading text may stay on screen.
        assertFalse(Host.visibleTexts(main).contains("加载中..."));
    }
}
