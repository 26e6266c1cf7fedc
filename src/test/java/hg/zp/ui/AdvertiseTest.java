/*
 * Robolectric tests of the start-ad flow. Each test opens the welcome screen and lets its timer
 * open the ad screen. It then checks how the ad screen hands over to the main screen: by
 * countdown, skip, tap or the end of a video. The ads data comes from Host.startServer in setUp,
 * and videoAd edits that data before the screens start, so the same flow shows a video ad.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start ads the welcome screen opens, and how each goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {
    private JsonObject ads;

    @Before
    public void setUp() throws Exception {
        // Kept as a field so a test can change the served ads before adScreen runs, as videoAd
        // does.
        ads = Host.startServer().data.getAsJsonObject("ads");
    }

    /** The ad screen the welcome screen opens after its 2 s. */
    private Activity adScreen() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs past the welcome screen's 2 s with 300 ms to spare, then starts the activity the
        // welcome screen asked for.
        Host.run(2300);
        Activity ad = Host.start(shadowOf(welcome).getNextStartedActivity()).get();
        Host.run(100);
        return ad;
    }

    private static void assertOpened(Activity ad, Class<?> screen) {
        // The ad screen must both be finishing and have started the given screen as its next
        // activity.
        assertTrue(ad.isFinishing());
        assertEquals(screen.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageAdCountsDownThenOpensTheMainScreen() throws Exception {
        Activity ad = adScreen();
        TextView skip = (TextView) ad.findViewById(R.id.tv_skip);
        // The countdown starts at 3 and drops by one each second: after 1100 ms it reads 2, and
        // 2000 ms more reaches the end, which opens the main screen.
        assertEquals("跳过 3", skip.getText().toString());
        Host.run(1100);
        assertEquals("跳过 2", skip.getText().toString());
        assertFalse(ad.isFinishing());
        Host.run(2000);
        assertOpened(ad, MainActivity.class);
    }

    @Test
    public void skippingTheImageAdOpensTheMainScreenAtOnce() throws Exception {
        Activity ad = adScreen();
        ad.findViewById(R.id.tv_skip).performClick();
        assertOpened(ad, MainActivity.class);
        // Running past where the countdown would have ended checks that skipping stopped the
        // timer, so no second screen is started.
        Host.run(3000);
        assertEquals(null, shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void tappingTheImageAdOpensItsPageOverTheMainScreen() throws Exception {
        Activity ad = adScreen();
        ad.findViewById(R.id.iv_ad).performClick();
        assertTrue(ad.isFinishing());
        // startActivities: the main screen, and the ad's page over it
        Intent page = shadowOf(ad).getNextStartedActivity();
        Intent main = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/api/page/news?news_id=1009"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    private VideoView videoAd() throws Exception {
        // Switches the served ads to type 2 and gives the first ad a media file address, which
        // makes the ad screen use its video view.
        ads.addProperty("apd_type", "2");
        ads.getAsJsonArray("ads_list").get(0).getAsJsonObject().addProperty("ads_url", "~/ufile/media/ad.mp4");
        VideoView video = (VideoView) adScreen().findViewById(R.id.vv_ad);
        // Only the ending is checked, so the test does not depend on how the leading ~ is turned
        // into a full address.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/ufile/media/ad.mp4"));
        return video;
    }

    @Test
    public void theEndOfTheVideoAdOpensTheMainScreen() throws Exception {
        VideoView video = videoAd();
        Activity ad = (Activity) video.getContext();
        assertFalse(ad.isFinishing());
        // Firing the completion listener that the ad screen set on the video view acts as the
        // video reaching its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertOpened(ad, MainActivity.class);
    }

    @Test
    public void skippingTheVideoAdOpensTheMainScreen() throws Exception {
        VideoView video = videoAd();
        Activity ad = (Activity) video.getContext();
        ad.findViewById(R.id.tv_skip).performClick();
        assertOpened(ad, MainActivity.class);
    }
}
