package hg.zp.interfaces;

/**
 * 网络请求回调（HttpRequest / Request_xutils3_3_14），requestCode 区分是哪一个请求
 */
public interface OnRequestListener {
	/** 请求成功，content 为返回的字符串 */
	void onSucess(int requestCode, String content);

	/** 请求失败，content 为错误码或错误信息 */
	void onFail(int requestCode, String content);
}
