/*
 * Turns a document Uri from the system picker into a file path: external-storage documents map
 * onto the primary storage directory, media documents are looked up in MediaStore's video table,
 * and anything else gives null.
 */
package hg.zp.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 视频文件路径
 */
public class VideoUtils {

    /**
     * 系统选择器返回的文档Uri转成文件路径，取不到时为null
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        // Throws IllegalArgumentException if uri isn't a document Uri; ids have the form
        // "type:rest", with split[0] naming the volume or media type.
        String docId = DocumentsContract.getDocumentId(uri);
        String[] split = docId.split(":");
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                // e.g. "primary:Movies/a.mp4" becomes the external storage directory plus
                // "/Movies/a.mp4"; other volumes return null.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
            // For "video:42" this reads the DATA column of the video row whose _ID is 42; only the
            // video table is searched.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns._ID + "=?", new String[]{split[1]}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Closed in finally, even when a row is returned.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
