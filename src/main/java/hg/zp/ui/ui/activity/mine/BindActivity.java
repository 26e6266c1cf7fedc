/*
 * Lets a signed-in user link social accounts to their member profile. initView loads the member
 * info and disables each platform button the server already marks as bound. Tapping a platform
 * records its type code and platform, then starts a two-step flow. OAuth authorization runs first;
 * on success the platform's user info is requested, and its uid is sent to the bind API with the
 * token and type. A successful bind shows a toast and reloads the member info, so the newly bound
 * button becomes disabled.
 */
package hg.zp.ui.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MemberInfo;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BindActivity extends BaseActivity {


    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.tv_wx)
    TextView tvWx;
    @Bind(R.id.tv_qq)
    TextView tvQq;
    @Bind(R.id.tv_wb)
    TextView tvWb;
    private UMShareAPI mShareAPI;

    /**
     * Platform chosen by the most recent tap. onViewClicked sets it together with type.
     */
    SHARE_MEDIA platform = null;

    /**
     * Code sent to the bind API: "1" for tv_wx/WEIXIN, "2" for tv_wb/SINA and "3" for tv_qq/QQ.
     * bindThird reads it only after both async steps finish, so it holds whatever the latest tap
     * set.
     */
    private String type = "1";

    /**
     * Step one, authorization. Success chains to the user-info request, whose result goes to
     * umAuthListenerInfo. Errors and cancels only show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(BindActivity.this, platform, umAuthListenerInfo);//授权成功后，调取获取用户信息方法
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(BindActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(BindActivity.this, "授权取消", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Step two, platform user info. Its "uid" entry is passed to bindThird. A null map ends the
     * flow without any message.
     */
    private UMAuthListener umAuthListenerInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                String uid = data.get("uid");
                bindThird(uid);

            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(BindActivity.this, "获取失败" + t.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(BindActivity.this, "获取取消", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        commonTitleTvTittle.setText("绑定社交账号");
        // onViewClicked and umAuthListener both use mShareAPI, so it must be assigned before any
        // platform is tapped.
        mShareAPI = UMShareAPI.get(this);
        getUserInfo();
    }

    private void getUserInfo() {
        // Token read from shared preferences, defaulting to an empty string when none is stored.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getUserInfo(new Subscriber<MemberInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MemberInfo testInfo) {
                if (testInfo != null) {
                    // A flag value of 1 marks a platform as bound. Its button becomes transparent,
                    // disabled, relabeled and grayed, so it cannot start another bind. Other
                    // values leave the button untouched, so a reload only ever adds bound states
                    // and never reverts them.
                    if (testInfo.getMember_info().getIf_weixin() == 1) {
                        tvWx.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvWx.setEnabled(false);
                        tvWx.setText("已绑定");
                        tvWx.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                    }
                    if (testInfo.getMember_info().getIf_sina() == 1) {
                        tvWb.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvWb.setEnabled(false);
                        tvWb.setText("已绑定");
                        tvWb.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                    }
                    if (testInfo.getMember_info().getIf_qq() == 1) {
                        tvQq.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvQq.setEnabled(false);
                        tvQq.setText("已绑定");
                        tvQq.setTextColor(getResources().getColor(R.color.text_gray_littlest));
                    }
                }
            }

        }, token);
    }

    @Override
    public void initPresenter() {

    }

    @OnClick({R.id.commonTitle_iv_back})
    public void onClick() {
        // Closes with the same slide-out animation used by the login screen.
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @OnClick({R.id.tv_wx, R.id.tv_qq, R.id.tv_wb})
    public void onViewClicked(View v) {
        // Each branch sets type and platform before starting authorization because the later
        // callbacks read them. For example, tapping tv_qq authorizes with QQ and eventually binds
        // with type "3".
        switch (v.getId()) {
            case R.id.tv_wx:
                type = "1";
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(BindActivity.this, platform, umAuthListener);
                break;
            case R.id.tv_qq:
                type = "3";
                platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(BindActivity.this, platform, umAuthListener);
                break;
            case R.id.tv_wb:
                type = "2";
                platform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(BindActivity.this, platform, umAuthListener);
                break;
        }
    }

    private void bindThird(String uid) {

        // Token comes through MyUtils.getToken here, unlike getUserInfo, which reads it from
        // SPUtils directly.
        String token = MyUtils.getToken(this);
        Api.getInstance(this).bindThird(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // Any non-null response counts as success. Reloading member info is what disables
                // the button that was just bound.
                if (o != null) {
                    ToastUtil.getInstance().showToast(BindActivity.this, "绑定成功");
                    getUserInfo();
                }
            }
        }, token, type, uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform apps return their authorization results here, and the share library needs them
        // to call umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources for this activity after the base cleanup.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy's font handling applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
