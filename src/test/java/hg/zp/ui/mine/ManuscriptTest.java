/*
 * Robolectric tests of a member's manuscript list and the publishing screens, driven from the mine
 * tab against a fresh test server. The date test filters the list by picking a start date in the
 * real DatePickerDialog. The publishing tests open 我的投稿 and choose article or video from its popup
 * menu through publishScreen, then fill in title and content with write. They attach media through
 * activities started for a result. Afterwards they check both the manuscripts the server recorded
 * and the refreshed list. The MediaStore provider and the findGrid, findButton and playing helpers
 * reach views and content that the app offers no id for.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.mine.ManuscripArticleDetailActivity;
import hg.zp.ui.ui.activity.mine.PunishVideoVoteActivity;
import hg.zp.ui.ui.activity.mine.PunishVoteActivity;
import hg.zp.ui.ui.activity.mine.VideoPlayActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的稿件 and 我的投稿: lists by date, publishing with pictures or a video, the manuscript's page. */
@RunWith(RobolectricTestRunner.class)
public class ManuscriptTest {
    /**
     * The publishing tests read it directly: data holds the recorded "manuscripts" array, and
     * uploads maps stored paths to their bytes.
     */
    private server.StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Mine.server();
        Mine.login("13800000001", "123456");
        main = Mine.mineTab().get();
    }

    /**
     * Opens the field's picker, sets the date, confirms with the positive button, then runs the
     * looper 50 ms so the field shows the result. month is zero-based as in
     * DatePickerDialog.updateDate, so (2024, 4, 15) is written as 2024-05-15.
     */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(50);
    }

    @Test
    public void myManuscriptsAreListedWithinTheChosenDates() throws Exception {
        Activity papers = Mine.open(main, R.id.rl_manuscript, 500).get();
        // Without a date range the list holds two data rows; rows leaves out the adapter's three
        // non-data items.
        Host.until(() -> Mine.rows(Mine.list(papers)) == 2 && Mine.texts(papers).contains("重大项目建设现场推进会召开"));
        assertEquals(2, Mine.rows(Mine.list(papers)));
        assertTrue(Mine.texts(papers).contains("重大项目建设现场推进会召开"));
        pickDate(papers, R.id.et_startTime, 2024, 4, 15);
        assertEquals("2024-05-15", ((EditText) papers.findViewById(R.id.et_startTime)).getText().toString());
        // tv_sure sends the chosen range, after which only one manuscript, of type 文章, is left.
        papers.findViewById(R.id.tv_sure).performClick();
        Host.until(() -> Mine.rows(Mine.list(papers)) == 1 && Mine.texts(papers).contains("新一批民生实事清单公布") && Mine.texts(papers).contains("文章"));
        assertEquals(1, Mine.rows(Mine.list(papers)));
        String texts = Mine.texts(papers);
        assertTrue(texts.contains("新一批民生实事清单公布") && texts.contains("文章"));
        // Adapter position 2 is the first data row; positions 0 and 1 are the refresh header and
        // the header view that rows leaves out.
        Mine.list(papers).getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(papers).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens 我的投稿 and from its menu the publishing screen of the item. */
    private Activity[] publishScreen(int item) throws Exception {
        Activity mine = Mine.open(main, R.id.rl_myPunish, 500).get();
        // A new member's count reads （0）; waiting for it ensures the list has loaded before its
        // menu is used.
        Host.until(() -> Mine.texts(mine).contains("（0）"));
        assertTrue(Mine.texts(mine).contains("（0）"));
        mine.findViewById(R.id.tv_right).performClick();
        // The menu is a PopupWindow outside the activity's view tree, so it is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        // Index 0 is the list screen, which the publishing tests inspect after sending; index 1 is
        // the publishing screen, given 200 ms to set up.
        return new Activity[]{mine, Mine.next(mine, 200).get()};
    }

    private static void write(Activity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
    }

    @Test
    public void anArticleWithPicturesIsCompressedSentAndListed() throws Exception {
        // Two 2000x1500 PNGs in the public Pictures folder give the app's picker files to list;
        // the sent thumbs ending in .jpg later show the pictures were re-encoded rather than sent
        // as PNGs.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            FileOutputStream out = new FileOutputStream(new File(pictures, name));
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        Activity[] screens = publishScreen(R.id.rl_art);
        Activity vote = screens[1];
        assertEquals(PunishVoteActivity.class, vote.getClass());
        write(vote, "路灯坏了", "中山路的路灯坏了三天。");
        // 添加图片：选图界面里选两张，确定后回到投稿页
        GridView grid = (GridView) vote.findViewById(R.id.noscrollgridview);
        // The last cell of the grid is the add cell, and its iv_add starts the picker for a
        // result.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
        // The picker is built from the recorded intent, so whichever activity the app chose runs
        // for real with the same extras.
        Activity picker = Robolectric.buildActivity(Class.forName(pick.intent.getComponent().getClassName()).asSubclass(Activity.class), pick.intent).setup().get();
        GridView pictureGrid = findGrid((ViewGroup) picker.getWindow().getDecorView());
        // Selects positions 1 and 2; the view argument is null, so only the grid's item-click
        // listener sees the positions.
        pictureGrid.performItemClick(null, 1, 1);
        pictureGrid.performItemClick(null, 2, 2);
        // findButton takes the first Button in depth-first order, and the test relies on that
        // being the confirm button.
        findButton((ViewGroup) picker.getWindow().getDecorView()).performClick();
        // Delivers the picker's result code and intent to the publishing screen the way
        // onActivityResult would receive them.
        shadowOf(vote).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.run(100);
        // Three cells: the two picked pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());
        vote.findViewById(R.id.tv_right).performClick();
        Host.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(vote.isFinishing());
        // Index 0 is the first manuscript the server recorded; the array starts empty for each
        // test, as anArticleWithoutTitleIsRefused relies on.
        JsonObject sent = server.data.getAsJsonArray("manuscripts").get(0).getAsJsonObject();
        assertEquals("路灯坏了", sent.get("title").getAsString());
        JsonArray thumbs = sent.getAsJsonArray("thumbs");
        assertEquals(2, thumbs.size());
        assertTrue(thumbs.get(0).getAsString().endsWith(".jpg"));
        // 发布后列表刷新
        Activity mine = screens[0];
        Host.until(() -> Mine.texts(mine).contains("（1）") && Mine.texts(mine).contains("路灯坏了"));
        assertTrue(Mine.texts(mine).contains("（1）"));
        assertTrue(Mine.texts(mine).contains("路灯坏了"));
        // 稿件页：字号按设置（大）显示，两张图
        SPUtils.put(mine, "textsize", "big");
        Mine.list(mine).getLayoutManager().findViewByPosition(2).findViewById(R.id.rl_item).performClick();
        Activity page = Mine.next(mine, 300).get();
        assertEquals(ManuscripArticleDetailActivity.class, page.getClass());
        String texts = Mine.texts(page);
        // The absence of 加载中... shows the loading placeholder was replaced by the real text.
        assertTrue(texts, texts.contains("路灯坏了") && texts.contains("中山路的路灯坏了三天。") && !texts.contains("加载中..."));
        LinearLayout shown = (LinearLayout) page.findViewById(R.id.ll_pic);
        assertEquals(2, shown.getChildCount());
        // each picture is fetched back from the server, then sized to the screen
        Host.until(() -> shown.getChildAt(0).getLayoutParams().height > 0 && shown.getChildAt(1).getLayoutParams().height > 0);
        assertTrue(shown.getChildAt(0).getLayoutParams().height > 0 && shown.getChildAt(1).getLayoutParams().height > 0);
        TextView content = (TextView) page.findViewById(R.id.tv_content);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, page.getResources().getDisplayMetrics()), content.getTextSize(), 0.01);
    }

    @Test
    public void anArticleWithoutTitleIsRefused() throws Exception {
        // Only the publishing screen is needed here, not the list at index 0.
        Activity vote = publishScreen(R.id.rl_art)[1];
        write(vote, "", "没有标题的内容");
        vote.findViewById(R.id.tv_right).performClick();
        // A fixed run rather than Host.until, because nothing should be sent; the empty
        // manuscripts array proves no request reached the server.
        Host.run(300);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data.getAsJsonArray("manuscripts").size());
    }

    /** The phone's media store: the picked file is no picture, so it has no row for it. */
    public static class MediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns an empty cursor with the caller's columns, whatever the URI or
            // selection.
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing; only query is reached in the video test.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aVideoIsPlayedSentAndShownOnItsPage() throws Exception {
        // Registered under the "media" authority, so the app's media queries go to MediaStore and
        // get no rows.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File clip = new File(movies, "clip.mp4");
        FileOutputStream out = new FileOutputStream(clip);
        // The 4096 bytes are checked again after upload against the size of the stored file.
        out.write(new byte[4096]);
        out.close();
        Activity[] screens = publishScreen(R.id.rl_video);
        Activity vote = screens[1];
        assertEquals(PunishVideoVoteActivity.class, vote.getClass());
        write(vote, "积水路段", "暴雨后的积水。");
        vote.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
        // The request is a generic GET_CONTENT for videos, so instead of running a chooser the
        // test answers it with the clip's file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // iv_video becoming visible shows the publishing screen accepted the returned URI.
        assertEquals(android.view.View.VISIBLE, vote.findViewById(R.id.iv_video).getVisibility());
        // 预览：播放页播放所选的视频
        Activity player = Mine.open(vote, R.id.iv_pic, 200).get();
        assertEquals(VideoPlayActivity.class, player.getClass());
        // The preview must play exactly the picked file's path, read from the VideoView inside the
        // current player.
        assertEquals(clip.getPath(), shadowOf(playing()).getVideoURIString());
        vote.findViewById(R.id.tv_right).performClick();
        Host.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.data.getAsJsonArray("manuscripts").get(0).getAsJsonObject();
        assertEquals("视频", sent.get("type").getAsString());
        // playurl is shortened by its first character to match the uploads key, and the stored
        // bytes must number the 4096 written.
        assertEquals(4096, server.uploads.get(sent.get("playurl").getAsString().substring(1)).length);
        Activity mine = screens[0];
        Host.until(() -> Mine.texts(mine).contains("积水路段"));
        assertTrue(Mine.texts(mine).contains("视频"));
        // Position 2 is again the first data row, here the newly sent video.
        Mine.list(mine).getLayoutManager().findViewByPosition(2).findViewById(R.id.rl_item).performClick();
        Activity page = Mine.next(mine, 300).get();
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.ll_video).getVisibility());
    }

    /**
     * Takes JCVideoPlayerManager's current listener as a ViewGroup and returns its first child;
     * any other shape fails the test with a ClassCastException.
     */
    private static VideoView playing() {
        return (VideoView) ((ViewGroup) JCVideoPlayerManager.listener()).getChildAt(0);
    }

    /**
     * Depth-first search in child order returning the first GridView, or null when the tree has
     * none; the picker's layout is searched by type because the test knows no id for it.
     */
    private static GridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof GridView) return (GridView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                GridView found = findGrid((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Same depth-first search as findGrid, returning the first Button or null.
     */
    private static android.widget.Button findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.widget.Button) return (android.widget.Button) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                android.widget.Button found = findButton((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
