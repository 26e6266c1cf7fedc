/*
 * Opens settings from a logged-in mine tab and checks several behaviours. Font size and the push
 * and Wi-Fi-only switches must be kept in SPUtils preferences. The image cache size must drop to
 * zero after clearing. The about, policy and agreement pages must be built from server URLs. The
 * update check must offer and download a newer version, and logout must clear the token. main is
 * the controller built in setUp, so checks on the mine tab after logout read the same main screen.
 * settings() clicks the tab's entry again on every call and returns a newly opened settings
 * activity.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.mine.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as the mine tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private server.StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = Mine.server();
        Mine.login("13800000001", "123456");
        main = Mine.mineTab();
    }

    private Activity settings() throws Exception {
        // Mine.open clicks the entry and gives it 300 ms. A second call yields a second activity,
        // which fontSizeAndSwitchesAreKept uses to see saved state.
        return Mine.open(main.get(), R.id.rl_system_settings, 300).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fontSizeAndSwitchesAreKept() throws Exception {
        Activity settings = settings();
        assertEquals("中", text(settings, R.id.tv_font));
        Activity sizes = Mine.open(settings, R.id.rl_fontSize, 100).get();
        // Choosing the big size on the font screen updates the label on the settings screen that
        // opened it.
        sizes.findViewById(R.id.rb_big).performClick();
        Host.run(100);
        assertEquals("大", text(settings, R.id.tv_font));
        settings.findViewById(R.id.setting_slideSwitch_push).performClick();
        settings.findViewById(R.id.setting_slideSwitch_wifi).performClick();
        // The defaults passed to SPUtils.get are the opposite of the expected values, so a missing
        // key cannot make these checks pass. One click turns push from on to off and Wi-Fi-only
        // from off to on.
        assertEquals(false, SPUtils.get(settings, "isPush", true));
        assertEquals(true, SPUtils.get(settings, "iswifi", false));
        // 再次打开：字号、推送和仅Wi-Fi都是保存的状态，再点推送又打开
        Activity again = settings();
        assertEquals("大", text(again, R.id.tv_font));
        again.findViewById(R.id.setting_slideSwitch_push).performClick();
        // The second settings screen starts from the saved state, so clicking push again stores
        // true and clicking Wi-Fi-only again stores false.
        assertEquals(true, SPUtils.get(settings, "isPush", false));
        again.findViewById(R.id.setting_slideSwitch_wifi).performClick();
        assertEquals(false, SPUtils.get(settings, "iswifi", true));
    }

    @Test
    public void clearingTheImageCacheBringsItsSizeDown() throws Exception {
        File cache = com.bumptech.glide.Glide.getPhotoCacheDir(main.get());
        cache.mkdirs();
        // A 20480-byte file in Glide's photo cache makes the size label end in KB before clearing.
        java.nio.file.Files.write(new File(cache, "picture.0").toPath(), new byte[20480]);
        Activity settings = settings();
        assertTrue(text(settings, R.id.tv_size).endsWith("KB"));
        settings.findViewById(R.id.rl_clearCache).performClick();
        Host.run(2200);
        // The label is blank while clearing is still running, so the final "0.0B" is read from a
        // settings screen opened after the directory is empty.
        assertEquals("", text(settings, R.id.tv_size));
        Host.until(() -> cache.list() == null || cache.list().length == 0); // cleared on a thread of its own
        assertEquals("0.0B", text(settings(), R.id.tv_size));
    }

    @Test
    public void aboutAndPolicyPagesComeFromTheServer() throws Exception {
        Activity settings = settings();
        // Each row holds the entry id, the page title expected on WebActivity, and the
        // service_type that must appear in the base URL.
        Object[][] pages = {{R.id.rl_about, "关于我们", "about"}, {R.id.rl_private, "隐私政策", "private"},
                {R.id.rl_protocol, "用户服务协议", "register_agree"}};
        for (Object[] page : pages) {
            Activity web = Mine.open(settings, (Integer) page[0], 600).get();
            assertEquals(WebActivity.class, web.getClass());
            assertEquals(page[1], text(web, R.id.commonTitle_tv_tittle));
            android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
            Host.until(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
            // The HTML is loaded with a base URL built from the stub server's address and the
            // service_type. Three entries therefore differ only in that segment.
            assertEquals(server.url() + "/appAPI/service-index-service_type-" + page[2] + ".html",
                    shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
        }
    }

    @Test
    public void theUpdateCheckOffersTheServersNewerVersionAndDownloadsIt() throws Exception {
        Activity settings = settings();
        // The update check works from the cached versioninfo, so the test waits for the cache
        // before clicking.
        Host.until(() -> com.jaydenxiao.common.commonutils.ACache.get(settings).getAsObject("versioninfo") != null);
        settings.findViewById(R.id.rl_update).performClick();
        Host.run(1700);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog message begins with the server's version 1.1.0 and its 12.3M size.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("检查到可升级版本：1.1.0\n大小：12.3M"));
        assertEquals("立即升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // SettingActivity.loading_process is a static field that reaches 100 when the download
        // finishes. The stub serves placeholder text for the apk path, and the app saves it as
        // tianyan.apk.
        Host.until(() -> SettingActivity.loading_process == 100);
        File apk = new File(Environment.getExternalStorageDirectory(), "tianyan.apk");
        assertEquals("placeholder /ufile/app/News-1.1.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals(100, SettingActivity.loading_process);
    }

    @Test
    public void theSameVersionIsTheNewest() throws Exception {
        // The server's version becomes "1", and main is rebuilt so that a fresh versioninfo is
        // fetched. The wait below ends only when the cache holds version "1".
        server.data.getAsJsonObject("version").addProperty("version", "1");
        main = Mine.mineTab();
        Host.until(() -> {
            Object cached = com.jaydenxiao.common.commonutils.ACache.get(main.get()).getAsObject("versioninfo");
            return cached != null && "1".equals(((hg.zp.ui.bean.VersionInfo.VersionEntity) cached).getVersion());
        });
        settings().findViewById(R.id.rl_update).performClick();
        // With equal versions, the check shows a toast instead of a dialog.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutForgetsTheTokenAndTheMineTabShowsLoggedOut() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.tv_logout).performClick();
        // Logout needs the confirmation's positive button. Afterwards the token reads as empty and
        // settings finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(500);
        assertEquals("", SPUtils.get(settings, "token", ""));
        assertTrue(settings.isFinishing());
        // main is the tab from setUp, and it now shows the login prompt instead of the member's
        // nickname.
        String texts = Mine.texts(main.get());
        assertTrue(texts, texts.contains("点击登录"));
        assertFalse(texts.contains("山城读者"));
    }
}
