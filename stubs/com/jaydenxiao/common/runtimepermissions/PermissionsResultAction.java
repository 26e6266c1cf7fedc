// Stand-in for the (unserved) com.jaydenxiao.common library: the answer to a permission request.
// onGranted() once every asked permission is granted, onDenied(permission) at the first refusal.
package com.jaydenxiao.common.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    private final Set<String> waiting = new HashSet<String>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void waitFor(String[] permissions) {
        Collections.addAll(waiting, permissions);
    }

    /** true when this action has answered and is done */
    boolean onResult(String permission, int result) {
        if (!waiting.remove(permission)) return false;
        if (result != PackageManager.PERMISSION_GRANTED) {
            onDenied(permission);
            return true;
        }
        if (waiting.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
