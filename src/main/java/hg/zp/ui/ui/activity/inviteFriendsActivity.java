/*
 * Shows the user's invite code, lets them copy it, and offers a share popup that sends a fixed web
 * link to one of several social platforms. initView sets the title and starts the user-info
 * request, whose callback fills both the visible label and the raw invitCode. It also builds the
 * thumbnail and ShareAction that every share button reuses. onClick handles the back icon, share
 * button and copy label. The share path builds a full-screen PopupWindow whose buttons dismiss it
 * and then either share through umShareListener or copy the link; share resources are released in
 * onDestroy.
 */
package hg.zp.ui.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.MemberInfo;
import hg.zp.ui.utils.DensityUtil;
import hg.zp.ui.utils.ToastUtil;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 邀请好友
 */
public class inviteFriendsActivity extends BaseActivity {

    @Bind(R.id.invitation_code)
    TextView invitationCode;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.tv_copy)
    TextView tvCopy;

    /**
     * Raw invite code without the label shown in invitationCode; it stays null until the user-info
     * request succeeds, which the copy handler checks.
     */
    private String invitCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    // 释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's resources for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    public void initView() {
        commonTitleTvTittle.setText("邀请好友");
        getUserInfo();

        // 分享
        image = new UMImage(this, R.drawable.sahreogo);
        shareAction = new ShareAction(this);
    }

    //获取用户信息
    private void getUserInfo() {
        // The token defaults to an empty string when none is stored and is passed to the request
        // unchanged.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getUserInfo(new Subscriber<MemberInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MemberInfo memberInfo) {
                if (memberInfo != null) {
                    // The code is stored raw for the clipboard, while the TextView shows it behind
                    // a label; a null memberInfo leaves both unchanged.
                    invitCode = memberInfo.getMember_info().getI_invite_code();
                    invitationCode.setText("您的邀请码:" + memberInfo.getMember_info().getI_invite_code());
                }
            }
        }, token);
    }

    /**
     * 页面跳转入口
     */
    public static void startAction(Activity context) {
        Intent navigationLive = new Intent(context, inviteFriendsActivity.class);
        context.startActivity(navigationLive);
        // This slide-in pair mirrors the reverse pair used when the back icon finishes the screen.
        context.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.share_it_button, R.id.tv_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back://返回键
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.share_it_button:
                //分享
                MobclickAgent.onEvent(this, "inviteFriends_btu_share_it_button");
                showSharePop();
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // If invitCode is empty or null, for example because the request has not returned
                // or has failed, a toast reports that no code was found instead of copying.
                if (null != cmb) {
                    if (!TextUtils.isEmpty(invitCode)) {
                        cmb.setText(invitCode);
                        ToastUtil.getInstance().showToast(inviteFriendsActivity.this, "邀请码复制成功");
                    } else {
                        Toast.makeText(inviteFriendsActivity.this, "未获取到邀请码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private PopupWindow popWnd;
    /**
     * Each platform handler overwrites this before calling share, so the initial value is never
     * the one that gets shared.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    UMImage image;
    private ShareAction shareAction;

    private void showSharePop() {

        // A fresh popup is created on each call and kept in popWnd so the inner listeners dismiss
        // the one currently shown.
        popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        // view_blank covers the area around the panel, so tapping it or cancel closes the popup
        // without sharing.
        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform button closes the popup first and builds an identical web card
                // with the same link, title, description and thumbnail; the buttons differ only in
                // the target passed to setPlatform, and results arrive in umShareListener.
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QQ;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QZONE;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.SINA;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the share link, not the invite code; the toast shows even when no
                // clipboard service was returned.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != cmb) {
                    cmb.setText(share_url);
                }
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(inviteFriendsActivity.this, " 链接复制成功");
            }
        });
        popWnd.setFocusable(true);
        // With clipping off and both dimensions set to MATCH_PARENT, the popup may extend beyond
        // the window's bounds and fill the screen.
        popWnd.setClippingEnabled(false);    //设置为false能全屏
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);
        // A background drawable together with setOutsideTouchable lets a touch outside the content
        // dismiss the popup, and setFocusable lets it receive the back key.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);

        // activity_live_theme only supplies the window to attach to; with Gravity.BOTTOM, the y
        // value lifts the popup by the navigation bar height so it sits above that bar.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0,
                DensityUtil.getNavigationBarHeight(this));
    }

    /**
     * Shared by all five platform buttons; onStart does nothing, while the other callbacks log and
     * show a long toast for success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调
            LogUtils.loge("分享成功");
            Toast.makeText(inviteFriendsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(inviteFriendsActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            LogUtils.loge("分享取消");
            Toast.makeText(inviteFriendsActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // Unlike WelcomeActivity, page tracking here runs whether or not debug logging is enabled.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
