/*
 * Full-screen viewer for a list of image URLs, started through startAction with the list and a
 * starting index. initView gives the URLs to ImageAdapter, which inflates a zoomable PhotoView for
 * each page, loads its bitmap with Glide while bypassing both caches, and keeps each loaded bitmap
 * in `bitmaps` by position. A page listener keeps the 1-based checkedPaperImgIndex and the counter
 * text in step with the visible page. A long press asks for confirmation, then writes the current
 * page's stored bitmap into a folder on external storage and has the media scanner index the file.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;

import hg.zp.ui.R;
import hg.zp.ui.utils.MyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoView;

/**
 * 样图详情查看页面
 */
public class SampleDetailActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_totalNum)
    TextView tvTotalNum;
    private ImageAdapter mAdapter;

    private ArrayList<String> imgUrls;
    /**
     * One slot per URL, filled as pages finish loading; a slot stays null until its page has
     * loaded.
     */
    private Bitmap[] bitmaps;
    /**
     * Holds the most recently loaded bitmap, and is overwritten with the selected page's bitmap
     * when saving.
     */
    Bitmap bitmap = null;
    /**
     * Name of the external-storage folder that saved images go into.
     */
    private String ThumbName = "tianyanImage";
    /**
     * 1-based number of the visible page, read by donwloadImgUrl to pick the bitmap to save.
     */
    private int checkedPaperImgIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sample_detail;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * @param urls    图片地址列表
     * @param index   选中图片下标
     */
    public static void startAction(Activity context, ArrayList<String> urls, int index) {
        // The extras "url" and "position" are the keys initView reads back.
        Intent intent = new Intent(context, SampleDetailActivity.class);
        intent.putStringArrayListExtra("url", urls);
        intent.putExtra("position", index);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        StatusBarCompat.setStatusBarDarkFont(this, false);

        // Without a "position" extra the pager opens on the first image.
        int currentItem = getIntent().getIntExtra("position", 0);
        imgUrls = new ArrayList<>();
        imgUrls = getIntent().getStringArrayListExtra("url");
        mAdapter = new ImageAdapter(this);
        mAdapter.setDatas(imgUrls);
        // Sized to the URL list so each page position indexes its own slot.
        bitmaps = new Bitmap[imgUrls.size()];
        tvTotalNum.setText("/" + imgUrls.size());
        // The listener is added before setCurrentItem, so jumping to the start page also updates
        // checkedPaperImgIndex.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Converts the 0-based page to a 1-based count; page 0 displays "1".
                checkedPaperImgIndex = pos + 1;
                tvNum.setText(checkedPaperImgIndex + "");
            }
        });
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(currentItem);
        // Shows the start page directly; for example index 2 displays "3" next to "/N".
        tvNum.setText((currentItem + 1) + "");
    }

    @OnClick({R.id.commonTitle_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                // Uses the reverse of the slide animation that startAction applied on entry.
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
        }
    }

    /**
     * Pager adapter that uses each page's inflated view as its own key and fills the shared
     * `bitmaps` array as images arrive.
     */
    private class ImageAdapter extends PagerAdapter {

        private Context context;
        private List<String> datas = new ArrayList<>();
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored, keeping the empty default; otherwise the list is held by
         * reference rather than copied.
         */
        public void setDatas(List<String> datas) {
            if (datas != null) {
                this.datas = datas;
            }
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.item_pager_image, container, false);
            if (view != null) {
                final PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
                // Allows zooming up to five times the fitted size.
                imageView.setMaximumScale(5f);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        savaImage();
                        return true;
                    }
                });
                // The spinner is inflated with no parent, so its layout params are set by hand to
                // centre it in the page's FrameLayout root.
                final View loading = getLayoutInflater().inflate(R.layout.view_load,null);
                FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER ;
                loading.setLayoutParams(lp);
                ((FrameLayout)view).addView(loading);
                String url =datas.get(position);
                loading.setVisibility(View.VISIBLE);
                // Memory and disk caches are both skipped, so the image is fetched again whenever
                // a page is recreated.
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.defaultpic)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                loading.setVisibility(View.GONE);
                                // On failure the error drawable is shown, and this position's
                                // bitmap slot stays null.
                                imageView.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap,
                                                        GlideAnimation<? super Bitmap> arg1) {
                                loading.setVisibility(View.GONE);
                                if (bitmap != null) {
                                    // Stores the bitmap both as the latest and in this position's
                                    // slot, which is what a later save reads.
                                    SampleDetailActivity.this.bitmap = bitmap;
                                    imageView.setImageBitmap(bitmap);
                                    // Re-creates the array if it was made empty, for instance when
                                    // the URL list was empty at initView.
                                    if (bitmaps.length <= 0) {
                                        bitmaps = new Bitmap[imgUrls.size()];
                                    }
                                    bitmaps[position] = SampleDetailActivity.this.bitmap;
                                }
                            }
                        });
                // The page view is added to the container before it is returned as the key.
                container.addView(view, 0);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the bitmap already stored for this position is kept.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Works because instantiateItem returns the page view itself as the key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {

        }

        /**
         * Returning null and ignoring restoreState means no adapter state survives recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
    private void savaImage() {
        // Only the confirm button leads to a save; the cancel handler does nothing.
        new IosAlertDialog(this).builder().setMsg("是否保存该张图片到手机？").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                donwloadImgUrl();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
    private void donwloadImgUrl() {
        if (bitmaps != null && bitmaps.length > 0) {
            // Picks the visible page's slot, clamped at 0; for example page 3 selects index 2. An
            // unloaded page leaves bitmap null, so nothing is written.
            int index = checkedPaperImgIndex - 1 > 0 ? checkedPaperImgIndex - 1 : 0;
            bitmap = bitmaps[index];
        } else {
            bitmap = null;
        }
        // Saving needs mounted external storage; otherwise a toast is shown and the method
        // returns.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(SampleDetailActivity.this, "SD卡不存在", Toast.LENGTH_LONG).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread posts straight back to the UI thread, so the file write and
                // scan run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            // A millisecond timestamp gives each saved file its own name.
                            String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                            MyUtils.savaImage(SampleDetailActivity.this, bitmap, ThumbName, fileName);
                            // The scanned path is built from the same folder and file name passed
                            // to MyUtils.savaImage, so the gallery can list the new file.
                            MediaScannerConnection.scanFile(SampleDetailActivity.this, new String[]{Environment.getExternalStorageDirectory() + File.separator
                                    + ThumbName + File.separator + fileName}, null, null);
                        }

                    }
                });
            }
        }).start();
    }
    /**
     * Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
