/*
 * Checks the older app's audio and video screens against the stub server's data, using
 * Robolectric's shadow media player in place of the device's. setUp gives every data source a
 * five-minute length and collects each MediaPlayer the app creates into players; playing() waits
 * for one whose data source is a given server file and whose state is started. Channel screens are
 * started directly with the extras that the audio tab's channel row passes, and the older list
 * form and the recycler form are tested through the same helper. Tests reshape app.old, or entries
 * found with app.byId, before starting a screen to get empty attachments, extra programmes,
 * emptied stories or a cached answer without stories.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import hg.zp.ui.AudioContent;
import hg.zp.ui.R;
import hg.zp.ui.VideoPlayer;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older audio and video screens: an audio channel's list (two forms), an audio story, the video players. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MediaTest {
    /**
     * One server and data set per test, closed in tearDown.
     */
    private Older app;
    /** The device's media players the screens made. */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new Older();
        // every file the server serves plays five minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        // Records every player in creation order, so a test can drop one to have playing() find a
        // newer player for the same file.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The player that plays the file, started. */
    private MediaPlayer playing(String file) {
        Older.until(() -> playingOrNull(file) != null);
        MediaPlayer player = playingOrNull(file);
        // Fails naming the file once the wait has given up without a started player.
        if (player == null) throw new AssertionError("nothing plays " + file);
        return player;
    }

    private MediaPlayer playingOrNull(String file) {
        for (MediaPlayer p : players) {
            ShadowMediaPlayer shadow = shadowOf(p);
            // Only a player given exactly the server's url plus the file path matches, and then
            // only while started, not paused or stopped.
            if (DataSource.toDataSource(app.server.url() + file).equals(shadow.getDataSource())
                    && shadow.getState() == ShadowMediaPlayer.State.STARTED) return p;
        }
        return null;
    }

    /**
     * The screen's class name is passed in, so one helper opens either channel list form with
     * channel 30001's extras.
     */
    private Activity channel(String screen) throws ClassNotFoundException {
        // as the audio tab's channel row opens it (Audio_NewsListAdapter)
        return app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), screen)
                .putExtra("image", "ch30001h").putExtra("title", "新闻广播").putExtra("channelID", "30001"));
    }

    @Test
    public void aChannelListPlaysARowAndItsTitleOpensTheStory() throws Exception {
        Activity list = channel("hg.zp.ui.AudioListRecycleActivity");
        Older.until(() -> Host.visibleTexts(list).contains("财经观察"));
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList("新闻广播", "早间新闻播报", "财经观察")));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.audioList_recycle);
        // Row 0 is the first programme; its round image starts playback inside the list.
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.audio_iv_circleimg).performClick();
        MediaPlayer inList = playing("/ufile/app/srv/fileext/mp3-1.mp3");
        // the list's clock has read a second played (the reading it hands on to the story)
        Older.until(() -> (int) ReflectionHelpers.getField(list, "currenttime") >= 1000);

        // the story goes on from where the list played
        Activity story = app.open(list, first.findViewById(R.id.audio_rl_title));
        assertEquals(AudioContent.class, story.getClass());
        assertEquals("5035", story.getIntent().getStringExtra("sContentUrl2"));
        // The list's player is dropped so that the next search finds the story's own player for
        // the same file.
        players.remove(inList);
        MediaPlayer inStory = playing("/ufile/app/srv/fileext/mp3-1.mp3");
        // The story's player must be at or past the 1000 ms the list reached.
        assertTrue(String.valueOf(inStory.getCurrentPosition()), inStory.getCurrentPosition() >= 1000);
    }

    @Test
    public void aChannelListRowWithoutAttachmentsStaysShownOnItsTitleTap() throws Exception {
        // Story 5036 gets an empty attachment array before the list loads; tapping its title in
        // row 1 must leave the list open with both rows.
        app.byId("stories", "5036").add("storyAttachments", new com.google.gson.JsonArray());
        Activity list = channel("hg.zp.ui.AudioListRecycleActivity");
        Older.until(() -> Host.visibleTexts(list).contains("财经观察"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.audioList_recycle);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.audio_rl_title).performClick();
        Host.run(500);
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList("早间新闻播报", "财经观察")));
    }

    @Test
    public void theOlderChannelListOpensAnAudioStory() throws Exception {
        Activity list = channel("hg.zp.ui.AudioListActivity");
        Older.until(() -> Host.visibleTexts(list).contains("财经观察"));
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList("新闻广播", "早间新闻播报")));
        View title = Older.text(list, "财经观察");
        while (title.getId() != R.id.audio_rl_title) title = (View) title.getParent();
        Activity story = app.open(list, title);
        assertEquals(AudioContent.class, story.getClass());
        // The date and source line appears only once the story's data has arrived.
        Older.until(() -> Host.visibleTexts(story).contains("2024-05-17 08:00     示例日报"));
        assertTrue(Host.visibleTexts(story).contains("财经观察"));
    }

    /** Twelve more programmes in the channel: 14 in all, two pages. */
    private void twelveMore() {
        com.google.gson.JsonArray stories = app.old.getAsJsonArray("stories");
        // Copies of story 5036 get ids 6001 to 6012 and titles 节目1 to 节目12; with the channel's two
        // stories that makes 14, a first page of 10 and a second of 4.
        for (int i = 1; i <= 12; i++) {
            com.google.gson.JsonObject copy = app.byId("stories", "5036").deepCopy();
            copy.addProperty("id", String.valueOf(6000 + i));
            copy.addProperty("main_title", "节目" + i);
            stories.add(copy);
        }
    }

    @Test
    public void theOlderChannelListLoadsItsNextPageAtTheEnd() throws Exception {
        twelveMore();
        Activity list = channel("hg.zp.ui.AudioListActivity");
        hg.zp.custom.AutoListView rows = (hg.zp.custom.AutoListView) list.findViewById(R.id.audioList_xListView);
        // The list wraps its adapter with header and footer rows; the wrapped adapter counts
        // programmes only.
        android.widget.ListAdapter items = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        Older.until(() -> items.getCount() == 10);
        // The scroll to the end and the idle report are run through Host.Tasks.afterBackgroundOf,
        // and right after it the count must still be 10.
        new Host.Tasks().afterBackgroundOf(() -> {
            for (int i = 0; i < 10 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) rows.scrollListBy(rows.getHeight());
            rows.onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        });
        // the next page waits for the main thread, where the list is told of it
        assertEquals(10, items.getCount());
        // 10 + 4: the second page holds the remaining four programmes.
        Older.until(() -> items.getCount() == 14);
        assertEquals(14, items.getCount());
    }

    @Test
    public void theOlderChannelListKeepsItsRowsWhenARefreshBringsNothingAndRefreshesAgain() throws Exception {
        Activity list = channel("hg.zp.ui.AudioListActivity");
        hg.zp.custom.AutoListView rows = (hg.zp.custom.AutoListView) list.findViewById(R.id.audioList_xListView);
        android.widget.ListAdapter items = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The channel shows its two stories before the server's stories are emptied.
        Older.until(() -> items.getCount() == 2);
        com.google.gson.JsonArray stories = app.old.getAsJsonArray("stories");
        // The original array is kept in a local and replaced by an empty one, so the pull gets an
        // answer with no stories.
        app.old.add("stories", new com.google.gson.JsonArray());
        Older.pull(rows);
        // isRefreshing, read by reflection, turns false when the pull is over; only then is the
        // count checked, and it must still be 2.
        Older.until(() -> !(boolean) ReflectionHelpers.getField(rows, "isRefreshing"));
        assertEquals(2, items.getCount());
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList("早间新闻播报", "财经观察")));
        // the next pull refreshes
        app.old.add("stories", stories);
        app.byId("stories", "5036").addProperty("main_title", "财经观察（更新）");
        Older.pull(rows);
        Older.until(() -> Host.visibleTexts(list).contains("财经观察（更新）"));
        assertEquals(2, items.getCount());
    }

    @Test
    public void theOlderChannelListLoadsFromTheServerWhenItsCacheHoldsNoList() throws Exception {
        // the server's answer the list kept last time was one without stories
        java.io.File cache = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "audiolist30001.txt");
        // A cache file holding only an empty JSON object must not count as a saved list, so the
        // screen fetches the channel from the server.
        java.nio.file.Files.write(cache.toPath(), "{}".getBytes("UTF-8"));
        Activity list = channel("hg.zp.ui.AudioListActivity");
        Older.until(() -> Host.visibleTexts(list).contains("财经观察"));
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList("早间新闻播报", "财经观察")));
    }

    @Test
    public void aChannelListLoadsItsNextPageOnAPullAtTheEnd() throws Exception {
        twelveMore();
        Activity list = channel("hg.zp.ui.AudioListRecycleActivity");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.audioList_recycle);
        Older.until(() -> rows.getAdapter().getItemCount() == 10);
        Older.pullUpAtTheEnd(rows, list.findViewById(R.id.audiolist_pull));
        // the next page waits for the main thread, where the list is told of it
        assertEquals(10, rows.getAdapter().getItemCount());
        Older.until(() -> rows.getAdapter().getItemCount() == 14);
        assertEquals(14, rows.getAdapter().getItemCount());
    }

    @Test
    public void anAudioStoryPlaysItsFileAndTakesPraiseCollectAndComment() throws Exception {
        // The story is opened with a signed-in user for the praise, collect and comment steps.
        Older.logIn();
        Activity story = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.AudioContent").putExtra("sContentUrl2", "5035"));
        Older.until(() -> Host.visibleTexts(story).contains("早间新闻播报"));
        assertTrue(Host.visibleTexts(story).containsAll(java.util.Arrays.asList("2024-05-17 09:00     示例日报", "300")));
        story.findViewById(R.id.audiocontent_iv_play_first).performClick();
        MediaPlayer player = playing("/ufile/app/srv/fileext/mp3-1.mp3");
        story.findViewById(R.id.audio_iv_pause).performClick();
        // Pause must act on the same player that the play button started.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        story.findViewById(R.id.iv_count).performClick();
        Older.until(() -> "1".equals(((TextView) story.findViewById(R.id.tv_count)).getText().toString()));
        // The praise reaches the server, whose stored count for story 5035 becomes 1.
        assertEquals("1", app.byId("stories", "5035").get("praise_count").getAsString());
        story.findViewById(R.id.tv_collect).performClick();
        // Collecting stores the title followed by fromaudio under the story id in the collect
        // preferences.
        assertEquals("早间新闻播报fromaudio", story.getSharedPreferences("collect", 0).getString("5035", null));

        story.findViewById(R.id.tv_input).performClick();
        // The comment box opens as a dialog; its first EditText takes the text and its 发表 button
        // sends it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Older.first(dialog, EditText.class).setText("每天都听");
        Older.text(dialog, "发表").performClick();
        Older.until(() -> ShadowToast.showedToast("评论成功"));
        // app.last reads the newest stored comment, which must carry the story id and the typed
        // text.
        assertEquals("5035", app.last("comments").get("story_id").getAsString());
        assertEquals("每天都听", app.last("comments").get("main_content").getAsString());
    }

    @Test
    public void aVideoStoryWithoutItsFileSaysSo() throws Exception {
        // With no attachments the full-screen video screen has no file to play and must show the
        // error toast.
        app.byId("stories", "5033").add("storyAttachments", new com.google.gson.JsonArray());
        Activity video = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.VideoFullScreenActivity")
                .putExtra("sContentID", "5033").putExtra("title", "视频：跟着镜头看非遗"));
        Older.until(() -> ShadowToast.showedToast("视频出错了"));
        assertTrue(ShadowToast.showedToast("视频出错了"));
    }

    @Test
    public void aVideoStoryPlaysFullScreen() throws Exception {
        // as the news list opens a Video row (Fragment_News)
        Activity video = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.VideoFullScreenActivity")
                .putExtra("video_url", "http://files.newsapp.example/ufile/app/srv/fileext/mp4-1.mp4")
                .putExtra("sContentID", "5032").putExtra("title", "视频：夜色中的城市天际线"));
        Older.until(() -> Host.visibleTexts(video).contains("视频：夜色中的城市天际线"));
        VideoView view = Older.first(video.findViewById(R.id.player), VideoView.class);
        // The video_url extra names another host, yet the view must play the same file path from
        // the stub server's url.
        assertEquals(app.server.url() + "/ufile/app/srv/fileext/mp4-1.mp4", shadowOf(view).getVideoURIString());
    }

    @Test
    public void anOlderVideoDocumentPlaysFromItsPoster() throws Exception {
        Activity doc = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.NewsContent")
                .putExtra("sContentUrl", app.server.url() + "/hgcms/v1/document?documentId=5032").putExtra("hasVideo", true));
        Older.until(() -> Host.visibleTexts(doc).contains("视频：夜色中的城市天际线"));
        android.widget.RelativeLayout poster = Older.first(doc.findViewById(R.id.rl_container), android.widget.RelativeLayout.class);
        Activity player = app.open(doc, poster.getChildAt(0));
        assertEquals(VideoPlayer.class, player.getClass());
        VideoView view = (VideoView) player.findViewById(R.id.vd_1);
        // vd_1 must be given the same mp4 file from the stub server.
        assertEquals(app.server.url() + "/ufile/app/srv/fileext/mp4-1.mp4", shadowOf(view).getVideoURIString());
    }
}
