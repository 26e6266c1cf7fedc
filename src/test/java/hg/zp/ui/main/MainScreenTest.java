/*
 * Robolectric tests of MainActivity's own behaviour: the first-run privacy dialog and permission
 * request, the location result that replaces the home fragment, the double-back exit, and the home
 * channel that survives a reload. Before each test, setUp starts the stub server and resets
 * process state through App, so stored preferences and the static MainActivity.homeFragment start
 * over. Every test except the first calls App.agreedPrivacy before launching, so no privacy dialog
 * covers the screen. Tests get the activity from main and read stored values through sp.
 */
package hg.zp.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.App;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WelcomeActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The main screen itself: privacy terms and permissions on the first run, the home channel kept, back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        Host.startServer();
        App.freshProcess();
    }

    /**
     * Builds MainActivity through setup with an explicit intent, then waits until either there is
     * no view_pager or its adapter is set. Callers can read page titles as soon as it returns, and
     * a launch without that pager ends the wait at once instead of hanging.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // its home's channels, when it shows a home of its own
        Host.until(() -> main.findViewById(R.id.view_pager) == null
                || ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter() != null);
        return main;
    }

    /**
     * Reads a stored preference, passing an empty string as the default, so tests compare with ""
     * to show a key has not been written yet.
     */
    private static Object sp(String key) {
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Walks the privacy dialog in the user's order: decline, go back, agree. It then grants every
     * permission request and lets 300 ms of scheduled work run, so the location result is stored
     * and the home fragment is replaced.
     */
    @Test
    public void firstRunAsksToAgreeThenForPermissionsThenLocates() {
        MainActivity main = main();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        TextView terms = (TextView) privacy.findViewById(R.id.tv_text_title2);
        assertTrue(terms.getText().toString().contains("《隐私政策》"));
        // No city is stored before location has run.
        assertEquals("", sp("city"));

        // 不同意 shows the second panel, whose button goes back to the first, where 同意 agrees
        tap(privacy, R.id.cancel_btn);
        assertFalse(privacy.findViewById(R.id.lay_first).isShown());
        tap(privacy, R.id.alright_btn);
        assertTrue(privacy.isShowing());
        // Returning to the first panel records no agreement; only the next_btn click below stores
        // "TRUE".
        assertEquals("", sp("HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG"));
        // tap returns the clicked view, so the label of the button that agreed is read after the
        // click.
        assertEquals("同意", ((TextView) tap(privacy, R.id.next_btn)).getText().toString());
        assertFalse(privacy.isShowing());
        assertEquals("TRUE", sp("HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG"));
        // Kept so the assertion below can show that locating put a new HomeFragment instance in
        // its place.
        HomeFragment home = MainActivity.homeFragment;
        // the manifest's permissions, asked for through PermissionsManager
        List<String> asked = App.answerPermissions(main, true);
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // Gives the scheduled location work time to store its city names.
        Host.run(300);
        assertEquals("云岩区", sp("city"));
        assertEquals("贵阳", sp("locationCityName"));
        assertEquals("", sp("LOCATION_REQUEST_ERR"));
        assertNotSame(home, MainActivity.homeFragment);
        // the next launch asks no more (its update offer may show meanwhile)
        main();
        // Counts every dialog shown since the test began that contains next_btn; exactly one means
        // the second launch did not ask for agreement again.
        int privacyDialogs = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.next_btn) != null) privacyDialogs++;
        }
        assertEquals(1, privacyDialogs);
    }

    /** Taps a button of the dialog that the user sees. */
    private static View tap(AlertDialog dialog, int id) {
        // Asserts that the button is shown before clicking it, so a tap on a hidden panel fails
        // the test instead of firing a click the user could not make.
        View button = dialog.findViewById(id);
        assertTrue(button.isShown());
        button.performClick();
        return button;
    }

    /**
     * When permissions are refused, LOCATION_REQUEST_ERR is stored as "TRUE" and city stays unset.
     * A later denied result must not swap the home fragment again, which is checked by identity.
     */
    @Test
    public void refusedPermissionsLeaveTheDefaultCityAndReloadHomeOnce() {
        App.agreedPrivacy();
        MainActivity main = main();
        App.answerPermissions(main, false);
        Host.run(300);
        assertEquals("TRUE", sp("LOCATION_REQUEST_ERR"));
        assertEquals("", sp("city"));
        HomeFragment home = MainActivity.homeFragment;
        // Delivers another denial by hand for request code 1, as the system would after a second
        // request.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home == MainActivity.homeFragment);
    }

    /**
     * The first back shows the press_again toast and keeps the activity; the second back, with no
     * clock advance in between, finishes it and clears the static home fragment.
     */
    @Test
    public void backTwiceWithinThreeSecondsExits() {
        App.agreedPrivacy();
        MainActivity main = main();
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(null, MainActivity.homeFragment);
    }

    /**
     * Advancing 3100 ms moves just past the three-second window, so the second back counts as a
     * first one again and only the third back finishes.
     */
    @Test
    public void backAfterThreeSecondsOnlyWarnsAgain() {
        App.agreedPrivacy();
        MainActivity main = main();
        main.onBackPressed();
        Host.run(3100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, returning null
     * when none matches. Children are searched in index order, so when labels repeat, the earliest
     * one in tree order wins.
     */
    private static View tabWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tabWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Selects the 天眼号 channel by clicking the parent of its label. The location reload then
     * replaces the home fragment, and the selection must survive it. After two backs and a
     * WelcomeActivity setup, the next launch must be back on 要闻.
     */
    @Test
    public void theChosenHomeChannelIsKeptWhenHomeReloadsButNotOnANewLaunch() {
        App.agreedPrivacy();
        MainActivity main = main();
        ViewPager pages = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals("要闻", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        ((View) tabWithText(main.findViewById(R.id.tabs), "天眼号").getParent()).performClick();
        Host.run(300);
        assertEquals("天眼号", pages.getAdapter().getPageTitle(pages.getCurrentItem()));

        // the location, once permitted, finds another city and reloads the home screen
        HomeFragment home = MainActivity.homeFragment;
        App.answerPermissions(main, true);
        // Waits for a different fragment whose own pager has an adapter, because the earlier pages
        // reference points into the replaced fragment's views.
        Host.until(() -> MainActivity.homeFragment != home && MainActivity.homeFragment.getView() != null
                && ((ViewPager) MainActivity.homeFragment.getView().findViewById(R.id.view_pager)).getAdapter() != null);
        assertNotSame(home, MainActivity.homeFragment);
        // Looked up again because the reload replaced the views.
        pages = (ViewPager) main.findViewById(R.id.view_pager);
        // Collected only to appear in the assertion message if the check fails.
        List<String> texts = Host.visibleTexts(main);
        assertEquals(texts.toString(), "天眼号", pages.getAdapter().getPageTitle(pages.getCurrentItem()));

        // a new launch starts on the default channel again
        main.onBackPressed();
        main.onBackPressed();
        // The welcome screen is set up between the finished activity and the next launch, as on a
        // new start.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        main = main();
        pages = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals("要闻", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }
}
