/*
 * Registers a new number and resets a password through the screens opened from
 * login.LoginActivity, then proves each change with a fresh password login against the stub
 * server. The server starts with two users, so the size of the users array shows whether a
 * registration stored one. submit fills the form fields the two screens share, and login opens a
 * new login screen on each call, so one test can try the old and the new password in turn.
 */
package hg.zp.ui.account;

import android.app.Activity;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.smssdk.SMSSDK;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.ForgetPasswordActivity;
import hg.zp.ui.ui.activity.RegistActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.utils.MyUtils;

import static hg.zp.ui.account.Screens.click;
import static hg.zp.ui.account.Screens.tab;
import static hg.zp.ui.account.Screens.toastAfter;
import static hg.zp.ui.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RegistActivity and ForgetPasswordActivity, opened from the login screen, and what they change for logging in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Screens screens = new Screens();
    /**
     * The server's users, counted to see what a registration added.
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

    /** Fills the form of RegistActivity (or the screens built on it) with the SMS code sent, and submits it. */
    private String submit(Activity form, String mobile, String password) {
        type(form, R.id.et_account, mobile);
        click(form, R.id.tv_getCode);
        type(form, R.id.et_code, SMSSDK.lastCode(mobile));
        type(form, R.id.et_password, password);
        return toastAfter(() -> click(form, R.id.tv_submit));
    }

    /** The toast of a password login on a fresh login screen. */
    private String login(String mobile, String password) throws Exception {
        // Each call starts another login screen. Screens closes them all after the test.
        Activity login = screens.start(LoginActivity.class);
        tab(login, R.id.tab_host, 1);
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        return toastAfter(() -> click(login, R.id.tv_login));
    }

    @Test
    public void aNewPhoneRegistersAndThenLogsIn() throws Exception {
        Activity login = screens.start(LoginActivity.class);
        click(login, R.id.tv_regist);
        Activity regist = screens.next(login);
        assertEquals(RegistActivity.class, regist.getClass());
        assertEquals("注册成功", submit(regist, "13700000007", "pass77"));
        assertTrue(regist.isFinishing());
        // A successful registration also finishes the login screen that opened it, and leaves a
        // token behind.
        assertTrue(login.isFinishing());
        assertFalse(MyUtils.getToken(regist).isEmpty());
        // Two seeded users plus the new one.
        assertEquals(3, users.size());
        assertEquals("登录成功", login("13700000007", "pass77"));
    }

    @Test
    public void aWrongCodeOrARegisteredPhoneRegistersNothing() throws Exception {
        Activity regist = screens.start(RegistActivity.class);
        type(regist, R.id.et_account, "13700000007");
        click(regist, R.id.tv_getCode);
        // The wrong code is refused first. Then submit sends a real code for a number already
        // registered, and the server refuses that.
        type(regist, R.id.et_code, "0000");
        type(regist, R.id.et_password, "pass77");
        assertEquals("验证码不正确", toastAfter(() -> click(regist, R.id.tv_submit)));
        assertEquals("该手机号已注册", submit(regist, "13800000001", "pass77"));
        // Neither attempt added a user or stored a token.
        assertEquals(2, users.size());
        assertEquals("", MyUtils.getToken(regist));
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() throws Exception {
        Activity login = screens.start(LoginActivity.class);
        tab(login, R.id.tab_host, 1);
        click(login, R.id.tv_forgetPwd);
        Activity forget = screens.next(login);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        // ForgetPasswordActivity is filled by the same submit, so it uses the same field ids as
        // RegistActivity.
        assertEquals("找回密码成功", submit(forget, "13800000001", "newpass"));
        assertTrue(forget.isFinishing());
        assertTrue(login.isFinishing());
        assertFalse(MyUtils.getToken(forget).isEmpty());
        // The old password no longer works after the reset.
        assertEquals("账号或密码错误", login("13800000001", "123456"));
        assertEquals("登录成功", login("13800000001", "newpass"));
    }
}
