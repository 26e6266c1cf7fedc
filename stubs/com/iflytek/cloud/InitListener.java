// Stand-in for the (unserved) iFlytek speech SDK's init listener: a plain stand-in, implemented by the callers.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
