/*
 * A ViewPager adapter that shows one image per URL string, using Universal Image Loader with a
 * list-icon placeholder for loading, empty URIs and failures. Each page inflates item_paper and
 * loads into its bg view. Unlike the news pager, the image keeps the size its XML layout gives it.
 * Pages are added to the pager on creation and removed on destruction, and a page's cached bitmap
 * is recycled if one was registered for its position.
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
public class PaperAdapter extends PagerAdapter {
	private List<String> list;
	/**
	 * Overwritten on every instantiateItem, so it only refers to the latest page's image view.
	 */
	private ImageView imageView;
	private HashMap<Integer, View> cacheView;
	private Context context;
	/**
	 * Position-keyed soft references; entries are recycled and removed one at a time in
	 * destroyItem.
	 */
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	Bitmap bt;
	
	/**
	 * Set from MyApp.screenWidth in the constructor; nothing in this class sizes a view with it.
	 */
	int w = 1;
	
	String fontFlag = "";
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	SharedPreferences pre_Set;
	
	public PaperAdapter(Context context, final List<String> list) {
		this.context = context;
		this.list = list;
		this.cacheBit = new HashMap<Integer, SoftReference<Bitmap>>();
		this.cacheView = new HashMap<Integer, View>();
		
		context.getSharedPreferences("preDisplayMetrics",
				Context.MODE_PRIVATE);
		w = MyApp.screenWidth;

		pre_Set = context.getSharedPreferences("preSet",
				Context.MODE_PRIVATE);
		// Empty string when the preSet file has no font entry.
		fontFlag = pre_Set.getString("font", "");
 
        pre_noimg = context.getSharedPreferences("pre_noimg", Context.MODE_PRIVATE);

		// Memory plus disc caching means swiping back to a page reuses the decoded or stored image
		// rather than downloading again.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.listico)
				.showImageForEmptyUri(R.drawable.listico)
				.showImageOnFail(R.drawable.listico).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}


	
	
	
	SharedPreferences pre_noimg;
	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {
		// No parent is passed, so root XML layout attributes are dropped; the pager assigns params
		// in addView.
		View imageLayout = LayoutInflater.from(context).inflate(
				R.layout.item_paper, null);
		
 		
		imageView = (ImageView) imageLayout.findViewById(R.id.bg);
		
		// An out-of-range position throws from list.get; the listener's callbacks are all empty.
		imageLoader.displayImage(list.get(position),imageView,options,new SimpleImageLoadingListener() {  
	        @Override  
	        public void onLoadingStarted(String imageUri, View view) {  
 	        }  
	  
	        @Override  
	        public void onLoadingFailed(String imageUri, View view,  
	                FailReason failReason) {  
	            // Each failure type only breaks, leaving the fail drawable from options on screen.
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
		
  		((ViewPager) view).addView(imageLayout, 0);
 
		// The page view doubles as the key object, matching the equals test in isViewFromObject.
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
		if (cacheBit.containsKey(position)) {
			// get() returns null once the collector clears the soft reference; only a live,
			// unrecycled bitmap is recycled.
			Bitmap bm = cacheBit.get(position).get();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			System.gc();
  			Log.i("ViewPagerAdapter", "destroyItem=");
			cacheBit.remove(position);
 		}
 		View view = (View) object;
		((ViewPager) container).removeView(view);
 	}

	@Override
	public int getItemPosition(Object object) {
  		// Forces every page to be recreated whenever notifyDataSetChanged is called.
  		return POSITION_NONE;
	}

	@Override
	public void finishUpdate(View container) {
 	}
	
}
