/*
 * Robolectric tests of 活动 on the Older harness: the campaign list, a campaign's detail page and
 * the join form, with the server's answers. campaigns() opens the list from the main screen and
 * waits for both known campaigns; inRow finds a view within a campaign's row by its title. join()
 * fills the form, sends it and returns the toast the answer produced, so a test can send several
 * times and check each answer. Tests change the activities data between sends to drive the
 * server's checks.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import hg.zp.ui.CampaignDetail;
import hg.zp.ui.JoinCampaign;
import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 活动 in the drawer: the campaigns, a campaign's detail, joining it and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CampaignTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private Activity campaigns() throws ClassNotFoundException {
        // The campaign list is reached from the main screen's rl_politics entry.
        Activity list = app.open(app.main(), R.id.rl_politics);
        Older.until(() -> Host.visibleTexts(list).containsAll(Arrays.asList("茶乡徒步大会", "少儿书画比赛")));
        return list;
    }

    /** A view (by id) in the row of the campaign with that title. */
    private static View inRow(Activity list, String title, int id) {
        View v = Older.text(list, title);
        while (v.getId() != R.id.ll_item) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Fills the join form and sends it; returns the toast the answer shows. */
    private static String join(Activity form, String name, String phone) {
        // Clears earlier toasts, so the wait below ends on this send's answer and not on a
        // previous one.
        ShadowToast.reset();
        Older.type(form, R.id.et_name, name);
        Older.type(form, R.id.et_num, phone);
        form.findViewById(R.id.btn_submit).performClick();
        Older.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReaderOpensACampaignAndJoinsIt() throws Exception {
        Older.logIn();
        Activity list = campaigns();
        List<String> texts = Host.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("茶乡徒步大会", "2024-06-01至2024-06-30", "12", "少儿书画比赛")));
        // the badge tells a running campaign from one that has ended
        assertTrue(Host.shows(inRow(list, "茶乡徒步大会", R.id.iv_flag), list.getDrawable(R.drawable.activity_reg_ing)));
        assertTrue(Host.shows(inRow(list, "少儿书画比赛", R.id.iv_flag), list.getDrawable(R.drawable.activity_reg_over)));
        Activity detail = app.open(list, inRow(list, "茶乡徒步大会", R.id.fl_img));
        assertEquals(CampaignDetail.class, detail.getClass());
        // The detail shows the dates joined by " : " and indents the body with two ideographic
        // spaces.
        Older.until(() -> Host.visibleTexts(detail).containsAll(Arrays.asList("茶乡徒步大会", "2024-06-01 : 2024-06-30", "　　活动当天集合出发，全程约十公里。")));
        texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("茶乡徒步大会", "2024-06-01 : 2024-06-30", "　　活动当天集合出发，全程约十公里。")));
        Activity form = app.open(detail, R.id.tv_join);
        assertEquals(JoinCampaign.class, form.getClass());
        assertEquals("报名成功", join(form, "王五", "13900000009"));
        // The campaign's join count goes from 12 to 13, and the join stored carries the form's
        // name and the logged-in user's id, 1.
        assertEquals("13", app.byId("activities", "1").get("count").getAsString());
        assertEquals("王五", app.last("joins").get("join_user_name").getAsString());
        assertEquals("1", app.last("joins").get("user_id").getAsString());
    }

    @Test
    public void aCampaignShowsEveryParagraphWhole() throws Exception {
        // The body is HTML of two paragraphs, with one word in bold.
        app.byId("activities", "1").addProperty("main_content", "<p><b>茶乡</b>徒步欢迎您。</p><p>活动当天集合出发，全程约十公里。</p>");
        Activity list = campaigns();
        Activity detail = app.open(list, inRow(list, "茶乡徒步大会", R.id.fl_img));
        Older.until(() -> Host.visibleTexts(detail).contains("2024-06-01 : 2024-06-30"));
        // Each paragraph becomes its own indented line, and the bold markup leaves only its text.
        assertEquals("　　茶乡徒步欢迎您。\n　　活动当天集合出发，全程约十公里。",
                ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().trim());
    }

    @Test
    public void joiningShowsTheServersRefusalsAndWantsNameAndPhone() throws Exception {
        Older.logIn();
        Activity list = campaigns();
        Activity ended = app.open(list, inRow(list, "少儿书画比赛", R.id.tv_join));
        // The ended campaign's form is sent and refused by the server.
        assertEquals("活动已结束", join(ended, "王五", "13900000009"));
        Activity form = app.open(list, inRow(list, "茶乡徒步大会", R.id.tv_join));
        // An empty phone number is answered with 输入信息不完整.
        assertEquals("输入信息不完整", join(form, "王五", ""));
        // A limit of 12 equals the 12 already joined, so the next join is refused as full; raising
        // it to 100 lets it through and the count becomes 13.
        app.byId("activities", "1").addProperty("max_join", "12");
        assertEquals("报名人数已满", join(form, "王五", "13900000009"));
        app.byId("activities", "1").addProperty("max_join", "100");
        assertEquals("报名成功", join(form, "王五", "13900000009"));
        // Joining twice is refused, so the count stays at 13.
        assertEquals("您已报名该活动", join(form, "王五", "13900000009"));
        assertEquals("13", app.byId("activities", "1").get("count").getAsString());
    }

    @Test
    public void joiningAsksForALoginFirst() throws Exception {
        Activity list = campaigns();
        inRow(list, "茶乡徒步大会", R.id.tv_join).performClick();
        // Logged out, the list's join button starts the login screen and shows 请登录, without
        // opening the form.
        assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }
}
