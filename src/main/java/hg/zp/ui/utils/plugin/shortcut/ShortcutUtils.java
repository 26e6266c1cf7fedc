/*
 * Creates, removes, detects and re-icons home-screen shortcuts, and checks and requests the
 * permissions they need. addShortcut picks its route by SDK level: below 26 it sends the launcher
 * install broadcast, and from 26 on it asks ShortcutManager to pin a ShortcutInfo, with the result
 * going to ShortcutReceiver. The existence checks and the icon update instead query the launcher's
 * favorites content provider. updateMyChannelShortcut rebuilds the launch intent with
 * getShortCutIntent on a new thread, so that the title-and-intent match in updateShortcutIcon can
 * find the row and write PNG icon bytes into it.
 */
package hg.zp.ui.utils.plugin.shortcut;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jaydenxiao.common.commonutils.LogUtils;

import hg.zp.ui.R;
import hg.zp.ui.service.ShortcutReceiver;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.utils.ListUtil;
import hg.zp.ui.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 桌面图标快捷方式工具类：Android 8 以下通过广播创建，Android 8 及以上通过ShortcutManager创建。
 */
public class ShortcutUtils {

    /**
     * Debug tag
     */
    public static final String TAG = "ShortcutUtils";

    /**
     * 添加桌面图标快捷方式
     *
     * @param activity     startActivity上下文（例如：mActivity or this(activity本身内部调用)）(例如：传入参数：this/mActivity（startActivity）)
     * @param shortcutName 快捷方式（桌面图标）显示的名字
     * @param bitmap       快捷方式（桌面图标）显示的图标
     * @param paramsMap    快捷方式（桌面图标）要携带的数据，以json字符串形式放入快捷方式的意图中
     */
    public static void addShortcut(Activity activity, String shortcutName, Bitmap bitmap, Map<String, Object> paramsMap) {
        // An exception thrown anywhere in either route lands in the outer catch, which logs it and
        // shows a failure toast, so callers never receive an exception from this method.
        try {
            //快捷方式名称与应用名称相同时，不再创建，直接返回
            String localAppName = activity.getResources().getString(R.string.app_name);
            // A shortcut named exactly like the app label is skipped, so it cannot duplicate the
            // normal launcher icon. An empty app label disables this check.
            if (!TextUtils.isEmpty(localAppName) && localAppName.equals(shortcutName)) {
                return;
            }
            // The params map travels as one JSON string under the extra MY_SHORTCUT_PARAMS_MAP, so
            // the launched activity must read that key and parse the JSON itself. A null map
            // becomes the text "null".
            Gson gson = new Gson();// 将参数转换为json字符串
            String paramsJson = gson.toJson(paramsMap);
            Intent shortcutIntent = new Intent();// 快捷方式跳转的目标
            //——————————————设置点击图标跳转到的目标：
            shortcutIntent.setClassName(activity, activity.getClass().getName());
            // The target is the calling activity's own class, so tapping the shortcut reopens
            // whichever activity created it. setFlags replaces every flag, so it has to run before
            // addFlags or the launched-from-history flag would be erased.
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            //————————————————
            //——————————————put图标要携带的数据：
            shortcutIntent.putExtra("MY_SHORTCUT_PARAMS_MAP", paramsJson);//传递paramsJson数据字符串
            //————————————————
            if (Build.VERSION.SDK_INT < 26) {//——————————————旧版（≤7.1.1）创建桌面图标快捷方式：
                // Launchers that handle this broadcast read the name, icon and target intent from
                // the extras below. A broadcast returns no result, so this path cannot tell
                // whether a shortcut actually appeared.
                Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");// 发送快捷方式的匿名广播的意图对象
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);// 快捷方式显示的名称
                // The duplicate extra set to false asks the launcher not to add a second shortcut
                // with the same name.
                intent.putExtra("duplicate", false);// 不允许重复创建
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);// 快捷方式图标样式
                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);// 点击快捷方式时启动的意图
                activity.sendBroadcast(intent);// 发送广播
                // The toast is shown right after sending, whatever the launcher did, which is why
                // it tells the user to check permissions if nothing shows up.
                ToastUtil.getInstance().showToast(activity, "已将" + shortcutName + "快捷添加至桌面，若桌面未显示快捷方式，请检查您的权限是否打开");
                //————————————————结束旧版（≤7.1.1）创建桌面图标快捷方式
            } else {//——————————————新版（≥Android8）创建桌面图标快捷方式：
                // A null service, or a device that cannot pin shortcuts, ends the method early
                // with a failure toast before any ShortcutInfo is built.
                ShortcutManager shortcutManager = (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE);
                if (shortcutManager == null) {
                    Log.e(TAG, "Create shortcut failed." + "ShortcutManager is null.");
                    ToastUtil.getInstance().showToast(activity, shortcutName + "快捷添加至桌面失败");
                    return;
                }
                if (!shortcutManager.isRequestPinShortcutSupported()) {
                    LogUtils.loge("你持有的设备不支持“桌面快捷方式”功能");
                    ToastUtil.getInstance().showToast(activity, shortcutName + "快捷添加至桌面失败（设备不支持该功能）");
                    return;
                }
                // 设置点击 icon 后到达的 Activity
                shortcutIntent.setAction(Intent.ACTION_VIEW);
                // Intent categories form a set, so adding CATEGORY_LAUNCHER again changes nothing.
                // Likewise, putting the extra again overwrites it with the same string.
                shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                //——————————————put图标要携带的数据：
                shortcutIntent.putExtra("MY_SHORTCUT_PARAMS_MAP", paramsJson);//传递paramsJson数据字符串
                //————————————————
                ShortcutInfo shortcutInfo = null;// 创建一个 shortcutInfo
                // The shortcut name doubles as the ShortcutInfo id, so two shortcuts with the same
                // name share one id. Icon.createWithBitmap rejects a null bitmap, and the outer
                // catch turns that into the failure toast.
                shortcutInfo = new ShortcutInfo
                        .Builder(activity, shortcutName)// 第二个参数为快捷方式id
                        .setShortLabel(shortcutName)// 桌面显示名字
                        .setIcon(Icon.createWithBitmap(bitmap))// 桌面显示图标
                        .setIntent(shortcutIntent)// 点击跳转页面
                        .setLongLabel(shortcutName)// 长标签与短标签相同
                        .build();
                try {
                    //请求把这个ShortcutInfo钉在桌面上，结果通过ShortcutReceiver广播回调
                    Intent pinReceiverIntent = new Intent(activity, ShortcutReceiver.class);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                    // pin request and only updates its extras.
                    PendingIntent pinShortcutResultIntent = PendingIntent.getBroadcast(activity, 0, pinReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // A false return means the request could not be handed to the launcher. The
                    // user's later accept or decline reaches only ShortcutReceiver.
                    boolean isOpenShortcutPermissions = shortcutManager.requestPinShortcut(shortcutInfo, pinShortcutResultIntent.getIntentSender());
                    if (!isOpenShortcutPermissions) {//请求失败时，提示用户打开相关权限
                        // A false return and an exception from the pin request both open the
                        // permission explanation through the fragment held in MainActivity's
                        // static field, so that field must be set whenever this path can run.
                        MainActivity.locationCityTownInfoFragment.open2KnowPermissionsModal();
                    }
                } catch (Exception e) {
                    MainActivity.locationCityTownInfoFragment.open2KnowPermissionsModal();
                }
            }
        } catch (Exception e) {
            LogUtils.loge(e, "添加桌面图标快捷方式" + " ShortcutUtils method: addShortcut(xxx," + shortcutName + ",xxx) 出现异常：" + e.getLocalizedMessage());
            ToastUtil.getInstance().showToast(activity, shortcutName + "快捷添加至桌面失败");
        }
    }

    /**
     * 删除桌面图标快捷方式
     *
     * @param context  上下文对象
     * @param appLabel 快捷方式（桌面图标）显示的名字
     */
    public static void delShortcut(Context context, String appLabel) {
        // Removal also goes through a launcher broadcast that identifies the shortcut by name plus
        // intent. Here the intent is the app's launch intent from PackageManager, which is null
        // when the package has no launcher activity.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");//删除快捷方式广播的意图对象
        // 快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appLabel);
        // 快捷方式对应的意图：当前应用的启动意图
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        Intent dbgQueryIntent = packageManager.getLaunchIntentForPackage(packageName);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, dbgQueryIntent);
        // 发送删除广播
        context.sendBroadcast(shortcut);
    }

    /**
     * 判断当前应用是否已经创建了桌面快捷方式
     * <p>
     * 判断的方式是通过读取手机数据库里面记录的数据进行判断的。
     *
     * @param context 上下文对象
     * @return true=已创建，false=未创建
     */
    public static boolean hasShortcut(Context context) {
        // Gives true only when the favorites query returns at least one row titled with this app's
        // label. If the label lookup fails, title stays null and is passed as the selection
        // argument anyway.
        boolean result = false;
        String title = null;
        try {
            final PackageManager pm = context.getPackageManager();
            title = pm.getApplicationLabel(
                    pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }

        final String uriStr;
        // The provider authority follows the SDK level: launcher below 8, launcher2 below 19,
        // launcher3 otherwise. getUriFromLauncher builds the same URIs for the other queries.
        if (Build.VERSION.SDK_INT < 8) {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        } else if (Build.VERSION.SDK_INT < 19) {
            uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
        } else {
            uriStr = "content://com.android.launcher3.settings/favorites?notify=true";
        }
        final Uri CONTENT_URI = Uri.parse(uriStr);
        // Unlike the isShortCutExist variants, this query is not inside a try, so any exception it
        // throws, such as a SecurityException, reaches the caller.
        final Cursor c = context.getContentResolver().query(CONTENT_URI, null,
                "title=?", new String[]{title}, null);
        if (c != null && c.getCount() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 判断桌面是否已经存在此快捷方式
     *
     * @param context      上下文对象
     * @param shortcutName 快捷方式名称
     * @return true=已创建（查询出现异常时也返回true），false=未创建
     */
    public static boolean isShortCutExist(Context context, String shortcutName) {
        // Starts at true, so an exception during the query reports the shortcut as present and
        // only a completed query sets the real answer. A missing provider that throws therefore
        // gives true, while a null cursor gives false.
        boolean isInstallShortcut = true;
        try {
            boolean found = false;
            ContentResolver cr = context.getContentResolver();
            final Cursor c = cr.query(getUriFromLauncher(context),
                    new String[]{"title"},
                    "title=? ",
                    new String[]{shortcutName}, null);
            if (c != null && c.getCount() > 0) {
                found = true;
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
            isInstallShortcut = found;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstallShortcut;
    }

    /**
     * A stricter match than the overload above: the row's intent column must equal
     * shortIntent.toUri(0) exactly, so any difference in extras, flags or categories makes it
     * miss. It starts at false, so a failed query, including a null shortIntent, reports no
     * shortcut.
     */
    public static boolean isShortCutExist(Context context, String shortcutName, Intent shortIntent) {
        boolean isInstallShortcut = false;
        try {
            ContentResolver cr = context.getContentResolver();
            final Cursor c = cr.query(getUriFromLauncher(context),
                    new String[]{"title", "intent"},
                    "title=?  and intent=?",
                    new String[]{shortcutName, shortIntent.toUri(0)}, null);
            if (c != null && c.getCount() > 0) {
                isInstallShortcut = true;
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstallShortcut;
    }

    /**
     * get uri from launcher, compatible with all android versions
     *
     * @param context 上下文对象
     * @return
     */
    private static Uri getUriFromLauncher(Context context) {
        // On an SDK 28 device, for example, the launcher3 authority is chosen and the favorites
        // path is appended to it.
        StringBuilder stringBuilder = new StringBuilder();
        if (Build.VERSION.SDK_INT < 8) {
            stringBuilder.append("content://com.android.launcher.settings");
        } else if (Build.VERSION.SDK_INT < 19) {
            stringBuilder.append("content://com.android.launcher2.settings");
        } else {
            stringBuilder.append("content://com.android.launcher3.settings");
        }
        stringBuilder.append("/favorites?notify=true");
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * 判断是否有未获取的权限
     *
     * @param context 上下文对象
     * @return true - 表示至少有一个权限未获取，false - 表示一个权限都不少；
     */
    public static boolean isNoOpenPermissions(Context context, String[] permissions) {
        // Returns true at the first missing permission. An empty array gives false, and a null
        // array throws NullPointerException.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少指定权限
     *
     * @param context    上下文对象
     * @param permission 权限名称，例如：android.permission.READ_PHONE_STATE；
     * @return true=缺少该权限
     */
    public static boolean lacksPermission(Context context, String permission) {
        // Compares against PERMISSION_DENIED, so the result is true only when checkSelfPermission
        // reports that value.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 添加/创建桌面快捷方式的权限
     *
     * @param context 上下文对象
     */
    public static void applyShortcutPermission(Context context, String[] permissions) {
        // The missing permissions are collected only to decide whether to ask. The request itself
        // passes the caller's whole array with request code 100, and the answer arrives in that
        // Activity's onRequestPermissionsResult. The context must be an Activity, or the cast
        // below throws ClassCastException.
        List<String> permissionsList = new ArrayList<String>();
        //循环遍历权限列表，未授权的权限添加至权限申请列表
        for (int i = 0; i < permissions.length; i++) {
            if (lacksPermission(context, permissions[i])) {
                permissionsList.add(permissions[i]);
            }
        }
        //存在未授权的权限时发起申请
        if (!ListUtil.isEmpty(permissionsList)) {
            if (permissionsList.size() > 0) {
                String[] permissionsApply = permissions;
                //申请 INSTALL_SHORTCUT permission
                ActivityCompat.requestPermissions((Activity) context, permissionsApply, 100);
                return;
            }
        }
    }

    /**
     * 构建启动指定Activity的快捷方式意图Intent
     *
     * @param mContext  上下文对象
     * @param activitys
     * @return
     */
    public static Intent getShortCutIntent(Context mContext, Class<?> activitys) {
        // ACTION_MAIN, CATEGORY_LAUNCHER and an explicit class make up the intent whose toUri(0)
        // form updateShortcutIcon compares with the favorites rows. A shortcut is therefore found
        // only if it was created with an intent built the same way.
        Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
        shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortCutIntent.setClass(mContext, activitys);
        return shortCutIntent;
    }

    /**
     * 更新频道快捷方式
     *
     * @param bitmap
     * @param name      快捷方式名
     * @param acvtivits
     */
    public static void updateMyChannelShortcut(final Context context, final Bitmap bitmap, final String name, final Class<?> acvtivits) {
        // The provider query and update run on a new thread so the caller is not blocked. There is
        // no callback, and the outcome only goes to the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getShortCutIntent(context, acvtivits);
                updateShortcutIcon(context, name, intent, bitmap);
            }
        }).start();

    }

    /**
     * 用于更新快捷方式icon
     *
     * @param mContext
     * @param name
     * @param intent
     * @param bitmap
     */
    public static void updateShortcutIcon(Context mContext, String name, Intent intent, Bitmap bitmap) {
        // A null bitmap is logged and returns before any provider access.
        if (bitmap == null) {
            LogUtils.logd(TAG, "update shortcut icon,bitmap empty");
            return;
        }
        try {
            ContentResolver resolver = mContext.getContentResolver();
            StringBuilder authorities = new StringBuilder();
            // The authority is looked up in order: the LauncherUtil default lookup first, then via
            // the current launcher's READ_SETTINGS permission name, and only if both are empty the
            // SDK-based fallback.
            String authoritiesSting = LauncherUtil.getAuthorityFromPermissionDefault(mContext);
            if (authoritiesSting == null || authoritiesSting.trim().equals("")) {
                authoritiesSting = LauncherUtil.getAuthorityFromPermission(mContext, LauncherUtil.getCurrentLauncherPackageName(mContext) + ".permission.READ_SETTINGS");
            }
            authorities.append("content://");
            if (TextUtils.isEmpty(authoritiesSting)) {
                if (Build.VERSION.SDK_INT < 8) {
                    authorities.append("com.android.launcher.settings");
                } else if (Build.VERSION.SDK_INT < 19) {
                    authorities.append("com.android.launcher2.settings");
                } else {
                    authorities.append("com.android.launcher3.settings");
                }
            } else {
                authorities.append(authoritiesSting);
            }
            // uri keeps the bare authority before the favorites path is appended, because it is
            // reused below to address a single row.
            String uri = authorities.toString();
            Uri CONTENT_URI = Uri.parse(authorities.append("/favorites?notify=true").toString());
            Cursor c = resolver.query(CONTENT_URI, new String[]{"_id", "title", "intent"}, "title=?  and intent=? "
                    , new String[]{name, intent.toUri(0)}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // Column 0 is _id because the projection lists it first, and only the first
                // matching row is updated. For id 42 the row URI becomes the authority followed by
                // /favorites/42?notify=true.
                int index = c.getInt(0);
                ContentValues values = new ContentValues();
                byte[] iconset = flattenBitmap(bitmap);
                values.put("icon", iconset);
                String where = "/favorites/" + index + "?notify=true";
                Uri uriToUpdate = Uri.parse(uri + where);
                int changeNum = mContext.getContentResolver().update(uriToUpdate, values, null, null);
                // notifyChange on the favorites URI tells observers of that URI to reload. A
                // changeNum of 0 means the row was found but nothing was written.
                mContext.getContentResolver().notifyChange(CONTENT_URI, null);
                LogUtils.logd(TAG, "update ok: affected " + changeNum + " rows,index is" + index);
            } else {
                LogUtils.logd(TAG, "update result failed");
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logd(TAG, "update shortcut icon,get errors:" + e.getMessage());
        }
    }

    private static byte[] flattenBitmap(Bitmap bitmap) {
        // width*height*4 (four bytes per ARGB pixel) only sets the initial buffer capacity: a
        // 96x96 icon starts at 36864 bytes, and the stream grows if needed. PNG is lossless, so
        // the quality value 100 has no effect.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.loge(TAG, "Could not write icon");
            return null;
        }
    }

    private static int alarmCount;
    /**
     * 申请的权限的字符串
     */
    public static String[] permissionsREAD = new String[]{
            "com.android.launcher.permission.INSTALL_SHORTCUT",
            "com.android.launcher.permission.UNINSTALL_SHORTCUT"
    };

}
