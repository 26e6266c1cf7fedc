/*
 * Registers the app with WeChat through the open SDK, using Constants.APP_ID, each time this
 * receiver gets a broadcast.
 */
package hg.zp.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context,null);
		api.registerApp(Constants.APP_ID);
	}
}
