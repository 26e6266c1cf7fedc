/*
 * Runs the login screen: phone-and-password login, plus third-party login through UMShareAPI, with
 * both paths saving phone and token through SPUtils and posting LOGIN_SUCCEES on RxBus. Password
 * login goes from onClick to login(), which validates the input locally before calling Api.login.
 * Third-party login goes from onClick, which sets the shared platform and type fields, to
 * doOauthVerify, then umAuthListener, getPlatformInfo and umAuthListenerInfo, and finally
 * thirdLogin. thirdLogin either finishes the login when the server returns a token or opens
 * BindPhoneActivity with the profile. onActivityResult hands activity results to UMShareAPI so its
 * listeners can be called back.
 */
package hg.zp.ui.ui.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import hg.zp.ui.ui.activity.ForgetPasswordActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.utils.LoadingDialogShow;
import hg.zp.ui.utils.RegexValidateUtil;
import hg.zp.ui.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Describe: 我 登陆
 */
public class loginFragment extends BaseFragment {
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_forgetPwd)
    TextView tvforgetpwd;
    @Bind(R.id.tv_login)
    TextView tvlogin;
    @Bind(R.id.tv_protocol)
    TextView tvpprotocol;
    @Bind(R.id.tv_private)
    TextView tvprivate;
    //微信  微博   qq
    @Bind(R.id.iv_wx)
    ImageView ivwx;
    @Bind(R.id.iv_wb)
    ImageView ivwb;
    @Bind(R.id.iv_qq)
    ImageView ivqq;
    /**
     * Reused for both WebActivity launches in onClick; each launch overwrites it with a new
     * Intent.
     */
    private Intent intent;
    /**
     * Set in onAttach; the toasts in login() and thirdLogin use it as their context.
     */
    private Context mContent;
    private UMShareAPI mShareAPI;
    /**
     * Holds the platform most recently chosen in onClick; the type field below is set to "1", "2"
     * or "3" alongside it and is sent by thirdLogin.
     */
    SHARE_MEDIA platform = null;
    //第三方登陆平台
    private String type="1";

    //第三方登录
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Authorization success alone does not log in: the data map is not used, and a second
            // request fetches the user profile, which reaches umAuthListenerInfo.
            mShareAPI.getPlatformInfo(getActivity(), platform, umAuthListenerInfo);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    //获取个人信息
    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // When data is null nothing happens and no toast is shown. Otherwise the uid, name and
            // iconurl values are handed to thirdLogin, where uid acts as the openid sent to the
            // server.
            if (data != null) {
                //获取相关授权信息
                String openid = data.get("uid");
                String name = data.get("name");
                String head = data.get("iconurl");
                thirdLogin(openid, name, head);
                LogUtils.loge("个人信息" + openid + name + head);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getContext(), "获取失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getContext(), "获取取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view returned by super.onCreateView; until this runs
        // they are all null.
        ButterKnife.bind(this, view);
        // When a non-null Event arrives on FORGET_SUCCEES, this opens MainActivity and closes this
        // screen through onBackPressed, the same ending as a normal login.
        mRxManager.on("FORGET_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    MainActivity.startAction(getActivity());
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        // The AbsoluteSizeSpan uses dip units, so the hints show at 12 dp whatever text size the
        // EditText uses.
        setEditTextHintWithSize(etAccount, "请输入手机号", 12);
        setEditTextHintWithSize(etPassword, "请输入最少6位密码", 12);
        // Dark status bar text is only available from API 23 (M). On older versions the bar is
        // made black with light text, so the status icons stay readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.bg_normal));//设置状态栏颜色
            StatusBarCompat.setStatusBarDarkFont(getActivity(), true);//设置状态栏字体颜色
        } else {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.black));
            StatusBarCompat.setStatusBarDarkFont(getActivity(), false);
        }
        //第三方登录
        mShareAPI = UMShareAPI.get(getActivity());
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextUtils.isEmpty(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextUtils.isEmpty(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 为EditText 设置不同字体大小的 hint提示
     *
     * @param editText 输入框
     * @param str      hint 提示内容
     * @param textSize hint 提示字体大小
     */
    public static void setEditTextHintWithSize(EditText editText, String str, @Dimension int textSize) {
        // A null or empty str leaves the existing hint unchanged.
        if (!TextUtils.isEmpty(str)) {
            SpannableString spannableString = new SpannableString(str);
            //设置字号
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize, true);
            // The span covers index 0 to length, so for the six-character account hint the whole
            // hint is resized.
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(spannableString));
        }
    }

    @OnClick({R.id.iv_wx, R.id.iv_wb, R.id.iv_qq, R.id.tv_forgetPwd, R.id.tv_login, R.id.tv_private, R.id.tv_protocol})
    public void onClick(View view) {
        // Each branch first records a MobclickAgent event under its own name, then acts on the
        // click.
        switch (view.getId()) {
            case R.id.iv_wx:
                MobclickAgent.onEvent(getActivity(), "Login_wx_login");
                // type must be set before doOauthVerify, because the callbacks end in thirdLogin,
                // which reads it both for the server call and for the BindPhoneActivity extras.
                type="1";
                platform = SHARE_MEDIA.WEIXIN;
                // The result arrives asynchronously through umAuthListener; results that come back
                // as activity results reach it only through the forwarding in onActivityResult.
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);//传入平台
                break;
            case R.id.iv_wb:
                MobclickAgent.onEvent(getActivity(), "Login_wb_login");
                type="2";
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.iv_qq:
                MobclickAgent.onEvent(getActivity(), "Login_qq_login");
                type="3";
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(getActivity(), platform, umAuthListener);
                break;
            case R.id.tv_login:
                MobclickAgent.onEvent(getActivity(), "Login");
                login();
                break;
            case R.id.tv_forgetPwd:
                MobclickAgent.onEvent(getActivity(), "Login_toForgetPasswordActivity");
                ForgetPasswordActivity.startAction(getActivity());
                break;
            case R.id.tv_protocol:
                MobclickAgent.onEvent(getActivity(), "Login_WebActivity");
                // Both document links open WebActivity with a title, a url and isDetail passed as
                // the string "false" rather than a boolean.
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http://portal.example/appAPI/service-index-service_type-register_agree.html");
                intent.putExtra("isDetail","false");
                startActivity(intent);
                break;
            case R.id.tv_private:
                MobclickAgent.onEvent(getActivity(), "Login_WebActivity");
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("isDetail","false");
                intent.putExtra("url", "http://portal.example/appAPI/service-index-service_type-private.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and the first failure shows a toast and returns. Both fields are
     * trimmed first, so a password of " 12345 " becomes length 5 and fails the six-character
     * check. The phone number is checked before the password, so an invalid phone is reported even
     * when the password is also empty.
     */
    public void login() {
        final String mobile = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.getInstance().showToast(mContent, "手机号不能为空");
            return;
        }
        if (!RegexValidateUtil.phoneNumberValid(mobile)) {//正则验证手机号是否正确
            ToastUtil.getInstance().showToast(mContent, getString(R.string.input_phone_correct));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().showToast(mContent, "密码不能为空");
            return;
        }
        if (password.length() < 6) {
            ToastUtil.getInstance().showToast(mContent, "密码不能少于6位数");
            return;
        }
        // The subscriber shows the loading dialog in onStart and hides it in onError or onNext;
        // mobile and password are final so the callbacks can use them.
        Api.getInstance(getActivity()).login(new Subscriber<LoginInfo>() {

            @Override
            public void onStart() {
                LoadingDialogShow.loading(getActivity(), R.string.loging);
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(mContent, e.getMessage());
            }

            @Override
            public void onNext(LoginInfo loginInfo) {
                LoadingDialogShow.hideLoading();
                // A null loginInfo hides the dialog and does nothing else: no toast, no
                // navigation.
                if (loginInfo != null) {
                    //保存手机号
                    SPUtils.put(mContent,"phone",mobile);
                    //保存token
                    SPUtils.put(mContent, "token", loginInfo.getToken());
                    // The phone and token stored above are what mark the user as logged in for the
                    // rest of the app.
                    ToastUtil.getInstance().showToast(mContent, "登录成功");
                    // The event is posted before the getActivity check, so subscribers hear about
                    // the login even when this fragment is already detached.
                    RxBus.getInstance().post("LOGIN_SUCCEES",new Event("LOGIN_SUCCEES"));
                    // A detached fragment has no activity to navigate from, so the work stops
                    // after saving and notifying.
                    if (getActivity() == null) {
                        return;
                    }
                    // MainActivity is started only if AppManager does not already track it, which
                    // avoids a second copy. onBackPressed then closes the login screen.
                    if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {//判断MainActivity是否已在堆栈中
                        MainActivity.startAction(getActivity());
                    }
                    getActivity().onBackPressed();
                }
            }
        }, mobile, password);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
       // Releases the UMShareAPI instance obtained for the host activity when the fragment is
       // destroyed.
       UMShareAPI.get(getActivity()).release();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields through the binder's unbind, so no destroyed views are held
        // between onDestroyView and onDestroy.
        ButterKnife.unbind(this);
    }
   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to UMShareAPI so it can finish an authorization it started and call
        // the matching listener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登录
     */
    private void thirdLogin(final String openid , final String name , final String head){
        // The server is asked with type and openid; name and head are only used if the account
        // still has to be bound to a phone.
        Api.getInstance(getActivity()).thirdLogin(new Subscriber<ThirdLoginInfo>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(ThirdLoginInfo loginInfo) {
                if(loginInfo!=null){
                    // A non-empty token means the third-party account is already linked. In that
                    // case the returned mobile and token are saved and navigation follows the same
                    // steps as login().
                    if(!TextUtils.isEmpty(loginInfo.getToken())){
                        SPUtils.put(getActivity(),"phone",loginInfo.getMobile());
                        SPUtils.put(getActivity(),"token",loginInfo.getToken());
                        ToastUtil.getInstance().showToast(mContent, "授权成功");
                        RxBus.getInstance().post("LOGIN_SUCCEES",new Event("LOGIN_SUCCEES"));
                        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {//判断MainActivity是否已在堆栈中
                            MainActivity.startAction(getActivity());
                        }
                        getActivity().onBackPressed();
                    }else{
                        //绑定手机
                        Intent intent=new Intent(getActivity(), BindPhoneActivity.class);
                        // An empty token means no linked phone yet, so the platform type, profile
                        // name, avatar url and openid go to BindPhoneActivity to finish the
                        // binding.
                        intent.putExtra("type",type);
                        intent.putExtra("name",name);
                        intent.putExtra("head",head);
                        intent.putExtra("openid",openid);
                        startAction(getActivity(),intent);
                    }
                }
            }
        },type,openid);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("LoginFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context so the toasts have a context without calling getActivity.
        this.mContent = context;
    }
}
