/*
 * Robolectric tests of MainActivity's version check. The stub server's version answer is cached
 * under versioninfo, and an AlertDialog offers the newer version. Accepting it downloads the file
 * with a progress notification, writes tianyan.apk to external storage and then asks for leave to
 * install unknown apps. main grants the permissions, waits for the cached answer and then 1.5 s,
 * so the offer is showing. Tests edit the server's version data, stop the server or deny the write
 * permission to reach the other paths, and read progress from notification id 0 and the static
 * MainActivity.loading_process and downloaders.
 */
package hg.zp.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import hg.zp.ui.host.App;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check of the main screen: a newer version is offered and downloaded with progress. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Kept so tests can edit its version data or stop it.
     */
    private server.StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        App.freshProcess();
        App.agreedPrivacy();
    }

    /** The main screen after the user granted the permissions it asked for. */
    private MainActivity main() {
        // Every permission request is granted before the wait, so the update path does not stop at
        // a request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        App.answerPermissions(main, true);
        // the offer comes 1.5 s after the server's answer
        Host.until(() -> ACache.get(main).getAsObject("versioninfo") != null);
        Host.run(1500);
        return main;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        MainActivity main = main();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) offer.findViewById(android.R.id.message)).getText().toString();
        // Only the start of the message is checked; it is built from the served version, size and
        // change notes.
        assertTrue(text, text.startsWith("检查到可升级版本：1.1.0\n大小：12.3M\n本次更新内容：\n1. 新增电子报版面导读"));

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                main.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notification 0 carries the download progress. Its maximum is 100, so the text reads as a
        // percentage, starting at 0%.
        Notification progress = notifications.getNotification(0);
        assertEquals("下载进度0%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // The download is over once notification 0 is cancelled and the activity has asked for
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES; peek leaves that intent in place for the check below.
        Host.until(() -> notifications.getNotification(0) == null && shadowOf(main).peekNextStartedActivity() != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(shadowOf(main).peekNextStartedActivity().getAction()));
        File apk = new File(Environment.getExternalStorageDirectory(), "tianyan.apk");
        // The saved file must hold exactly the body the server returned for that path.
        assertEquals("placeholder /ufile/app/News-1.1.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals(100, MainActivity.loading_process);
        assertNull(notifications.getNotification(0));
        // After completion, progress stays at 100 and no downloader remains registered.
        assertTrue(MainActivity.downloaders.isEmpty());
        // installing needs the user's leave to install from this app first
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is denied after launch, accepting the offer requests just that
     * permission. The download begins only after the grant, which shows as notification 0
     * appearing.
     */
    @Test
    public void withoutTheWritePermissionTheDownloadStartsOnceTheUserGrantsIt() throws Exception {
        MainActivity main = main();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), App.answerPermissions(main, true));
        Host.run(100);
        Notification progress = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull("no download started", progress);
        assertEquals("下载进度0%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The download runs to the install-leave request, and a RESULT_OK answer is delivered for it.
     * The downloaded file is then rejected with an error toast, and no further activity is
     * started.
     */
    @Test
    public void aDownloadThatIsNoApkSignedLikeThisAppIsNotInstalled() throws Exception {
        MainActivity main = main();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until(() -> shadowOf(main).peekNextStartedActivity() != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(shadowOf(main).peekNextStartedActivity().getAction()));
        Intent ask = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        assertEquals("文件下载出错，请重新下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatCannotReachTheServerSaysSo() throws Exception {
        MainActivity main = main();
        // Stopping the server before the click makes the download fail; the toast prefixes the
        // exception's class name.
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("下载出错"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("下载出错：java.net.ConnectException"));
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        // Sets the served version to "1", which the app must not treat as newer, so no alert
        // dialog appears at all.
        server.data.getAsJsonObject("version").addProperty("version", "1");
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
