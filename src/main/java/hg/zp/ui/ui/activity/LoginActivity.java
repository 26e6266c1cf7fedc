/*
 * Screen for signing in either with a phone number and password or through a third-party account
 * via UMShareAPI. Password login checks both fields locally and then calls Api.login. A non-null
 * result saves phone and token with SPUtils, posts LOGIN_SUCCEES on RxBus, starts MainActivity
 * unless it is already tracked, and finishes. Third-party login chains doOauthVerify, then
 * getPlatformInfo, then thirdLogin, keyed by the type field set at the click. An empty token opens
 * BindPhoneActivity. The screen also closes itself when other flows post their success events.
 */
package hg.zp.ui.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.LoginInfo;
import hg.zp.ui.bean.ThirdLoginInfo;
import hg.zp.ui.ui.activity.mine.SettingActivity;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.RegexValidateUtil;
import hg.zp.ui.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @Bind(R.id.tv_regist)
    TextView tvRegist;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_quickLogin)
    TextView tvQuickLogin;
    @Bind(R.id.tv_protocol)
    TextView tvProtocol;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_wb)
    ImageView ivWb;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_phone_cancle)
    ImageView ivPhoneCancle;
    @Bind(R.id.iv_pwd_cancle)
    ImageView ivPwdCancle;
    /**
     * Shared by the protocol and privacy cases in onClick and rebuilt on each of those clicks.
     */
    private Intent intent;
    /**
     * Set in onClick just before doOauthVerify. The auth callbacks receive the platform as their
     * own parameter.
     */
    SHARE_MEDIA platform = null;//友盟平台
    private UMShareAPI mShareAPI;//友盟分享Api
    /**
     * Set to "1", "2" or "3" for SHARE_MEDIA.WEIXIN, SINA and QQ. thirdLogin reads it when it
     * sends the request and again when it builds the bind-phone intent, so it always holds the
     * most recently clicked platform.
     */
    private String type = "1";//授权类型1微信 2微博 3qq

    /**
     * 开启界面
     */
    public static void startAction(Activity context) {
        // Takes an Activity rather than a Context because overridePendingTransition is an Activity
        // method. The new screen slides in from the right.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }


    public void login() {
        // Both inputs are trimmed, so surrounding spaces never reach the regex or the length
        // check.
        final String mobile = etAccount.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        // Checks run in order, and the first failure shows a toast and returns without any network
        // call. For example, a valid number with password "abc12" passes three checks and stops at
        // the length test, since 5 < 6.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast(this, "手机号不能为空");
            return;
        }
        if (!RegexValidateUtil.phoneNumberValid(mobile)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.getInstance().showToast(LoginActivity.this, "密码不能为空");
            return;
        }
        // Length is counted after the trim, so " abc12 " counts as 5 characters and is rejected.
        if (pwd.length() < 6) {
            ToastUtil.getInstance().showToast(LoginActivity.this, "密码不能少于6位数");
            return;
        }
        // The subscriber comes first, followed by the trimmed mobile and pwd.
        Api.getInstance(LoginActivity.this).login(new Subscriber<LoginInfo>() {

            @Override
            public void onStart() {
                // onStart runs when the subscription begins, so the loading dialog appears before
                // the request. onError and onNext both hide it.
                LoadingDialogShow.loading(LoginActivity.this, R.string.loging);
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
                // The exception's message is shown as is, so its wording depends on whatever
                // failed inside Api.
                ToastUtil.getInstance().showToast(LoginActivity.this, e.getMessage());
            }

            @Override
            public void onNext(LoginInfo loginInfo) {
                LoadingDialogShow.hideLoading();
                // A null result hides the dialog but saves nothing and leaves the screen open.
                if (loginInfo != null) {
                    // Stores the number the user typed, captured through the final local mobile,
                    // not a value from the server.
                    SPUtils.put(LoginActivity.this, "phone", mobile);
                    SPUtils.put(LoginActivity.this, "token", loginInfo.getToken());
                    ToastUtil.getInstance().showToast(LoginActivity.this, "登录成功");
                    // Screens subscribed under "LOGIN_SUCCEES" react to this post, so the key must
                    // match theirs exactly.
                    RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                    // Skips starting MainActivity when AppManager already lists it, which avoids a
                    // second instance behind this screen.
                    if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {//当前该activity未添加到列表中才启动
                        MainActivity.startAction(LoginActivity.this);
                    }
                    finish();
                }
            }
        }, mobile, pwd);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Each of the five subscriptions closes this screen when another flow reports success. A
        // null event is ignored. mRxManager comes from BaseActivity.
        mRxManager.on("FORGET_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("QUICK_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("REGIST_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("THRID_LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });
        mRxManager.on("BIND_MOBILE_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    finish();
                }
            }
        });

    }

    /**
     * Does not call super. It guarantees MainActivity exists, finishes, and plays the reverse
     * slide. The title back icon runs the same steps.
     */
    @Override
    public void onBackPressed() {
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {//当前该activity未添加到列表中才启动
            MainActivity.startAction(this);
        }
        finish();
        this.overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @OnClick({R.id.iv_phone_cancle, R.id.iv_pwd_cancle, R.id.tv_forgetPwd, R.id.tv_login, R.id.tv_regist,
            R.id.tv_quickLogin, R.id.tv_protocol, R.id.iv_wx, R.id.iv_wb, R.id.iv_qq, R.id.tv_private,
            R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_cancle:
                // Clearing the text fires the etAccount watcher from initView, which then hides
                // this clear icon.
                etAccount.setText("");

                break;
            case R.id.iv_pwd_cancle:
                etPassword.setText("");
                break;
            case R.id.tv_forgetPwd:
                //忘记密码
                ForgetPasswordActivity.startAction(LoginActivity.this);

                break;
            case R.id.tv_login:
                //登录
                login();
                break;
            case R.id.tv_regist:
                //注册
                RegistActivity.startAction(LoginActivity.this);
                break;
            case R.id.tv_quickLogin:
                //快速登录
                QuickLoginActivity.startAction(LoginActivity.this);
                break;
            case R.id.tv_protocol:
                //用户服务协议
                intent = new Intent(this, WebActivity.class);
                // isDetail is passed as the String "false", not as a boolean extra.
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http://app.portal.example/appAPI/service-index-service_type-register_agree.html");
                intent.putExtra("isDetail", "false");
                startActivity(intent);
                this.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            case R.id.tv_private:
                //隐私政策
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("isDetail", "false");
                intent.putExtra("url", "http://app.portal.example/appAPI/service-index-service_type-private.html");
                startActivity(intent);
                this.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;

            case R.id.iv_wx:
                //微信
                type = "1";
                platform = SHARE_MEDIA.WEIXIN;
                // mShareAPI is assigned in initView. umAuthListener receives the result and chains
                // to the profile request.
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                break;
            case R.id.iv_wb:
                //微博
                type = "2";
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                break;
            case R.id.iv_qq:
                //qq
                type = "3";
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                break;
            case R.id.commonTitle_iv_back:
                // Same sequence as onBackPressed: ensure MainActivity exists, finish, and slide
                // back.
                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {//当前该activity未添加到列表中才启动
                    MainActivity.startAction(this);
                }
                finish();
                this.overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.commonTitle_iv_setting:
                SettingActivity.startAction(LoginActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 友盟登入回调
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // The auth data map is not used here. A second request, getPlatformInfo, fetches the
        // profile and delivers it to umAuthListenerInfo.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //根据授权拿到的openid获取再三方信息
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListenerInfo);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Uses the application context so the toast does not hold this activity.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 友盟第三方信息回调
     */
    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Null data ends the flow silently. Otherwise the uid, name and iconurl keys are read,
            // and any missing key is passed on as null.
            if (data != null) {
                String uid = data.get("uid");
                String name = data.get("name");
                String iconurl = data.get("iconurl");
                thirdLogin(uid, name, iconurl);
                // Logged after the request has been started, so it does not delay thirdLogin.
                LogUtils.loge("个人信息" + uid + name + iconurl);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "获取取消", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void initView() {
        // On API 23 and later, a light bar with dark icons is used, since dark status-bar icons
        // need API 23. Older versions get a black bar with light icons.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_normal));
            StatusBarCompat.setStatusBarDarkFont(this, true);
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
            StatusBarCompat.setStatusBarDarkFont(this, false);
        }
        // Must run before any third-party icon is clicked, because onClick calls mShareAPI
        // directly.
        mShareAPI = UMShareAPI.get(this); //分享
        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear icon. Empty text makes it INVISIBLE, which
                // keeps its layout space so the field does not shift.
                if (!TextUtils.isEmpty(s)) {
                    ivPhoneCancle.setVisibility(View.VISIBLE);
                } else {
                    ivPhoneCancle.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule for the password field and its clear icon.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    ivPwdCancle.setVisibility(View.VISIBLE);
                } else {
                    ivPwdCancle.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }


    /**
     * Sends the current type with the platform uid. A non-empty token saves the session like login
     * does, but the phone comes from the server. An empty token opens BindPhoneActivity with type,
     * name, head and openid, and this screen stays open until a BIND_MOBILE_SUCCESS event finishes
     * it.
     */
    private void thirdLogin(final String uid, final String name, final String img) {

        Api.getInstance(LoginActivity.this).thirdLogin(new Subscriber<ThirdLoginInfo>() {


            @Override
            public void onNext(ThirdLoginInfo thirdLoginInfo) {

                // A null response ends the flow without any message.
                if (thirdLoginInfo != null) {
                    if (!TextUtils.isEmpty(thirdLoginInfo.getToken())) {
                        SPUtils.put(LoginActivity.this, "phone", thirdLoginInfo.getMobile());
                        SPUtils.put(LoginActivity.this, "token", thirdLoginInfo.getToken());
                        ToastUtil.getInstance().showToast(LoginActivity.this, "授权成功");
                        RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {//当前该activity未添加到列表中才启动
                            MainActivity.startAction(LoginActivity.this);
                        }
                        finish();
                    } else {
                        // This local intent shadows the field, so the intent kept for the web
                        // pages is left untouched.
                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        intent.putExtra("head", img);
                        intent.putExtra("openid", uid);
                        BaseActivity.startAction(LoginActivity.this, intent);
                    }

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, type, uid);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared UMShareAPI instance for this context when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the platform's authorization result through this call, which lets
        // the UMAuthListener callbacks fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font settings apply to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
