/*
 * Supplies a ViewPager with one page per image address in the list. Each page inflates item_paper
 * and hands its ImageView to the shared ImageLoader, with a slide placeholder for stub, empty and
 * failed loads, then sizes it to the screen width at 16:9. A page's own layout is its key, and
 * removing a page frees any bitmap held for its position in cacheBit. Every item reports
 * POSITION_NONE, so a data change rebuilds all pages.
 */
package hg.zp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

@SuppressLint("UseSparseArrays")
public class ViewPagerAdapter2 extends PagerAdapter {
	private List<String> list;
	private Context context;
	private HashMap<Integer, View> cacheView;
	// 缓存Bitmap引用，以便回收内存
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	
	/**
	 * Holds the image view of the most recently built page; each instantiateItem call overwrites
	 * it.
	 */
	private ImageView imageView;
	Bitmap bt;
	/**
	 * Page width in pixels, copied from MyApp.screenWidth in the constructor and used for both
	 * sides of the 16:9 box.
	 */
	int w = 1;
	String fontFlag="";
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	SharedPreferences pre_Set,pre_noimg;
	public ViewPagerAdapter2(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		cacheBit = new HashMap<Integer, SoftReference<Bitmap>>();
		cacheView = new HashMap<Integer, View>();
		context.getSharedPreferences("preDisplayMetrics",
				Context.MODE_PRIVATE);
		w =MyApp.screenWidth;
		pre_Set=context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		fontFlag=pre_Set.getString("font", "");
		pre_noimg = context.getSharedPreferences("pre_noimg", Context.MODE_PRIVATE);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.articleicoslide)
		.showImageForEmptyUri(R.drawable.articleicoslide)
		.showImageOnFail(R.drawable.articleicoslide)
		.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// A bitmap is recycled only if its soft reference has not been cleared and it is not
		// already recycled. Its entry is then dropped, so a second destroy of the same position
		// skips this block. System.gc() is only a request to the runtime.
		if (cacheBit.containsKey(position)) {
			Bitmap bm = cacheBit.get(position).get();
			if (null != bm) {
				if (!bm.isRecycled()) {
					bm.recycle();
				}
			}
			System.gc();
			Log.i("ViewPagerAdapter", "destroyItem=");
			cacheBit.remove(position);
		}
		// The object is the layout that instantiateItem returned, so it can be removed from the
		// pager as it is.
		View view = (View) object;
		((ViewPager) container).removeView(view);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_paper, null);
		imageView = (ImageView) imageLayout
				.findViewById(R.id.bg);
		imageLoader.displayImage(list.get(position),
				imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					// Each failure type is matched but none takes an extra step; the failure
					// drawable set in options is what the user sees.
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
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
		try {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Height is width times 9/16 in integer math, e.g. a 1080 px screen gives 9720 / 16 =
			// 607 px. If the params cannot be set, the exception is ignored and the image keeps
			// its layout size.
			params.width = w;
			params.height = w * 9 / 16;
			imageView.setLayoutParams(params);
		} catch (Exception e) {
		}

		((ViewPager) view).addView(imageLayout, 0);
        // Returning the layout itself makes it the key that isViewFromObject compares with equals.
        return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged
		// instead of keeping existing ones.
		return POSITION_NONE;
	}
}
