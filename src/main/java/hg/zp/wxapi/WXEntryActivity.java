/*
 * Declares an activity that adds nothing to the inherited WXCallbackActivity behavior.
 */
package hg.zp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
