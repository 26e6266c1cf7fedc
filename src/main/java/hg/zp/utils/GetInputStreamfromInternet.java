/*
 * Opens a GET connection with 10 s connect and read timeouts. The caller owns the returned stream
 * and closes it; any other status or any exception gives null.
 */
package hg.zp.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import hg.zp.ui.app.AppConstant;

/**
 * 根据网址取得一个输入流；请求发往服务器设置（AppConstant.toServer），失败或非200时返回null
 */
public class GetInputStreamfromInternet {

	public InputStream getStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConstant.toServer(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
