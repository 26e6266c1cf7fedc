/*
 * Opens the city page through the home screen's location entry and checks its weather, its city
 * and town tabs, and the news on the shown tab. It also checks that choosing a city or town, and
 * reordering towns, are applied and kept. The page is reached through the static
 * MainActivity.locationCityTownInfoFragment, and tests read its view from there again after a
 * change instead of keeping an older reference. shown is the readiness condition behind every
 * wait. channels opens the city or town picker, CityTownChannelActivity, and waits for its rows.
 */
package hg.zp.ui.news;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.citytown.CityTownChannelActivity;
import hg.zp.ui.widget.ItemDragHelperCallback;

import static org.junit.Assert.assertEquals;

/** The city page (home's location entry): weather, the city's and its towns' channels, choosing a city or town. */
@RunWith(RobolectricTestRunner.class)
public class CityTownTest {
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

    /** The city page as the home screen's location entry opens it. */
    private View cityPage() {
        main = NewsHost.main();
        NewsHost.tap(NewsHost.home().getView().findViewById(R.id.ll_local));
        // cityPage returns only once the weather, tabs and first news list are in place.
        Host.until(() -> shown(MainActivity.locationCityTownInfoFragment));
        return MainActivity.locationCityTownInfoFragment.getView();
    }

    /** Whether the city page shows the server's answers: its weather (or none), its tabs and the shown tab's news. */
    private static boolean shown(Fragment city) {
        // A missing fragment or view counts as not ready, so the condition can be polled before
        // the page exists.
        View page = city == null ? null : city.getView();
        if (page == null) return false;
        ViewPager pager = (ViewPager) page.findViewById(R.id.my_view_pager);
        // Weather counts as ready when it is either hidden or has a temperature. The tabs need an
        // adapter, and NewsHost.loaded must accept the pager.
        return (page.findViewById(R.id.wheather_layout).getVisibility() == View.GONE || text(page, R.id.wheather_temp).length() > 0)
                && pager.getAdapter() != null && NewsHost.loaded(pager);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> tabs(View page) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.my_view_pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    /** The first title of the news list on the page's current tab. */
    private static String shownNews(View page) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.my_view_pager);
        // instantiateItem at the current index is used to reach the fragment that shows that tab.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return NewsHost.allTitles(NewsHost.list(tab.getView())).get(0);
    }

    private Activity channels(View page, int entry) throws Exception {
        NewsHost.tap(page.findViewById(entry));
        Activity channels = NewsHost.next(main, 0);
        assertEquals(CityTownChannelActivity.class, channels.getClass());
        // The picker counts as ready once its list has at least one row.
        Host.until(() -> ((RecyclerView) channels.findViewById(R.id.city_town_channel_list)).getChildCount() > 0);
        return channels;
    }

    @Test
    public void theCityPageShowsItsWeatherChannelsAndNews() {
        View page = cityPage();
        assertEquals("24℃", text(page, R.id.wheather_temp));
        assertEquals("贵阳:多云", text(page, R.id.wheather_city_tv));
        assertEquals(Arrays.asList("贵阳", "南明区", "云岩区"), tabs(page));
        assertEquals("贵阳今日要闻", shownNews(page));
    }

    @Test
    public void withoutWeatherForTheCityTheWeatherIsHidden() {
        // Dropping the first weather entry leaves Guiyang without weather. The weather block is
        // then hidden, while the tabs still load.
        server.data.getAsJsonArray("weather").remove(0);   // 贵阳
        View page = cityPage();
        assertEquals(View.GONE, page.findViewById(R.id.wheather_layout).getVisibility());
        assertEquals(Arrays.asList("贵阳", "南明区", "云岩区"), tabs(page));
    }

    @Test
    public void aChosenCityIsShownAndKept() throws Exception {
        View page = cityPage();
        Activity cities = channels(page, R.id.location_city_name);
        RecyclerView list = (RecyclerView) cities.findViewById(R.id.city_town_channel_list);
        // Choosing 遵义 replaces the tabs, weather and news, and also changes the home screen's
        // location label.
        NewsHost.tap(NewsHost.row(list, "遵义"));
        Host.until(() -> shown(MainActivity.locationCityTownInfoFragment)
                && "遵义:阴".equals(text(MainActivity.locationCityTownInfoFragment.getView(), R.id.wheather_city_tv)));
        page = MainActivity.locationCityTownInfoFragment.getView();
        assertEquals(Arrays.asList("遵义", "红花岗区", "汇川区"), tabs(page));
        assertEquals("遵义:阴", text(page, R.id.wheather_city_tv));
        assertEquals("遵义红色旅游热", shownNews(page));
        assertEquals("遵义", text(NewsHost.home().getView(), R.id.tab_tv_location_city));

        NewsHost.finish();
        // Finishing and reopening the app still shows 遵义's tabs, so the chosen city is saved.
        page = cityPage();   // 重新打开 app
        assertEquals(Arrays.asList("遵义", "红花岗区", "汇川区"), tabs(page));
    }

    @Test
    public void aChosenTownShowsItsNewsAndReorderedTownsAreKept() throws Exception {
        View page = cityPage();
        Activity towns = channels(page, R.id.move_location_city_index);
        RecyclerView list = (RecyclerView) towns.findViewById(R.id.city_town_channel_list);
        // Tapping 云岩区 selects the third tab (index 2), after 贵阳 and 南明区.
        NewsHost.tap(NewsHost.row(list, "云岩区"));
        ViewPager pager = (ViewPager) page.findViewById(R.id.my_view_pager);
        Host.until(() -> pager.getCurrentItem() == 2 && NewsHost.loaded(((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView()));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.my_view_pager)).getCurrentItem());
        assertEquals("云岩区老旧小区改造", shownNews(page));

        towns = channels(page, R.id.move_location_city_index);
        list = (RecyclerView) towns.findViewById(R.id.city_town_channel_list);
        // 长按拖动：云岩区 拖到 南明区 前
        new ItemDragHelperCallback((ItemDragHelperCallback.OnItemMoveListener) list.getAdapter())
                .onMove(list, list.getChildViewHolder(NewsHost.row(list, "云岩区")), list.getChildViewHolder(NewsHost.row(list, "南明区")));
        Host.until(() -> shown(MainActivity.locationCityTownInfoFragment)
                && tabs(MainActivity.locationCityTownInfoFragment.getView()).equals(Arrays.asList("贵阳", "云岩区", "南明区")));
        page = MainActivity.locationCityTownInfoFragment.getView();
        assertEquals(Arrays.asList("贵阳", "云岩区", "南明区"), tabs(page));
    }
}
