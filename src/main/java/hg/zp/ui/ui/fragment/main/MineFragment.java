/*
 * Drives the profile tab. It binds its views and loads the member profile into them and into
 * shared preferences. It routes every clickable row through one click method, sending a set of
 * rows to LoginActivity when no token is stored. It also runs an app-update flow through mHandler:
 * message 8 builds the update text, 2 shows the dialog, and its confirm button leads to startDown,
 * which starts a DownloadTask plus a once-a-second notification loop (9). Messages 3, 4 and 5
 * (progress, completion, error) are never sent from this class; they reach it through the mHandler
 * given to each Downloader or exposed by getHandler. Downloaded packages are checked against this
 * app's package name and signatures before the system installer opens.
 */
package hg.zp.ui.ui.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.MemberInfo;
import hg.zp.ui.bean.VersionInfo;
import hg.zp.ui.ui.activity.ActivityActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.inviteFriendsActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.activity.mine.FeedbackActivity;
import hg.zp.ui.ui.activity.mine.IntegralRulesActivity;
import hg.zp.ui.ui.activity.mine.MyAttentionActivity;
import hg.zp.ui.ui.activity.mine.MyBrowseSampleActivity;
import hg.zp.ui.ui.activity.mine.MyCollectActivity;
import hg.zp.ui.ui.activity.mine.MyCommentActivity;
import hg.zp.ui.ui.activity.mine.MyHistoryActivity;
import hg.zp.ui.ui.activity.mine.MyManuscriptActivity;
import hg.zp.ui.ui.activity.mine.MyMessageActivity;
import hg.zp.ui.ui.activity.mine.MyPraiseActivity;
import hg.zp.ui.ui.activity.mine.MyPunishManuscriptActivity;
import hg.zp.ui.ui.activity.mine.PersonInfoActivity;
import hg.zp.ui.ui.activity.mine.SettingActivity;
import hg.zp.ui.ui.activity.mine.TrainActivity;
import hg.zp.ui.ui.activity.mine.integralWebActivity;
import hg.zp.ui.ui.activity.shop.ShopActivity;
import hg.zp.ui.updata.Downloader;
import hg.zp.ui.updata.LoadInfo;
import hg.zp.ui.utils.MyUtils;
import hg.zp.ui.utils.ToastUtil;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltip;
import hg.zp.ui.utils.plugin.popwindow.SimpleTooltipUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * 个人中心
 */

public class MineFragment extends BaseFragment {
    /**
     * Shows the member avatar as a circle once getUserInfo receives a profile.
     */
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    /**
     * Static and not annotated, so it is looked up by hand in onCreateView, is not cleared by
     * unbind, and points at the view of the most recently created instance.
     */
    public static ImageView ivUnread;
    @Bind(R.id.rl_manuscript)
    RelativeLayout rlManuscript;
    @Bind(R.id.rl_sample)
    RelativeLayout rlSample;
    @Bind(R.id.dividing_line_one)
    View dividing_line_one;
    @Bind(R.id.rl_myPunish)
    RelativeLayout rlMyPunish;
    @Bind(R.id.view_mid)
    View viewMid;
    private ShareAction shareAction;
    private PopupWindow popWnd;
    /**
     * Percentage label from the layout inflated for message 2; message 3 writes the download
     * percentage into it.
     */
    private TextView tv;
    private PackageInfo info;
    UMImage image;
    private Intent intent;
    @Bind(R.id.tv_bubble)
    TextView tvBubble;

