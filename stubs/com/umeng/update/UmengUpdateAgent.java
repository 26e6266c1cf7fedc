// Stand-in for the (unserved) Umeng update SDK: a plain stand-in that never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
