/*
 * Covers the older activity.LoginActivity with the same Screens helpers: a password checked by the
 * stub server, the QuickLoginActivity it opens for SMS-code login, and the bind screen started for
 * an unknown QQ account. Each test starts the server fresh and relies on its seeded users
 * 13800000001 and 13800000002. Results are read from toasts, from whether screens finished and
 * from SPUtils.
 */
package hg.zp.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.jaydenxiao.common.commonutils.SPUtils;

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
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.ui.activity.QuickLoginActivity;
import hg.zp.ui.utils.MyUtils;

import static hg.zp.ui.account.Screens.click;
import static hg.zp.ui.account.Screens.toastAfter;
import static hg.zp.ui.account.Screens.type;
import static hg.zp.ui.account.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older activity.LoginActivity (LoginActivity.startAction) and its QuickLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {
    /**
     * The screens started by a test, destroyed in tearDown.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        // Only started here. These tests use the seeded data as it stands.
        Host.startServer();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void thePasswordIsCheckedByTheServer() throws Exception {
        // Unlike login.LoginActivity, this screen needs no tab switch before typing.
        Activity login = screens.start(LoginActivity.class);
        type(login, R.id.et_account, "13800000002");
        // One letter off abcdef, the password that succeeds below, so the server refuses it and no
        // token is stored.
        type(login, R.id.et_password, "abcdeg");
        assertEquals("账号或密码错误", toastAfter(() -> click(login, R.id.tv_login)));
        assertEquals("", MyUtils.getToken(login));
        type(login, R.id.et_password, "abcdef");
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.tv_login)));
        assertTrue(login.isFinishing());
        assertFalse(MyUtils.getToken(login).isEmpty());
        assertEquals("13800000002", SPUtils.get(login, "phone", ""));
    }

    @Test
    public void quickLoginNeedsTheRightSmsCode() throws Exception {
        Activity login = screens.start(LoginActivity.class);
        click(login, R.id.tv_quickLogin);
        Activity quick = screens.next(login);
        assertEquals(QuickLoginActivity.class, quick.getClass());
        // Asking for a code with no number is refused on the screen itself.
        click(quick, R.id.tv_getCode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(quick, R.id.et_account, "13800000001");
        click(quick, R.id.tv_getCode);
        // A wrong code after a real send is refused. The right one comes from SMSSDK.lastCode.
        type(quick, R.id.et_code, "0000");
        assertEquals("验证码不正确", toastAfter(() -> click(quick, R.id.tv_login)));
        // Runs on past the refusal, so a late login would show up in the token.
        Host.run(300);
        assertEquals("", MyUtils.getToken(quick));
        type(quick, R.id.et_code, SMSSDK.lastCode("13800000001"));
        assertEquals("登录成功", toastAfter(() -> click(quick, R.id.tv_login)));
        assertTrue(quick.isFinishing());
        assertEquals("13800000001", SPUtils.get(quick, "phone", ""));
        assertFalse(MyUtils.getToken(quick).isEmpty());
    }

    @Test
    public void anUnboundThirdAccountIsSentToBindAPhone() throws Exception {
        Activity login = screens.start(LoginActivity.class);
        click(login, R.id.iv_qq);
        // Waits for the authorization answer to start the bind screen.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // get rather than peek takes the intent, so its extras are checked without the bind screen
        // being started.
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // For QQ the type extra is 3, and the openid and name come from the QQ authorization.
        assertEquals("3", bind.getStringExtra("type"));
        assertEquals("qq-uid-1", bind.getStringExtra("openid"));
        assertEquals("qq user", bind.getStringExtra("name"));
    }
}
