/*
 * Loads a web page in a ThemeFragment under a title bar, and can offer a share button unless the
 * caller turns sharing off. initView reads the "url" and "title" extras and fills the title bar.
 * It then wires the share button to SharePop with shareListener, and last it adds the fragment
 * with the trimmed url. Share outcomes only raise toasts. onActivityResult hands activity results
 * to UMShareAPI so it can deliver them to the share callbacks.
 */
package hg.zp.ui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaydenxiao.common.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import hg.zp.ui.R;
import hg.zp.ui.ui.activity.news.SharePop;
import hg.zp.ui.ui.fragment.ThemeFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 网页：ThemeFragment 取 "url" 的页面显示，标题为 "title"。"isDetail" 为 "false" 的页面（协议、说明）不能分享，
 * 其余（广告、推送链接）可分享 "shar_url"（没有时分享 "url"），缩略图为 "image"。
 */
public class WebActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        final Intent intent = getIntent();
        // A missing url becomes "" instead of null, so the fragment argument and the share
        // fallback are never null. Spaces around the link are trimmed off.
        final String url = intent.getStringExtra("url") == null ? "" : intent.getStringExtra("url").trim();
        final String title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
        ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText(title);
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the exact string "false" hides sharing. A missing extra (null) or any other value
        // shows the button.
        if (!"false".equals(intent.getStringExtra("isDetail"))) {
            TextView tvShare = (TextView) findViewById(R.id.commonTitle_tv_right);
            tvShare.setText("分享");
            tvShare.setVisibility(View.VISIBLE);
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are read when the button is clicked. A null or empty "shar_url"
                    // falls back to the page url captured above.
                    String shareUrl = TextUtils.isEmpty(intent.getStringExtra("shar_url")) ? url : intent.getStringExtra("shar_url");
                    String image = intent.getStringExtra("image");
                    // With no "image" extra, the login logo is used as the thumbnail. The title is
                    // passed both as the share title and as the description.
                    UMImage thumb = TextUtils.isEmpty(image) ? new UMImage(WebActivity.this, R.mipmap.login_logo) : new UMImage(WebActivity.this, image);
                    SharePop.show(WebActivity.this, v, shareUrl, title, thumb, title, shareListener);
                }
            });
        }
        ThemeFragment themeFragment = new ThemeFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the address through its arguments under "url", the same key
        // NewsDetailActivity uses for its body tab.
        bundle.putSerializable("url", url);
        themeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, themeFragment).commit();
    }

    /**
     * Given to SharePop. Each outcome only shows a short toast and changes no state.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(WebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WebActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        // The slide animation is the reverse of the right-in, left-out pair that the startAction
        // methods use to open screens.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, which handles the return from the sharing app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
