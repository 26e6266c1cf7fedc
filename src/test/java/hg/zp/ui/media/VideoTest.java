/*
 * Tests VideoMainFragment, attached by Screens.show to a fresh main screen, and the VideoFragment
 * lists in its pager. setUp starts the stub server and the main screen. The video helper builds
 * extra news items by copying the first stub news entry and setting its id, channel 10014, type 5,
 * title and time. shownList looks up the list of the pager's current page on each call, so it also
 * follows tab changes.
 */
package hg.zp.ui.media;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.news.SearchActivity;
import hg.zp.ui.ui.fragment.VideoMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoMainFragment (tabs of VideoFragment lists by channel) and VideoFragment's refresh and
 * paging. Nothing in the app shows VideoMainFragment any more, so it is shown in the main
 * screen's body as the tab pages are.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private server.StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        main = Screens.main();
    }

    private JsonObject video(String id, String title, long time) {
        // deepCopy leaves the stub's first entry unchanged while the copy is edited.
        JsonObject video = server.data.getAsJsonArray("news").get(0).getAsJsonObject().deepCopy();
        video.addProperty("news_id", id);
        video.addProperty("cate_id", "10014");
        video.addProperty("news_type", "5");
        video.addProperty("news_title", title);
        video.addProperty("news_addtime", String.valueOf(time));
        video.remove("hdp");
        return video;
    }

    private IRecyclerView shownList() {
        return (IRecyclerView) Screens.shownPage((ViewPager) main.findViewById(R.id.view_pager1)).findViewById(R.id.rv_content);
    }

    @Test
    public void theTabsShowTheirChannelsAndSearchOpens() {
        VideoMainFragment videos = new VideoMainFragment();
        Screens.show(main, videos);
        Host.until(() -> Screens.texts(shownList()).contains("航拍：云海中的梯田"));
        assertTrue(Screens.texts(shownList()).contains("航拍：云海中的梯田"));
        // Switching tabs loads that channel's own list into the new current page.
        Screens.tab(videos.getView().findViewById(R.id.tabs), "直播");
        Host.until(() -> Screens.texts(shownList()).contains("直播：数博会开幕式"));
        assertTrue(Screens.texts(shownList()).contains("直播：数博会开幕式"));
        videos.getView().findViewById(R.id.iv_search).performClick();
        Host.run(50); // ButterKnife lets the next click through once the looper has run
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aListPagesToItsEndAndPullingRefreshesIt() {
        JsonArray news = server.data.getAsJsonArray("news");
        // Nine older videos, each one second earlier than the one before, give the channel 13
        // videos, which page as 10 and then 3.
        for (int i = 1; i <= 9; i++) news.add(video("v" + i, "旧视频" + i, 1700000000L - i));
        Screens.show(main, new VideoMainFragment());
        // The adapter counts three rows besides the videos, so 10 videos give a count of 13.
        Host.until(() -> shownList().getAdapter().getItemCount() - 3 == 10);
        IRecyclerView list = shownList();
        assertEquals(10, list.getAdapter().getItemCount() - 3);
        list.scrollBy(0, 100000);
        Host.until(() -> list.getAdapter().getItemCount() - 3 == 13);
        assertEquals(13, list.getAdapter().getItemCount() - 3);
        // A second scroll asks for more; since nothing is left, the footer turns to THE_END.
        list.scrollBy(0, 100000);
        Host.until(() -> ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus() == LoadMoreFooterView.Status.THE_END);
        assertEquals(LoadMoreFooterView.Status.THE_END, ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus());

        // A video newer than all the others is added after paging has ended, so only a refresh can
        // bring it in.
        news.add(video("v0", "刚发布的视频", 1800000000L));
        // The list is scrolled back to its top before the pull.
        list.scrollBy(0, -100000);
        // Drags 600 pixels down from y 10, the pull that starts a refresh.
        Screens.pull(list, 50, 10, 600);
        Host.until(() -> Screens.texts(list).contains("刚发布的视频"));
        // The refresh replaces the list with a first page of 10 instead of adding to the 13
        // already shown, and the footer goes back to GONE.
        assertEquals("the refresh starts again at the first page", 10, list.getAdapter().getItemCount() - 3);
        assertTrue(Screens.texts(list).contains("刚发布的视频"));
        assertEquals(LoadMoreFooterView.Status.GONE, ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus());
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // With the server down, the list's first load fails and shows the retry row.
        server.stop();
        Screens.show(main, new VideoMainFragment());
        View page = Screens.shownPage((ViewPager) main.findViewById(R.id.view_pager1));
        Host.until(() -> Screens.find(page, "加载失败，点击重试") != null);
        // A new server comes up, so the retry click can load the list.
        Host.startServer();
        Screens.click(page, "加载失败，点击重试");
        Host.until(() -> Screens.texts(page).contains("航拍：云海中的梯田"));
        assertTrue(Screens.texts(page).contains("航拍：云海中的梯田"));
    }
}
