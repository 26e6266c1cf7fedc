/*
 * Shows a full-screen image that fades in and requests advertisement data. After a fixed
 * two-second delay it routes to the main screen, a video ad screen or an image ad screen, then
 * finishes itself. getAdvertiseData fills ads_list and apd_type from a network callback, and
 * LoadMainTabTask reads them when it fires, so only a response that arrived within the delay
 * affects the route. Back presses are swallowed while this screen is up. Analytics page tracking
 * runs only when debug logging is off.
 */
package hg.zp.ui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.AdvertiseBean;
import hg.zp.ui.ui.activity.Welcome.VideoStarActivity;

import java.io.Serializable;
import java.util.List;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 启动页 Activity
 */
public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.welcome_img_bg)
    ImageView welcomeImgBg;

    /**
     * Both stay null until onNext runs; a null or empty ads_list sends the user to MainActivity.
     */
    private List<AdvertiseBean.AdsListBean> ads_list;
    private String apd_type;


    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The Handler is created on the UI thread, so the task runs there 2000 ms later whether or
        // not the ad request has finished; setAnimation's 1000 ms fade completes in the first half
        // of that window.
        new Handler().postDelayed(new LoadMainTabTask(), 2000);
        setAnimation();
    }
    @Override
    public void initView() {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //初始化欢迎页tab
        SPUtils.put(this, "selectedTabIndexName", "");
        // Clears any previously stored tab choice so the next screen starts from an empty name and
        // index 1.
        SPUtils.put(this, "selectedTabIndex", 1);

        getAdvertiseData();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onPause() {
        // Analytics pause and resume reporting is skipped whenever LogUtils.DEBUG_ENABLE is true.
        if (!LogUtils.DEBUG_ENABLE) MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!LogUtils.DEBUG_ENABLE) MobclickAgent.onResume(this);
        super.onResume();
    }



    private class LoadMainTabTask implements Runnable {
        @Override
        public void run() {

            // Fullscreen is lifted only on this path; both ad screens are started with the window
            // still fullscreen.
            if (ads_list == null || ads_list.size() <= 0) {
                // 退出全屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                // Only the exact string "2" selects the video screen; any other value, including
                // null, falls through to the image ad screen.
                if ("2".equals(apd_type)) {
                    // 视频广告
                    Intent intent = new Intent(WelcomeActivity.this, VideoStarActivity.class);
                    // The cast picks the Serializable overload of putExtra, so the list travels in
                    // the Intent under the key ads_list.
                    intent.putExtra("ads_list", (Serializable) ads_list);
                    startActivity(intent);
                } else {
                    //  图片广告
                    Intent intent = new Intent(WelcomeActivity.this, AdvertiseActivity.class);
                    intent.putExtra("ads_list", (Serializable) ads_list);
                    startActivity(intent);
                }
            }
            // Finishing after every branch removes the splash from the back stack, so returning
            // from the next screen does not land here.
            finish();
        }
    }

    public void setAnimation() {
        AlphaAnimation aa = new AlphaAnimation(0f, 1.0f);
        aa.setDuration(1000);
        welcomeImgBg.setAnimation(aa);
        welcomeImgBg.startAnimation(aa);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user cannot leave during the delay.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getAdvertiseData() {
        Api.getInstance(this).getAdvertise(new Subscriber<AdvertiseBean>() {
            @Override
            public void onCompleted() {

            }

            // Errors and completion are ignored, so a failed request leaves both fields null and
            // the default route to MainActivity applies.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AdvertiseBean advertiseBean) {
                if (advertiseBean != null) {
                    ads_list = advertiseBean.getAds_list();
                    apd_type = advertiseBean.getApd_type();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