    @Bind(R.id.points_level)
    TextView points_level;
    @Bind(R.id.designation)
    TextView designation;
    @Bind(R.id.points)
    TextView points;
    @Bind(R.id.points_btu)
    RelativeLayout pointsBtu;
    /**
     * Single handler for all nineteen bound views, reading the stored token once per click. Twelve
     * rows need a login and open LoginActivity (logging a toLoginActivity event) when the token is
     * empty: attention, designation, points, head, comment, save, praise, history, message,
     * activity, train and feedback. Service, punish, manuscript, sample, shop, settings and invite
     * open without any token check.
     */
    @OnClick({R.id.designation, R.id.ll_comment, R.id.ll_save, R.id.ll_praise, R.id.ll_history, R.id.rl_message, R.id.rl_head, R.id.rl_shop,
            R.id.rl_activity, R.id.rl_train, R.id.rl_system_settings, R.id.rl_invite_friends, R.id.rl_feedback, R.id.rl_manuscript, R.id.rl_myPunish
            , R.id.rl_sample, R.id.points_btu, R.id.rl_attention, R.id.rl_service})
    public void onViewClicked(View view) {

        // Defaulting to "" makes a missing key and an empty token look the same, and
        // TextUtils.isEmpty also treats null as logged out.
        String token = (String) SPUtils.get(getActivity(), "token", ""); //判断是否登录，没登录，去登录页，登录后进入页面
        switch (view.getId()) {
            case R.id.rl_attention://我的关注
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    // The intent field is overwritten on every click that needs one, so it holds
                    // only the last target.
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "mine_toMyAttentionActivity");
                    // The slide-in transition is applied only on this branch; the other rows open
                    // with the default animation.
                    MyAttentionActivity.startAction(getActivity());
                    //滑动
                    getActivity().overridePendingTransition(R.anim.anim_slider_right_in,
                            R.anim.anim_slider_left_out);
                }
                break;
            case R.id.rl_service://服务
                // Service opens as a fragment inside the host activity's container, not as a new
                // activity.
                goToServiceFragmentNew();//调用切换Fragment的
                break;
            case R.id.rl_myPunish://我的违规稿件
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "mine_toMyPunishManuscriptActivity");
                // Opened without the token check that most other rows apply.
                MyPunishManuscriptActivity.startAction(getActivity());
                break;
            case R.id.rl_manuscript: //我的投稿
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "mine_toMyManuscriptActivity");
                MyManuscriptActivity.startAction(getActivity());
                break;
            case R.id.rl_sample: //样报浏览
                MobclickAgent.onEvent(getActivity(), "mine_toMyBrowseSampleActivity");
                MyBrowseSampleActivity.startAction(getActivity());
                break;
            case R.id.designation:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toIntegralRulesActivity");
                    IntegralRulesActivity.startAction(getActivity());
                }
                break;
            case R.id.points_btu:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toIntegralWebActivity");
                    integralWebActivity.startAction(getActivity());
                }
                break;
            case R.id.rl_head:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toPersonInfoActivity");
                    PersonInfoActivity.startAction(getActivity());
                }
                break;
            case R.id.ll_comment:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toMyCommentActivity");
                    MyCommentActivity.startAction(getActivity());
                }
                break;
            case R.id.ll_save:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toMyCollectActivity");
                    MyCollectActivity.startAction(getActivity());
                }
                break;
            case R.id.ll_praise:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toMyPraiseActivity");
                    MyPraiseActivity.startAction(getActivity());
                }
                break;
            case R.id.ll_history:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toMyHistoryActivity");
                    MyHistoryActivity.startAction(getActivity());
                }
                break;
            case R.id.rl_message:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toMyMessageActivity");
                    MyMessageActivity.startAction(getActivity());
                }
                break;
            case R.id.rl_shop: //到商城
                intent = new Intent(getActivity(), ShopActivity.class);
                // The member page address is passed as the url extra, and ShopActivity.startAction
                // receives this prepared intent rather than building its own.
                intent.putExtra("url", web_url_member);
                ShopActivity.startAction(getActivity(), intent);
                break;
            case R.id.rl_activity:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toActivityActivity");
                    // Unlike most targets, this startAction also takes the activity class to
                    // launch.
                    ActivityActivity.startAction(getActivity(), ActivityActivity.class);
                }
                break;
            case R.id.rl_train:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "mine_toTrainActivity");
                    TrainActivity.startAction(getActivity(), TrainActivity.class);
                }
                break;
            case R.id.rl_system_settings:
                MobclickAgent.onEvent(getActivity(), "mine_toSettingActivity");
                SettingActivity.startAction(getActivity());
                break;
            case R.id.rl_invite_friends:
                MobclickAgent.onEvent(getActivity(), "mine_toInviteFriendsActivity");
                inviteFriendsActivity.startAction(getActivity());
                break;
            case R.id.rl_feedback:
                if (TextUtils.isEmpty(token)) {
                    MobclickAgent.onEvent(getActivity(), "toLoginActivity");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    //友盟统计
                    MobclickAgent.onEvent(getActivity(), "mine_toFeedbackActivity");
                    FeedbackActivity.startAction(getActivity());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 跳转到服务Fragment
     */
    private void goToServiceFragmentNew() {
        // Adds a fresh ServiceFragmentNew on top of this fragment rather than replacing it, so
        // this one stays underneath in the host's container.
        ServiceFragmentNew sfn = new ServiceFragmentNew();
        // For a fragment attached directly to an activity, getFragmentManager returns that
        // activity's manager, so the transaction targets the host's container.
        android.support.v4.app.FragmentManager fManager = getFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // The back-stack entry lets Back remove ServiceFragmentNew and reveal this fragment again.
        transaction.addToBackStack(null);
        // The host layout must contain fl_body; the transaction fails when it runs if that id has
        // no view.
        transaction.add(R.id.fl_body, sfn);
        transaction.commit();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        // Sets a white status bar with dark icons so the icons stay visible on it.
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.bg_white));
        StatusBarCompat.setStatusBarDarkFont(getActivity(), true);
        // manager and builder must exist before any download starts, because message 9 uses both
        // to post the progress notification.
        manager = (NotificationManager) getActivity().getSystemService(Context.
                NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getActivity());
        // On API 26 and above a notification without a channel is not shown. Re-creating a channel
        // with an existing id only updates it, so running this on every initView is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder.setChannelId(PUSH_CHANNEL_ID);
        }
        builder.setContentTitle("升级提示").setContentText("下载进度").setSmallIcon(R.drawable.logo);
        //分享
        shareAction = new ShareAction(getActivity());
        image = new UMImage(getActivity(), R.drawable.sahreogo);//资源文件
        boolean isPush = (Boolean) SPUtils.get(getActivity(), "isPush", true); //推送设置
        // Profile loading starts on every initView and again each time onHiddenChanged makes the
        // fragment visible.
        getUserInfo();
        String token = MyUtils.getToken(getActivity());
        // Logged-out users see the first-use tooltip here; logged-in users see it after their
        // profile arrives in onNext.
        if (TextUtils.isEmpty(token)) {
            initFirstUsePopwinShowHidden(tvBubble);
        }
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        String token = (String) SPUtils.get(getActivity(), "token", "");
        System.out.println(token);
        // The token is passed as the last argument even when it is empty. The result arrives
        // through the subscriber's onNext.
        Api.getInstance(getActivity()).getUserInfo(new
                Subscriber<MemberInfo>() {
                    // onCompleted and onError do nothing, so on failure the views keep whatever
                    // they showed before.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MemberInfo userInfoBean) {
                        // A null profile is ignored. Otherwise getMember_info() is read
                        // repeatedly, so it must be non-null.
                        if (userInfoBean != null) {
                            SPUtils.put(getActivity(), "nickname", userInfoBean.getMember_info().getNickname());
                            SPUtils.put(getActivity(), "member_id", userInfoBean.getMember_info().getMember_id());
                            commonTitleTvTittle.setText(userInfoBean.getMember_info().getNickname());
                            // The level label and points button become visible only once a profile
                            // arrives; before that they keep their layout state.
                            points_level.setVisibility(View.VISIBLE);
                            // Builds the labels from the profile: grade 3 gives "Lv3", and score
                            // 120 gives "120积分" in the points label below.
                            points_level.setText("Lv" + userInfoBean.getMember_info().getGrade());
                            designation.setText("称号：" + userInfoBean.getMember_info().getHonor());
                            pointsBtu.setVisibility(View.VISIBLE);
                            points.setText(userInfoBean.getMember_info().getScore() + "积分");
                            ImageLoaderUtils.displayCircle(getActivity(), ivHead, userInfoBean.getMember_info().getMember_icon());
                            // 用户中心用户名
                            SPUtils.put(getActivity(), "name", userInfoBean.getMember_info().getNickname());
                            //预览权限为2时显示样报浏览
                            if (userInfoBean.getMember_info().getMember_preview().equals("2")) {
                                // Reached only for member_preview "2". This path shows the sample
                                // row, its divider and viewMid.
                                rlSample.setVisibility(View.VISIBLE);
                                dividing_line_one.setVisibility(View.VISIBLE);
                                viewMid.setVisibility(View.VISIBLE);
                            } else {
                                // For any other preview value only rlSample is hidden;
                                // dividing_line_one and viewMid keep their current visibility.
                                rlSample.setVisibility(View.GONE);
                            }
                            // member_type "1" hides the manuscript row, and any other value shows
                            // it along with viewMid.
                            if (!userInfoBean.getMember_info().getMember_type().equals("1")) {
                                rlManuscript.setVisibility(View.VISIBLE);
                                viewMid.setVisibility(View.VISIBLE);
                            } else {
                                rlManuscript.setVisibility(View.GONE);
                            }
                            // The score is also kept in preferences under integral for other
                            // screens to read.
                            SPUtils.put(getActivity(), "integral", userInfoBean.getMember_info().getScore());
                            initFirstUsePopwinShowHidden(tvBubble);
                        }
                    }
                }, token);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs MineFragment$$ViewBinder.bind on the inflated view, so every @Bind field is set
        // from this line onward.
        ButterKnife.bind(this, view);
        // ivUnread is static and not annotated, so it is found by hand after the binder has run.
        ivUnread = (ImageView) view.findViewById(R.id.iv_unread);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only when this
        // fragment is resumed.
        MobclickAgent.onPageStart("MineFragment");
        //如果正在播放音频则不对音频进行操作
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.tabIndex == 4) {
                // Runs only when the host is MainActivity and its tabIndex is 4.
                mainActivity.startFloatMusicWindowService(false, "");
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the binder's unbind once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isHidden() matches !hidden here, so the profile reloads each time a hide/show
        // transaction makes this fragment visible.
        if (!isHidden()) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the share SDK release what it holds for this activity.
        UMShareAPI.get(getActivity()).release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK first, then the unknown-sources settings result
        // is handled.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        // Code 21 comes only from startInstallPermissionSettingActivity. The install is retried
        // whatever resultCode says, and inStallApk re-verifies the file.
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            inStallApk();//兼容Android8.0手机 本地安装
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限申请反馈处理
        switch (requestCode) {
            case WRITE_REQUEST_CODE: {
                // Android delivers empty arrays when a permission request is cancelled, so the
                // length check treats that case as a denial.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDown();
                } else {
                    ToastUtil.getInstance().showToast(getActivity(), "你拒绝了该权限，无法进行升级下载");
                }
                break;
            }
            default:
                break;
        }
    }

    private void inStallApk() {
        // Same fixed path that startDownload passes to the Downloader.
        File apkFile = new File(SD_PATH + "tianyan.apk");
        // A file that fails the package or signature check is deleted and the user is told to
        // download again; no installer is started.
        if (!isSignedLikeThisApp(apkFile)) {
            apkFile.delete();
            Toast.makeText(getActivity(), "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority packageName + ".fileProvider" must match a provider declared for this
            // app, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ".fileProvider",
                    new File(SD_PATH + "tianyan.apk"));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(SD_PATH + "tianyan.apk")),
                    "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags, so only this pre-7.0 branch starts the
            // installer in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * 校验安装包与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        // A missing path or a directory fails at once, before the package manager is asked to
        // parse anything.
        if (!apkFile.isFile()) {
            return false;
        }
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        // getPackageArchiveInfo parses the archive on disk and returns null when it is not a
        // readable package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        // The package must carry signatures and have this app's exact package name; an archive for
        // any other package returns false here.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so both
            // the count and the order must match the installed app's.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; if it is not, the archive is treated
            // as unverified.
            return false;
        }
    }

    /**
     * 开启提示后手动设置未知应用权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The result returns to onActivityResult with request code 21, which retries inStallApk.
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }

    /**
     * NOTIFY
     */
    private NotificationManager manager;
    /**
     * NOTIFY
     */
    private NotificationCompat.Builder builder;
    /**
     * Channel id for the progress notification on API 26+; the notification itself always uses id
     * 0 in message 9.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "进度通知";
    /**
     * Request code matched in onRequestPermissionsResult to continue with startDown after the
     * storage permission is granted.
     */
    private static final int WRITE_REQUEST_CODE = 2; //写文件权限申请请求码
    private static final int INSTALL_PACKAGES_REQUESTCODE = 21; //设置安装未知来源请求码
    @SuppressLint({"HandlerLeak", "InflateParams"})
    Handler mHandler = new Handler() {
        private StringBuilder sb;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 8 reads the cached version into udi, builds the update text from it and
                // then posts 2 to show the dialog; 2 reads sb, so it must only arrive after an 8
                // that found a version.
                case 8:
                    // udi comes from the ACache entry versioninfo and is what startDown and
                    // startDownload later read the download URL from.
                    udi = (VersionInfo.VersionEntity) ACache.get(getActivity()).getAsObject("versioninfo");
                    if (udi != null) {
                        sb = new StringBuilder();
                        // The update text lists version name, size and change notes on separate
                        // lines, in that order.
                        sb.append("检查到可升级版本：").append(udi.getVersion_name()).append("\n")
                                .append("大小：").append(udi.getFile_size() + "\n")
                                .append("本次更新内容：\n").append(udi.getInfo());
                        mHandler.sendEmptyMessage(2);
                    }
                    break;
                case 2://弹框
                    // A new layout is inflated each time the dialog is built. progressBar and tv
                    // are re-pointed to its views, and message 3 and DownloadTask write to those
                    // references.
                    LinearLayout tunewin = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadapk, null);
                    progressBar = (ProgressBar) tunewin.findViewById(R.id.down_pb);
                    tv = (TextView) tunewin.findViewById(R.id.tv);
                    // The confirm button either asks for the storage permission, which then
                    // continues in onRequestPermissionsResult, or goes straight to startDown; the
                    // negative button does nothing.
                    new IosAlertDialog(getActivity()).builder().setTitle("升级提示").setMsg(sb.toString()).setPositiveButton("立即升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                //没有写文件的权限，去申请写文件的权限，系统会弹出权限许可对话框
                                MineFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST_CODE);
                            } else {
                                startDown();
                            }
                        }
                    }).setNegativeButton("暂不升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    // Half a second after the dialog appears, message 66 is posted; the switch has
                    // no case for it.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = mHandler.obtainMessage();
                            message.what = 66;
                            message.sendToTarget();
                        }
                    }, 500);
                    break;
                // Handles a progress step. arg1 is added to the bar, and the percentage is
                // recomputed from the Downloader's totals. For example, 512 of 2048 bytes gives
                // (int)(0.25 × 100) = 25.
                case 3:
                    //更新进度条
                    progressBar.incrementProgressBy(msg.arg1);
                    // The Downloader is looked up by the urlstr field from startDownload, while
                    // the removal below uses the URL carried in msg.obj.
                    LoadInfo loadinfo = MainActivity.downloaders.get(urlstr).getDownloaderInfors();
                    // The cast truncates: 2047 of 2048 bytes gives 99.95, which becomes 99. With a
                    // full bar that takes the error-toast branch below.
                    loading_process = (int) ((loadinfo.getComplete() /
                            (double) loadinfo.getFileSize()) * 100);
                    tv.setText("已为您下载了：" + loading_process + "%");
                    // A full bar ends the download. Its record is deleted, reset and removed from
                    // the shared map, so a later startDown sees no Downloader and can start again.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        String urlpath = (String) msg.obj;
                        MainActivity.downloaders.get(urlpath).delete(urlpath);
                        MainActivity.downloaders.get(urlpath).reset();
                        MainActivity.downloaders.remove(urlpath);
                        //文件下载完成之后
                        if (loading_process == 100) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // On Android 8.0+ the app needs the unknown-sources permission.
                                // Without it the settings screen opens, and the install resumes
                                // from onActivityResult.
                                boolean b = getActivity().getPackageManager().canRequestPackageInstalls();
                                //兼容8.0
                                if (b) {
                                    inStallApk();
                                } else {
                                    //请求安装未知应用来源的权限
                                    startInstallPermissionSettingActivity();
                                }
                            } else {
                                inStallApk();
                            }
                        } else {
                            Toast.makeText(getActivity(), "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 4://完成
                    // Completion message: clears the same map entry as message 3 but installs
                    // without checking loading_process.
                    String url = (String) msg.obj;
                    //完成时删除记录
                    MainActivity.downloaders.get(url).delete(url);
                    MainActivity.downloaders.get(url).reset();
                    MainActivity.downloaders.remove(url);
                    //文件下载完成之后
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean b = getActivity().getPackageManager().canRequestPackageInstalls();
                        //兼容8.0
                        if (b) {
                            inStallApk();
                        } else {
                            //请求安装未知应用来源的权限
                            startInstallPermissionSettingActivity();
                        }
                    } else {
                        inStallApk();
                    }
                    break;
                case 5:
                    Bundle bundle = msg.getData();
                    // The error text is read from the message's Bundle under the key error and
                    // shown as a toast.
                    String error = bundle.getString("error");
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    break;
                case 9: //其他层改变进度时  这里负责刷新UI
                    try {
                        // Self-rescheduling loop. While the static loading_process is below 100 it
                        // refreshes notification 0 and posts another 9 after 1000 ms; at 100 or
                        // more it cancels the notification and stops.
                        if (loading_process < 100) {
                            // Maximum 100, current percentage, indeterminate false, so the bar is
                            // determinate and fills by percent.
                            builder.setProgress(100, loading_process, false); //最大100，当前进度，非不确定模式
                            builder.setContentText("下载进度" + loading_process + "%");
                            manager.notify(0, builder.build());
                            //每秒再检查一次进度，直到达到100
                            new Timer().schedule(new TimerTask() {
                                                     @Override
                                                     public void run() {
                                                         Message message = mHandler.obtainMessage();
                                                         message.what = 9;
                                                         message.sendToTarget();
                                                     }
                                                 }, 1000);
                        } else {
                            manager.cancel(0);
                        }
                    } catch (Exception e) {
                        // Any exception in the notification update is only logged, and the loop
                        // then stops because no new message 9 is scheduled.
                        Log.d("345abc", "进度条异常" + e.toString());
                    }
                    break;
            }
        }
    };
    /**
     * URL of the current download, set by startDownload and used by message 3 to find its
     * Downloader.
     */
    private String urlstr;
    private VersionInfo.VersionEntity udi;
    /**
     * Static and public, so it is shared by all instances. startDownload resets it, message 3
     * writes it and message 9 reads it.
     */
    public static int loading_process;
    /**
     * Sent to ShopActivity as the url extra when the shop row is clicked.
     */
    private String web_url_member = "http://member.example/index.php?m=member&a=index";
    private ProgressBar progressBar;
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    private String product_name = "天眼新闻";
    private String desc = "天眼新闻";
    /**
     * Destination file for the download, always SD_PATH + "tianyan.apk".
     */
    private String file_path_update; //下载路径
    /**
     * The update package is always written to the external storage root as tianyan.apk, and the
     * install and signature checks read it from there.
     */
    private String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * Exposes the update handler so code outside this fragment can post update messages such as 8
     * to it.
     */
    public Handler getHandler() {
        return this.mHandler;
    }

    /**
     * Needs udi from message 8. The shared downloaders map is keyed by download URL, and an
     * existing entry means that URL is already in progress.
     */
    private void startDown() {
        Downloader downloader = MainActivity.downloaders.get(udi.getDownurl());
        if (downloader == null) {
            //开始下载
            startDownload();
            // Starts the message 9 notification loop right after the task is queued;
            // loading_process was just reset to 0.
            Message message = mHandler.obtainMessage();
            message.what = 9;
            message.sendToTarget();
        } else {
            ToastUtil.getInstance().showToast(getActivity(), "正在下载中");
        }
    }

    public void startDownload() {
        //直接下载到存储卡的根目录
        file_path_update = SD_PATH + "tianyan.apk";//下载完成后的存储路径和文件名字，本地位置，而非引用链接
        // Resetting here keeps the message 9 loop from reading a 100 left from an earlier download
        // and cancelling at once.
        loading_process = 0;
        urlstr = udi.getDownurl();
        // Parameters are URL, destination path and thread count "2"; doInBackground parses the
        // third as an int.
        new DownloadTask().execute(new String[]{urlstr, file_path_update, "2"});
    }

    /**
     * 首次进入我的首页气泡提示
     */
    public void initFirstUsePopwinShowHidden(View view) {
        // A one-time flag: an empty value means the tooltip was never shown. The flag is stored as
        // TRUE before showing, so later calls skip the whole block.
        String isFirstUse = (String) SPUtils.get(AppApplication.getAppContext(), "IS_STAR_MINE", "");
        if (TextUtils.isEmpty(isFirstUse.trim())) {
            SPUtils.put(AppApplication.getAppContext(), "IS_STAR_MINE", "TRUE");
            //密度dpi
            float density = getResources().getDisplayMetrics().density;
            // The left margin depends on screen density. Density 2.0 or less gives 25dp, above 2
            // and below 4 gives 17dp, and 4 or more gives 13dp; for example 3.0 gives 17dp. dip2px
            // then converts that to pixels.
            final SimpleTooltip simpleTooltip = new SimpleTooltip.Builder(AppApplication.getAppContext())
                    .anchorView(view)  //上面的参照物
                    .text("你关注的全部天眼号都在这里")
                    .contentView(R.layout.view_simple_tip_layout, R.id.tv_mine_msg)
                    .gravity(Gravity.BOTTOM)
                    .animated(false)
                    .dismissOnOutsideTouch(true)
                    .arrowHeight((int) SimpleTooltipUtils.pxFromDp(6f))
                    .arrowWidth((int) SimpleTooltipUtils.pxFromDp(7f))
                    .marginLeft(DisplayUtil.dip2px(getActivity(), density > 2.0f ? density > 2.0f && density < 4.0f ? 17 : 13 : 25.0f))
                    .build();
            // Reuses the app-wide typeface when one is loaded, and otherwise creates it from
            // assets on this call.
            if (AppApplication.typeface != null) {
                ((TextView) simpleTooltip.findViewById(R.id.tv_mine_msg)).setTypeface(AppApplication.typeface);
            } else {
                ((TextView) simpleTooltip.findViewById(R.id.tv_mine_msg)).setTypeface(Typeface.createFromAsset(AppApplication.getAppContext().getAssets(), "fonts/FZZYSJW.TTF"));
            }
            simpleTooltip.findViewById(R.id.tv_mine_msg).setVisibility(View.VISIBLE);
            simpleTooltip.show();
            // The five-second auto-dismiss timer starts only when the tooltip is not showing right
            // after show(); otherwise it closes on an outside touch.
            if (!simpleTooltip.isShowing()) {
                new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (simpleTooltip.isShowing()) {
                            simpleTooltip.dismiss();
                        }
                    }

                }.start();
            }
        }
    }

    /**
     * Sets up or reuses a Downloader off the main thread, then starts it on the main thread.
     * doInBackground registers a Downloader for the URL in the static MainActivity.downloaders map
     * if none exists. It returns null when that Downloader is already downloading, so
     * onPostExecute does nothing.
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        Downloader downloader = null;
        /**
         * Shadows the fragment's urlstr field; this copy is local to the task.
         */
        String urlstr = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //代表后台处理
        @Override
        protected LoadInfo doInBackground(String... params) {
            urlstr = params[0];
            String filePath = params[1];
            // For startDownload this is "2", that is two threads; a non-numeric value would throw
            // NumberFormatException.
            int threadNum = Integer.parseInt(params[2]);

            //利用map来管理正在下载的线程，更方便我们来调用和实现多个下载任务
            downloader = MainActivity.downloaders.get(urlstr);
            if (downloader == null) {
                downloader = new
                        Downloader(urlstr, filePath, threadNum, getActivity(), mHandler);
                MainActivity.downloaders.put(urlstr, downloader);
            }
            //判断当前文件是否下载中
            if (downloader.isdownloading())
                return null;
            // The LoadInfo carries the file size and bytes already complete, which onPostExecute
            // uses to set up the progress bar.
            return downloader.getDownloaderInfors();
        }

        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                //设置pro的最大值和开始值
                progressBar.setMax(loadInfo.getFileSize());
                // The bar resumes from what is already complete: for 1000 of 4000 bytes it starts
                // at 1000 of max 4000, and message 3 increments add from there.
                progressBar.setProgress((int) loadInfo.getComplete());
                // download() runs only after the bar's max and start value are set, so the first
                // progress increments land on the right base.
                downloader.download(); //开始
            }
        }
    }
}
