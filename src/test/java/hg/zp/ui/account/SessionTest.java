/*
 * Checks the login state end to end. A password login stores the token, the mine tab and the
 * settings read it, and logout in SettingActivity clears it. logIn runs on its own login screen
 * before the main screen is built, so the main screen starts with the token already stored. The
 * second test never logs in. It writes a token into SPUtils directly, which shows that the guarded
 * entry checks the stored token at click time.
 */
package hg.zp.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.activity.mine.MyCommentActivity;
import hg.zp.ui.ui.activity.mine.SettingActivity;
import hg.zp.ui.utils.MyUtils;

import static hg.zp.ui.account.Screens.click;
import static hg.zp.ui.account.Screens.tab;
import static hg.zp.ui.account.Screens.toastAfter;
import static hg.zp.ui.account.Screens.type;
import static hg.zp.ui.account.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login state: kept in SPUtils (MyUtils.getToken), shown by the mine tab, cleared by SettingActivity's logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * Leaves the login screen open. Screens closes it in tearDown.
     */
    private void logIn() throws Exception {
        Activity login = screens.start(LoginActivity.class);
        tab(login, R.id.tab_host, 1);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.tv_login)));
    }

    private Activity mineTab() throws Exception {
        // Agrees to the privacy terms and switches to the mine tab, whose content depends on the
        // stored token.
        Activity main = screens.main();
        click(main, R.id.tab_ll_me);
        return main;
    }

    @Test
    public void logoutInTheSettingsClearsTheTokenAndTheMineTab() throws Exception {
        logIn();
        Activity main = mineTab();
        until(() -> Host.visibleTexts(main).contains("山城读者"));
        click(main, R.id.rl_system_settings);
        Activity setting = screens.next(main);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_logout).getVisibility());
        click(setting, R.id.tv_logout);
        // Logout asks for confirmation in an AlertDialog. The positive button confirms it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the logout finish the settings screen and start MainActivity before the checks.
        Host.run(300);
        assertTrue(setting.isFinishing());
        assertEquals("", MyUtils.getToken(main));
        // The settings screen starts MainActivity anew, and the old main screen also shows the
        // logged-out texts.
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Host.visibleTexts(main).contains("点击登录"));
        assertFalse(Host.visibleTexts(main).contains("山城读者"));
    }

    @Test
    public void withoutATokenTheGuardedEntriesOpenLoginAndTheSettingsOfferNoLogout() throws Exception {
        Activity main = mineTab();
        click(main, R.id.ll_comment);
        // With no token, the comment entry starts LoginActivity instead of MyCommentActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.rl_system_settings);
        Activity setting = screens.next(main);
        // Logout and the person entry are hidden while no token is stored.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.rl_person).getVisibility());
        // A non-empty token written straight into SPUtils, with no login at all, is enough to open
        // the guarded entry.
        SPUtils.put(main, "token", "x");
        click(main, R.id.ll_comment);
        assertEquals(MyCommentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
