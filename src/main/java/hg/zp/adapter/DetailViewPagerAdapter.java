/*
 * Shows a pager of images with captions, taking image addresses from list and captions from
 * imgDesList at the same index. Each page view is inflated once, kept in cacheView by position,
 * and reused whenever the pager asks for that position again. instantiateItem asks
 * AsyncSingleCache for the bitmap: a bitmap returned at once is scaled to the screen width, and
 * otherwise a placeholder shows until the callback sets the image. destroyItem recycles the bitmap
 * recorded in cacheBit for that position and detaches the view.
 */
package hg.zp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hg.zp.ansync.AsyncSingleCache;
import hg.zp.utils.Utils;
import hg.zp.ui.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class DetailViewPagerAdapter extends PagerAdapter{
	
	private Context context; 
	private List<String> list;
	private ImageView imageView;
	/**
	 * The soft references let memory pressure clear bitmaps; destroyItem recycles only those still
	 * reachable.
	 */
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	/**
	 * Views stay in this map after destroyItem removes them from the pager, so the map keeps one
	 * view for every position visited.
	 */
	private HashMap<Integer, View> cacheView;
	Bitmap bt;
	private TextView tv_des;
	int screenWidth;
	List<String> imgDesList;
	SharedPreferences pre_noimg;
    String noimgFlag = "";
	
	public DetailViewPagerAdapter(Context context,List<String> list,int screenWidth,List<String> imgDesList){
		this.context = context;
		this.list = list;
		cacheBit = new HashMap<Integer,SoftReference<Bitmap>>();
		cacheView = new HashMap<Integer, View>();
		// The placeholder is decoded once and shared by every page whose bitmap is not yet
		// available.
		bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.articleico);
		
		this.screenWidth = screenWidth;
		this.imgDesList = imgDesList; 
		
		pre_noimg = context.getSharedPreferences("pre_noimg", context.MODE_PRIVATE);
	    noimgFlag = pre_noimg.getString("noimg", "");
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		
		// Recycling is skipped when the soft reference was cleared or the bitmap was already
		// recycled. The entry is removed either way, so the next instantiateItem stores a fresh
		// reference.
		if(cacheBit.containsKey(position)){   
			Bitmap bm = cacheBit.get(position).get(); 
			if (bm != null && !bm.isRecycled()) { 
				bm.recycle();
 			}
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
	public Object instantiateItem(View container, final int position) {
		View view;
		if(cacheView.containsKey(position)){
			view = cacheView.get(position);
			imageView = (ImageView) view.findViewById(R.id.bg);   
			tv_des = (TextView) view.findViewById(R.id.tv_des);   
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.detailheadingline_slider, null);
			imageView = (ImageView) view.findViewById(R.id.bg);
			tv_des = (TextView) view.findViewById(R.id.tv_des);
			cacheView.put(position, view); 
		}
		
		// The caption list must have an entry for every image position, or this lookup throws.
		tv_des.setText(imgDesList.get(position).toString()); 
		final ImageView pageImageView = imageView;
		// A new AsyncSingleCache is made for each page. It returns the bitmap immediately when it
		// can; otherwise it returns null and delivers the bitmap later through imageLoad.
		Bitmap bitmap = new AsyncSingleCache(context).loadBitmap(list.get(position), new AsyncSingleCache.ImageCallBack() {
			@Override
			public void imageLoad(Bitmap bitmap) {
					// The image view of this page is captured locally, so a late
					// callback sets the bitmap on this page.
					pageImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		});
		if(bitmap == null){
			// Until the image arrives, the placeholder is shown at full screen width and a fixed
			// height of 260 px.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 260));
			imageView.setBackgroundDrawable(new BitmapDrawable(bt));   
		} else {
			// When the no-image preference is "on" and Utils.is3rd(context) returns true, the list
			// icon is shown in place of the loaded bitmap.
			if(noimgFlag.equals("on") && Utils.is3rd(context)){ 
				imageView.setImageResource(R.drawable.listico);
			}else{ 	
				int imgWidth = bitmap.getWidth();
				int imgHeight = bitmap.getHeight(); 
				// The height scales by the same factor as the width to keep the image's
				// proportions. For example, screenWidth 1080 and a 540x360 image give scale 2.0
				// and a height of 720.
				float scale = (float)screenWidth/imgWidth;  
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int)(imgHeight * scale)));
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		} 
		// A null bitmap is stored too; destroyItem then gets null from the reference and skips
		// recycling.
		cacheBit.put(position, new SoftReference<Bitmap>(bitmap));
		((ViewPager) container).addView(view);
		return view;
	}

	
	@Override
	public int getItemPosition(Object object) { 
		// Returning POSITION_NONE makes the pager treat every page as changed and rebuild them all
		// on notifyDataSetChanged.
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
