/*
 * Starts the stub server and opens a fresh main screen, then waits for the 政要 title to appear in
 * the home tab strip and clicks it. It checks that the pager's current page is a
 * PoliticiansFragment and that this page shows two headlines of that channel. Tab titles and list
 * items both arrive from the server, so each check is first polled with Host.until.
 */
package hg.zp.ui.media;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.PoliticiansFragment;

import static org.junit.Assert.assertTrue;

/** The home tab's channel of cate_style "1" (政要) is a PoliticiansFragment listing that channel. */
@RunWith(RobolectricTestRunner.class)
public class PoliticiansTest {

    @Test
    public void thePoliticsChannelListsItsNews() throws Exception {
        Host.startServer();
        MainActivity main = Screens.main();
        // The tab titles are loaded from the server, so clicking before they arrive would fail
        // with "no tab".
        Host.until(() -> Screens.find(main.findViewById(R.id.tabs), "政要") != null);
        Screens.tab(main.findViewById(R.id.tabs), "政要");
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Asks the adapter for the fragment at the pager's current index; the cast relies on the
        // pager using a FragmentStatePagerAdapter.
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof PoliticiansFragment);
        Host.until(() -> Screens.texts(Screens.shownPage(pager)).containsAll(java.util.Arrays.asList("领导调研防汛工作", "省长主持召开专题会议")));
        // The texts are read again after the wait so that a failing assertion lists what was
        // actually shown.
        List<String> shown = Screens.texts(Screens.shownPage(pager));
        assertTrue(shown.toString(), shown.contains("领导调研防汛工作") && shown.contains("省长主持召开专题会议"));
    }
}
