/*
 * A lazy singleton created under the class lock. Each getStream call makes a fresh
 * GetInputStreamfromInternet, so no connection state is shared between calls.
 */
package hg.zp.utils;

import java.io.InputStream;

/**
 * 图片下载用的单例，请求经 GetInputStreamfromInternet 发出
 */
public class HTTPService {
	private static HTTPService instance;

	public static synchronized HTTPService getInstance() {
		if (instance == null) {
			instance = new HTTPService();
		}
		return instance;
	}

	public InputStream getStream(String url) {
		return new GetInputStreamfromInternet().getStream(url);
	}
}
