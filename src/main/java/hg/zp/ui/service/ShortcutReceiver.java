/*
 * Whenever any broadcast reaches this receiver, it stores "FALSE" under a shared-preferences key
 * that marks the shortcut as no longer being used for the first time.
 */
package hg.zp.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.loge(" 当添加快捷方式的确认弹框弹出来时，将被回调 onReceive: ");
        //标记快捷方式已非首次使用
        SPUtils.put(context, "IS_FIRST_USE_SHORTCUT_MORE_26NO", "FALSE");
    }

}
