// Stand-in for the (unserved) Baidu map SDK's my-location display settings: a plain stand-in. The
// code only declares a field of the nested LocationMode type and never gives it a value.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
    }
}
