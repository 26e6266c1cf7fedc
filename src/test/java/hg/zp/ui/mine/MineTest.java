/*
 * Drives the mine tab against the stub server and checks what a member sees, where each entry
 * leads, and how the unread-message dot reacts to a pushed message. Every test starts the server
 * in setUp and builds the main screen with Mine.mineTab. Tests that need a member call Mine.login
 * before building the tab. Mine.click returns the class name of the activity that a click starts,
 * so every entry is checked against a name rather than a running screen.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.activity.mine.FeedbackActivity;
import hg.zp.ui.ui.activity.mine.IntegralRulesActivity;
import hg.zp.ui.ui.activity.mine.MyAttentionActivity;
import hg.zp.ui.ui.activity.mine.MyBrowseSampleActivity;
import hg.zp.ui.ui.activity.mine.MyCollectActivity;
import hg.zp.ui.ui.activity.mine.MyCommentActivity;
import hg.zp.ui.ui.activity.mine.MyHistoryActivity;
import hg.zp.ui.ui.activity.mine.MyManuscriptActivity;
import hg.zp.ui.ui.activity.mine.MyMessageActivity;
import hg.zp.ui.ui.activity.mine.MyPraiseActivity;
import hg.zp.ui.ui.activity.mine.MyPunishManuscriptActivity;
import hg.zp.ui.ui.activity.mine.SettingActivity;
import hg.zp.ui.ui.activity.mine.TrainActivity;
import hg.zp.ui.ui.activity.mine.integralWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab: the member's info from the server, its entries, and the unread-message dot. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Mine.server() runs before every test. Its return value is not kept, because these tests only
     * check what the screen shows.
     */
    @Before
    public void setUp() throws Exception {
        Mine.server();
    }

    @Test
    public void showsTheMemberAndOpensEveryEntry() throws Exception {
        // Member 13800000001 is the one whose nickname, level, title and 120 points are expected
        // below, and who also gets the manuscript and sample entries.
        Mine.login("13800000001", "123456");
        Activity main = Mine.mineTab().get();
        String texts = Mine.texts(main);
        // Each expected string is searched for inside all of the screen's text from Mine.texts, so
        // layout order does not matter. The failure message includes the whole text.
        for (String shown : new String[]{"山城读者", "Lv3", "称号：资深读者", "120积分", "我的投稿", "样报浏览"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Each row pairs a view id with the activity class its click must start. Giving the tab a
        // new entry means adding a pair here.
        Object[][] entries = {{R.id.rl_system_settings, SettingActivity.class}, {R.id.rl_feedback, FeedbackActivity.class},
                {R.id.ll_history, MyHistoryActivity.class}, {R.id.ll_comment, MyCommentActivity.class},
                {R.id.ll_save, MyCollectActivity.class}, {R.id.ll_praise, MyPraiseActivity.class},
                {R.id.rl_message, MyMessageActivity.class}, {R.id.rl_attention, MyAttentionActivity.class},
                {R.id.rl_manuscript, MyManuscriptActivity.class}, {R.id.rl_sample, MyBrowseSampleActivity.class},
                {R.id.rl_myPunish, MyPunishManuscriptActivity.class}, {R.id.designation, IntegralRulesActivity.class},
                {R.id.points_btu, integralWebActivity.class}, {R.id.rl_train, TrainActivity.class}};
        for (Object[] entry : entries) {
            // The expected side uses getName because Mine.click yields the started activity's
            // class name.
            assertEquals(((Class<?>) entry[1]).getName(), Mine.click(main, (Integer) entry[0]));
        }
    }

    @Test
    public void aPlainMemberSeesNeitherManuscriptsNorSamples() {
        // Member 13800000002 is the plain member. For this member the manuscript and sample rows
        // are removed from the layout (GONE), not just disabled.
        Mine.login("13800000002", "abcdef");
        Activity main = Mine.mineTab().get();
        assertTrue(Mine.texts(main).contains("普通用户"));
        assertEquals(View.GONE, main.findViewById(R.id.rl_manuscript).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_sample).getVisibility());
    }

    @Test
    public void withoutLoginTheGuardedEntriesOpenTheLoginScreen() {
        // No login happens here, so the tab shows the logged-out prompt.
        Activity main = Mine.mineTab().get();
        assertTrue(Mine.texts(main).contains("点击登录"));
        // These four guarded entries each start LoginActivity instead of their own screen.
        for (int id : new int[]{R.id.ll_history, R.id.rl_feedback, R.id.rl_train, R.id.points_btu}) {
            assertEquals(LoginActivity.class.getName(), Mine.click(main, id));
        }
        // Settings is the entry checked to open its own screen even without a member.
        assertEquals(SettingActivity.class.getName(), Mine.click(main, R.id.rl_system_settings));
    }

    @Test
    public void aPushedMessageShowsTheDotUntilTheMessagesAreOpened() throws Exception {
        Mine.login("13800000001", "123456");
        Activity main = Mine.mineTab().get();
        View dot = main.findViewById(R.id.iv_unread);
        // The dot starts hidden because no message has arrived yet.
        assertEquals(View.GONE, dot.getVisibility());
        // This intent carries the JPush message-received action and an extra holding JSON with
        // news_type "10". setPackage keeps the broadcast inside the app.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(main.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"news_type\":\"10\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Host.run(100) gives the broadcast's handling time to reach the dot before it is checked.
        Host.run(100);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The dot view was looked up once from main, so the final check sees whether opening the
        // messages screen hid it on the tab.
        Activity messages = Mine.open(main, R.id.rl_message, 800).get();
        // The test waits for the server's message text to load before checking the dot.
        Host.until(() -> Mine.texts(messages).contains("您的投稿已通过审核。"));
        assertTrue(Mine.texts(messages).contains("您的投稿已通过审核。"));
        assertEquals(View.GONE, dot.getVisibility());
    }
}
