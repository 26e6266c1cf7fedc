/*
 * A ViewPager adapter that shows one image page per URL string in the list. Each page inflates
 * item_paper and hands its bg ImageView to Universal Image Loader, which shows a slide placeholder
 * until the image arrives. The image is then sized to the full screen width with a 16:9 height.
 * Pages are inserted into the ViewPager when created and removed when destroyed, and the returned
 * page view is also the key object the pager tracks.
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
public class NewsViewPagerAdapter extends PagerAdapter {
	private List<String> list;
	/**
	 * Holds the image view of the most recently created page only; each instantiateItem call
	 * overwrites it.
	 */
	private ImageView imageView;
	private HashMap<Integer, View> cacheView;
	private Context context;
	/**
	 * Keyed by page position; destroyItem recycles and drops the entry for a position when one
	 * exists.
	 */
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	Bitmap bt;
	
	/**
	 * Placeholder width until the constructor copies MyApp.screenWidth; it is read once, so later
	 * changes there are not picked up.
	 */
	int w = 1;
	
	String fontFlag = "";
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public NewsViewPagerAdapter(Context context, final List<String> list) {
		this.context = context;
		this.list = list;
		this.cacheBit = new HashMap<Integer, SoftReference<Bitmap>>();
		this.cacheView = new HashMap<Integer, View>();
		
		w = MyApp.screenWidth;
		
        pre_noimg = context.getSharedPreferences("pre_noimg", Context.MODE_PRIVATE);

		// One drawable covers loading, empty URI and failure; memory and disc caching let a
		// revisited page redisplay without a new download.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleicoslide)
				.showImageForEmptyUri(R.drawable.articleicoslide)
				.showImageOnFail(R.drawable.articleicoslide).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}


	
	
	
	SharedPreferences pre_noimg;
	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {
		// Inflated without a parent, so the root's XML layout attributes are not applied; the
		// ViewPager gives it its own params when it is added.
		View imageLayout = LayoutInflater.from(context).inflate(
				R.layout.item_paper, null);
		

		
		imageView = (ImageView) imageLayout.findViewById(R.id.bg);
		
		// list.get throws if position is past the list end; all three listener callbacks do
		// nothing, so what shows comes from the options alone.
		imageLoader.displayImage(list.get(position),imageView,options,new SimpleImageLoadingListener() {  
	        @Override  
	        public void onLoadingStarted(String imageUri, View view) {  
 	        }  
	  
	        @Override  
	        public void onLoadingFailed(String imageUri, View view,  
	                FailReason failReason) {  
	            // Every failure type just breaks; the fail drawable set in options is what remains
	            // visible.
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
			ViewGroup.LayoutParams params = imageView
					.getLayoutParams();
			params.width = w;
			// Integer division: with w = 1080, height = 9720 / 16 = 607.
			params.height = w * 9 / 16;
			imageView.setLayoutParams(params);
		} catch (Exception e) {
		}
		
  		((ViewPager) view).addView(imageLayout, 0);
 
		// Returning the page view itself is why isViewFromObject can compare the two with equals.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
 		return view.equals(object);
	}

	@Override
	public int getCount() {
 		return list.size();
	}

	/**
	 * 释放资源
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The soft reference may already be cleared, so get() can return null and that case skips
		// recycling.
		if (cacheBit.containsKey(position)) {
			Bitmap bm = cacheBit.get(position).get();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			System.gc();
  			Log.i("ViewPagerAdapter", "destroyItem=");
			cacheBit.remove(position);
 		}
 		// The object is the layout returned by instantiateItem, so this cast holds for pages made
 		// by this adapter.
 		View view = (View) object;
		((ViewPager) container).removeView(view);
 	}

	@Override
	public int getItemPosition(Object object) {
  		// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, not just
  		// changed ones.
  		return POSITION_NONE;
	}

	@Override
	public void finishUpdate(View container) {
 	}
	
}
