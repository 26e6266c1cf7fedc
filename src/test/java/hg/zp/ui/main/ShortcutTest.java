/*
 * Robolectric tests of pinning a city channel from the local city page to the launcher, and of
 * launching MainActivity from that pinned shortcut. setUp launches the main screen and waits for
 * the version answer plus 1.5 s, so the update offer appears before the shortcut dialogs rather
 * than over them. It then opens the ll_local page and waits for its pager. addToHomeScreen clicks
 * the add button, passes any intro popup, picks a channel by position and confirms; results are
 * read back from the shadow ShortcutManager.
 */
package hg.zp.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.App;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.LocationCityTownInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A city channel added to the home screen (ShortcutUtils, ShortcutReceiver) and opened from there. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    /**
     * Application context used for preferences and for the shortcut system service.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The main screen built in setUp, already showing the city page.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        App.freshProcess();
        App.agreedPrivacy();
        // the launcher's shortcut permissions are normal ones, granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        Host.until(() -> main.findViewById(R.id.view_pager) != null
                && ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter() != null);
        // its update offer comes 1.5 s after the server's version answer
        Host.until(() -> ACache.get(main).getAsObject("versioninfo") != null);
        // Lets the delayed update offer appear now instead of during a test.
        Host.run(1500);
        // Opens the city page, whose add_link_2_desk button the tests use.
        main.findViewById(R.id.ll_local).performClick();
        Host.until(() -> main.findViewById(R.id.my_view_pager) != null
                && ((ViewPager) main.findViewById(R.id.my_view_pager)).getAdapter() != null);
    }

    /**
     * The shadowed system ShortcutManager; its pinned list shows what the app asked the launcher
     * to pin.
     */
    private ShortcutManager shortcuts() {
        return (ShortcutManager) app.getSystemService(Context.SHORTCUT_SERVICE);
    }

    /** "Add to home screen" on the city page: picks the channel in the list and confirms. */
    private void addToHomeScreen(int channel) {
        main.findViewById(R.id.add_link_2_desk).performClick();
        Host.run(200);
        // The intro popup does not show on every attempt, so it is passed only when it is showing
        // with its first panel visible; otherwise the flow goes straight to the picker dialog.
        PopupWindow intro = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (intro != null && intro.isShowing() && intro.getContentView().findViewById(R.id.btn_next) != null
                && intro.getContentView().findViewById(R.id.lay_first).getVisibility() == View.VISIBLE) {
            intro.getContentView().findViewById(R.id.btn_next).performClick();
            Host.run(200);
        }
        // The channel list's children are clicked by position, so the index chooses the channel:
        // with the stub data, 1 pins 南明区 and 2 tries 云岩区.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) picker.findViewById(R.id.shortcut_channel_list)).getChildAt(channel).performClick();
        picker.findViewById(R.id.btn_next2).performClick();
        Host.run(300);
    }

    @Test
    public void aCityChannelIsAddedToTheHomeScreenAndOpensFromThere() throws Exception {
        // the first time only explains the launcher's permission
        addToHomeScreen(1);
        // The first attempt ends on the lay_fourth notice panel with nothing pinned, and
        // cancel_btn4 closes it.
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, notice.getContentView().findViewById(R.id.lay_fourth).getVisibility());
        assertTrue(shortcuts().getPinnedShortcuts().isEmpty());
        notice.getContentView().findViewById(R.id.cancel_btn4).performClick();

        // The second attempt pins exactly one shortcut, labelled with the chosen channel.
        addToHomeScreen(1);
        List<ShortcutInfo> pinned = shortcuts().getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("南明区", pinned.get(0).getShortLabel().toString());
        // the launcher answered through ShortcutReceiver
        assertEquals("FALSE", SPUtils.get(app, "IS_FIRST_USE_SHORTCUT_MORE_26NO", ""));

        // the launcher starts the app from the shortcut
        App.freshProcess();
        // After a process reset, the pinned shortcut's own intent starts the activity, as a
        // launcher would.
        MainActivity fromShortcut = Robolectric.buildActivity(MainActivity.class, pinned.get(0).getIntent()).setup().get();
        Host.until(() -> fromShortcut.findViewById(R.id.my_view_pager) != null
                && ((ViewPager) fromShortcut.findViewById(R.id.my_view_pager)).getAdapter() != null);
        // Started from the shortcut, the activity hides the home tab layout, shows the city
        // fragment, and puts its pager on the pinned channel.
        assertEquals(View.GONE, fromShortcut.findViewById(R.id.home_tab_layout).getVisibility());
        assertTrue(MainActivity.locationCityTownInfoFragment.isVisible());
        ViewPager pages = (ViewPager) fromShortcut.findViewById(R.id.my_view_pager);
        assertEquals("南明区", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }

    @Test
    public void aLauncherThatCannotPinGetsNoShortcut() {
        // The flag is written first, so this attempt is expected to reach the pin request instead
        // of the first-time notice.
        SPUtils.put(app, "IS_FIRST_USER_SHORTCUT_DEFUALT_PERMISSION", "FALSE");
        // With pinning reported unsupported, nothing is pinned and the toast names the channel
        // with the failure reason.
        shadowOf(shortcuts()).setIsRequestPinShortcutSupported(false);
        addToHomeScreen(2);
        assertTrue(shortcuts().getPinnedShortcuts().isEmpty());
        assertEquals("云岩区快捷添加至桌面失败（设备不支持该功能）", ShadowToast.getTextOfLatestToast());
    }
}
