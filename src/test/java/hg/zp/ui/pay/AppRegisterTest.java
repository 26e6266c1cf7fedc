/*
 * Sends the refresh broadcast that WeChat's SDK listens for to this app's own package, lets it be
 * handled, then reads the SDK's log and the app's recorded broadcasts. With no WeChat on the
 * device, the SDK logs a failed registration. The only broadcast recorded is the test's own
 * refresh.
 */
package hg.zp.ui.pay;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppRegister: WeChat's refresh broadcast makes the app register with WeChat through the real SDK. */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void weChatsRefreshRegistersTheAppAndNothingLeavesWithoutWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers, so only a receiver the app
        // registered can handle the action.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName());
        app.sendBroadcast(refresh);
        Host.run(50);
        // the SDK looked for WeChat on the device to register with, found none it trusts, sent nothing
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
        assertTrue(sdk.toString(), sdk.stream().anyMatch(item -> item.msg.startsWith("register app failed")));
        // Exactly one recorded broadcast means the refresh alone; any message sent onward by the
        // SDK would raise the count to two or more.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}
