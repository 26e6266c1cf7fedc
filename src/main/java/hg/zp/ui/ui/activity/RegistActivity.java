/*
 * Drives a mobile-plus-SMS-code form and sends the entered data only after SMSSDK confirms the
 * code. Subclasses change the title, the password field, the submit request and the success event.
 * SMSSDK callbacks are moved to the main thread, where a verified code triggers submit with
 * loginSubscriber. That subscriber saves the phone number and token, posts the events, opens
 * MainActivity if needed and closes the screen.
 */
package hg.zp.ui.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.LoginInfo;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.RegexValidateUtil;
import hg.zp.ui.utils.ToastUtil;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 注册：手机号 + 短信验证码（SMSSDK 校验通过后才提交）+ 密码。成功即登录：存手机号和 token，发 REGIST_SUCCEES 与
 * LOGIN_SUCCEES（登录页随之关闭）。找回密码、绑定手机沿用本页，只换标题、提交的接口和成功事件。
 */
public class RegistActivity extends BaseActivity {
    protected EditText etAccount, etCode, etPassword;
    private TextView tvGetCode;
    private String mobile;
    /**
     * Bound to the main looper so afterEvent can move SMSSDK results onto the UI thread before it
     * touches views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 60900 ms with 1000 ms ticks: the first tick shows 60900/1000 = 60S, so the label counts down
     * from 60.
     */
    private final CountDownTimer codeTimer = new CountDownTimer(60900, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setText((millisUntilFinished / 1000) + "S");
            // The label stays unclickable for the whole countdown, so no second code request can
            // start while it runs.
            tvGetCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            resetGetCode();
        }
    };

    private final EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, Object data) {
            // Every SMSSDK result is posted to handler before any view is touched.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // The password is read only now, after verification, so edits made
                            // while waiting are still used.
                            submit(mobile, etPassword.getText().toString().trim(), loginSubscriber());
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            ToastUtil.getInstance().showToast(RegistActivity.this, "验证码已发送！请注意查收");
                        }
                    } else {
                        LoadingDialogShow.hideLoading();
                        ToastUtil.getInstance().showToast(RegistActivity.this,
                                event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? "验证码不正确" : "验证码条数超过限制");
                        // A failure stops the countdown early so the user can ask for a new code
                        // at once.
                        codeTimer.cancel();
                        resetGetCode();
                    }
                }
            });
        }
    };

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, RegistActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText(screenTitle());
        etAccount = (EditText) findViewById(R.id.et_account);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        etPassword.setVisibility(needPassword() ? View.VISIBLE : View.GONE);
        // Registered here and unregistered in onDestroy; each instance must keep this pairing so
        // no callback reaches a destroyed screen.
        SMSSDK.registerEventHandler(eventHandler);
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMobile()) {
                    // The countdown starts before the request goes out; if the request fails,
                    // eventHandler cancels it and resets the label.
                    codeTimer.start();
                    SMSSDK.getVerificationCode("86", mobile);
                }
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // checkMobile also refreshes the mobile field that eventHandler later passes to
                // submit.
                if (!checkMobile()) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().showToast(RegistActivity.this, "验证码不能为空");
                    return;
                }
                // Only the trimmed length is checked, and only when the subclass needs a password:
                // "12345" is refused, "123456" passes.
                if (needPassword() && etPassword.getText().toString().trim().length() < 6) {
                    ToastUtil.getInstance().showToast(RegistActivity.this, "密码不能少于6位数");
                    return;
                }
                LoadingDialogShow.loading(RegistActivity.this, R.string.loging);
                // Nothing is sent to the app server here; submit runs only when SMSSDK reports the
                // code as verified.
                SMSSDK.submitVerificationCode("86", mobile, code);
            }
        });
    }

    private boolean checkMobile() {
        // Side effect: stores the trimmed number, so later callbacks use the last checked value
        // even if the field is edited afterwards.
        mobile = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast(this, "手机号不能为空");
            return false;
        }
        if (!RegexValidateUtil.phoneNumberValid(mobile)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.input_phone_correct));
            return false;
        }
        return true;
    }

    private void resetGetCode() {
        tvGetCode.setText("获取验证码");
        tvGetCode.setClickable(true);
    }

    protected String screenTitle() {
        return "注册";
    }

    protected boolean needPassword() {
        return true;
    }

    /**
     * 验证码通过后提交
     */
    protected void submit(String mobile, String password, Subscriber<LoginInfo> subscriber) {
        // The only call that reaches the app server; subclasses replace it with their own request.
        Api.getInstance(this).register(subscriber, mobile, password);
    }

    protected String successEvent() {
        return "REGIST_SUCCEES";
    }

    /**
     * A new subscriber is built for each submit, so every attempt gets its own subscription.
     */
    private Subscriber<LoginInfo> loginSubscriber() {
        return new Subscriber<LoginInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(RegistActivity.this, e.getMessage());
            }

            @Override
            public void onNext(LoginInfo loginInfo) {
                LoadingDialogShow.hideLoading();
                // A null LoginInfo only hides the loading dialog; the screen stays open and
                // nothing is saved.
                if (loginInfo != null) {
                    SPUtils.put(RegistActivity.this, "phone", mobile);
                    SPUtils.put(RegistActivity.this, "token", loginInfo.getToken());
                    ToastUtil.getInstance().showToast(RegistActivity.this, screenTitle() + "成功");
                    // The subclass event is posted before the general login event, so listeners
                    // for either are told in that order.
                    RxBus.getInstance().post(successEvent(), new Event(successEvent()));
                    RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
                    // MainActivity is opened only when it is not already in the AppManager stack,
                    // so no second copy is started.
                    if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                        MainActivity.startAction(RegistActivity.this);
                    }
                    finish();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops SMSSDK results from reaching this screen after it is gone; the
        // countdown is cancelled too.
        SMSSDK.unregisterEventHandler(eventHandler);
        codeTimer.cancel();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy applies its font handling to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
