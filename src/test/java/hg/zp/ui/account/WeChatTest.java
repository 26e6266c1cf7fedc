/*
 * Two Robolectric tests of the WeChat wiring. The first sends the SDK's refresh broadcast to the
 * app and uses the SDK's own log to check that the manifest's receiver asked the SDK to register
 * the app. The second resolves the callback activity, checks that it is exported, and checks that
 * it finishes by the end of setup.
 */
package hg.zp.ui.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import hg.zp.ui.host.Host;
import hg.zp.ui.pay.AppRegister;
import hg.zp.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat parts: AppRegister registers the app through the real WeChat SDK, WXEntryActivity takes WeChat's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Test
    public void weChatsRefreshBroadcastRegistersTheAppWithNothingSentOut() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The first receiver the manifest declares for this action must be AppRegister; a missing
        // or different receiver fails here, before anything is sent.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        app.sendBroadcast(refresh);
        // Lets the looper deliver the broadcast and gives the SDK's work 100 ms of real time, in
        // 50 ms steps.
        Host.run(100);
        boolean tried = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No WeChat is installed in the sandbox, so the SDK's registration fails and logs that
            // under a tag starting "MicroMsg.SDK"; that failure line is the only trace that the
            // register call was made.
            tried |= item.tag.startsWith("MicroMsg.SDK") && item.msg.contains("register app failed");
        }
        assertTrue("the SDK was asked to register the app (and found no WeChat)", tried);
        // Only the refresh broadcast itself is recorded, so neither the receiver nor the SDK
        // broadcast anything of its own.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void theWeChatCallbackScreenIsOpenToWeChatAndClosesAfterTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent callback = new Intent().setClassName(app, WXEntryActivity.class.getName());
        // WeChat starts this activity from its own process, so the manifest entry must be
        // exported.
        assertTrue(app.getPackageManager().resolveActivity(callback, 0).activityInfo.exported);
        // setup() runs create, start and resume; with no WeChat data in the intent, the activity
        // must still have finished itself by then.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
        assertTrue(entry.isFinishing());
    }
}
