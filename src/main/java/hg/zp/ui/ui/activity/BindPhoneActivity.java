/*
 * Reuses the registration screen with no password field. It sends the third-party identity from
 * its own Intent together with the verified mobile number.
 */
package hg.zp.ui.ui.activity;

import android.content.Intent;

import hg.zp.ui.api.Api;
import hg.zp.ui.bean.LoginInfo;

import rx.Subscriber;

/**
 * 第三方登录的账号还没有手机号时绑定手机：带着 "type"、"openid"、"name"、"head" 与验证过的手机号提交，成功即登录，
 * 发 BIND_MOBILE_SUCCESS（登录页随之关闭）。
 */
public class BindPhoneActivity extends RegistActivity {

    @Override
    protected String screenTitle() {
        return "绑定手机";
    }

    @Override
    protected boolean needPassword() {
        // The password field is hidden, and submit below ignores the password it is given.
        return false;
    }

    @Override
    protected void submit(String mobile, String password, Subscriber<LoginInfo> subscriber) {
        Intent intent = getIntent();
        // All four identity values come from this screen's Intent extras; a missing one is passed
        // on as null.
        Api.getInstance(this).bindMobile(subscriber, intent.getStringExtra("type"), intent.getStringExtra("openid"),
                intent.getStringExtra("name"), intent.getStringExtra("head"), mobile);
    }

    @Override
    protected String successEvent() {
        return "BIND_MOBILE_SUCCESS";
    }
}
