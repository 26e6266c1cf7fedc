/*
 * Drives a login screen with three paths, each ending the same way: it stores phone and token with
 * SPUtils, posts login events on RxBus, starts MainActivity if AppManager does not already hold
 * it, and leaves with onBackPressed. In the SMS path, getCode starts the countdown and asks SMSSDK
 * for a code, the login tap submits the code, and the registered eventHandler calls quickLogin
 * once SMSSDK reports the code verified. In the third-party path, UMShareAPI authorizes, then
 * fetches the profile, and thirdLogin either logs in or opens BindPhoneActivity when no token
 * comes back. The fields mobile, type and codeTimer are state shared across these asynchronous
 * callbacks.
 */
package hg.zp.ui.ui.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Dimension;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.LoginInfo;
import hg.zp.ui.bean.ThirdLoginInfo;
import hg.zp.ui.ui.activity.BindPhoneActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.RegexValidateUtil;
import hg.zp.ui.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 快速登录
 */
public class QuickLoginFragment extends BaseFragment{

    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_code)
    EditText etcode;
    @Bind(R.id.tv_getCode)
    TextView tvgetCode;
    @Bind(R.id.tv_login)
    TextView tvlogin;
    @Bind(R.id.iv_wx)
    ImageView ivwx;
    @Bind(R.id.iv_wb)
    ImageView ivwb;
    @Bind(R.id.iv_qq)
    ImageView ivqq;
    @Bind(R.id.tv_protocol)
    TextView tvprotocol;
    @Bind(R.id.tv_private)
    TextView tvprivate;
    /**
     * Captured in onAttach and passed to every ToastUtil message; it is null until the fragment is
     * attached.
     */
    private Context mContent;
    /**
     * Phone number shared by getCode, the login tap and quickLogin; the first two re-read it from
     * etAccount before using it, and quickLogin sends it to the server and saves it as "phone" on
     * success.
     */
    private String mobile;
    private EventHandler eventHandler;
    /**
     * Only read in runOnUiThread; no assignment to it exists in this class, so it stays null.
     */
    private Thread mUiThread;
    private Intent intent;
    private UMShareAPI mShareAPI;
    /**
     * Provider code sent to the server by thirdLogin and passed to BindPhoneActivity; onClick sets
     * "1" with WEIXIN, "2" with SINA and "3" with QQ, and it is "1" until a provider is tapped.
     */
    private String type="1";
    SHARE_MEDIA platform = null;
    /**
     * Built with the fragment, so it posts to the looper of the thread that constructed the
     * fragment; runOnUiThread routes SMSSDK callback work through it.
     */
    final Handler mHandler = new Handler();
    /**
     * 消息计时器
     */
    private CountDownTimer codeTimer = new CountDownTimer(60900, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The label comes from integer division of the remaining time: 60900 ms left shows
            // "60S" and 59900 shows "59S", while the button stays greyed and unclickable. The null
            // check matters because ButterKnife.unbind in onDestroyView clears tvgetCode while the
            // timer may still be ticking.
            if (tvgetCode != null) {
                tvgetCode.setText((millisUntilFinished / 1000) + "S");
                tvgetCode.setBackgroundResource(R.drawable.get_noverification_code);
                tvgetCode.setClickable(false);
            }

        }

        @Override
        public void onFinish() {
            // Restores label, background and clickability; the same three steps are repeated on an
            // SMSSDK failure and in quickLogin's onError, so a cancelled countdown still
            // re-enables the button.
            if (tvgetCode != null) {
                tvgetCode.setText(getString(R.string.get_code));
                tvgetCode.setBackgroundResource(R.drawable.get_verification_code);
                tvgetCode.setClickable(true);
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_quick_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view the base class inflated from getLayoutResource;
        // binding fails if any id listed in the ViewBinder is absent from that layout.
        ButterKnife.bind(this, view);

        // 监听注册成功事件
        mRxManager.on("REGIST_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                // Either event means the flow finished on another screen, so this one closes
                // itself with onBackPressed; a null event is ignored.
                if (event != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // 监听绑定手机号事件
        mRxManager.on("BIND_MOBILE_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    @Override
    protected void initView() {
        setEditTextHintWithSize(etAccount,"请输入手机号",12);
        setEditTextHintWithSize(etcode,"请输入验证码",12);
        // API 23 is the first level that supports dark status-bar icons, so newer devices get the
        // normal background with dark icons, and older ones get a black bar with light icons so
        // the icons stay readable.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.bg_normal));
            StatusBarCompat.setStatusBarDarkFont(getActivity(),true);
        } else {
            StatusBarCompat.setStatusBarColor(getActivity(),getResources().getColor(R.color.black));
            StatusBarCompat.setStatusBarDarkFont(getActivity(),false);
        }
        mShareAPI = UMShareAPI.get(getActivity());
        // 初始化验证码发送监听
        eventHandler = new EventHandler(){
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                // SMSSDK reports both requesting a code and submitting a code through this one
                // handler: event tells the two apart, and result tells success from failure. A
                // verified code leads to quickLogin, while a sent code only shows a toast.
                if (result == SMSSDK.RESULT_COMPLETE) { // 回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                quickLogin();
                            }
                        });
                    }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // 验证码发送成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast(mContent, "验证码已发送！请注意查收");
                            }
                        });
                    }

                } else {
                    // 根据服务器返回的错误，给toast提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On any failure the toast depends on which request failed; then the
                            // countdown is cancelled and the button reset, so the user can ask for
                            // a new code at once.
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                                ToastUtil.getInstance().showToast(mContent, "验证码不正确");
                            }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                ToastUtil.getInstance().showToast(mContent, "验证码条数超过限制");
                            }
                            if (codeTimer != null) {
                                codeTimer.cancel();
                            }
                            // 恢复获取验证码按钮
                            if (tvgetCode != null) {
                                tvgetCode.setText(getString(R.string.get_code));
                                tvgetCode.setBackgroundResource(R.drawable.get_verification_code);
                                tvgetCode.setClickable(true);
                            }
                        }
                    });
                }
            }
        };

        // The handler stays registered with SMSSDK until onDestroy unregisters it, and it holds a
        // reference to this fragment until then.
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调


        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {

                } else {

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                } else {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void runOnUiThread(Runnable r) {
        // Because mUiThread is null, this comparison is always true and r is always posted to
        // mHandler rather than run inline, so UI work from SMSSDK callbacks runs later on
        // mHandler's looper.
        if (Thread.currentThread() != mUiThread) {
            mHandler.post(r);
        } else {
            r.run();
        }
    }
    /**
     * Sets the hint through a size span so the hint can be smaller than the typed text; initView
     * uses 12 for both fields.
     */
    public static void setEditTextHintWithSize(EditText editText,String hintText,@Dimension int size){
        // An empty or null hint leaves the EditText's existing hint untouched.
        if (!TextUtils.isEmpty(hintText)) {
            SpannableString ss = new SpannableString(hintText);//定义hint的值
            // The true flag makes size a dip value, so 12 gives a 12dp hint whatever the
            // EditText's own text size; the span covers 0 to the full length, so every hint
            // character is resized.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size,true);
            ss.setSpan(ass,0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }

    }

    /**
     * 快速登录
     */
    public void quickLogin( ) {
        System.out.println("-----"+(etAccount==null));
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_forgetpwd , null);
        TextView editText = (TextView) rootView.findViewById(R.id.et_account);

       String account = editText.getText().toString().trim();
        // mobile normally already holds the number read at the login tap; the value read from the
        // freshly inflated view is used only when mobile is still null.
        if (mobile ==null){
            mobile=account;
        }
        System.out.println( mobile);

        Api.getInstance(getActivity()).quicklogin(new Subscriber<LoginInfo>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onStart() {
                // The loading dialog is shown before the request runs; onError and onNext both
                // hide it, so every outcome that reaches the subscriber clears it.
                LoadingDialogShow.loading(getActivity(), R.string.loging);
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.loge(e.toString());
                // A failed login cancels the countdown and re-enables the code button, so the user
                // can request a fresh code without waiting out the remaining seconds.
                if(codeTimer!=null){
                    codeTimer.cancel();
                }
                if (tvgetCode != null) {
                    tvgetCode.setText(getString(R.string.get_code));
                    tvgetCode.setBackgroundResource(R.drawable.get_verification_code);
                    tvgetCode.setClickable(true);
                }
                LoadingDialogShow.hideLoading();
            }

            @Override
            public void onNext(LoginInfo loginInfo) {
                LogUtils.loge(loginInfo.toString());
                LoadingDialogShow.hideLoading();
                // Phone and token are saved before the events are posted, so anything that reads
                // "token" in response to those events already finds the new value. MainActivity is
                // started only when AppManager does not already hold it, and then this screen
                // closes.
                if(loginInfo!=null){
                    SPUtils.put(getActivity(), "phone", mobile);
                    SPUtils.put(getActivity(), "token", loginInfo.getToken());
                    ToastUtil.getInstance().showToast(mContent, "登录成功");
                    if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                        MainActivity.startAction(getActivity());
                    }
                    // 发送登录成功事件
                    RxBus.getInstance().post("QUICK_SUCCEES",new Event("QUICK_SUCCEES"));
                    // A path-specific event is posted first, then the shared LOGIN_SUCCEES that
                    // thirdLogin posts as well, so listeners can react either to any login or only
                    // to this path.
                    RxBus.getInstance().post("LOGIN_SUCCEES",new Event("LOGIN_SUCCEES"));
                    getActivity().onBackPressed();
                }
            }
        }, mobile);

    }
    @Override
    public void initPresenter() {
    }

    /**
     * Reached through the DebouncingOnClickListener installed by the ViewBinder; the view id
     * selects the branch, and any other id falls to default and does nothing.
     */
    @OnClick({R.id.tv_getCode, R.id.tv_login,R.id.iv_wx,R.id.iv_wb,R.id.iv_qq,R.id.tv_protocol,R.id.tv_private})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode://获取验证码
                MobclickAgent.onEvent(getActivity(),"Login_getCode");
                getCode( );
                break;
            case R.id.tv_login://登录
                MobclickAgent.onEvent(getActivity(),"Login");
                // The number is read again at tap time, so editing the field after requesting a
                // code submits the edited number. Checks run in order (empty number, invalid
                // number, empty code), and each shows its own toast and returns early.
                mobile = etAccount.getText().toString().trim();
                String et_code = etcode.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.getInstance().showToast(mContent, "手机号不能为空");
                    return;
                }
                if (!RegexValidateUtil.phoneNumberValid(mobile)) {
                    ToastUtil.getInstance().showToast(mContent, getString(R.string.input_phone_correct));
                    return;
                }
                if (TextUtils.isEmpty(et_code) ) {
                    ToastUtil.getInstance().showToast(mContent, "验证码不能为空");
                    return;
                }
                // This only submits the code; the result arrives in eventHandler, which calls
                // quickLogin on success or shows the mismatch toast and resets the button on
                // failure.
                SMSSDK.submitVerificationCode("86", mobile, et_code); //提交验证码
                break;

            case R.id.iv_wx:
                MobclickAgent.onEvent(getActivity(),"Login_wx_login");
                // type and platform are set before doOauthVerify because thirdLogin and the
                // BindPhoneActivity intent read type later from the field, after both auth
                // callbacks have run.
                type ="1";
                platform =SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.iv_wb:
                MobclickAgent.onEvent(getActivity(),"Login_wb_login");
                type ="2";
                platform =SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.iv_qq:
                MobclickAgent.onEvent(getActivity(),"Login_qq_login");
                type ="3";
                platform =SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.tv_protocol:
                MobclickAgent.onEvent(getActivity(),"Login_WebActivity");
                // Both document links open WebActivity with a title, a url and isDetail passed as
                // the string "false", not a boolean.
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title","用户服务协议");
                intent.putExtra("url", "http://app.example/appAPI/service-index-service_type-register_agree.html");
                intent.putExtra("isDetail","false");
                startActivity(intent);
                break;
            case R.id.tv_private:
                MobclickAgent.onEvent(getActivity(),"Login_WebActivity");
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url", "http://app.example/appAPI/service-index-service_type-private.html");
                intent.putExtra("isDetail","false");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /***
     * 获取验证码
     */
    public void getCode( ) {
        // Validation matches the login tap. The timer starts before the request so the button is
        // disabled immediately, and a failure reported to eventHandler cancels it again.
        mobile = etAccount.getText().toString().trim();
        // 判断手机号码是否合法
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast(mContent, "手机号不能为空");
            return;
        }
        if (!RegexValidateUtil.phoneNumberValid(mobile)) {
            ToastUtil.getInstance().showToast(mContent, getString(R.string.input_phone_correct));
            return;
        }
        codeTimer.start(); // 启动计时器
        SMSSDK.getVerificationCode("86", mobile); //获取验证码

    }
    @Override
    public void onDestroy() {
        // Releases UMShareAPI, unregisters eventHandler so SMSSDK stops calling it, and cancels
        // and nulls codeTimer; the codeTimer null checks in eventHandler and quickLogin's onError
        // then skip the timer.
        super.onDestroy();
        UMShareAPI.get(getActivity()).release();
        SMSSDK.unregisterEventHandler(eventHandler);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks that fire after this see tvgetCode as null,
        // which is why the timer and error paths check it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result so UMShareAPI can deliver the outcome of doOauthVerify to
        // umAuthListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * First of two chained listeners: a completed authorization calls getPlatformInfo, whose
     * result goes to umAuthListenerInfo; an error or cancel only shows a toast and ends the flow.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(getActivity(), platform, umAuthListenerInfo);
        }

        @Override
        public void onError(SHARE_MEDIA platform,int action, Throwable t) {
            Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getContext(), "授权取消", Toast.LENGTH_SHORT).show();

        }
    };
    /***获取用户信息***/
    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reads uid, name and iconurl from the profile map; a missing key arrives as null and
            // is passed on unchanged to thirdLogin, and a null map ends the flow silently.
            if (data != null) {
                String openid =data.get("uid");
                String name =data.get("name");
                String head =data.get("iconurl");
                thirdLogin(openid,name,head);
                LogUtils.loge("个人信息"+openid+name+head);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform,int action, Throwable t) {
            Toast.makeText(getContext(), "获取失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getContext(), "获取取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Sends type and openid to the server. A non-empty token finishes login the same way as
     * quickLogin, but with the phone taken from the response. An empty token opens
     * BindPhoneActivity with type, name, head and openid, and this screen closes later when
     * BIND_MOBILE_SUCCESS arrives.
     */
    private void thirdLogin(final String openid, final String name,final String head) {
        Api.getInstance(getActivity()).thirdLogin(new Subscriber<ThirdLoginInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ThirdLoginInfo thirdLoginInfo) {
                if (thirdLoginInfo != null) {
                    if (!TextUtils.isEmpty(thirdLoginInfo.getToken())) {
                        SPUtils.put(getActivity(), "phone", thirdLoginInfo.getMobile());
                        SPUtils.put(getActivity(), "token", thirdLoginInfo.getToken());
                        ToastUtil.getInstance().showToast(mContent, "授权成功");
                        RxBus.getInstance().post("THRID_LOGIN_SUCCEES",new Event("THRID_LOGIN_SUCCEES"));
                        RxBus.getInstance().post("LOGIN_SUCCEES",new Event("LOGIN_SUCCEES"));
                        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
                            MainActivity.startAction(getActivity());
                        }
                        getActivity().onBackPressed();

                    }else {
                        Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        intent.putExtra("head",head);
                        intent.putExtra("openid",openid);
                        BaseFragment.startAction(getActivity(), intent);
                    }
                }
            }
        }, type, openid);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired across onResume and onPause under the same name, so each visible
        // period is counted once.
        MobclickAgent.onPageStart("QuickLoginFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuickLoginFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the toasts; onAttach runs before the view exists, so mContent is set before
        // any click or callback can use it.
        mContent =context;

    }


}
