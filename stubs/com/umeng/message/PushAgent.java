// Stand-in for the (unserved) Umeng push SDK: a plain stand-in; no push service is reached and no
// message ever arrives through it.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void enable() {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }

    /** No device is registered with a push server: the token is empty. */
    public String getRegistrationId() {
        return "";
    }
}
