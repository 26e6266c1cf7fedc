/*
 * Handles push intents on the IntentService worker thread. An intent carrying sID stores sID and
 * sIcoUrl in MyApp's static fields and rebroadcasts both under the action com.uihaveslide; other
 * intents are ignored.
 */
package hg.zp.service;

import android.app.IntentService;
import android.content.Intent;

import hg.zp.custom.MyApp;

/**
 * 推送消息处理：消息带来文章id（sID）与缩略图（sIcoUrl），记入 MyApp 并广播给新闻列表（com.uihaveslide）打开文章
 */
public class MyPushIntentService extends IntentService {

	public MyPushIntentService() {
		super("MyPushIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || intent.getStringExtra("sID") == null) {
			return;
		}
		MyApp.sID = intent.getStringExtra("sID");
		MyApp.sIcoUrl = intent.getStringExtra("sIcoUrl");
		Intent broadcast = new Intent("com.uihaveslide");
		broadcast.putExtra("sID", MyApp.sID);
		broadcast.putExtra("sIcoUrl", MyApp.sIcoUrl);
		sendBroadcast(broadcast);
	}
}
