/*
 * Static helpers used by the UI code. They switch a TabLayout to scrollable mode, fetch an
 * activity's root content view, check and read a saved login token, write a Bitmap as a JPEG under
 * external storage, and turn backslash-u escape sequences back into characters. The methods share
 * no state. Both token helpers read the "token" entry through SPUtils, and isLogin also opens the
 * login screen when that entry is empty.
 */
package hg.zp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.ui.activity.LoginActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MyUtils {
    /**
     * 将tablayout设置为滚动模式
     *
     * @param tabLayout
     */
    public static void dynamicSetTabLayoutMode(TabLayout tabLayout, Context context) {
        int tabWidth = calculateTabWidth(tabLayout);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int tenTo = DensityUtil.dip2px(context, 40);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Measures each direct child with a spec of 0, which is MeasureSpec.UNSPECIFIED with size 0.
     * Each child therefore reports the width it wants, and those widths are summed.
     */
    private static int calculateTabWidth(TabLayout tabLayout) {
        int tabWidth = 0;
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tabLayout.getChildAt(i);
            view.measure(0, 0);
            tabWidth += view.getMeasuredWidth();
        }
        return tabWidth;
    }

    public static View getRootView(final Activity context) {
        // Returns the first child of the window's android.R.id.content frame, which is the view
        // the activity passed to setContentView. If the frame has no child yet, getChildAt returns
        // null.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A non-empty cached token counts as logged in. Otherwise the context is cast to Activity to
     * launch the login screen, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static boolean isLogin(Context context) {
        String cacheUserToken = (String) SPUtils.get(context, "token", "");
        if (!TextUtils.isEmpty(cacheUserToken)) {
            return true;
        } else {
            LoginActivity.startAction((Activity) context);
            return false;
        }
    }

    public static String getToken(Context context) {
        // Returns the stored token, or an empty string when none is saved.
        return (String) SPUtils.get(context, "token", "");
    }

    /**
     * 将Bitmap图片保存到本地指定路径
     *
     * @param context
     * @param bitmap
     * @param folder  在SDCard下新建的文件夹
     * @param picName 保存的文件名称
     */
    public static void savaImage(Context context, Bitmap bitmap, String folder, String picName) {

        // A null bitmap returns at once, with no toast shown.
        if (bitmap == null)
            return;

        /** 在SDCard创建指定的目录 */
        //拿到系统SDCard的根目录
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 创建目标文件夹
        File file = new File(path, folder);
        // The result of mkdirs is only logged. If the folder cannot be created, the
        // FileOutputStream below fails and a catch block shows the failure toast.
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.e("MainAcivity", "成功");
            } else {
                Log.e("MainAcivity", "失败");
            }
        }

        FileOutputStream fos = null;

        try {
            //表示在SDCard根目录下的folder文件夹中以picName命名的图片，以JPEG格式保存
            File image = new File(file, picName);
            //创建文件输出流
            fos = new FileOutputStream(image);
            //将bitmap压缩成指定格式的图片输出到文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The JPEG is written at quality 100 and the stream is closed before the success toast
            // is shown.
            fos.flush();
            fos.close();
            Toast.makeText(context, "保存图片成功", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            // Both catch blocks show the same failure text; only the general one also logs.
            Toast.makeText(context, "保存图片失败！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(context, "保存图片失败！", Toast.LENGTH_SHORT).show();
            Log.e("MainAcivity", "保存图片失败");
            e.printStackTrace();
        }
    }

    /**
     * unicode 转字符串
     */
    public static String unicodetoString(String unicode) {
        // Null or empty input yields null, not an empty string.
        if (unicode == null || "".equals(unicode)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int pos = 0;
        // Each pass copies the literal text before the next backslash-u marker, then decodes the
        // four hex digits after it into one char. For example, a, backslash-u 0041, b gives "aAb".
        // Non-hex digits make parseInt throw NumberFormatException.
        while ((i = unicode.indexOf("\\u", pos)) != -1) {
            sb.append(unicode.substring(pos, i));
            // A full escape needs six characters, so index i+5 must exist; a shorter tail stops
            // the loop.
            if (i + 5 < unicode.length()) {
                pos = i + 6;
                sb.append((char) Integer.parseInt(unicode.substring(i + 2, pos), 16));
            } else {
                // 末尾的转义不完整，停止解析
                break;
            }
        }
        // 最后一个完整转义之后的文字
        if (unicode.indexOf("\\u", pos) == -1) {
            // This is reached only when no marker remains after pos, so the rest of the text is
            // appended. If the loop stopped on a truncated escape, this check finds that escape
            // again and it is dropped.
            sb.append(unicode.substring(pos));
        }
        return sb.toString();
    }

}
