/*
 * Holds the WeChat app id that AppRegister passes to registerApp.
 */
package hg.zp.ui.pay;

public class Constants  {
	 public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid
}
