/*
 * Drives login.LoginActivity through Screens against the stub server and checks each outcome in
 * three places: the toast, whether the screen finished, and the token and phone kept in SPUtils.
 * Users live in the server's users array, which the tests read and edit directly, to bind a
 * third-party id beforehand or to check a new binding afterwards. SMS codes are read back from
 * SMSSDK.lastCode. UMShareAPI.nextAuthFails makes an authorization fail. Every screen started is
 * destroyed after the test, so none of them carries over.
 */
package hg.zp.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.BindPhoneActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.utils.MyUtils;

import static hg.zp.ui.account.Screens.click;
import static hg.zp.ui.account.Screens.tab;
import static hg.zp.ui.account.Screens.toastAfter;
import static hg.zp.ui.account.Screens.type;
import static hg.zp.ui.account.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** login.LoginActivity: its password tab, its SMS-code tab and third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Records each screen started so that tearDown can destroy them all.
     */
    private final Screens screens = new Screens();
    /**
     * The server's own users, edited in place by the tests.
     */
    private JsonArray users;

    @Before
    public void setUp() throws Exception {
        users = Host.startServer().data.getAsJsonArray("users");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * Tab 0 is the SMS-code tab and tab 1 the password tab, as the tests below use them.
     */
    private Activity login(int tab) throws Exception {
        Activity login = screens.start(LoginActivity.class);
        tab(login, R.id.tab_host, tab);
        return login;
    }

    /**
     * Linear search on mobile. It gives null when no user has the number, so callers pass a seeded
     * number or one a test has just bound.
     */
    private JsonObject user(String mobile) {
        for (JsonElement u : users) {
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void theMineTabOpensLoginAndThenShowsTheUser() throws Exception {
        Activity main = screens.main();
        click(main, R.id.tab_ll_me);
        // Lets the mine tab show before its texts are read.
        Host.run(300);
        assertTrue(Host.visibleTexts(main).contains("点击登录"));
        click(main, R.id.rl_head);
        // While logged out, tapping the head starts the login screen, which is picked up here as
        // the next started activity.
        Activity login = screens.next(main);
        assertTrue(Host.visibleTexts(login).contains("账号密码登录"));
        tab(login, R.id.tab_host, 1);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        // The token and phone are checked only after the success toast, so the server's answer has
        // been handled by then.
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.tv_login)));
        assertTrue(login.isFinishing());
        assertFalse(MyUtils.getToken(main).isEmpty());
        assertEquals("13800000001", SPUtils.get(main, "phone", ""));
        // The user's details come from the server after login, so the test waits for the returned
        // nickname before it reads level and points.
        click(main, R.id.tab_ll_me);
        until(() -> Host.visibleTexts(main).contains("山城读者"));
        assertTrue(Host.visibleTexts(main).contains("Lv3"));
        assertEquals("山城读者", SPUtils.get(main, "nickname", ""));
        assertTrue(Host.visibleTexts(main).contains("120积分"));
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        Activity login = login(1);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "654321");
        assertEquals("账号或密码错误", toastAfter(() -> click(login, R.id.tv_login)));
        assertFalse(login.isFinishing());
        // An empty token shows that the refusal stored nothing.
        assertEquals("", MyUtils.getToken(login));
    }

    @Test
    public void anEmptyOrMalformedPhoneOrAShortPasswordIsRefusedOnTheScreen() throws Exception {
        Activity login = login(1);
        click(login, R.id.tv_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2, so the number passes the empty check and fails the format
        // check.
        type(login, R.id.et_account, "2380000000");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.input_phone_correct), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "13800000001");
        // Seven characters but only five digits. The refusal shows that the length check counts
        // without the spaces.
        type(login, R.id.et_password, " 12345 ");
        click(login, R.id.tv_login);
        assertEquals("密码不能少于6位数", ShadowToast.getTextOfLatestToast());
        // Gives any request that got through time to finish before the token is checked as still
        // empty.
        Host.run(300);
        assertEquals("", MyUtils.getToken(login));
    }

    @Test
    public void theQuickTabLogsInWithTheSmsCodeOnlyWhenItIsRight() throws Exception {
        Activity login = login(0);
        type(login, R.id.et_account, "13800000002");
        assertEquals("验证码已发送！请注意查收", toastAfter(() -> click(login, R.id.tv_getCode)));
        // A code other than the one sent is refused. The right code is then read back from SMSSDK.
        type(login, R.id.et_code, "0000");
        assertEquals("验证码不正确", toastAfter(() -> click(login, R.id.tv_login)));
        Host.run(300);
        assertEquals("", MyUtils.getToken(login));
        type(login, R.id.et_code, SMSSDK.lastCode("13800000002"));
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.tv_login)));
        assertTrue(login.isFinishing());
        assertFalse(MyUtils.getToken(login).isEmpty());
        assertEquals("13800000002", SPUtils.get(login, "phone", ""));
    }

    @Test
    public void aBoundThirdAccountLogsIn() throws Exception {
        // Binds qq-uid-1, the id the QQ authorization returns (see OlderLoginTest), to the second
        // seeded user, so the QQ sign-in finds a known account.
        user("13800000002").addProperty("qq", "qq-uid-1");
        Activity login = login(1);
        assertEquals("授权成功", toastAfter(() -> click(login, R.id.iv_qq)));
        assertTrue(login.isFinishing());
        assertEquals("13800000002", SPUtils.get(login, "phone", ""));
        assertFalse(MyUtils.getToken(login).isEmpty());
    }

    @Test
    public void anUnboundThirdAccountBindsAPhoneAndIsLoggedIn() throws Exception {
        Activity login = login(1);
        click(login, R.id.iv_wx);
        // The bind screen starts only after the authorization answer, so the looper runs until
        // something has been started.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).peekNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        // The WeChat button sends type 1 here, while OlderLoginTest sees 3 for QQ.
        assertEquals("1", intent.getStringExtra("type"));
        Activity bind = screens.next(login);
        type(bind, R.id.et_account, "13900000009");
        click(bind, R.id.tv_getCode);
        type(bind, R.id.et_code, SMSSDK.lastCode("13900000009"));
        assertEquals("绑定手机成功", toastAfter(() -> click(bind, R.id.tv_submit)));
        assertTrue(bind.isFinishing());
        // Binding finishes both the bind screen and the login screen beneath it.
        assertTrue(login.isFinishing());
        // No user had this number before, so this one was created by the bind and carries the
        // WeChat id.
        assertEquals("weixin-uid-1", user("13900000009").get("weixin").getAsString());
        assertFalse(MyUtils.getToken(bind).isEmpty());
    }

    @Test
    public void aFailedAuthorizationIsReportedAndLogsNobodyIn() throws Exception {
        Activity login = login(0);
        // Set just before the click, so that it is this authorization that fails.
        UMShareAPI.nextAuthFails = true;
        assertEquals("授权失败", toastAfter(() -> click(login, R.id.iv_wb)));
        Host.run(300);
        // Neither the bind screen nor any other screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", MyUtils.getToken(login));
    }
}
