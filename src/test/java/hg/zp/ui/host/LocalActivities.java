/*
 * A Robolectric shadow whose isSdkSandboxActivityIntent answers false for every intent, so that
 * startActivityNow, which tab screens use to start their pages, never needs the system context
 * Robolectric lacks.
 */
package hg.zp.ui.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Screens that host other activities in their tabs (TabActivity with a LocalActivityManager) start
 * them through ActivityThread.startActivityNow, which first asks whether the intent is for an SDK
 * sandbox activity using the system context; Robolectric's ActivityThread has none. No activity
 * of this app is one, so the answer is no, as on a device (robolectric.properties).
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class LocalActivities {

    /**
     * Static because the shadowed method is static; neither the context nor the intent is read.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
