/*
 * Reuses the registration screen. Once the SMS code is verified it resets the password, then logs
 * in with the new one through the same subscriber.
 */
package hg.zp.ui.ui.activity;

import android.app.Activity;
import android.content.Intent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.LoginInfo;

import rx.Subscriber;

/**
 * 找回密码：手机号 + 验证码 + 新密码。重设成功后用新密码登录，发 FORGET_SUCCEES（登录页随之关闭）。
 */
public class ForgetPasswordActivity extends RegistActivity {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    protected String screenTitle() {
        return "找回密码";
    }

    @Override
    protected void submit(final String mobile, final String password, final Subscriber<LoginInfo> subscriber) {
        // Two requests run in order: login starts only from onNext of the reset, so a failed reset
        // never tries to log in.
        Api.getInstance(this).resetPassword(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Reset errors go to the same subscriber as login errors, so either failure hides
                // the loading dialog and shows the message.
                subscriber.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The outer subscriber is passed on, so a successful login saves the token and
                // posts the events like registration does.
                Api.getInstance(ForgetPasswordActivity.this).login(subscriber, mobile, password);
            }
        }, mobile, password);
    }

    @Override
    protected String successEvent() {
        return "FORGET_SUCCEES";
    }
}
