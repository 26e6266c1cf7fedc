// Stand-in for the (unserved) Umeng common SDK's device information: a plain stand-in giving fixed
// values, read from nothing on the device.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return "standin-device-id";
    }

    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
