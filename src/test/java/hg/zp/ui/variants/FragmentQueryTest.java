/*
 * Writes a one-group JSON array to sucservice.txt in the older main screen's external cache, then
 * shows Fragment_query in the tab area. The test waits until the list holds that group and the
 * group's name and service titles are visible. The group's link_lists are copied from the stub
 * data's old links, so the expected titles come from there. tearDown closes every activity
 * Variants started.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zTest.Fragment_query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * hg.zp.zTest.Fragment_query, a services page that nothing shows and that reads only its cache
 * (sucservice.txt; its task fetches nothing): put in the older main screen's tab area, it shows the
 * cached service groups, each with its services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FragmentQueryTest {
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
    public void theCachedServiceGroupsShow() throws Exception {
        FragmentActivity main = Variants.olderMain(old, started);
        JsonObject group = new JsonObject();
        group.addProperty("name", "便民服务");
        group.add("link_lists", old.getAsJsonArray("links"));
        JsonArray groups = new JsonArray();
        groups.add(group);
        // The cache file is written before the fragment is shown, because the page reads only this
        // file; written later, nothing would fill the list.
        try (FileOutputStream out = new FileOutputStream(new File(main.getExternalCacheDir(), "sucservice.txt"))) {
            // Encoding as UTF-8 keeps the group's Chinese name intact when the page reads it back.
            out.write(groups.toString().getBytes("UTF-8"));
        }
        Fragment_query page = new Fragment_query();
        Variants.showTab(main, page);
        ListView list = (ListView) page.getView().findViewById(R.id.listView);
        // One group gives one list row; the group's services show inside that row, not as rows of
        // their own.
        Host.until(() -> list.getCount() == 1 && Host.visibleTexts(main).containsAll(Arrays.asList("便民服务", "政务服务", "天气查询")));
        assertEquals(1, list.getCount());
        assertTrue(Host.visibleTexts(main).containsAll(Arrays.asList("便民服务", "政务服务", "天气查询")));
    }
}
