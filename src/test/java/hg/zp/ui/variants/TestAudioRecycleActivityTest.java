/*
 * Checks TestAudioRecycleActivity started with channel "30001" and its title; the activity's rows
 * play audio in place. setUp registers both stories' mp3s with ShadowMediaPlayer, waits for the
 * list and keeps the RecyclerView. The helpers read a row's view, the AudioPlayer a row holds, and
 * the text of the control bar. One test plays row 0 and moves to row 1 with the bar's right-hand
 * button; the other opens a row's story.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.audioplayer.library.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import hg.zp.ui.AudioContent;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zTest.TestAudioRecycleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * hg.zp.zTest.TestAudioRecycleActivity, which nothing in the app starts: an audio channel by intent,
 * whose rows play in place (the audio fetched from the server) and open their story.
 */
@RunWith(RobolectricTestRunner.class)
public class TestAudioRecycleActivityTest {
    private ActivityController<? extends Activity> shown;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server.StubServer server = Host.startServer();
        // Both files are registered, because the bar's button moves playback on to the second
        // story's audio.
        for (String file : new String[]{"mp3-1", "mp3-2"}) {
            // Each file gets a 300000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/ufile/app/srv/fileext/" + file + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(300000, 0));
        }
        shown = Host.start(new Intent(RuntimeEnvironment.getApplication(), TestAudioRecycleActivity.class)
                .putExtra("channelID", "30001").putExtra("title", "新闻广播"));
        Host.until(() -> Host.visibleTexts(shown.get()).containsAll(Arrays.asList("新闻广播", "早间新闻播报", "财经观察")));
        // Kept for the row helpers; it is read only after the wait above has seen the rows'
        // titles.
        list = (RecyclerView) shown.get().findViewById(R.id.audioList_recycle);
    }

    @After
    public void tearDown() {
        shown.pause().stop().destroy();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows; rows 0 and 1 are on screen
        // once setUp's wait has passed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AudioPlayer playerIn(int position) {
        ViewGroup frame = (ViewGroup) row(position).findViewById(R.id.audio_fl_player);
        // A row's AudioPlayer is the first child of its R.id.audio_fl_player frame; an empty
        // frame, as row 0 has after playback moves on, gives null.
        return frame.getChildCount() == 0 ? null : (AudioPlayer) frame.getChildAt(0);
    }

    private String bar() {
        // The bar's title carries a leading space, as the asserts below expect.
        return ((TextView) shown.get().findViewById(R.id.audio_tv_control_right)).getText().toString();
    }

    @Test
    public void aRowPlaysInPlaceAndTheBarGoesOnToTheNextStory() {
        assertTrue(Host.visibleTexts(shown.get()).containsAll(Arrays.asList("新闻广播", "早间新闻播报", "财经观察")));
        row(0).findViewById(R.id.audio_rl_player_control).performClick();
        // 200 ms lets the player prepare and start, since its preparation delay is zero.
        Host.run(200);
        assertTrue(playerIn(0).isPlaying());
        assertEquals(" 早间新闻播报", bar());
        shown.get().findViewById(R.id.audio_iv_control_right).performClick();
        Host.run(200);
        // Moving on takes the player out of row 0's frame instead of leaving it paused there.
        assertEquals(null, playerIn(0));
        assertTrue(playerIn(1).isPlaying());
        // The bar now names the second story.
        assertEquals(" 财经观察", bar());
    }

    @Test
    public void aRowsTitleOpensItsStory() {
        row(1).findViewById(R.id.audio_rl_title).performClick();
        Intent next = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(AudioContent.class.getName(), next.getComponent().getClassName());
        // Row 1 is story 5036, passed on as "sContentUrl2".
        assertEquals("5036", next.getStringExtra("sContentUrl2"));
    }
}
