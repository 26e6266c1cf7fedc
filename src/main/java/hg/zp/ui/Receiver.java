/*
 * Turns a received broadcast into opening a news article: the "sID" extra becomes "sContentUrl",
 * "sIcoUrl" is passed on as "icoUrl", and hasVideo is set to false.
 */
package hg.zp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 自定义接收器 
 */
public class Receiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String sID=intent.getExtras().getString("sID");//采集ID
		String sIcoUrl=intent.getExtras().getString("sIcoUrl");//缩略图
		Intent intent1 = new Intent(context, NewsContent_New.class);
		intent1.putExtra("sContentUrl", sID);
		intent1.putExtra("hasVideo", false);
		intent1.putExtra("icoUrl", sIcoUrl);
		// A new task is required because the activity is started from the receiver's context,
		// which is not an activity.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent1);
		
		Log.i("Receiver", "接收到:"+sIcoUrl);
	}


}
