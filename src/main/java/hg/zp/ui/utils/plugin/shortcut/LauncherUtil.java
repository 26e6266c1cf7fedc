/*
 * Looks up launcher information through PackageManager: the package that resolves the home intent,
 * and the authority of the first installed content provider guarded by a given permission.
 */
package hg.zp.ui.utils.plugin.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Description: 桌面(Launcher)信息：当前桌面的包名，以及按权限查找桌面设置的 ContentProvider authority。
 */
public class LauncherUtil {

    /** 当前默认桌面的包名，没有时返回 "" */
    public static String getCurrentLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Flags 0 resolve the best match for the home intent; a missing result or activity gives
        // an empty string instead of null.
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res == null || res.activityInfo == null) {
            return "";
        }
        return res.activityInfo.packageName;
    }

    /** 用系统桌面的读设置权限查找 authority */
    public static String getAuthorityFromPermissionDefault(Context context) {
        return getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
    }

    /** 读或写权限为 permission 的 ContentProvider 的 authority，没有时返回 null */
    public static String getAuthorityFromPermission(Context context, String permission) {
        // GET_PROVIDERS fills each package's providers array; packages without providers leave it
        // null, hence the skip below.
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packs == null) {
            return null;
        }
        for (PackageInfo pack : packs) {
            if (pack.providers == null) {
                continue;
            }
            for (ProviderInfo provider : pack.providers) {
                // permission must not be null; a read or a write permission match counts the same,
                // and the first match in the order of the installed list wins.
                if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
                    return provider.authority;
                }
            }
        }
        return null;
    }
}
