/*
 * Drives the main screen into its radio tab, opens radio items, and checks playback through the
 * AudioPlayer singleton and the floating player window. setUp registers a two-minute media entry
 * for each radio file on the stub server, builds MainActivity and clicks the radio tab. open() and
 * back() move between the main screen and an audio screen, and they keep the main controller
 * paused and stopped while the audio screen is in front. Services are stepped by hand with
 * Services.run. tearDown stops them all and ends worker threads after each test.
 */
package hg.zp.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.App;
import hg.zp.ui.host.Host;
import hg.zp.ui.host.RealSleep;
import hg.zp.ui.host.Services;
import hg.zp.ui.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio of the radio list: PlayService plays it, the floating player shows over the main screen and controls it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AudioTest {
    private server.StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        App.freshProcess();
        App.agreedPrivacy();
        // the device's media player knows each file of the radio channel: two minutes long
        for (int i = 1500; i <= 1503; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/ufile/media/" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Host.run(500);
        Services.run();
        main.get().findViewById(R.id.tab_ll_transceiver_city).performClick();
        Host.run(800);
    }

    @After
    public void tearDown() {
        Services.stopAll();
        RealSleep.endWorkers();
    }

    @AfterClass
    public static void endWorkers() throws InterruptedException {
        // Sleeps 1.3 s after the class, longer than the one-second report interval noted in the
        // tests, before the next test class starts.
        Thread.sleep(1300);
    }

    /** The list item (ll_item) that shows the text. */
    private static View item(View view, String text) {
        // At each ll_item only that item's own subtree is checked for the text. A non-matching
        // item returns null without searching its children for another ll_item.
        if (view.getId() == R.id.ll_item) return shows(view, text) ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches on its
        // characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the radio list's item of that title and shows the audio screen it opens. */
    private ActivityController<? extends Activity> open(String title) throws Exception {
        Host.until(() -> item(main.get().findViewById(R.id.radio_station_frame), title) != null);
        item(main.get().findViewById(R.id.radio_station_frame), title).performClick();
        // The click only records an intent; Host.start launches the audio screen from it. The main
        // screen is then paused and stopped, as it would be when another activity covers it.
        ActivityController<? extends Activity> audio = Host.start(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop();
        Host.run(600);
        return audio;
    }

    /** Back from the audio screen to the main screen. */
    private void back(ActivityController<? extends Activity> audio) throws Exception {
        // onBackPressed runs the screen's own back handling before its controller is destroyed.
        // The main screen then restarts and resumes, and Services.run between the two waits
        // handles services started on the way back, such as the FloatMusicService read in the
        // floating-player test.
        audio.get().onBackPressed();
        audio.pause().stop().destroy();
        main.restart().resume();
        Host.run(200);
        Services.run();
        Host.run(300);
    }

    private static AudioPlayer player() {
        return AudioPlayer.getInstance();
    }

    /** The audio screen's own state: the player's reports set it, and its play/pause control acts on it. */
    public static boolean screenKnowsItPlays(Activity audio) {
        // Reads the private audioEntity field by reflection; the result is true only when its
        // curState equals STATEPLAYING.
        return ReflectionHelpers.<AudioEntity>getField(audio, "audioEntity").curState == AudioPlayer.STATEPLAYING;
    }

    @Test
    public void playServicePlaysPausesAndMovesThroughTheList() throws Exception {
        ActivityController<? extends Activity> first = open("早间新闻播报");
        first.get().findViewById(R.id.iv_pause).performClick();
        // the player reports "playing" once a second; until the screen has a report, its control plays
        Host.until(() -> screenKnowsItPlays(first.get()));
        assertTrue(player().mp.isPlaying());
        // Item ids and file names are offset by one: entity 1501 plays 1500.mp3, and later 1502
        // plays 1501.mp3.
        assertEquals("1501", player().getEntity().id);
        assertTrue(player().getEntity().source.endsWith("/ufile/media/1500.mp3"));

        // This second click pauses only because the screen has already had a playing report.
        // Clicked before that report, the same control would start playback again.
        first.get().findViewById(R.id.iv_pause).performClick();
        Host.until(() -> !player().mp.isPlaying());
        assertFalse(player().mp.isPlaying());
        back(first);

        ActivityController<? extends Activity> second = open("交通之声：出行提示");
        second.get().findViewById(R.id.iv_pause).performClick();
        // Waits on the entity id as well as the playing flag, so a player still on entity 1501
        // does not satisfy the wait.
        Host.until(() -> player().mp.isPlaying() && "1502".equals(player().getEntity().id));
        assertTrue(player().mp.isPlaying());
        assertEquals("1502", player().getEntity().id);
        assertTrue(player().getEntity().source.endsWith("/ufile/media/1501.mp3"));
    }

    private static List<View> windows() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        // The shadow window manager lists the views added directly to it, so the floating bar
        // appears here only while it is attached.
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    @Test
    public void theFloatingPlayerShowsOverTheMainScreenAndControlsPlayback() throws Exception {
        // Makes Settings.canDrawOverlays report true for the app during this test.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<? extends Activity> audio = open("早间新闻播报");
        audio.get().findViewById(R.id.iv_pause).performClick();
        // leaving, the screen starts the floating player as playing only once it has had a report
        Host.until(() -> screenKnowsItPlays(audio.get()));
        assertTrue(player().mp.isPlaying());
        back(audio);

        FloatMusicService floating = Services.get(FloatMusicService.class);
        View bar = floating.mFloatLayout;
        assertTrue(windows().contains(bar));
        TextView status = (TextView) bar.findViewById(R.id.music_status);
        // music_status reads "0" while playing and "1" after the bar's play control pauses, as the
        // checks below show.
        assertEquals("0", status.getText().toString());

        bar.findViewById(R.id.iv_play).performClick();
        Host.run(300);
        assertFalse(player().mp.isPlaying());
        assertEquals("1", status.getText().toString());
        bar.findViewById(R.id.iv_play).performClick();
        Host.run(300);
        assertTrue(player().mp.isPlaying());

        // the TV tab hides it, the radio tab shows it again
        main.get().findViewById(R.id.tab_ll_live).performClick();
        Services.run();
        Host.run(300);
        assertFalse(windows().contains(bar));
        main.get().findViewById(R.id.tab_ll_transceiver_city).performClick();
        Services.run();
        Host.run(300);
        assertTrue(windows().contains(bar));
    }
}
