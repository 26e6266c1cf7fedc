/*
 * Robolectric tests of the search screen, opened in setUp from the home page's search icon with
 * its result list found once. search() types a keyword, taps the search button and waits until the
 * loading tip stops showing loading, so each test's assertions see the finished answer. The tests
 * cover matches, no matches and a blank keyword.
 */
package hg.zp.ui.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search entry of the home screen: a keyword lists the matching stories, a blank one is not searched. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Activity search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        MainActivity main = NewsHost.main();
        NewsHost.tap(NewsHost.home().getView().findViewById(R.id.iv_search));
        search = NewsHost.next(main, 300);
        // Fails setUp if the icon started any other screen, so no test runs against the wrong
        // activity.
        assertEquals(SearchActivity.class, search.getClass());
        list = NewsHost.list(search.getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        NewsHost.finish();
    }

    private void search(String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        NewsHost.tap(search.findViewById(R.id.tv_search));
        // Waiting on the tip rather than on rows lets a search with no results finish too.
        Host.until(() -> !NewsHost.loading(search.findViewById(R.id.loadedTip)));
    }

    @Test
    public void aKeywordListsTheMatchingStoriesAndOpensThem() {
        search("防汛");
        // Exactly these two titles match 防汛, in this order; the first is a photo set, so tapping
        // it starts the photo screen.
        assertEquals(Arrays.asList("多地启动防汛应急响应", "领导调研防汛工作"), NewsHost.allTitles(list));
        NewsHost.tap(NewsHost.rowAt(list, 0).findViewById(R.id.rl_item));
        assertEquals(NewsPhotoDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKeywordWithoutStoriesSaysSo() {
        search("火星");
        assertEquals(0, NewsHost.count(list));
        // With no match the list stays empty and the tip's last text says so.
        assertEquals("没有搜到相关新闻", ((TextView) NewsHost.lastText(search.findViewById(R.id.loadedTip))).getText().toString());
    }

    @Test
    public void aBlankKeywordIsNotSearched() {
        search("   ");
        assertEquals(0, NewsHost.count(list));
        // A keyword of spaces leaves the list empty and the tip hidden, so nothing was loaded.
        assertEquals(View.GONE, search.findViewById(R.id.loadedTip).getVisibility());
    }
}
