/*
 * Tests the older story screens on a fresh Older per test. It covers a story opened with the
 * extras the news list sends, with its comment box and its praise, collect and font-size controls.
 * It also covers the comment list opened from a story, the older NewsContent screen, and the
 * picture screens. Most tests start a screen by intent and wait until a known text is visible.
 * They then act through clicks, dialogs, the web view's contentObj interface or hand-built touch
 * events, and check the screen or the served record. comments() adds comment records before a
 * story opens, so the story and its comment list load them.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import hg.zp.ui.CommentsLoadMore;
import hg.zp.ui.ImageZoom;
import hg.zp.ui.LoadingUrl;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older story screens: a story (NewsContent_New, NewsContent), its comments, its pictures (SlideImgs, ViewPagerActivity, ImageZoom). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StoryTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** A story as the news list opens it (Fragment_News, a Text row). */
    private Activity story(String id) throws ClassNotFoundException {
        JsonObject item = app.byId("stories", id);
        // sContentUrl joins the id with the record's publish_date stripped of '-', ':' and 'T',
        // while sContentUrl2 holds the bare id and icoUrl holds list_image. This builds the same
        // intent a Text row of the news list sends.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.NewsContent_New")
                .putExtra("isUighur", false)
                .putExtra("sContentUrl", id + item.get("publish_date").getAsString().replace("-", "").replace(":", "").replace("T", ""))
                .putExtra("sContentUrl2", id).putExtra("sFrom", "article").putExtra("hasVideo", false)
                .putExtra("icoUrl", item.get("list_image").getAsString());
        final Activity story = app.start(intent);
        // The wait is on the record's main_title, read from the same record the screen loads.
        Older.until(() -> Host.visibleTexts(story).contains(item.get("main_title").getAsString()));
        return story;
    }

    private void comments(String story, int count) {
        // Each comment gets an id from c1 upward and the text 第1条评论 upward, all on one story.
        // Because they are added before the story starts, they are part of its first load.
        for (int i = 1; i <= count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "c" + i);
            c.addProperty("story_id", story);
            c.addProperty("user_name", "读者" + i);
            c.addProperty("main_content", "第" + i + "条评论");
            c.addProperty("create_time_format", "2024-05-22 08:00");
            app.old.getAsJsonArray("comments").add(c);
        }
    }

    @Test
    public void aStoryShowsItsTextAndCommentsAndTakesAPraiseOnce() throws Exception {
        Activity story = story("5001");
        // The served comment can arrive after the title, so it needs its own wait.
        Older.until(() -> Host.visibleTexts(story).contains("项目建设加油！"));
        List<String> texts = Host.visibleTexts(story);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("2024-05-21 20:00     示例日报", "黔南网友", "项目建设加油！")));
        WebView web = Older.first(story.getWindow().getDecorView(), WebView.class);
        // The body reaches the web view as data with a base URL, not as a loaded URL, so its text
        // is checked in that call's data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("相关工作正在有序推进"));
        assertEquals("0", ((TextView) story.findViewById(R.id.tv_count)).getText().toString());

        // The first praise raises tv_count and the record's praise_count from 0 to 1. The second
        // click, after 500 ms, changes neither, so a story takes one praise per reader.
        story.findViewById(R.id.iv_count).performClick();
        Older.until(() -> "1".equals(((TextView) story.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("1", app.byId("stories", "5001").get("praise_count").getAsString());
        story.findViewById(R.id.iv_count).performClick();
        Host.run(500);
        assertEquals("1", app.byId("stories", "5001").get("praise_count").getAsString());
    }

    @Test
    public void aSignedInReaderCommentsAndCollectsTheStory() throws Exception {
        // The sign-in comes before the story starts, so the comment box opens a dialog instead of
        // starting Login, as the signed-out test shows.
        Older.logIn();
        Activity story = story("5002");
        story.findViewById(R.id.tv_input).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's first EditText is the comment field, and 发表 sends it.
        Older.first(dialog, EditText.class).setText("旅游季人真多");
        Older.text(dialog, "发表").performClick();
        Older.until(() -> ShadowToast.showedToast("评论成功"));
        // The newest comments record must carry the story id, the signed-in user id 1 and the
        // typed text.
        JsonObject saved = app.last("comments");
        assertEquals("5002", saved.get("story_id").getAsString());
        assertEquals("1", saved.get("user_id").getAsString());
        assertEquals("旅游季人真多", saved.get("main_content").getAsString());

        // Collect toggles: the first click stores the title under 5002 in "collect", and the
        // second removes the key.
        story.findViewById(R.id.tv_collect).performClick();
        assertEquals("山地旅游季开幕 游客量同比增长", story.getSharedPreferences("collect", 0).getString("5002", null));
        story.findViewById(R.id.tv_collect).performClick();
        assertFalse(story.getSharedPreferences("collect", 0).contains("5002"));
    }

    @Test
    public void aSignedOutReaderIsSentToLoginToComment() throws Exception {
        Activity story = story("5001");
        story.findViewById(R.id.tv_input).performClick();
        // Without a sign-in the comment box starts Login instead of opening the dialog.
        assertEquals("hg.zp.ui.Login", shadowOf(story).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenFontSizeHoldsForTheNextStory() throws Exception {
        Activity story = story("5001");
        story.findViewById(R.id.webview_font_size).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the font dialog is the larger size, and it takes effect only after the
        // positive button confirms it.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        WebView web = Older.first(story.getWindow().getDecorView(), WebView.class);
        // 大号字体: the web view's text at 150%
        assertEquals(150, web.getSettings().getTextZoom());
        // A freshly started story also opens at 150, so the choice is kept outside the first
        // screen.
        Activity next = story("5002");
        assertEquals(150, Older.first(next.getWindow().getDecorView(), WebView.class).getSettings().getTextZoom());
    }

    @Test
    public void moreCommentsOpenTenAtATimeAndPageOnPull() throws Exception {
        // 12 comments are added to 5003; the story shows only the newest, with comment 12 visible
        // and comment 7 not.
        comments("5003", 12);
        Activity story = story("5003");
        Older.until(() -> Host.visibleTexts(story).contains("第12条评论"));
        assertTrue(Host.visibleTexts(story).contains("第12条评论"));
        assertFalse(Host.visibleTexts(story).contains("第7条评论"));
        Activity more = app.open(story, R.id.tv_loadmore);
        assertEquals(CommentsLoadMore.class, more.getClass());
        RecyclerView list = (RecyclerView) more.findViewById(R.id.commentlist_recycle);
        // The comment list's first page holds 10 of the 12 comments.
        Older.until(() -> list.getAdapter().getItemCount() == 10);
        Older.pullUpAtTheEnd(list, more.findViewById(R.id.commentlist_pull));
        // the next page waits for the main thread, where the list is told of it
        assertEquals(10, list.getAdapter().getItemCount());
        Older.until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void anOlderDocumentShowsItsParagraphs() throws Exception {
        // NewsContent takes a full document URL on app.server rather than a bare id; its date line
        // and paragraph text must then be among the visible texts.
        Activity story = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.NewsContent")
                .putExtra("sContentUrl", app.server.url() + "/hgcms/v1/document?documentId=5002"));
        Older.until(() -> Host.visibleTexts(story).contains("山地旅游季开幕 游客量同比增长"));
        List<String> texts = Host.visibleTexts(story);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("2024-05-21 19:00     示例日报", "记者从有关部门了解到，相关工作正在有序推进。")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slidePicturesPageWithTheirCaptionsAndKeepDrawingWhileTheyRefresh() throws Exception {
        JsonArray pictures = app.byId("stories", "5004").getAsJsonArray("storyAttachments");
        String[] captions = {"山货上网", "快递进村", "订单到户"};
        // Captions are added to the first three attachments of 5004, so each page can be found
        // through its caption.
        for (int i = 0; i < 3; i++) pictures.get(i).getAsJsonObject().addProperty("main_title", captions[i]);
        Activity slides = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.SlideImgs").putExtra("Id", "5004"));
        ViewPager pager = (ViewPager) slides.findViewById(R.id.vp_img);
        Older.until(() -> pager.getAdapter().getCount() == 3);
        View window = slides.getWindow().getDecorView();
        // One ARGB_8888 bitmap the size of the window is reused: the whole window is drawn into it
        // before every check.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int turn = 0; turn < 3; turn++) {
            pager.setCurrentItem(turn);
            // the pager is rebuilt every 500 ms: once the page's picture (its background, the
            // server's picture, not the placeholder) has loaded, each drawn refresh shows it
            String caption = captions[turn];
            BooleanSupplier picture = () -> {
                window.draw(new Canvas(screen));
                View bg = ((View) Older.text(slides, caption).getParent()).findViewById(R.id.bg);
                // The check looks at the row's bg view: its background must show, and the
                // articleico placeholder must not.
                return Host.shows(bg, bg.getBackground()) && !Host.shows(bg, slides.getDrawable(R.drawable.articleico));
            };
            Older.until(picture);
            // Four checks 300 ms apart span 1200 ms, so at least two 500 ms rebuilds fall among
            // them, and each check must still show the picture.
            for (int i = 0; i < 4; i++) {
                Host.run(300);
                assertTrue("refresh " + i + " of page " + turn, picture.getAsBoolean());
            }
            assertTrue(Host.visibleTexts(slides).toString(), Host.visibleTexts(slides).contains(captions[turn]));
        }
    }

    @Test
    public void slidePicturesOfAnUnknownStoryAskToCheckTheNetwork() throws Exception {
        // Id 9999 matches no story, and the screen answers with the network toast.
        app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.SlideImgs").putExtra("Id", "9999"));
        Older.until(() -> ShadowToast.showedToast("请检查网络连接"));
        assertTrue(ShadowToast.showedToast("请检查网络连接"));
    }

    @Test
    public void aSlideShowOpensFromItsIdWithOnePagePerPicture() throws Exception {
        Activity slides = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.viewpager.ViewPagerActivity").putExtra("Id", "5004"));
        ViewPager pager = (ViewPager) slides.findViewById(R.id.viewpager);
        Older.until(() -> pager.getAdapter().getCount() == 3);
        assertEquals(3, pager.getAdapter().getCount());
        // ten seconds on, the show turns to the next picture by itself
        Host.run(10500);
        // After 10500 ms the pager has moved from page 0 to page 1, a single step.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPictureInTheStoryOpensZoomedAndATapClosesIt() throws Exception {
        Activity story = story("5001");
        WebView web = Older.first(story.getWindow().getDecorView(), WebView.class);
        // the page's script hands a tapped picture to the page's contentObj
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("contentObj.jsCallBack(t.src)"));
        ((hg.zp.utils.JavaScriptObject) shadowOf(web).getJavascriptInterface("contentObj")).jsCallBack(app.server.url() + "/ufile/imgsrv/resize/pic5001");
        Activity zoom = app.next(story);
        assertEquals(ImageZoom.class, zoom.getClass());
        ImageView image = (ImageView) zoom.findViewById(R.id.imagezoom);
        // The wait lasts until the image holds the 64-pixel-wide bitmap loaded from that URL, not
        // a placeholder.
        Older.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        float before = scale(image);
        touch(image, MotionEvent.ACTION_DOWN, 0, 100, 100);
        // The second finger, whose index 1 is shifted into the action, lands at (150,150) while
        // the first stays at (100,100), about 71 px apart. Moving it to (250,250) makes the span
        // about 212 px, three times as wide, so the scale must more than double.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, 100, 150, 150);
        touch(image, MotionEvent.ACTION_MOVE, 2, 100, 100, 250, 250);
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, 100, 250, 250);
        touch(image, MotionEvent.ACTION_UP, 0, 100, 100);
        assertTrue(scale(image) + " > " + before, scale(image) > before * 2);
        assertFalse(zoom.isFinishing());
        // A single tap with no movement then closes the zoom screen, while the pinch above must
        // not close it.
        touch(image, MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(image, MotionEvent.ACTION_UP, 0, 100, 100);
        assertTrue(zoom.isFinishing());
    }

    /**
     * The X scale is read from the image matrix's nine values.
     */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[android.graphics.Matrix.MSCALE_X];
    }

    /** A touch with one finger, or two at the given points. */
    private static void touch(View view, int action, int fingers, float... xy) {
        long now = SystemClock.uptimeMillis();
        // With fewer than two fingers only xy[0] and xy[1] are used, and a single-pointer event is
        // sent.
        if (fingers < 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[0], xy[1], 0));
            return;
        }
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        // The pointer ids are 0 and 1 to match the pointer index the caller shifts into the
        // action. xy holds x0, y0, x1, y1 in that order.
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event is sent with no meta or button state, a precision of 1 on both axes, and
        // device, edge flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
