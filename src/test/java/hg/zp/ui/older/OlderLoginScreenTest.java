/*
 * Tests the older app's Login screen end to end: a fresh Older per test starts the server, reaches
 * the main screen through Loading and opens Login from the drawer. The logIn helper fills both
 * fields, clicks the button and returns the toast that answered; prefs reads back what a login
 * wrote to preUser. One test follows a success through to the nickname on the main screen, and the
 * other checks that three refused attempts store nothing and leave the screen open.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hg.zp.ui.Login;
import hg.zp.ui.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's own Login screen, opened from the older main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OlderLoginScreenTest {
    /**
     * Replaced in every setUp and closed in tearDown.
     */
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static String prefs(String key) {
        // An empty default, so a key never written reads as empty and the refusal test can compare
        // against it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).getString(key, "");
    }

    /** Types phone and password, clicks 登录 and returns the toast shown within 10 s. */
    private static String logIn(Activity login, String phone, String password) {
        Older.type(login, R.id.tv_user, phone);
        Older.type(login, R.id.tv_password, password);
        // Reset first, so the wait sees only this click's toast and not one from an earlier
        // attempt in the same test.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Older.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aReaderLogsInWithPhoneAndPassword() throws Exception {
        Activity main = app.main();
        Activity login = app.open(main, R.id.tv_login);
        assertEquals(Login.class, login.getClass());
        assertEquals("登录成功", logIn(login, "13800000001", "123456"));
        assertEquals("1", prefs("loginid"));
        assertEquals("13800000001", prefs("sUserName"));
        assertEquals("山城读者", prefs("sNickName"));
        // Login also records where the account came from and a head image path from the server.
        assertEquals("ori", prefs("sFrom"));
        assertTrue(prefs("imgUrl").endsWith("/ufile/down/head1"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The nickname on the main screen appears only after the result is handed back, as the
        // system would do on return.
        Older.returnResult(login, main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_nickName).getVisibility());
        assertEquals("山城读者", ((TextView) main.findViewById(R.id.tv_nickName)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        // The screen stays open after each refusal, so the three attempts below run in turn on the
        // same screen.
        Activity login = app.open(app.main(), R.id.tv_login);
        assertEquals("用户名或密码错误", logIn(login, "13800000001", "654321"));
        assertEquals("登录信息不完整", logIn(login, "13800000001", ""));
        assertEquals("登录信息不完整", logIn(login, "", "123456"));
        // Nothing was written to preferences after the three refusals.
        assertEquals("", prefs("loginid"));
        assertEquals("", prefs("sNickName"));
        assertFalse(login.isFinishing());
    }
}
