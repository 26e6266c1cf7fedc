// Stand-in for the (unserved) AMap location SDK's listener: a plain stand-in, implemented by the callers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
