/*
 * Tests the service screen opened from the main screen's rl_serve, on a fresh Older per test.
 * Links with link_type_id 2 go to grid_bottom, followed by a trailing 更多 entry; the served top
 * links fill grid_top, and a web view loads the server's links page. service() opens the screen,
 * checks its class and waits for the top grid's two names before a test inspects it.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import hg.zp.ui.R;
import hg.zp.ui.ServiceLink;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 服务 in the drawer: the server's service links in two grids (by type) under the links page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ServiceLinkTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private Activity service() throws ClassNotFoundException {
        Activity service = app.open(app.main(), R.id.rl_serve);
        assertEquals(ServiceLink.class, service.getClass());
        Older.until(() -> Older.texts(service.findViewById(R.id.grid_top)).equals(Arrays.asList("政务服务", "天气查询")));
        return service;
    }

    @Test
    public void theServiceScreenShowsTheLinksByType() throws Exception {
        // Copying link 2 and changing its id, name and link_type_id to 2 adds one link of the
        // other type without touching the top links.
        JsonObject link = app.byId("links", "2").deepCopy();
        link.addProperty("id", "3");
        link.addProperty("name", "公积金查询");
        link.addProperty("link_type_id", "2");
        app.old.getAsJsonArray("links").add(link);
        Activity service = service();
        List<String> top = Older.texts(service.findViewById(R.id.grid_top));
        assertEquals(Arrays.asList("政务服务", "天气查询"), top);
        // The lower grid gets the new link followed by the 更多 entry, and iv_middle shows between
        // the two grids.
        assertEquals(Arrays.asList("公积金查询", "更多"), Older.texts(service.findViewById(R.id.grid_bottom)));
        assertEquals(View.VISIBLE, service.findViewById(R.id.iv_middle).getVisibility());
        String page = shadowOf((WebView) service.findViewById(R.id.wv_link)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(AppConstant.getServer() + "/home/link/"));
        // the page the web view loads lists the same links
        try (Scanner answer = new Scanner(new URL(page).openStream(), "UTF-8")) {
            String html = answer.useDelimiter("\\A").next();
            assertTrue(html, html.contains(">政务服务</a>") && html.contains(">公积金查询</a>"));
        }
    }

    @Test
    public void withoutLinksOfTheOtherTypeTheLowerGridStaysHidden() throws Exception {
        Activity service = service();
        assertEquals(Arrays.asList("政务服务", "天气查询"), Older.texts(service.findViewById(R.id.grid_top)));
        // With no type-2 links the lower grid is GONE, not merely empty, so no 更多 entry is
        // visible.
        assertEquals(View.GONE, service.findViewById(R.id.grid_bottom).getVisibility());
        assertFalse(Host.visibleTexts(service).contains("更多"));
    }
}
