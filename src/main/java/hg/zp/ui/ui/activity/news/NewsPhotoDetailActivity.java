/*
 * Shows a news item's pictures as a swipeable, zoomable gallery. initView wires the pager and
 * buttons, then getNewsDetail asks the Api for the item. On success it stores the title, thumbnail
 * and share link and passes news_url to loadPhotos. loadPhotos downloads that page with OkHttp off
 * the main thread, uses Jsoup to pull every img src out as an absolute URL, and swaps the list
 * into the shared photos field on the UI thread. PhotoAdapter and showDesc both read that field.
 * Any failure goes to showError, whose reload restarts the whole chain from getNewsDetail.
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.bean.NewsDetailInfo;
import hg.zp.ui.ui.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscriber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoView;

/**
 * 图集：取新闻详情，再从正文网页（news_url）里取出全部图片逐张翻看（可缩放），底部显示页码与标题，可分享。
 */
public class NewsPhotoDetailActivity extends BaseActivity {
    private ViewPager vpPhoto;
    private TextView tvDesc;
    private LoadingTip loadedTip;
    /**
     * Backing data for PhotoAdapter. It is only changed on the UI thread, and each change is
     * followed by notifyDataSetChanged, so the count the ViewPager sees matches the list.
     */
    private final List<String> photos = new ArrayList<>();
    private String newId;
    /**
     * Starts empty so showDesc and the share popup have a non-null title before the detail
     * arrives.
     */
    private String title = "";
    /**
     * Default share link, replaced only when the detail carries a non-empty shareurl.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=hg.zp.ui";
    /**
     * Share thumbnail: the app logo until the detail response replaces it with the item's
     * thumbnail.
     */
    private UMImage image;

    /**
     * Passes the news id under the "id" extra that initView reads back; this slide animation pairs
     * with the reverse one in onBackPressed.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, NewsPhotoDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_photo_detail;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        // If the activity was started without this extra, the id is null and is passed to the
        // detail and share requests as is.
        newId = getIntent().getStringExtra("id");
        image = new UMImage(this, R.mipmap.login_logo);
        vpPhoto = (ViewPager) findViewById(R.id.vp_photo);
        tvDesc = (TextView) findViewById(R.id.tv_photo_desc);
        loadedTip = (LoadingTip) findViewById(R.id.loadedTip);
        TextView tvShare = (TextView) findViewById(R.id.commonTitle_tv_right);
        tvShare.setText("分享");
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share_url, title and image are read at click time, so tapping before the detail
                // loads shares the defaults.
                SharePop.show(NewsPhotoDetailActivity.this, v, share_url, title, image, title, shareListener);
            }
        });
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter is attached while photos is empty, so the pager shows no pages until
        // loadPhotos fills the list.
        vpPhoto.setAdapter(new PhotoAdapter());
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDesc(position);
            }
        });
        showLoading(loadedTip);
        getNewsDetail();
    }

    private void getNewsDetail() {
        Api.getInstance(this).getNewsDetail(new Subscriber<NewsDetailInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError();
            }

            @Override
            public void onNext(NewsDetailInfo info) {
                // A missing response or an empty news_url leaves no page to scrape, so the error
                // state with its reload is shown instead.
                if (info == null || TextUtils.isEmpty(info.getNews_url())) {
                    showError();
                    return;
                }
                title = info.getNews_info().getNews_title();
                image = new UMImage(NewsPhotoDetailActivity.this, info.getNews_info().getNews_thumb());
                if (!TextUtils.isEmpty(info.getNews_info().getShareurl())) {
                    share_url = info.getNews_info().getShareurl();
                }
                ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText(title);
                // The picture list comes from a second request for the article's web page, made
                // only after the detail succeeds.
                loadPhotos(info.getNews_url());
            }
        }, (String) SPUtils.get(this, "token", ""), newId);
    }

    private void loadPhotos(final String url) {
        // enqueue runs the callbacks on an OkHttp worker thread, which is why both branches hop
        // back with runOnUiThread before touching views.
        new OkHttpClient().newCall(new Request.Builder().url(AppConstant.toServer(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final List<String> list = new ArrayList<>();
                // The same resolved address is given as the base URI so absUrl turns relative src
                // values into absolute ones; for example, src "a/1.jpg" on a page at /news/x.html
                // becomes /news/a/1.jpg on that host. Parsing stays on the worker thread, and only
                // the finished list crosses to the UI thread.
                for (Element img : Jsoup.parse(response.body().string(), AppConstant.toServer(url)).select("img[src]")) {
                    list.add(img.absUrl("src"));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading(loadedTip);
                        // Clearing before adding keeps a reload from appending a second copy of
                        // the pictures.
                        photos.clear();
                        photos.addAll(list);
                        vpPhoto.getAdapter().notifyDataSetChanged();
                        // onPageSelected does not fire for the initial page, so the label for page
                        // 0 is set here.
                        showDesc(0);
                    }
                });
            }
        });
    }

    private void showDesc(int position) {
        // For example, position 2 with 7 photos gives "3/7" followed by two spaces and the title;
        // with no photos only the title is shown.
        tvDesc.setText(photos.isEmpty() ? title : (position + 1) + "/" + photos.size() + "  " + title);
    }

    private void showError() {
        // Guards against the view lookup in initView having failed.
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            // Each error installs a fresh reload listener. It restarts from the detail request,
            // not just the page download, so the title and share data are refreshed too.
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    showLoading(loadedTip);
                    getNewsDetail();
                }
            });
        }
    }

    /**
     * Reads photos directly: the page count is its size, and each page is a new PhotoView filled
     * by Glide from the URL at that position.
     */
    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(NewsPhotoDetailActivity.this).load(photos.get(position)).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Passed to SharePop. When a share completes, it reports the share for this news id to the
     * server and toasts only if that call yields a non-null result; errors from the report are
     * ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Api.getInstance(NewsPhotoDetailActivity.this).share(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    if (o != null) {
                        Toast.makeText(NewsPhotoDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }, (String) SPUtils.get(NewsPhotoDetailActivity.this, "token", ""), newId);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsPhotoDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsPhotoDetailActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBackPressed() {
        // When AppManager does not report MainActivity as added, MainActivity is started before
        // finishing, so leaving the gallery still lands on the main screen.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share library's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which needs them to deliver the outcome of
        // share flows that return through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with Calligraphy so its custom font settings apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
