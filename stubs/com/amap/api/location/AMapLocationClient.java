// Stand-in for the (unserved) AMap location SDK's client: a plain stand-in. No device or network is
// asked: startLocation() delivers one fixed location (贵州省 贵阳市 云岩区) to the listener on the
// main looper, or an error location when a test asks for it.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Set by tests only: a non-zero code makes the next delivered location an error with that code. */
    public static int nextErrorCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            int code = nextErrorCode;
            nextErrorCode = 0;
            AMapLocation location = code != 0
                    ? new AMapLocation(code, "location failed (stand-in)", 0, 0, "", "", "")
                    : new AMapLocation(0, "success", 26.58, 106.71, "贵州省", "贵阳市", "云岩区");
            listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /**
     * The SDK stops its ongoing locating here; this stub only cancels a delivery that has not run
     * yet, so a location already delivered stays delivered.
     */
    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        handler.removeCallbacks(deliver);
    }
}
