/*
 * Robolectric tests for the camera posts reached from main's rl_zaichang: the paged list, a post's
 * detail, commenting and praising, and a new post with a picture. Each test gets a fresh Older.
 * morePosts grows the store before the list opens, cameraList opens the list and waits for a first
 * page, and rows and row reach the posts and their clickable boxes by title. Results are checked
 * in store rows, server uploads, toasts and the latest dialog's message.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import hg.zp.ui.CameraDetail;
import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.ui.ZaiChangDetail;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我在场 (the drawer's camera posts): the list and its pages, a post's detail, comments, praise, a new post with pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ZaiChangTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Six more posts, newer than the store's one (雨后彩虹). */
    private void morePosts() {
        // Copies of the first stored post get ids 2 to 7 and empty picture lists, so with the
        // original the store holds seven posts.
        JsonArray notes = app.old.getAsJsonArray("inotes");
        for (int i = 2; i <= 7; i++) {
            JsonObject note = notes.get(0).getAsJsonObject().deepCopy();
            note.addProperty("id", String.valueOf(i));
            note.addProperty("main_title", "随手拍" + i);
            note.add("iNoteLists", new JsonArray());
            notes.add(note);
        }
    }

    private Activity cameraList() throws ClassNotFoundException {
        // Waits until the unwrapped adapter has at least one post, so callers can find rows by
        // title.
        Activity list = app.open(app.main(), R.id.rl_zaichang);
        Older.until(() -> rows(list).getCount() > 0);
        return list;
    }

    /** The list's own adapter (the posts), inside the list's header and footer. */
    private static ListAdapter rows(Activity list) {
        // Unwrapping the HeaderViewListAdapter gives a count of posts only, without the header and
        // footer.
        return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.lv_cameralist)).getAdapter()).getWrappedAdapter();
    }

    /** The row's clickable box (ll_item) of the post with that title. */
    private static View row(Activity list, String title) {
        // Climbs from the title's text view through its parents until it reaches ll_item.
        View v = Older.text(list, title);
        while (v.getId() != R.id.ll_item) v = (View) v.getParent();
        return v;
    }

    @Test
    public void postsLoadFiveAtATimeAndAPostShowsItsTextPicturesAndComments() throws Exception {
        morePosts();
        JsonObject comment = new JsonObject();
        comment.addProperty("i_note_id", "1");
        comment.addProperty("user_name", "黔南网友");
        comment.addProperty("main_content", "彩虹真美");
        app.old.getAsJsonArray("inote_comments").add(comment);
        Activity list = cameraList();
        List<String> texts = Host.visibleTexts(list);
        // Seven posts at five a page: 随手拍7 down to 随手拍3 are shown, while 随手拍2 and the original
        // wait for the next page.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("随手拍7", "随手拍3")));
        assertFalse(texts.contains("随手拍2"));
        int shown = rows(list).getCount();
        // The footer's 查看更多 text is clicked inside afterBackgroundOf.
        new Host.Tasks().afterBackgroundOf(() -> Older.text(list, "查看更多").performClick());
        // the next page waits for the main thread, where the list is told of it
        assertEquals(shown, rows(list).getCount());
        Older.until(() -> Host.visibleTexts(list).containsAll(java.util.Arrays.asList("随手拍2", "雨后彩虹")));
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList("随手拍2", "雨后彩虹")));
        // The original post's detail must show its title, author and text, and the comment added
        // with i_note_id 1.
        Activity detail = app.open(list, row(list, "雨后彩虹"));
        assertEquals(CameraDetail.class, detail.getClass());
        Older.until(() -> Host.visibleTexts(detail).containsAll(java.util.Arrays.asList("雨后彩虹", "山城读者", "下班路上拍到的彩虹。", "彩虹真美")));
        texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("雨后彩虹", "山城读者", "下班路上拍到的彩虹。", "彩虹真美")));
        // ll_imgs is counted as two children per picture, so the one picture gives 2, halved to 1.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_imgs)).getChildCount() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignedInReaderCommentsOnAPostAndPraisesItOnce() throws Exception {
        Older.logIn();
        Activity list = cameraList();
        Activity detail = app.open(list, row(list, "雨后彩虹"));
        Older.until(() -> Host.visibleTexts(detail).contains("下班路上拍到的彩虹。"));
        // The input box opens a dialog; its first EditText and 发表 button send the comment. The
        // saved row must name post 1 and the signed-in reader.
        detail.findViewById(R.id.tv_input).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Older.first(dialog, EditText.class).setText("拍得真好");
        Older.text(dialog, "发表").performClick();
        Older.until(() -> ShadowToast.showedToast("评论成功"));
        JsonObject saved = app.last("inote_comments");
        assertEquals("1", saved.get("i_note_id").getAsString());
        assertEquals("拍得真好", saved.get("main_content").getAsString());
        assertEquals("山城读者", saved.get("user_name").getAsString());

        // The icon starts as praise. One tap raises the count to 4 and greys the icon. A second
        // tap, made in the background, must leave the stored praise_count at 4.
        assertTrue(Host.shows(detail.findViewById(R.id.iv_count), detail.getDrawable(R.drawable.praise)));
        detail.findViewById(R.id.iv_count).performClick();
        Older.until(() -> "4".contentEquals(((TextView) detail.findViewById(R.id.tv_count)).getText()));
        assertEquals("4", ((TextView) detail.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(Host.shows(detail.findViewById(R.id.iv_count), detail.getDrawable(R.drawable.praise_grey)));
        new Host.Tasks().afterBackgroundOf(() -> detail.findViewById(R.id.iv_count).performClick());
        Host.run(100);
        assertEquals("4", app.byId("inotes", "1").get("praise_count").getAsString());
    }

    @Test
    public void aSignedInReaderPostsAPictureWithATitleAndText() throws Exception {
        Older.logIn();
        Activity list = cameraList();
        Activity post = app.open(list, R.id.btn_add);
        assertEquals(ZaiChangDetail.class, post.getClass());
        // The title and text are typed, then btn_chosephoto's ACTION_GET_CONTENT is answered with
        // a 40 by 30 PNG, after which ll_img holds two children.
        Older.type(post, R.id.et_theme, "街头快闪");
        Older.type(post, R.id.et_content, "广场上的快闪表演。");
        post.findViewById(R.id.btn_chosephoto).performClick();
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(post.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, ((LinearLayout) post.findViewById(R.id.ll_img)).getChildCount());
        // Submitting ends on a dialog asking whether to upload more. The newest inotes row must
        // carry the title, text, up_user 1 and story_type Photo, and the sha1 of its first picture
        // must be among the server uploads.
        post.findViewById(R.id.btn_submitphoto).performClick();
        Older.until(() -> "已上传成功，是否继续上传?".equals(message()));
        assertEquals("已上传成功，是否继续上传?", message());
        JsonObject note = app.last("inotes");
        assertEquals("街头快闪", note.get("main_title").getAsString());
        assertEquals("广场上的快闪表演。", note.get("main_content").getAsString());
        assertEquals("1", note.get("up_user").getAsString());
        assertEquals("Photo", note.get("story_type").getAsString());
        String sha1 = note.getAsJsonArray("iNoteLists").get(0).getAsJsonObject().get("list_file_sha1").getAsString();
        assertTrue(app.server.uploads.containsKey("/ufile/down/" + sha1));
    }

    @Test
    public void postingAndCommentingAskForALoginAndAPostForATitleAndText() throws Exception {
        Activity list = cameraList();
        // Signed out, adding a post shows 请登录 and starts Login, and the comment box on a detail
        // starts Login as well.
        list.findViewById(R.id.btn_add).performClick();
        assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        Activity detail = app.open(list, row(list, "雨后彩虹"));
        Older.until(() -> Host.visibleTexts(detail).contains("下班路上拍到的彩虹。"));
        detail.findViewById(R.id.tv_input).performClick();
        assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Signed in, a post with a title but no text is refused with 信息不完整, and inotes keeps its
        // single post.
        Older.logIn();
        Activity post = app.open(list, R.id.btn_add);
        Older.type(post, R.id.et_theme, "街头快闪");
        post.findViewById(R.id.btn_submitphoto).performClick();
        Host.run(300);
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.old.getAsJsonArray("inotes").size());
    }

    private static String message() {
        // String.valueOf turns the dialog's CharSequence message into a String for the equals
        // checks.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
