/*
 * Each test edits the stub server's ads entry, builds WelcomeActivity, runs past its timer and
 * checks which screen the finished welcome screen started. Gson hands back the ads member itself,
 * so an edit made before next() is what the welcome screen receives.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.AdvertiseActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.Welcome.VideoStarActivity;
import hg.zp.ui.ui.activity.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen's three routes, chosen by the server's ads when its 2 s timer fires. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    /**
     * A reference into the server's data, not a copy, so each test picks its route by editing it
     * before next().
     */
    private JsonObject ads;

    @Before
    public void setUp() throws Exception {
        ads = Host.startServer().data.getAsJsonObject("ads");
    }

    private Intent next() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 2500 ms carries the clock past the 2 s timer, with room for the ads request to be
        // answered.
        Host.run(2500);
        // A welcome screen that has not finished has not taken a route yet, so the intent read
        // below would mean nothing.
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void withoutAdsTheMainScreenOpens() {
        ads.add("ads_list", new JsonArray());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void imageAdsOpenTheAdvertiseScreen() {
        Intent next = next();
        assertEquals(AdvertiseActivity.class.getName(), next.getComponent().getClassName());
        // The default data lists one image ad, which is handed on as a serializable list.
        assertEquals(1, ((java.util.List<?>) next.getSerializableExtra("ads_list")).size());
    }

    @Test
    public void videoAdsOpenTheVideoScreen() {
        // The same ads marked as type 2 take the video route.
        ads.addProperty("apd_type", "2");
        assertEquals(VideoStarActivity.class.getName(), next().getComponent().getClassName());
    }
}
