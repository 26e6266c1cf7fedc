/*
 * Builds the older main screen through Variants and shows a Fragment_News2 for channel 10010 in
 * its tab area. The test waits for the slide counter and two story titles, then clicks the list's
 * first row after the header views and checks the intent this starts. Every activity Variants
 * starts is collected in started, and tearDown closes them.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zz.Fragment_News2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * hg.zp.zz.Fragment_News2, a channel's news page that nothing shows: put in the older main
 * screen's tab area for a channel, it shows the channel's slides and stories from the server, and
 * its first story row opens that story.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FragmentNews2Test {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private JsonObject old;

    @Before
    public void setUp() throws Exception {
        old = Host.startServer().data.getAsJsonObject("old");
    }

    @After
    public void tearDown() {
        Variants.close(started);
    }

    @Test
    public void theChannelsStoriesShowAndAStoryOpens() throws Exception {
        FragmentActivity main = Variants.olderMain(old, started);
        Fragment_News2 page = new Fragment_News2();
        Bundle args = new Bundle();
        // The page takes its channel from the "ID" argument, set before the fragment is shown.
        args.putString("ID", "10010");
        page.setArguments(args);
        Variants.showTab(main, page);
        Host.until(() -> Host.visibleTexts(main).containsAll(Arrays.asList("1/3", "全省重点项目建设现场推进会召开", "大数据产业园新签约项目十二个")));
        assertTrue(Host.visibleTexts(main).containsAll(Arrays.asList("1/3", "全省重点项目建设现场推进会召开", "大数据产业园新签约项目十二个")));
        ListView list = (ListView) page.getView().findViewById(R.id.xListView);
        // ListView positions count header views first, so the first story row is at
        // getHeaderViewsCount(). With nothing scrolled, that number serves as child index,
        // position and id alike.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContent_New.class.getName(), next.getComponent().getClassName());
        // The story opens in NewsContent_New with its id 5001 under the sContentUrl2 extra.
        assertEquals("5001", next.getStringExtra("sContentUrl2"));
    }
}
