/*
 * Shows a single TextView and fires one GET request for the server version as soon as it opens.
 * The request reports back through this activity's onSucess or onFail, and each callback only
 * rewrites the text. Nothing is downloaded or installed here.
 */
package hg.zp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import org.xutils.http.HttpMethod;

import hg.zp.interfaces.OnRequestListener;
import hg.zp.utils.Constant;
import hg.zp.utils.HttpRequest;

/**
 * 检查更新（设置页 UserZone 打开）：读取服务器上的 update.txt（版本号），与本地版本
 * R.string.localVersion 比较，显示结果。
 */
public class checkupdate extends Activity implements OnRequestListener {
	TextView tvResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvResult = new TextView(this);
		tvResult.setText("正在检查更新");
		setContentView(tvResult);
		// The request code 0 is not checked in the callbacks, so any reply this listener gets is
		// treated as the version answer.
		HttpRequest.intance().getRequest(this, HttpMethod.GET, 0, Constant.VER_ADDR, Constant.LOG_UPDATE, this);
	}

	@Override
	public void onSucess(int requestCode, String content) {
		// A null or empty body becomes "", which fails parseInt and so falls through to the
		// up-to-date message.
		String sVer = TextUtils.isEmpty(content) ? "" : content.trim();
		try {
			// Only a strictly greater integer counts as new: a reply of "105\n" trims to 105,
			// beats a local 104 and shows the new version; an equal, smaller or non-numeric value
			// shows the up-to-date message.
			if (Integer.parseInt(sVer) > Integer.parseInt(getString(R.string.localVersion))) {
				tvResult.setText("发现新版本 " + sVer);
				return;
			}
		} catch (NumberFormatException e) {
		}
		tvResult.setText("当前已是最新版本");
	}

	@Override
	public void onFail(int requestCode, String content) {
		// Any request failure shows the network-check string instead of a version result.
		tvResult.setText(getString(R.string.checknet));
	}
}
