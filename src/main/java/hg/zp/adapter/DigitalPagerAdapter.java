/*
 * Shows a pager with one full image per page, taking the images from a list of addresses. Each
 * page view is inflated once and reused from cacheView by position. instantiateItem shows the
 * bitmap AsyncSingleCache returns at once, or the decoded placeholder until the callback delivers
 * the image. destroyItem recycles the page's recorded bitmap, asks for a garbage collection and
 * detaches the view. Returning POSITION_NONE rebuilds every page on a data change.
 */
package hg.zp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import hg.zp.ansync.AsyncSingleCache;
import hg.zp.ui.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class DigitalPagerAdapter extends PagerAdapter{
	
	private Context context; 
	private List<String> list;
	private ImageView imageView;
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	/**
	 * Page views are kept here after the pager removes them, so revisiting a position reuses its
	 * inflated view.
	 */
	private HashMap<Integer, View> cacheView;
	Bitmap bt;
	
	public DigitalPagerAdapter(Context context,List<String> list){
		this.context = context;
		this.list = list;
		cacheBit = new HashMap<Integer,SoftReference<Bitmap>>();
		cacheView = new HashMap<Integer, View>();
		bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.articleico);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		
		// The bitmap is recycled only if the soft reference still holds it and it has not been
		// recycled. System.gc is then requested to free its memory before the entry is removed.
		if(cacheBit.containsKey(position)){ 
			Bitmap bm = cacheBit.get(position).get();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
 			}
			System.gc();
			cacheBit.remove(position);
		}
		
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
	public Object instantiateItem(View container, int arg1) {
		View view;
		// A cached view is reused as is; only its ImageView is looked up again, so the load below
		// targets this page.
		if(cacheView.containsKey(arg1)){
			view = cacheView.get(arg1);
			imageView = (ImageView) view.findViewById(R.id.vgimg);  
		} else { 
			view = LayoutInflater.from(context).inflate(R.layout.scan_viewpager_slider, null);
			imageView = (ImageView) view.findViewById(R.id.vgimg);
			cacheView.put(arg1, view);
		}       

		// Logs each page's image address under the tag "777".
		Log.i("777", "list.get(arg1)" + list.get(arg1));
		final ImageView pageImage = imageView;
		Bitmap bitmap = new AsyncSingleCache(context).loadBitmap(list.get(arg1), new AsyncSingleCache.ImageCallBack() {
			@Override
			public void imageLoad(Bitmap bitmap) {
				// The callback writes to the ImageView captured for this page, so a slow load
				// stays on the page that requested it.
				pageImage.setBackgroundDrawable(new BitmapDrawable(bitmap));  
				// Logs the byte count per row of each bitmap delivered through the callback.
				Log.i("777", "bitmap" + bitmap.getRowBytes());
			}    
		}); 
		if(bitmap == null){
			imageView.setBackgroundDrawable(new BitmapDrawable(bt));  
		} else {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));	
		}
		
		// A null bitmap is stored as well; destroyItem then finds nothing to recycle for this
		// position.
		cacheBit.put(arg1, new SoftReference<Bitmap>(bitmap));
		((ViewPager) container).addView(view);
		return view;
	}

	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that every existing page is stale, so notifyDataSetChanged
		// recreates them all.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View)object; 
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null; 
	}

	@Override
	public void startUpdate(View container) {
	}

}
