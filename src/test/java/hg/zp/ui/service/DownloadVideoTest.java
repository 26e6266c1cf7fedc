/*
 * Starts DownloadVideoService with a url and a name, then checks the file it leaves under the
 * app's external tyxwVideo/audio-cache folder and the filepath and videoname preferences. The
 * DownloadProvider shadow is installed for the whole class. The first test waits for the service
 * to stop itself after a complete download. The second stops the service early on an address the
 * server lacks, and expects the earlier results wiped. tearDown ends the provider's workers and
 * sleeps briefly.
 */
package hg.zp.ui.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import hg.zp.ui.host.DownloadProvider;
import hg.zp.ui.host.Host;
import hg.zp.ui.host.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** DownloadVideoService fetches a video over Wi-Fi into its folder and keeps its address only when complete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadProvider.class)
public class DownloadVideoTest {
    private server.StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Downloads land in the audio-cache subfolder of the "tyxwVideo" external files directory,
     * named after the name extra plus .mp4.
     */
    private final File folder = new File(app.getExternalFilesDir("tyxwVideo"), "audio-cache");

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() throws InterruptedException {
        DownloadProvider.endWorkers();
        Thread.sleep(50);
    }

    private void download(String url, String name) throws Exception {
        app.startService(new Intent(app, DownloadVideoService.class).putExtra("url", url).putExtra("name", name));
        Services.run();
    }

    @Test
    public void aCompleteDownloadIsKeptWithItsAddress() throws Exception {
        String url = server.url() + "/ufile/media/1600.mp4";
        download(url, "1601");
        // The wait ends when the service is gone or has called stopSelf. The following
        // Services.run lets a self-stopped service finish, so the null check can hold.
        Host.until(() -> Services.get(DownloadVideoService.class) == null || shadowOf(Services.get(DownloadVideoService.class)).isStoppedBySelf());
        Services.run();
        assertNull("still downloading", Services.get(DownloadVideoService.class));
        File video = new File(folder, "1601.mp4");
        // The file holds exactly the server's response for that path, which shows the request went
        // to /ufile/media/1600.mp4.
        assertEquals("placeholder /ufile/media/1600.mp4", new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
        assertEquals(url, SPUtils.get(app, "filepath", ""));
        assertEquals("1601", SPUtils.get(app, "videoname", ""));
        ShadowDownloadManager downloads = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Reads the last request queued with the download manager, which must allow Wi-Fi only.
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals(DownloadManager.Request.NETWORK_WIFI, ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getAllowedNetworkTypes());
    }

    @Test
    public void anUnfinishedDownloadLeavesNothingBehind() throws Exception {
        // Preferences and a three-byte file from an earlier download exist before the new one
        // starts. Stopping the service mid-download must delete that file and reset both
        // preferences to empty.
        SPUtils.put(app, "filepath", server.url() + "/ufile/media/1600.mp4");
        SPUtils.put(app, "videoname", "1601");
        folder.mkdirs();
        File old = new File(folder, "1601.mp4");
        Files.write(old.toPath(), new byte[]{1, 2, 3});

        download(server.url() + "/ufile-missing/1602.mp4", "1602");
        Host.run(300);
        app.stopService(new Intent(app, DownloadVideoService.class));
        Services.run();
        assertFalse(old.exists());
        assertEquals("", SPUtils.get(app, "filepath", ""));
        assertEquals("", SPUtils.get(app, "videoname", ""));
    }
}
