/*
 * Tests the settings screen, the ask form, channel editing and the push receiver on a fresh Older
 * per test. The settings test signs in, toggles two checkboxes, clears the cache, signs out and
 * goes back to the main screen through returnResult. The ask tests go from AskList to SheQu, with
 * and without a sign-in. The channel test moves names between ChannelActivity's two grids and
 * checks that the main screen's tabs follow. The helpers find fields by hint and grids by type by
 * walking the whole view tree.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hg.zp.ui.ChannelActivity;
import hg.zp.ui.Login;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.Receiver;
import hg.zp.ui.SheQu;
import hg.zp.ui.SheZhi;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's settings (SheZhi), the ask form (SheQu), channel editing and the push receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SettingsChannelTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static CheckBox box(Activity activity, String text) {
        return (CheckBox) Older.text(activity, text);
    }

    @Test
    public void settingsKeepTheChoicesAndLogOutBackOnTheMainScreen() throws Exception {
        Older.logIn();
        Activity main = app.main();
        Activity set = app.open(main, R.id.tv_set);
        assertEquals(SheZhi.class, set.getClass());
        box(set, "特色字体").performClick();
        box(set, "移动网络下不加载图片").performClick();
        // Each box writes "on" into its own preferences file: font in preSet and noimg in
        // pre_noimg.
        assertEquals("on", prefs("preSet").getString("font", ""));
        assertEquals("on", prefs("pre_noimg").getString("noimg", ""));
        // A file placed in FileUtil's folder before clearing shows that 清除缓存 deletes the files
        // there, and does not only set isClearCache.
        java.io.File image = new java.io.File(new hg.zp.utils.FileUtil(set).getAbsolutePath(), "a.jpg");
        assertTrue(image.createNewFile());
        Older.text(set, "清除缓存").performClick();
        assertFalse(image.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("preSet").getBoolean("isClearCache", false));
        // Signing out empties preUser's loginid at once and hides the sign-out row while the
        // settings screen is still open.
        Older.text(set, "退出登录").performClick();
        assertEquals("", prefs("preUser").getString("loginid", ""));
        assertFalse(Host.visibleTexts(set).contains("退出登录"));
        Older.text(set, "返回    设置").performClick();
        assertTrue(set.isFinishing());
        // The main screen learns of the sign-out only once the finished settings screen's result
        // is delivered. Only then does the toast show and ll_reg become visible.
        Older.returnResult(set, main);
        assertTrue(ShadowToast.showedToast("已退出登录"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_reg).getVisibility());
        Activity again = app.open(main, R.id.tv_set);
        // The font choice outlives the sign-out, and a new settings screen reads it back as
        // checked.
        assertTrue(box(again, "特色字体").isChecked());
        assertFalse(Host.visibleTexts(again).contains("退出登录"));
    }

    private static EditText field(Activity activity, String hint) {
        // Fields are matched by hint because they hold no text yet. The first EditText in tree
        // order with that hint is returned, and none ends in AssertionError.
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        }
        throw new AssertionError("no field " + hint);
    }

    /**
     * Collects the view and all its descendants depth first, each parent before its children, so
     * the decor view yields every view in the window.
     */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aReaderAsksAQuestionFromTheAskList() throws Exception {
        Older.logIn();
        Activity asks = app.start("hg.zp.ui.AskList");
        Host.run(500);
        Activity form = app.open(asks, R.id.tv_upload);
        assertEquals(SheQu.class, form.getClass());
        Older.text(form, "提交").performClick();
        // An empty submit is refused with a toast and the form stays open; the form finishes only
        // after both fields are filled.
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        field(form, "标题").setText("路灯坏了");
        field(form, "内容").setText("新华路的路灯已坏一周。");
        Older.text(form, "提交").performClick();
        Older.until(form::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        // The saved ask carries the user id and name of the sign-in made by Older.logIn; the form
        // itself supplies only the title and content.
        assertEquals("路灯坏了", app.last("asks").get("main_title").getAsString());
        assertEquals("1", app.last("asks").get("user_id").getAsString());
        assertEquals("山城读者", app.last("asks").get("ask_user_name").getAsString());
    }

    @Test
    public void askingWantsALogin() throws Exception {
        Activity asks = app.start("hg.zp.ui.AskList");
        asks.findViewById(R.id.tv_upload).performClick();
        // Without a sign-in the form finishes at once, shows 请登录 and starts Login itself.
        Activity form = app.next(asks);
        assertTrue(form.isFinishing());
        assertTrue(ShadowToast.showedToast("请登录"));
        assertEquals(Login.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> items(GridView grid) {
        List<String> out = new ArrayList<>();
        // The names are the adapter items' string values, and click finds a name's position among
        // them.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(String.valueOf(grid.getAdapter().getItem(i)));
        return out;
    }

    private static void click(GridView grid, String name) {
        int position = items(grid).indexOf(name);
        // No row view is passed; the position alone picks the channel.
        grid.performItemClick(null, position, position);
        Host.run(100);
    }

    @Test
    public void aReaderRemovesAChannelAndTheNewsTabsFollow() throws Exception {
        Activity main = app.main();
        assertTrue(Host.visibleTexts(main).contains("民生"));
        Activity edit = app.open(main, R.id.fg_msg_ivcol);
        assertEquals(ChannelActivity.class, edit.getClass());
        List<GridView> grids = new ArrayList<>();
        for (View v : all(edit.getWindow().getDecorView())) if (v instanceof GridView) grids.add((GridView) v);
        // In tree order the user's channel grid comes first and the grid of other channels second.
        GridView mine = grids.get(0), more = grids.get(1);
        assertEquals("[头条, 要闻, 本地, 专题, 民生]", items(mine).toString());
        click(mine, "民生");
        click(mine, "专题");
        // Removing 民生 and then 专题 leaves three channels, and the other grid then lists [专题, 民生].
        // Clicking 专题 there moves it back to the end of the user's grid.
        assertEquals("[头条, 要闻, 本地]", items(mine).toString());
        assertEquals("[专题, 民生]", items(more).toString());
        click(more, "专题");
        assertEquals("[头条, 要闻, 本地, 专题]", items(mine).toString());
        Older.text(edit, "返回    栏目管理").performClick();
        assertTrue(edit.isFinishing());
        // changeFlag is a static field and stays set after the screen finishes. The main screen's
        // tabs show the change once the result is returned and 500 ms have run.
        assertTrue(ChannelActivity.changeFlag);
        Older.returnResult(edit, main);
        Host.run(500);
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("专题"));
        assertFalse(texts.toString(), texts.contains("民生"));
    }

    @Test
    public void aPushedStoryIdOpensTheStory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(context, Receiver.class).putExtra("sID", "5002").putExtra("sIcoUrl", "~/ufile/down/ico"));
        // Idling the main looper delivers the broadcast, so the receiver has already started the
        // story when the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsContent_New.class.getName(), opened.getComponent().getClassName());
        // The receiver maps sID to sContentUrl and sIcoUrl to icoUrl on the started story.
        assertEquals("5002", opened.getStringExtra("sContentUrl"));
        assertEquals("~/ufile/down/ico", opened.getStringExtra("icoUrl"));
        Activity story = app.start(opened);
        Older.until(() -> Host.visibleTexts(story).contains("山地旅游季开幕 游客量同比增长"));
        assertTrue(Host.visibleTexts(story).contains("山地旅游季开幕 游客量同比增长"));
    }
}
