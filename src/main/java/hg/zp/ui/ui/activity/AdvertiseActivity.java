/*
 * Shows the first ad full screen with a skip label that counts down once a second. The countdown,
 * the skip label, the back key and an ad tap all go through goMain. goMain runs only once, stops
 * the countdown and opens the main screen, with the ad page on top when one is given.
 */
package hg.zp.ui.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseActivity;

import hg.zp.ui.R;
import hg.zp.ui.bean.AdvertiseBean;

import java.util.List;

/**
 * 启动图片广告：显示 "ads_list" 的第一条，3 秒后（或点跳过）进入主界面；点广告进入主界面并打开广告网页。
 */
public class AdvertiseActivity extends BaseActivity {
    protected AdvertiseBean.AdsListBean ad;
    protected TextView tvSkip;
    private final Handler handler = new Handler();
    /**
     * Counts down from 3, with each step posted one second apart by countDown.
     */
    private int seconds = 3;
    /**
     * Set by the first goMain call, so later triggers from the timer, a tap or the back key are
     * ignored.
     */
    private boolean left;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Trace: the label starts at 3; after 1 s it becomes 2, after 2 s it becomes 1, and
            // after 3 s seconds reaches 0 and goMain runs.
            seconds--;
            if (seconds <= 0) {
                goMain(null);
            } else {
                tvSkip.setText("跳过 " + seconds);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_advertise;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extra must be a non-empty list; a missing or empty one throws here.
        List<AdvertiseBean.AdsListBean> adsList = (List<AdvertiseBean.AdsListBean>) getIntent().getSerializableExtra("ads_list");
        ad = adsList.get(0);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain(null);
            }
        });
        showAd();
    }

    protected void showAd() {
        ImageView ivAd = (ImageView) findViewById(R.id.iv_ad);
        Glide.with(this).load(ad.getAds_url()).centerCrop().into(ivAd);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd();
            }
        });
        tvSkip.setText("跳过 " + seconds);
        // The first tick is posted after one second, so the label shows the starting count for a
        // full second.
        handler.postDelayed(countDown, 1000);
    }

    /**
     * 有链接时进入主界面并在其上打开广告网页
     */
    protected void openAd() {
        // An empty or null link makes the tap do nothing, and the countdown keeps running.
        if (TextUtils.isEmpty(ad.getAds_link())) {
            return;
        }
        Intent web = new Intent(this, WebActivity.class);
        web.putExtra("url", ad.getAds_link());
        web.putExtra("title", ad.getAds_title());
        goMain(web);
    }

    /**
     * 只走一次：去掉全屏，打开主界面（及 next），关掉本页
     */
    protected void goMain(Intent next) {
        // Guards against a second start of MainActivity, e.g. a tap landing just as the countdown
        // ends.
        if (left) {
            return;
        }
        left = true;
        handler.removeCallbacks(countDown);
        // Full screen is cleared before leaving, so the next screens do not inherit it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent main = new Intent(this, MainActivity.class);
        if (next == null) {
            startActivity(main);
        } else {
            // MainActivity goes first and the ad page on top, so pressing back from the ad page
            // lands on the main screen.
            startActivities(new Intent[]{main, next});
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the ad; it goes on to the main screen like a skip.
        goMain(null);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick, so countDown cannot call goMain after the screen is destroyed.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
