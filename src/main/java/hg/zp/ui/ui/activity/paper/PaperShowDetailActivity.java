/*
 * Full-screen image viewer that pages through a list of image URLs passed in its launching intent,
 * starting at a given index. initView reads the extras and builds an ImageAdapter whose pages load
 * each URL with Glide into a zoomable PhotoView. A page-change listener keeps the "current /
 * total" labels and checkedPaperImgIndex in sync. Each loaded bitmap is stored in the bitmaps
 * array at its page position. A long press asks whether to save; on confirmation the current
 * page's bitmap is written to external storage and passed to the media scanner. Tapping the photo
 * or the back button closes the activity with a transition.
 */
package hg.zp.ui.ui.activity.paper;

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
import uk.co.senab.photoview.PhotoViewAttacher;

public class PaperShowDetailActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_totalNum)
    TextView tvTotalNum;

    /**
     * Bitmap to save: every successful Glide load sets it, and donwloadImgUrl then replaces it
     * with the current page's entry from bitmaps.
     */
    Bitmap bitmap = null;

    private ArrayList<String> imgUrls;
    /**
     * Holds one slot per URL, filled as pages finish loading; a slot stays null until its page has
     * loaded.
     */
    private Bitmap[] bitmaps;
    /**
     * Folder name under external storage, used both for saving and for building the media-scanner
     * path.
     */
    private String ThumbName = "tianyanImage";
    private ImageAdapter mAdapter;
    /**
     * One-based number of the page on screen; it starts at 1 to match the first page and is
     * updated in onPageSelected.
     */
    private int checkedPaperImgIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sample_detail;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Puts the URL list under "url" and the starting index under "position", the two keys initView
     * reads; the list must be present, because initView takes its size directly.
     */
    public static void startAction(Activity mContext, ArrayList<String> bitmaps, int position) {
        Intent intent = new Intent(mContext, PaperShowDetailActivity.class);
        intent.putStringArrayListExtra("url", bitmaps);
        intent.putExtra("position", position);

        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));//设置状态栏颜色
        StatusBarCompat.setStatusBarDarkFont(this, false);//设置字体图标颜色
        // Falls back to the first page when no position extra was passed.
        int image_postion = getIntent().getIntExtra("position", 0);

        imgUrls = new ArrayList<>();
        imgUrls = getIntent().getStringArrayListExtra("url");

        // The array length matches the URL count, so each pager position indexes its own slot.
        bitmaps = new Bitmap[imgUrls.size()];
        mAdapter = new ImageAdapter(this);
        mAdapter.setDatas(imgUrls);
        // This label is shown after the current number; e.g. with 5 URLs on page index 2 the
        // labels read "3" and "/5".
        tvTotalNum.setText("/" + imgUrls.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, so position 2 is shown as 3.
                checkedPaperImgIndex = position + 1;
                tvNum.setText(checkedPaperImgIndex + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The adapter is set before setCurrentItem, because ViewPager ignores setCurrentItem while
        // it has no adapter.
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(image_postion);
        // Sets the label for the starting page directly instead of relying on the page-change
        // listener.
        tvNum.setText((image_postion + 1) + "");
    }

    @OnClick({ R.id.commonTitle_iv_back}) //需要监听点击事件的id
    public void onClick(View view) { //点击事件
        // Only the back button is routed here; it closes the activity with the slide transition
        // that reverses the one startAction uses.
        switch (view.getId()) { //匹配对应的事件
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition (R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
        }
    }

    /***
     * 保存图片到相册
     */
    private void savaImage() {
        // Confirmation shown on long press; only the positive button leads to donwloadImgUrl, and
        // the negative button's handler is empty.
        new IosAlertDialog(this).builder().setMsg("是否保存该张图片到手机？")
                .setPositiveButton("确认", new View.OnClickListener() {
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

    /**
     * 下载大图方法
     *
     */
    private void donwloadImgUrl() {
        // Picks the current page's bitmap: checkedPaperImgIndex 3 gives index 2, and values below
        // 2 all map to index 0. If the array is empty, bitmap becomes null and the later null
        // check skips saving.
        if(null!=bitmaps && bitmaps.length>0){
            int index = checkedPaperImgIndex-1>0?checkedPaperImgIndex-1:0;
            bitmap = bitmaps[index];
        }else{
            bitmap = null;
        }
        // 判断SD是否存在
        boolean isExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Any external storage state other than mounted shows a toast and returns before a thread
        // is started.
        if (!isExist) {
            Toast.makeText(this, "SD卡不存在", Toast.LENGTH_LONG).show();
            return;
        }
        // The worker thread at once posts its work back to the UI thread, so the save and the scan
        // both run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page that has not loaded leaves its slot null, and then nothing is
                        // written.
                        if (bitmap != null) {
                            // The file name is the current time in milliseconds, which gives each
                            // save a distinct name. The scanned path is built from the same folder
                            // and file name passed to MyUtils.savaImage, so the gallery indexes
                            // the new file.
                            String image_name = String.valueOf(System.currentTimeMillis())
                                    + ".jpg";
                            // 保存到本地文件夹
                            MyUtils.savaImage(PaperShowDetailActivity.this,
                                    bitmap, ThumbName, image_name);
                            // 通知图库更新
                            MediaScannerConnection.scanFile(
                                    PaperShowDetailActivity.this,
                                    new String[]{Environment
                                    .getExternalStorageDirectory()
                                    + File.separator
                                    + ThumbName
                                    + File.separator
                                    + image_name}, null, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Pager adapter over the URL list. Each page is an item whose root is a FrameLayout holding a
     * PhotoView and a loading indicator, which is hidden once Glide reports success or failure.
     */
    private class ImageAdapter extends PagerAdapter {
        private List<String> datas = new ArrayList<>();

        private Context context;
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored, so the previous list (at first empty) is kept.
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
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without attaching; the view is added to the container only after its
            // listeners and load request are set up.
            View view = inflater.inflate(R.layout.item_pager_image, container, false);

            if (view != null) {
                final PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
                // Allows zooming up to a scale of 5.
                imageView.setMaximumScale(5f);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press once the save dialog is shown.
                        savaImage();
                        return true;
                    }
                });
                imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float v, float v1) {
                        // A single tap on the photo closes the viewer with a fade instead of the
                        // slide used by the back button.
                        PaperShowDetailActivity.this.finish();
                        PaperShowDetailActivity.this.overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
                    }
                });
                // The loading view is centered inside the item root, which the cast below requires
                // to be a FrameLayout.
                final View loading = getLayoutInflater().inflate(R.layout.view_load, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                loading.setLayoutParams(params);
                ((FrameLayout) view).addView(loading);
                String imageUrl = datas.get(position);
                loading.setVisibility(View.VISIBLE);
                // Loads the image as a Bitmap so it can be kept for saving; on failure the
                // defaultpic drawable is given to onLoadFailed and shown.
                Glide.with(context)
                        .load(imageUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.defaultpic)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                loading.setVisibility(View.GONE);
                                imageView.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                loading.setVisibility(View.GONE);
                                if (null != resource) {
                                    bitmap = resource;
                                    imageView.setImageBitmap(resource);
                                    // If the array has zero length, it is recreated at the URL
                                    // count before this page's bitmap is stored at its position.
                                    if (bitmaps.length <= 0) {
                                        bitmaps = new Bitmap[imgUrls.size()];
                                    }
                                    bitmaps[position] = bitmap;
                                }
                            }
                        });

                // Adds the page at child index 0 of the container.
                container.addView(view, 0);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so a view belongs to a key
            // only when the two are equal.
            return view.equals(o);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
