/*
 * Opens an audio story from the recommended list and exercises playback plus like, collect,
 * comment and share, both logged in and logged out. setUp registers the story's mp3 URL with
 * ShadowMediaPlayer so the shadow player can prepare it: a 185000 ms duration, shown as 03:05, and
 * a 100 ms preparation delay. open starts PlayService first, then taps the tenth row, which must
 * start AudioContentActivity. Results are read from AudioPlayer's singleton and from the stub
 * server's data. tearDown finishes NewsHost's activities and ends RealSleep workers so nothing
 * runs on into the next test.
 */
package hg.zp.ui.news;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.host.RealSleep;
import hg.zp.ui.service.AudioPlayer;
import hg.zp.ui.service.AudioTest;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An audio story opened from the home list: played through PlayService; like, collect, comment, share. */
@RunWith(RobolectricTestRunner.class)
public class AudioContentTest {
    private server.StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/ufile/media/1010.mp3"),
                new ShadowMediaPlayer.MediaInfo(185000, 100));
    }

    @After
    public void tearDown() {
        NewsHost.finish();
        RealSleep.endWorkers();
    }

    private Activity open() throws Exception {
        MainActivity main = NewsHost.main();
        // PlayService is started before the story opens, because the screen plays through it.
        NewsHost.startPlayService(main);
        // Row index 9 of the 推荐 page is the audio story with id 1010.
        NewsHost.rowAt(NewsHost.list(NewsHost.page("推荐").getView()), 9).findViewById(R.id.ll_item).performClick();
        Activity audio = NewsHost.next(main, 0);
        assertEquals(AudioContentActivity.class, audio.getClass());
        // The test waits until the story's name has arrived from the server before handing the
        // screen to a test.
        Host.until(() -> !NewsHost.texts(audio.findViewById(R.id.tv_name)).isEmpty());
        return audio;
    }

    @Test
    public void thePlayButtonPlaysTheStory() throws Exception {
        Activity audio = open();
        assertEquals("音频：全民健身活动月启动", NewsHost.texts(audio.findViewById(R.id.tv_name)).get(0));
        assertEquals("03:05", NewsHost.texts(audio.findViewById(R.id.tv_total_time)).get(0));
        NewsHost.tap(audio.findViewById(R.id.iv_pause));
        // the player reports "playing" once a second; until the screen has a report, its control plays
        Host.until(() -> AudioTest.screenKnowsItPlays(audio));
        // AudioPlayer's singleton holds the playing entity and its MediaPlayer. The id, state and
        // data source show that the tap started the right file.
        assertEquals("1010", AudioPlayer.getInstance().getEntity().id);
        assertEquals(AudioPlayer.STATEPLAYING, AudioPlayer.getInstance().getEntity().curState);
        MediaPlayer player = AudioPlayer.getInstance().mp;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(server.url() + "/ufile/media/1010.mp3"), shadowOf(player).getDataSource());
        // A second tap on the same control pauses the player.
        NewsHost.tap(audio.findViewById(R.id.iv_pause));
        Host.run(300);
        assertFalse(player.isPlaying());
    }

    @Test
    public void likeCollectCommentAndShareReachTheServer() throws Exception {
        NewsHost.login("13800000001", "123456");
        Activity audio = open();
        NewsHost.tap(audio.findViewById(R.id.iv_like));
        NewsHost.tap(audio.findViewById(R.id.iv_collect));
        NewsHost.tap(audio.findViewById(R.id.iv_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("好听");
        dialog.findViewById(R.id.tv_send).performClick();
        // All three results are awaited together, because like, collect and comment are tapped
        // without waiting in between.
        Host.until(() -> NewsHost.texts(audio.findViewById(R.id.tv_like_num)).contains("1")
                && NewsHost.texts(audio.findViewById(R.id.tv_comment_num)).contains("1")
                && ShadowToast.showedToast("收藏成功"));
        NewsHost.tap(audio.findViewById(R.id.iv_share));
        // Share opens a popup, and its QQ icon completes the share, which adds a 分享新闻 points
        // record.
        NewsHost.popup().getContentView().findViewById(R.id.iv_qq).performClick();
        Host.until(() -> ShadowToast.showedToast("分享成功，积分加1"));
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        // The server stores ids as JSON strings, hence the quoted "1010" inside the array.
        assertEquals("[\"1010\"]", user.get("likes").toString());
        assertEquals("[\"1010\"]", user.get("collects").toString());
        JsonArray comments = server.data.getAsJsonArray("comments");
        assertEquals("好听", comments.get(comments.size() - 1).getAsJsonObject().get("nc_content").getAsString());
        JsonArray integral = user.getAsJsonArray("integral");
        assertEquals("分享新闻", integral.get(integral.size() - 1).getAsJsonObject().get("title").getAsString());
        assertEquals("1", NewsHost.texts(audio.findViewById(R.id.tv_like_num)).get(0));
        assertEquals("1", NewsHost.texts(audio.findViewById(R.id.tv_comment_num)).get(0));
    }

    @Test
    public void loggedOutLikeCollectAndCommentOpenTheLogin() throws Exception {
        Activity audio = open();
        NewsHost.tap(audio.findViewById(R.id.iv_like));
        NewsHost.tap(audio.findViewById(R.id.iv_collect));
        NewsHost.tap(audio.findViewById(R.id.iv_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("好听");
        dialog.findViewById(R.id.tv_send).performClick();
        // getNextStartedActivity removes one started intent per call, so three calls confirm that
        // like, collect and comment each opened LoginActivity.
        for (int i = 0; i < 3; i++) {
            assertEquals(LoginActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
        }
        Host.run(300);
        // The comment count stays at the two comments the server started with, so the logged-out
        // send posted nothing.
        assertEquals(2, server.data.getAsJsonArray("comments").size());
    }
}
