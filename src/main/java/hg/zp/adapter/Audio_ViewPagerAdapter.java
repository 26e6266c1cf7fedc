/*
 * Supplies a ViewPager with one page per image URL in the list. Each page is an inflated
 * item_paper layout whose ImageView is loaded asynchronously by the shared ImageLoader and sized
 * to the screen width at a 16:9 ratio. instantiateItem builds a page, adds it to the pager and
 * returns it as the page key. destroyItem removes the page, first recycling any bitmap held in
 * cacheBit under that position. getItemPosition always returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager destroy and rebuild every page rather than keep existing
 * ones.
 */
package hg.zp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * ViewPager适配器，按屏幕宽度以16:9显示图片
 */
@SuppressLint("UseSparseArrays")
public class Audio_ViewPagerAdapter extends PagerAdapter {
	/**
	 * Holds only the ImageView of the page most recently built by instantiateItem; each call
	 * overwrites it.
	 */
	private ImageView imageView;
	private Bitmap bt;
	/**
	 * 屏幕宽度，后面会用它来计算，ImageView的高度
	 */
	private int screenWidth = 1;
	private Context context;
	private List<String> list;
	/**
	 * Bitmaps keyed by page position, held softly so the runtime may drop them under memory
	 * pressure; destroyItem recycles and removes the entry for a destroyed page.
	 */
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	private HashMap<Integer, View> cacheView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// load配置
	private DisplayImageOptions options;
	

	public Audio_ViewPagerAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		cacheBit = new HashMap<Integer, SoftReference<Bitmap>>();
		cacheView = new HashMap<Integer, View>();
		// The width is read from MyApp once, so every page built later uses the width known at
		// construction time.
		screenWidth = MyApp.screenWidth;
		// The same placeholder drawable is shown while loading, for an empty URI and on failure;
		// loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleicoslide)
				.showImageForEmptyUri(R.drawable.articleicoslide)
				.showImageOnFail(R.drawable.articleicoslide).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(View view, int position, Object arg2) {
		// The SoftReference may already be cleared, so the bitmap is checked for null and for
		// being recycled before recycle is called.
		if (cacheBit.containsKey(position)) {
			Bitmap bm = cacheBit.get(position).get();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			System.gc();
			Log.i("ViewPagerAdapter", "destroyItem=");
			cacheBit.remove(position);
		}
		// arg2 is the object returned by instantiateItem, i.e. the inflated page layout, so it can
		// be removed from the pager directly.
		View v = (View) arg2;
		((ViewPager) view).removeView(v);
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * 获取当前窗体界面数
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		// 通过LayoutInflater来生成一个布局文件view
		View imageLayout = LayoutInflater.from(context).inflate(
				R.layout.item_paper, null);
		// 实例化ImageView控件
		imageView = (ImageView) imageLayout.findViewById(R.id.bg);
		// 加载图片
		imageLoader.displayImage(list
				.get(position), imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Every failure type ends in an empty branch, so the user sees only the
						// placeholder set by showImageOnFail.
						switch (failReason.getType()) {
						case IO_ERROR:

							break;
						case DECODING_ERROR:

							break;
						case NETWORK_DENIED:

							break;
						case OUT_OF_MEMORY:

							break;
						case UNKNOWN:

							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				});

		// 这里是获取ImageView控件的宽高信息（重点）
		try {
			// Height follows from width with integer arithmetic: a 1080-pixel screen gives
			// 1080*9/16 = 9720/16 = 607, the fraction dropped. If this throws, the exception is
			// swallowed and the image keeps its layout size.
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.width = screenWidth;
			lp.height = screenWidth*9/16  ;
			// 计算出高度之后进行设置
			imageView.setLayoutParams(lp);
		} catch (Exception e) {
		}

		ViewPager vp = (ViewPager) view;
		// The same layout is both added and returned, so isViewFromObject can match the pager's
		// child to its key by equality.
		vp.addView(imageLayout, 0);
		return imageLayout;
	}

	/**
	 * 判断当前界面是否相同
	 */
	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view.equals(arg1);
	}
		
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
