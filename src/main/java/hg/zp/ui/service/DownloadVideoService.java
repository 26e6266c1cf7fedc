/*
 * Downloads one video file per intent through the system DownloadManager, over Wi-Fi only and with
 * no notification. It reads url and name from the intent extras and saves the file into the app's
 * external audio-cache folder as name plus .mp4. onHandleIntent runs on the IntentService worker
 * thread and polls the download until it ends, which blocks that thread but not the UI. When the
 * service is destroyed, a finished download leaves url and name saved in SPUtils; otherwise the
 * folder's files are deleted and those keys removed.
 */
package hg.zp.ui.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.jaydenxiao.common.commonutils.SPUtils;

import java.io.File;

public class DownloadVideoService extends IntentService {

    private long currentDownloadID;

    /**
     * Never set to false. The loop ends when the download finishes, fails or is removed.
     */
    private boolean idDownloading = true;

    /**
     * The folder tyxwVideo/audio-cache of the app's external files folder (set in onCreate).
     */
    private String resourcePath;
    private String url;
    private String name;
    /**
     * Set only on success; onDestroy reads it to choose between saving and deleting.
     */
    private boolean isdownload = false;

    public DownloadVideoService() {
        super("DownloadVideoService");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        resourcePath = new File(getExternalFilesDir("tyxwVideo"), "audio-cache").getPath();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // url must be non-null, because the StringBuffer constructor below throws on null.
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        StringBuffer buffer = new StringBuffer(url);
        //通过Url告知下载那个
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(buffer.toString()));
        //这个是控制 只允许在WIFI下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //下载时通知栏不显示下载信息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        // A null name gives the file name null.mp4.
        String fileName = name + ".mp4";
        //按上面步骤使用request.setDestinationUri()才可以handle没有sdcard的情况。
        request.setDestinationUri(Uri.fromFile(new File(resourcePath, fileName)));

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //获取下载要用到的唯一id
        currentDownloadID = downloadManager.enqueue(request);

        //监听下载进度
        getDownloadProgress(downloadManager, currentDownloadID);
    }

    /**
     * 监听下载进度
     *
     * @param downloadManager
     * @param currentDownloadID
     */
    private void getDownloadProgress(DownloadManager downloadManager, long currentDownloadID) {

        //循环查询下载进度
        while (idDownloading) {//创建一个下载查询对象
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(currentDownloadID);
            Cursor cursor = downloadManager.query(query);//如果没有查到，则继续查询
            // A row that is no longer found (the download was removed) ends the loop.
            if (!cursor.moveToFirst()) {
                cursor.close();
                break;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // A failed download ends the loop with isdownload false, so onDestroy deletes the
            // folder's files.
            if (status == DownloadManager.STATUS_FAILED) {
                cursor.close();
                break;
            }
            // Success clears the stored id and sets isdownload, which onDestroy reads.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                this.currentDownloadID = -1;
                isdownload = true;
                cursor.close();
                break;
            } //获取正在下载的文件总大小
            // Before the size is known the total is -1 or 0; the row is then queried again.
            int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//获取当前下载好的大小
            int current = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            if (total <= 0) {
                cursor.close();
                continue;
            }
            //计算当前的下载比率
            int percent = (int) (current * 100l / total);
            // current times 100L is computed as a long so large files do not overflow int; for
            // example, 30,000,000 bytes times 100 exceeds 2^31. With 512 of 1024 bytes the result
            // is 50, and only an exact 100 ends the loop here.
            if (percent == 100) {
                //重置当前的下载ID为无效ID
                this.currentDownloadID = -1;
                isdownload = true;
                cursor.close();
                break;
            }
            cursor.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // IntentService stops itself once onHandleIntent returns, so this runs after the polling
        // loop. Without success, every file in the folder is deleted, not only this one.
        if (!isdownload) {
            delAllFile(resourcePath);
            SPUtils.remove(DownloadVideoService.this, "filepath");
            SPUtils.remove(DownloadVideoService.this, "videoname");
        } else {
            // filepath stores the source url, not the local file path.
            SPUtils.put(DownloadVideoService.this, "filepath", url);
            SPUtils.put(DownloadVideoService.this, "videoname", name);
        }
    }

    /**
     * Deletes files under path recursively but leaves the folders themselves. A missing path or a
     * plain file is ignored.
     */
    public void delAllFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        String[] tempList = dir.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Adds a separator only when path lacks a trailing one, so names join correctly either
            // way.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
            }
        }
    }
}
