/*
 * Static helpers with no shared state: service and task queries through ActivityManager,
 * home-screen detection through PackageManager, an overlay permission check, the version code, and
 * TextView and Glide helpers. startFloatMusicWindowService builds on isServiceRunning, and
 * isActivityTop and isHome both build on getTopActivity.
 */
package hg.zp.ui.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import hg.zp.ui.app.AppApplication;
import hg.zp.ui.service.FloatMusicService;

/**
 * 应用状态工具: running services, the activity on top, the float window permission, the version
 * number and a few view helpers used with them.
 */
public class AppStatusUtils {

    /**
     * 服务是否正在运行
     *
     * @param className 服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. A null list is treated as none
        // running, and the full class name must match exactly.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 悬浮窗服务正在运行时，通知其显示或隐藏
     *
     * @param isShow 是否显示悬浮窗
     * @param tag    "Y": 由音频界面第一次打开的标志值
     */
    public static void startFloatMusicWindowService(Context context, boolean isShow, String tag) {
        // Nothing is sent when the service is not running, so this call never starts it; a running
        // service receives the new show flag and tag through startService.
        if (isServiceRunning(context, FloatMusicService.class.getName())) {
            Intent intent = new Intent(context, FloatMusicService.class);
            intent.putExtra(FloatMusicService.IS_FLOAT_WINDOWN_SHOW_FLAG, isShow);
            intent.putExtra(FloatMusicService.IS_FIERST_FLOAT_WINDOWN_BY_AUDIO_CONTENT_ACTIVITY_FLAG, tag);
            context.startService(intent);
        }
    }

    /** 当前栈顶的Activity是否为cls */
    public static boolean isActivityTop(Class<?> cls, Context context) {
        ComponentName top = getTopActivity(context);
        // Compares full class names, and a null top activity gives false.
        return top != null && cls.getName().equals(top.getClassName());
    }

    /** 当前栈顶是否为桌面 */
    public static boolean isHome(Context context) {
        ComponentName top = getTopActivity(context);
        if (top == null) return false;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The top activity counts as home when its package matches any app that answers the
        // MAIN/HOME intent, so a device with several launchers is covered.
        List<ResolveInfo> homes = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : homes) {
            if (info.activityInfo.packageName.equals(top.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private static ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the most recent task only and returns its top activity, or null when the list
        // is null or empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return null;
        return tasks.get(0).topActivity;
    }

    /** 是否有悬浮窗权限 */
    public static boolean checkAlertWindowsPermission(Context context) {
        // Below Android 6.0 the method returns true without any check; from 6.0 on it asks
        // Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /** 当前应用的版本号(versionCode)，取不到时为"" */
    public static String getVersionNum() {
        // Any exception while reading the package info gives an empty string instead of being
        // thrown.
        try {
            Context context = AppApplication.getAppContext();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** target为空时返回defaultValue，否则返回去掉首尾空格的target */
    public static String getReplaceTarget(String target, String defaultValue) {
        // Whitespace-only counts as empty: "  abc " gives "abc" and "   " gives defaultValue.
        return TextUtils.isEmpty(target) || TextUtils.isEmpty(target.trim()) ? defaultValue : target.trim();
    }

    /**
     * 给TextView设置左边或右边的图片
     *
     * @param leftOrRight "left" 或 "right"
     * @param padding     图片与文字的间距(px)
     */
    public static void setDrawableImg2LeftOrRight(Context context, int resId, TextView textView, String leftOrRight, int padding) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size first; with empty bounds the image would not show at its size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only "right" puts the image on the right; any other value, null included, puts it on the
        // left.
        if ("right".equals(leftOrRight)) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
        textView.setCompoundDrawablePadding(padding);
    }

    /** 播放中: 显示gif动画 */
    public static void setPlayImgAsGif(Context context, ImageView imageView, int resId) {
        if (imageView == null) return;
        // A null ImageView is ignored. Otherwise the resource is loaded as an animated GIF, with
        // its source data kept in Glide's disk cache.
        Glide.with(context)
                .load(resId)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /** 未播放: 显示普通图片 */
    public static void setNormalImg(Context context, ImageView imageView, int resId) {
        if (imageView == null) return;
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
