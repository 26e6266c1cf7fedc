// Stand-in for the (unserved) Umeng share SDK's WeChat callback screen: a plain stand-in. No WeChat
// result comes through the share stand-in, so the screen has nothing to hand on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
