// Stand-in for the (unserved) com.jaydenxiao.common library: a looping picture banner on a ViewPager.
// It shows the pictures (glide), the page's title/count/time/label texts and dots, turns the page every
// 4 s from creation until stopLoopViewPager(), and reports taps on a picture.
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Builds a PagerAdapter of center-cropped Glide images, one per URL; a tap reports the position
 * and URL. Each page change updates any given title, counter, time and label views and makes that
 * page's dot white. The counter shows the lookcounts entry when one is given, otherwise a 1-based
 * position such as 2/5. An all-digit time is read as seconds and shown as a friendly time. The
 * constructor starts a loop that moves to the next page every 4 s and wraps to the first, but only
 * with two or more URLs.
 */
public class AdViewpagerUtil {
    private static final long DELAY = 4000;

    public interface OnAdItemClickListener {
        void onItemClick(View view, int position, String url);
    }

    private final Context context;
    private final ViewPager viewPager;
    private final String[] urls, titles, lookcounts, times, labels;
    private final TextView tvContent, tvNum, tvTime, tvLabel;
    private final LinearLayout dotLayout;
    private OnAdItemClickListener onAdItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.length);
            handler.postDelayed(this, DELAY);
        }
    };

    /** 页码显示在 tvNum（如 1/5） */
    public AdViewpagerUtil(Context context, ViewPager viewPager, String[] urls, TextView tvNum) {
        this(context, viewPager, urls, null, null, tvNum, null, null, null, null, null, 0, null);
    }

    /** 标题、浏览数、发布时间（秒）、标签随页显示；dotLayout 放指示点 */
    public AdViewpagerUtil(Context context, ViewPager viewPager, String[] urls, TextView tvContent, String[] titles,
                           TextView tvNum, TextView tvTime, String[] lookcounts, String[] times, TextView tvLabel,
                           String[] labels, int startPosition, LinearLayout dotLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.urls = urls;
        this.tvContent = tvContent;
        this.titles = titles;
        this.tvNum = tvNum;
        this.tvTime = tvTime;
        this.lookcounts = lookcounts;
        this.times = times;
        this.tvLabel = tvLabel;
        this.labels = labels;
        this.dotLayout = dotLayout;
        if (dotLayout != null) {
            dotLayout.removeAllViews();
            int size = DisplayUtil.dip2px(context, 6);
            for (int i = 0; i < urls.length; i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, 0, size / 2, 0);
                dotLayout.addView(dot, lp);
            }
        }
        viewPager.setAdapter(new AdAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        viewPager.setCurrentItem(startPosition);
        showPage(startPosition);
        startLoopViewPager();
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        this.onAdItemClickListener = listener;
    }

    public void startLoopViewPager() {
        handler.removeCallbacks(loop);
        if (urls.length > 1) handler.postDelayed(loop, DELAY);
    }

    public void stopLoopViewPager() {
        handler.removeCallbacks(loop);
    }

    private void showPage(int position) {
        if (position < 0 || position >= urls.length) return;
        if (tvContent != null && titles != null) tvContent.setText(titles[position]);
        if (tvNum != null) tvNum.setText(lookcounts != null ? lookcounts[position] : (position + 1) + "/" + urls.length);
        if (tvTime != null && times != null) {
            String time = times[position];
            tvTime.setText(time != null && time.matches("\\d+") ? TimeUtil.getfriendlyTime(Long.parseLong(time) * 1000L) : time);
        }
        if (tvLabel != null && labels != null) tvLabel.setText(labels[position]);
        if (dotLayout != null) {
            for (int i = 0; i < dotLayout.getChildCount(); i++) {
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
                dotLayout.getChildAt(i).setBackground(d);
            }
        }
    }

    private class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdItemClickListener != null) onAdItemClickListener.onItemClick(v, position, urls[position]);
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(context).load(urls[position]).centerCrop().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
