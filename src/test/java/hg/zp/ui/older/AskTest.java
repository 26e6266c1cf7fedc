/*
 * Robolectric tests of 问政 on the Older harness, which holds the old server's data in app.old and
 * starts, opens and finds screens. Each test builds a fresh Older in setUp and closes it in
 * tearDown; asks() starts the question list by class name and waits for its first rows. Tests
 * change the data before opening a screen and then check what the screen shows and what the server
 * stored. A tall screen qualifier is set, so that more rows are laid out at once for visibleTexts.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import hg.zp.ui.AskReply;
import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.ui.SheQu;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 问政 (AskList, started by intent as the host can): the questions and their pages, a question's reply and comments, asking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AskTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private Activity asks() throws ClassNotFoundException {
        Activity list = app.start("hg.zp.ui.AskList");
        Older.until(() -> rows(list).getCount() > 0);
        return list;
    }

    /** The list's own adapter (the questions), inside the list's header and footer. */
    private static ListAdapter rows(Activity list) {
        // The ListView has header or footer views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it counts question rows only.
        return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.lv_asklist)).getAdapter()).getWrappedAdapter();
    }

    private static View row(Activity list, String title) {
        View v = Older.text(list, title);
        while (v.getId() != R.id.ll_outline) v = (View) v.getParent();
        return v;
    }

    @Test
    public void questionsLoadEightAtATimeNewestFirst() throws Exception {
        JsonArray asks = app.old.getAsJsonArray("asks");
        // Copies of question 2 get ids 3 to 9 and titles 建议3 to 建议9, nine questions in all. The
        // first page of eight, newest first, runs from 建议9 down to question 2 and leaves out
        // question 1, 小区门口路灯不亮.
        for (int i = 3; i <= 9; i++) {
            JsonObject ask = asks.get(1).getAsJsonObject().deepCopy();
            ask.addProperty("id", String.valueOf(i));
            ask.addProperty("main_title", "建议" + i);
            asks.add(ask);
        }
        Activity list = asks();
        List<String> texts = Host.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("建议9", "建议3", "公交站台遮阳棚建议", "●交通", "提问时间：2024-05-20")));
        assertFalse(texts.contains("小区门口路灯不亮"));
        int shown = rows(list).getCount();
        // 查看更多 is clicked through Host.Tasks, so the next page's fetch goes through its background
        // handling.
        new Host.Tasks().afterBackgroundOf(() -> Older.text(list, "查看更多").performClick());
        // the next page waits for the main thread, where the list is told of it
        assertEquals(shown, rows(list).getCount());
        // Once the main thread has run, question 1 appears as the ninth row.
        Older.until(() -> Host.visibleTexts(list).contains("小区门口路灯不亮"));
        assertTrue(Host.visibleTexts(list).contains("小区门口路灯不亮"));
    }

    @Test
    public void aQuestionShowsItsOfficialReplyAndASignedInReaderComments() throws Exception {
        Older.logIn();
        JsonObject earlier = new JsonObject();
        earlier.addProperty("main_content", "我家门口也是");
        earlier.addProperty("reply_user_name", "黔南网友");
        // An earlier comment is added to question 1's replies, so its page must list it under the
        // official reply.
        app.byId("asks", "1").getAsJsonArray("ask_politics_reply").add(earlier);
        Activity list = asks();
        Activity reply = app.open(list, row(list, "小区门口路灯不亮"));
        assertEquals(AskReply.class, reply.getClass());
        List<String> shown = Arrays.asList("小区门口路灯不亮", "提问时间：2024-05-18", "小区门口的路灯已经坏了一周。",
                "办理部门：市城管局", "回复日期：2024-05-19", "官方回复: 已安排维修，三日内修复。", "我家门口也是", "黔南网友");
        Older.until(() -> Host.visibleTexts(reply).containsAll(shown));
        List<String> texts = Host.visibleTexts(reply);
        assertTrue(texts.toString(), texts.containsAll(shown));
        reply.findViewById(R.id.tv_input).performClick();
        // The comment box is a PopupWindow, taken as the latest popup the application shadow
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("希望尽快修好");
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        Older.until(() -> ShadowToast.showedToast("评论成功"));
        JsonArray replies = app.byId("asks", "1").getAsJsonArray("ask_politics_reply");
        JsonObject saved = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals("希望尽快修好", saved.get("main_content").getAsString());
        // The stored comment carries the logged-in reader's name, set by Older.logIn.
        assertEquals("山城读者", saved.get("reply_user_name").getAsString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aSignedInReaderAsksAQuestion() throws Exception {
        Older.logIn();
        Activity form = app.open(asks(), R.id.tv_upload);
        assertEquals(SheQu.class, form.getClass());
        EditText title = Older.first(form.getWindow().getDecorView(), EditText.class);
        // The content field is found by layout position, as the third child of the title's parent;
        // a change of layout breaks this line.
        EditText content = (EditText) ((android.view.ViewGroup) title.getParent()).getChildAt(2);
        title.setText("夜市噪音扰民");
        Older.text(form, "提交").performClick();
        Host.run(200);
        // A title with no content is refused with a toast and nothing is sent.
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("晚上十一点后仍很吵。");
        Older.text(form, "提交").performClick();
        Older.until(() -> ShadowToast.showedToast("提交成功"));
        JsonObject ask = app.last("asks");
        assertEquals("夜市噪音扰民", ask.get("main_title").getAsString());
        // The stored question carries the logged-in user's id, 1, and the form closes after the
        // success toast.
        assertEquals("1", ask.get("user_id").getAsString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void commentingAndAskingWantALogin() throws Exception {
        Activity list = asks();
        Activity reply = app.open(list, row(list, "小区门口路灯不亮"));
        Host.run(600);
        reply.findViewById(R.id.tv_input).performClick();
        // Logged out, the comment box is not shown; the reply page starts the login screen
        // instead.
        assertEquals(Login.class.getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());
        Activity form = app.open(list, R.id.tv_upload);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The ask form itself opens, then shows 请登录 and starts the login screen.
        assertEquals(Login.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
