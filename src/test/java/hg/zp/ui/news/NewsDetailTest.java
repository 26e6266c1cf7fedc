/*
 * Opens article 1001 from the home list and checks what NewsDetailActivity does with it: the web
 * page built from its title, text and picture, like and collect, comments, a WeChat share, reading
 * aloud, and signing in from the article. setUp gives article 1001 one image and keeps the
 * server's first user, so tests can assert on that user's likes, collects and integral after their
 * taps. open() is the common entry: it starts MainActivity, taps the first row of 推荐, and returns
 * the detail screen only once its web view has data and its CommentFragment shows an answer.
 */
package hg.zp.ui.news;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.fragment.CommentFragment;
import hg.zp.ui.utils.TTSUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article opened from the home list: its text and pictures, like, collect, comment, share, read aloud. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private server.StubServer server;
    /**
     * The first user in the server data, the account the tests log in as; the server changes its
     * likes, collects and integral arrays in place, so the tests read them straight from this
     * object.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // The path starts with "~", and the page check below expects it replaced by the server
        // address: "~/ufile/img/1001a.png" becomes server.url() + "/ufile/img/1001a.png".
        JsonArray images = new JsonArray();
        images.add("~/ufile/img/1001a.png");
        for (JsonElement news : server.data.getAsJsonArray("news")) {
            // Only the news whose news_id is "1001" gets the images array; every other article
            // stays as the server data had it.
            if ("1001".equals(news.getAsJsonObject().get("news_id").getAsString())) news.getAsJsonObject().add("images", images);
        }
        user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @After
    public void tearDown() {
        NewsHost.finish();
    }

    /** 推荐's first article (1001), opened by a tap on its row. */
    private Activity open() throws Exception {
        // main() already waits until the tabs or a failure tip are shown, so 推荐 can be selected
        // right away.
        MainActivity main = NewsHost.main();
        NewsHost.rowAt(NewsHost.list(NewsHost.page("推荐").getView()), 0).findViewById(R.id.rl_item).performClick();
        // No extra time is run here; the condition below waits for both the web page and the
        // comment list instead.
        Activity detail = NewsHost.next(main, 0);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        // The comment list must have answered too, because several tests read the comment count or
        // its rows right after open().
        Host.until(() -> NewsHost.webShown(detail) && NewsHost.loaded(comments(detail).getView()));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theArticleShowsItsTitleTextAndPictures() throws Exception {
        Activity detail = open();
        // The HTML handed to the web view by loadDataWithBaseURL, checked as text since the page
        // is never rendered.
        String page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h1>省政府召开常务会议 部署下半年经济工作</h1>"));
        assertTrue(page.contains("相关工作正在有序推进"));
        assertTrue(page.contains("<img src=\"" + server.url() + "/ufile/img/1001a.png\">"));
        // The server holds two comments at the start; the logged-out test also counts 2 in the
        // whole comments array.
        assertEquals("评论 2", text(detail, R.id.tv_comment_num));
    }

    @Test
    public void likeAndCollectReachTheServerAndAreTakenBackByASecondTap() throws Exception {
        NewsHost.login("13800000001", "123456");
        Activity detail = open();
        detail.findViewById(R.id.iv_like).performClick();
        detail.findViewById(R.id.iv_collect).performClick();
        // Like and collect are answered separately, so the condition waits for both the like count
        // and the collect toast.
        Host.until(() -> "1".equals(text(detail, R.id.tv_like_num)) && ShadowToast.showedToast("收藏成功"));
        assertEquals("[\"1001\"]", user.get("likes").toString());
        assertEquals("[\"1001\"]", user.get("collects").toString());
        assertEquals("1", text(detail, R.id.tv_like_num));
        // A second tap on each takes it back; the like count then shows an empty text rather than
        // "0".
        detail.findViewById(R.id.iv_like).performClick();
        detail.findViewById(R.id.iv_collect).performClick();
        Host.until(() -> ShadowToast.showedToast("取消收藏") && "".equals(text(detail, R.id.tv_like_num)));
        assertEquals("[]", user.get("likes").toString());
        assertEquals("[]", user.get("collects").toString());
        assertEquals("", text(detail, R.id.tv_like_num));
        assertTrue(ShadowToast.showedToast("取消收藏"));
    }

    @Test
    public void aNewCommentIsSavedAndShownFirst() throws Exception {
        NewsHost.login("13800000001", "123456");
        Activity detail = open();
        // tv_reply opens a dialog; its et_search field holds the comment text and tv_send sends
        // it.
        detail.findViewById(R.id.tv_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("写得好");
        dialog.findViewById(R.id.tv_send).performClick();
        Host.until(() -> "评论 3".equals(text(detail, R.id.tv_comment_num)));
        JsonArray comments = server.data.getAsJsonArray("comments");
        // The server appends a new comment at the end of its comments array.
        assertEquals("写得好", comments.get(comments.size() - 1).getAsJsonObject().get("nc_content").getAsString());
        assertEquals("评论 3", text(detail, R.id.tv_comment_num));
        // tv_tab_right shows the comment list, and Host.run gives it time to load the new page of
        // comments.
        detail.findViewById(R.id.tv_tab_right).performClick();
        Host.run(200);
        RecyclerView list = NewsHost.list(comments(detail).getView());
        // Three items after the send, with the new comment in row 0: the list shows it first
        // although the server stored it last.
        assertEquals(3, NewsHost.count(list));
        assertTrue(NewsHost.texts(NewsHost.rowAt(list, 0)).contains("写得好"));
    }

    private static Fragment comments(Activity detail) {
        // Searches the support fragments of the detail screen; an AssertionError follows when no
        // CommentFragment is among them.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) return f;
        }
        throw new AssertionError("no comment list");
    }

    @Test
    public void aShareThroughWeChatIsReportedToTheServer() throws Exception {
        NewsHost.login("13800000001", "123456");
        Activity detail = open();
        detail.findViewById(R.id.iv_share).performClick();
        // The share choices come up as a PopupWindow, found as the latest one the application
        // showed.
        PopupWindow share = NewsHost.popup();
        share.getContentView().findViewById(R.id.iv_wx).performClick();
        Host.until(() -> "分享成功，积分加1".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray integral = user.getAsJsonArray("integral");
        // The server records the share as the user's newest integral entry, titled 分享新闻.
        assertEquals("分享新闻", integral.get(integral.size() - 1).getAsJsonObject().get("title").getAsString());
        assertEquals("分享成功，积分加1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readAloudSpeaksTheArticle() throws Exception {
        Activity detail = open();
        // commonTitle_iv_right starts reading aloud, which TTSUtils' singleton shows by taking the
        // news id and content.
        detail.findViewById(R.id.commonTitle_iv_right).performClick();
        Host.until(() -> "1001".equals(TTSUtils.getInstance().newsId));
        assertEquals("1001", TTSUtils.getInstance().newsId);
        // The spoken content joins the title and the body with "。 " between them.
        assertTrue(TTSUtils.getInstance().newsContent.contains("省政府召开常务会议 部署下半年经济工作。 本报讯"));
    }

    @Test
    public void signingInFromTheArticleShowsItAgainWithThatUsersLike() throws Exception {
        // The user's likes already hold 1001 on the server, but the article is opened logged out,
        // so its like icon starts unset.
        JsonArray likes = new JsonArray();
        likes.add("1001");
        user.add("likes", likes);
        Activity detail = open();
        // Logged out, a tap on like starts LoginActivity instead of liking.
        detail.findViewById(R.id.iv_like).performClick();
        ActivityController<? extends Activity> article = NewsHost.controller(detail);
        // The article is paused and stopped as it would be when the login screen covers it, and it
        // is restarted and resumed after the login.
        article.pause().stop();
        Activity login = NewsHost.next(detail, 300);
        ((TextView) login.findViewById(R.id.et_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The like icon turns to icon_likes_click while the article is still stopped, so the
        // article takes up the login before it comes back.
        Host.until(() -> login.isFinishing());
        Host.until(() -> shadowOf(((ImageView) detail.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId()
                == R.mipmap.icon_likes_click);
        article.restart().resume();
        // After the restart the article shows its page again and no failure tip.
        assertFalse(Host.visibleTexts(detail).contains("加载失败，点击重试"));
        assertTrue(detail.findViewById(R.id.webview).isShown());
        assertEquals(R.mipmap.icon_likes_click,
                shadowOf(((ImageView) detail.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggedOutLikeCollectAndCommentOpenTheLogin() throws Exception {
        Activity detail = open();
        // getNextStartedActivity consumes each intent it returns, so every pass checks the screen
        // started by its own tap.
        for (int id : new int[]{R.id.iv_like, R.id.iv_collect}) {
            detail.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        detail.findViewById(R.id.tv_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("写得好");
        dialog.findViewById(R.id.tv_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // After the logged-out send, the server still has its two comments: nothing was posted.
        Host.run(300);
        assertEquals(2, server.data.getAsJsonArray("comments").size());
    }
}
