/*
 * A DownloadManager shadow that really downloads. enqueue records the request through the parent
 * shadow and starts a thread running fetch. fetch reads the URL over HttpURLConnection into the
 * destination file and updates the request's shadow status, total size and byte count as it goes.
 * query builds its cursor from those same shadow fields. The static ended flag is shared by all
 * instances: endWorkers sets it, every later query throws ThreadDeath so that polling loops end,
 * and the next enqueue clears it.
 */
package hg.zp.ui.host;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The device's download service behind DownloadManager (Robolectric's only keeps the requests, and
 * its cursor reads the sizes only as long values):
 * each enqueued request is fetched on its own thread into its destination file, its size unknown
 * (-1) until the server answers, then its bytes so far and its status, as the query reports them.
 * endWorkers() makes the threads that poll query() end, as the end of the app's process does.
 * Used with @Config(shadows = DownloadProvider.class).
 */
@Implements(DownloadManager.class)
public class DownloadProvider extends ShadowDownloadManager {
    /**
     * volatile because the test thread writes it and the app's polling threads read it.
     */
    private static volatile boolean ended;

    public static void endWorkers() {
        ended = true;
    }

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // A new download starts a new run of the app, so query answers normally again.
        ended = false;
        final ShadowRequest shadow = Shadow.extract(request);
        // -1 means the size is unknown until fetch has the server's answer; the status stays
        // pending until the connection is made.
        shadow.setTotalSize(-1);
        shadow.setStatus(DownloadManager.STATUS_PENDING);
        // The shadow fields are set before the parent records the request, so a query right after
        // enqueue already sees pending and -1.
        long id = super.enqueue(request);
        // Fetching off the caller's thread lets enqueue return at once, as the platform's does, so
        // the app must poll query to see progress.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(shadow);
            }
        }).start();
        return id;
    }

    /** The rows of the asked downloads, every column readable as the platform's cursor reads it. */
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        // ThreadDeath is an Error, so a polling loop that catches only Exception does not swallow
        // it, and its thread ends.
        if (ended) throw new ThreadDeath();
        MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI});
        // When getIds() is null the query filters nothing, and indexes 0 up to getRequestCount()-1
        // are looked up instead; an index or asked id with no request is skipped.
        long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
        for (int i = 0; ids == null ? i < getRequestCount() : i < ids.length; i++) {
            DownloadManager.Request request = getRequest(ids == null ? i : ids[i]);
            if (request == null) continue;
            ShadowRequest row = Shadow.extract(request);
            // URI and destination go in as strings, and String.valueOf turns a missing one into
            // "null", so getString reads them; the sizes stay longs.
            rows.addRow(new Object[]{row.getId(), row.getStatus(), row.getTotalSize(), row.getBytesSoFar(),
                    String.valueOf(row.getUri()), String.valueOf(row.getDestination())});
        }
        return rows;
    }

    private static void fetch(ShadowRequest request) {
        try {
            // Any exception, such as a malformed URL, a refused connection or a write error, lands
            // in the catch below and sets STATUS_FAILED.
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            // Any final status other than 200 fails the download before the destination file is
            // created.
            if (connection.getResponseCode() != 200) {
                request.setStatus(DownloadManager.STATUS_FAILED);
                return;
            }
            request.setStatus(DownloadManager.STATUS_RUNNING);
            // getContentLength gives -1 when the server sends no length, so the size then stays
            // unknown for the whole download.
            request.setTotalSize(connection.getContentLength());
            File file = new File(request.getDestination().getPath());
            // Creates the destination's folders; the file itself is opened, and truncated, by the
            // FileOutputStream below.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is published after each buffer is written, so a query never reports
                    // bytes that are not yet in the file.
                    request.setBytesSoFar(done);
                }
            }
            // Set only after try-with-resources has closed both streams, so a successful status
            // means the file is complete.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (Exception e) {
            request.setStatus(DownloadManager.STATUS_FAILED);
        }
    }
}
