/*
 * Drives a phone sign-in screen with two paths that share verifyMobile, type and codeTimer. In the
 * SMS path, getCode checks the number, starts a countdown on the get-code button and asks SMSSDK
 * for a code; login submits number and code, and the eventHandler registered in initView runs
 * quickLogin on the UI thread once SMSSDK accepts the code. In the third-party path, a platform
 * button sets type and platform, UMShareAPI authorizes, umAuthListenerInfo fetches the profile,
 * and thirdLogin logs in or opens BindPhoneActivity. Successful logins store phone and token, post
 * RxBus events and close the screen.
 */
package hg.zp.ui.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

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

public class QuickLoginActivity extends BaseActivity {
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_iv_setting)
    ImageView commonTitleIvSetting;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_getCode)
    TextView tvGetcode;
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
    @Bind(R.id.iv_act_cancle)
    ImageView ivActCancle;
    @Bind(R.id.iv_code_cancle)
    ImageView ivCodeCancle;

    /**
     * Obtained in initView and used by the platform buttons and by umAuthListener to fetch the
     * profile; onDestroy releases the shared instance.
     */
    private UMShareAPI mShareAPI;
    /**
     * Holds the platform of the last button tapped and is only passed to doOauthVerify. The
     * listeners take the platform from their callback argument instead.
     */
    SHARE_MEDIA platform = null;
    private Intent intent;
    private EventHandler eventHandler;
    /**
     * Platform code sent with the thirdLogin request and forwarded to BindPhoneActivity. It keeps
     * the value of the last platform button tapped and starts as "1" before any tap.
     */
    private String type = "1";           //微信1 微薄2 QQ3
    /**
     * Number captured when login submits the code; quickLogin reads it later. The phone saved is
     * therefore the one submitted, even if the account field is edited while SMSSDK verifies.
     */
    private String verifyMobile;

    /**
     * Runs for 60900 ms with 1000 ms ticks. The first tick sees about 60900 ms left, and 60900 /
     * 1000 = 60 shows "60S", so the extra 900 ms makes the count start at 60 rather than 59. The
     * timer is cancelled early on an SMSSDK error or a quickLogin failure, and set to null in
     * onDestroy.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60900, 1000) {
        //millisInFuture表示总时长,countDownInterval表示时间间隔(都用毫秒表示)
        //还有一个cancel()用于终止计时
        @Override
        //其中millisUntilFinished参数表示剩下的时间
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 4300 ms left shows "4S". Keeping the button unclickable
            // on every tick stops a second code request from restarting the countdown.
            tvGetcode.setText(millisUntilFinished / 1000 + "S");
            tvGetcode.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability so a new code can be requested. The SMS error
            // path and quickLogin's onError perform the same reset by hand after cancelling.
            tvGetcode.setText(getString(R.string.get_code));
            tvGetcode.setClickable(true);
        }
    };

    /**
     * Entry point for other activities. The right-in/left-out slide pairs with the
     * left-in/right-out slide used when back or tv_quickLogin closes this screen.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, QuickLoginActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // From API level 23 the status bar is light with dark icons; below that it is black with
        // light icons, since dark status bar icons need API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_normal));
            StatusBarCompat.setStatusBarDarkFont(this, true);
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
            StatusBarCompat.setStatusBarDarkFont(this, false);
        }

        // Stored for the platform buttons and the profile request; onActivityResult forwards
        // results to this same API so authorization callbacks can arrive.
        mShareAPI = UMShareAPI.get(this);
        // Every branch hands its work to runOnUiThread before touching views or starting
        // quickLogin, so the callback may come on any thread. The handler only receives events
        // after registerEventHandler below and stops receiving them after onDestroy unregisters
        // it.
        eventHandler = new EventHandler() {
            public void afterEvent(final int event, final int result,
                                   Object data) {
                // A complete result for EVENT_SUBMIT_VERIFICATION_CODE means the code typed at
                // login was accepted, and only that case starts quickLogin. A complete result for
                // EVENT_GET_VERIFICATION_CODE only confirms the SMS was sent.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //回调完成
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                quickLogin();
                            }
                        });

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "验证码已发送！请注意查收");
                            }
                        });
                    }
                } else {
                    //其他错误
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any result other than complete lands here, and the toast depends on
                            // which request failed. For either failure the countdown is stopped
                            // and the button restored at once; codeTimer is null after onDestroy,
                            // so the check skips the cancel then.
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "验证码不正确");
                            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "验证码条数超过限制");
                            }
                            if (codeTimer != null) {
                                codeTimer.cancel();
                            }
                            if (tvGetcode != null) {
                                tvGetcode.setText(getString(R.string.get_code));
                                tvGetcode.setClickable(true);
                            }
                        }
                    });

                }
            }
        };
        // 注册一个事件回调，用于处理短信验证码事件
        SMSSDK.registerEventHandler(eventHandler);

        // Shows the clear icon only while the account field has text. INVISIBLE rather than GONE
        // keeps the icon's space, so the layout does not shift while typing.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    ivActCancle.setVisibility(View.VISIBLE);
                } else {
                    ivActCancle.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule for the code field and its own clear icon.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    ivCodeCancle.setVisibility(View.VISIBLE);
                } else {
                    ivCodeCancle.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Closes this screen when another screen posts a registration or mobile-binding success
        // under these tags; a null event is ignored.
        mRxManager.on("REGIST_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    QuickLoginActivity.this.finish();
                }
            }
        });
        mRxManager.on("BIND_MOBILE_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    QuickLoginActivity.this.finish();
                }
            }
        });
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.commonTitle_iv_setting, R.id.tv_getCode, R.id.tv_regist, R.id.tv_login, R.id.tv_quickLogin, R.id.tv_protocol, R.id.iv_wx, R.id.iv_wb, R.id.iv_qq, R.id.iv_act_cancle, R.id.iv_code_cancle, R.id.tv_private})
    public void onClick(View view) {
        // A single handler for every view wired by the binder, with the view id choosing the
        // action.
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                this.finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.commonTitle_iv_setting:
                SettingActivity.startAction(this);
                break;
            case R.id.iv_act_cancle:
                etAccount.setText("");
                break;
            case R.id.iv_code_cancle:
                etCode.setText("");
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.tv_regist:
                RegistActivity.startAction(this);
                break;
            case R.id.tv_login:
                // Checks run in order: empty number, then number format, then empty code, and the
                // first failure shows a toast and returns. Only after all three pass is the number
                // remembered and the code submitted; the login itself waits for eventHandler.
                String act = etAccount.getText().toString().trim();
                String etCo = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(act)) {
                    ToastUtil.getInstance().showToast(this, "手机号不能为空");
                    return;
                }
                if (!RegexValidateUtil.phoneNumberValid(act)) {
                    ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
                    return;
                }
                if (TextUtils.isEmpty(etCo)) {
                    ToastUtil.getInstance().showToast(this, "验证码不能为空");
                    return;
                }
                //提交验证
                verifyMobile = act;
                // The same "86" prefix is passed in getCode, so the code request and its
                // submission refer to the same number.
                SMSSDK.submitVerificationCode("86", act, etCo);
                break;
            // Behaves exactly like the back button: it closes this screen with the reverse slide
            // animation.
            case R.id.tv_quickLogin:
                this.finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.tv_protocol:
                // Both links open WebActivity with a title, a page address and isDetail passed as
                // the string "false" rather than a boolean.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http://news-app.example/appAPI/service-index-service_type-register_agree.html");
                intent.putExtra("isDetail", "false");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            case R.id.tv_private:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://news-app.example/appAPI/service-index-service_type-private.html");
                intent.putExtra("isDetail", "false");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            // Each platform button records its type code and platform before authorizing, so
            // thirdLogin later sends the code of the button actually tapped. umAuthListener
            // carries the flow on from here.
            case R.id.iv_wx:
                type = "1";
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(QuickLoginActivity.this, platform, umAuthListener);
                break;
            case R.id.iv_wb:
                type = "2";
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(QuickLoginActivity.this, platform, umAuthListener);
                break;
            case R.id.iv_qq:
                type = "3";
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(QuickLoginActivity.this, platform, umAuthListener);
                break;
        }
    }

    /**
     * Called only from the SMS success branch, on the UI thread. A null LoginInfo hides the dialog
     * and does nothing more, which leaves this screen open.
     */
    public void quickLogin() {
        final String mobile = verifyMobile;
        Api.getInstance(this)
                .quicklogin(new Subscriber<LoginInfo>() {
                    @Override
                    public void onStart() {
                        // The loading dialog is shown before the request runs; onError and onNext
                        // both hide it, while onCompleted does nothing.
                        LoadingDialogShow.loading(QuickLoginActivity.this, R.string.loging);
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.loge(e.toString());
                        // A failed login restores the get-code button so the user can request a
                        // fresh code straight away.
                        if (codeTimer != null) {
                            codeTimer.cancel();
                        }
                        if (tvGetcode != null) {
                            tvGetcode.setText(getString(R.string.get_code));
                            tvGetcode.setClickable(true);
                        }
                        LoadingDialogShow.hideLoading();
                    }

                    @Override
                    public void onNext(LoginInfo info) {
                        LogUtils.loge(String.valueOf(info));
                        LoadingDialogShow.hideLoading();
                        if (info != null) {
                            SPUtils.put(QuickLoginActivity.this, "phone", mobile);
                            SPUtils.put(QuickLoginActivity.this, "token", info.getToken());
                            ToastUtil.getInstance().showToast(QuickLoginActivity.this, "登录成功");
                            // MainActivity is started only if AppManager does not already hold
                            // one, which avoids a second copy. Both events are posted before
                            // finish, and LOGIN_SUCCEES is shared with the third-party path.
                            if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                                MainActivity.startAction(QuickLoginActivity.this);
                            }
                            RxBus.getInstance().post("QUICK_SUCCEES", new Event("QUICK_SUCCEES"));
                            RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                            finish();
                        }
                    }
                }, mobile);
    }

    /**
     * Uses the same number checks as login. The countdown starts before the SMS request, and
     * eventHandler resets it if SMSSDK reports a failure.
     */
    public void getCode() {
        String act = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(act)) {
            ToastUtil.getInstance().showToast(this, "手机号不能为空");
            return;
        }
        if (!RegexValidateUtil.phoneNumberValid(act)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
            return;
        }
        codeTimer.start(); //计时
        // 获取短信验证码
        SMSSDK.getVerificationCode("86", act);
    }

    @Override
    protected void onDestroy() {
        // Releases the share API, unregisters the SMS handler so later callbacks no longer reach
        // this activity, and cancels the timer so onTick stops updating the button.
        super.onDestroy();
        UMShareAPI.get(this).release();
        SMSSDK.unregisterEventHandler(eventHandler);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * First stage of third-party login: a successful authorization requests the user profile
     * through umAuthListenerInfo. Failure or cancellation only shows a toast and ends the flow.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // 授权成功后再拉取用户资料
            mShareAPI.getPlatformInfo(QuickLoginActivity.this, share_media, umAuthListenerInfo);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Reads uid, name and iconurl from the profile map, and uid becomes the openid sent to
            // thirdLogin. A null map ends the flow with no message.
            if (map != null) {
                String openid = map.get("uid");
                String name = map.get("name");
                String head = map.get("iconurl");
                thirdLogin(openid, name, head);
                LogUtils.loge("个人信息" + openid + name + head);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "获取失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "获取取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    //第三方登录
    private void thirdLogin(final String openId, final String name, final String head) {
        // Sends type and openId. A non-empty token means the account is already linked: phone and
        // token are saved, as in quickLogin, success events are posted and the screen closes. An
        // empty token means no mobile is bound, so type, name, head and openid go to
        // BindPhoneActivity, and this screen stays open until BIND_MOBILE_SUCCESS closes it.
        Api.getInstance(this)
                .thirdLogin(new Subscriber<ThirdLoginInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ThirdLoginInfo info) {
                        if (info != null) {
                            if (!TextUtils.isEmpty(info.getToken())) {
                                SPUtils.put(QuickLoginActivity.this, "phone", info.getMobile());
                                SPUtils.put(QuickLoginActivity.this, "token", info.getToken());
                                ToastUtil.getInstance().showToast(QuickLoginActivity.this, "授权成功");
                                RxBus.getInstance().post("THRID_LOGIN_SUCCEES", new Event("THRID_LOGIN_SUCCEES"));
                                RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                                if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                                    MainActivity.startAction(QuickLoginActivity.this);
                                }
                                QuickLoginActivity.this.finish();
                            } else {
                                // 未绑定手机号，跳转绑定
                                Intent intent = new Intent(QuickLoginActivity.this, BindPhoneActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("name", name);
                                intent.putExtra("head", head);
                                intent.putExtra("openid", openId);
                                QuickLoginActivity.this.startAction(QuickLoginActivity.this, intent);
                            }
                        }
                    }
                }, type, openId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, which needs these results to finish the
        // authorization started by doOauthVerify and report it to umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so views inflated in this activity
        // use the fonts configured for Calligraphy.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
