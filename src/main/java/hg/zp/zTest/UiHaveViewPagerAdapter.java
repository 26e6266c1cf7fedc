/*
 * Pager adapter that shows one image per page from a list of image URLs, each page as wide as the
 * screen in a 16:9 frame. The constructor reads the screen width and the no-image preference once.
 * instantiateItem uses them either to show a placeholder or to hand the URL to the shared
 * ImageLoader, which caches in memory and on disk. destroyItem removes the page view and recycles
 * any bitmap stored for that position in cacheBit.
 */
package hg.zp.zTest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcelable;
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
import hg.zp.utils.Utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class UiHaveViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> list;

	/**
	 * Overwritten on every instantiateItem call, so it refers only to the most recently created
	 * page.
	 */
	private ImageView imageView;
	Bitmap bt;
	/** 缓存在ViewPage里面的视图 */
	private HashMap<Integer, View> cacheView;
	/** 使用软引用的bitmap集合 */
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	int w=1500;
	/**
	 * Both flags are read once in the constructor, so later preference changes take effect only in
	 * a new adapter.
	 */
	String fontFlag = "", noimgFlag = "";
	SharedPreferences pre_Set, pre_noimg;
	DisplayImageOptions options;
	ImageLoader imageLoader=ImageLoader.getInstance();
	public UiHaveViewPagerAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		cacheBit = new HashMap<Integer, SoftReference<Bitmap>>();
		cacheView = new HashMap<Integer, View>();
		context.getSharedPreferences(
				"preDisplayMetrics", 0);

		w = MyApp.screenWidth;
		pre_Set = context.getSharedPreferences("preSet", 0);
		fontFlag = pre_Set.getString("font", "");
		pre_noimg = context.getSharedPreferences("pre_noimg", 0);
		noimgFlag = pre_noimg.getString("noimg", "");
		
		// The same placeholder serves as the stub, the empty-URL image and the failure image.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				.showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {

		// One page per URL; an empty list shows no pages.
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This works because instantiateItem returns the inflated page root itself as the page
		// key.
		return arg0.equals(arg1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View imageLayout = LayoutInflater.from(context).inflate(
				R.layout.headingline_slider, null);

		imageView = (ImageView) imageLayout.findViewById(R.id.bg);
		// When no-image is on and Utils.is3rd is true, the placeholder is shown and the 16:9
		// sizing below is skipped.
		if(noimgFlag.equals("on")&& Utils.is3rd(context)){
			imageView.setImageResource(R.drawable.articleico);
		}else{
		
		  imageLoader.displayImage(list.get(position),imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						// Every failure kind is ignored here, so the failure image set in options
						// is what remains shown.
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
		  try{
			  ViewGroup.LayoutParams params = imageView.getLayoutParams();
				 params.width = w; // 16:9的比例
				  // Height is width × 9 / 16; for example, a width of 1080 gives 607.
				  params.height =  w *9 / 16;
				  imageView.setLayoutParams(params);
		  }catch(Exception e){
			  
		  }
		}
		 ((ViewPager) container).addView(imageLayout, 0);
		return imageLayout;

	}

	/**
	 * 销毁页面视图，并回收该页缓存的位图
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		// Only positions present in cacheBit are recycled, and a soft reference that has already
		// been cleared yields null and is skipped.
		if (cacheBit.containsKey(position)) {// 销毁之前先回收位图再销毁视图
			 Bitmap bm = cacheBit.get(position).get(); 
			 if(bm!=null && !bm.isRecycled() ) 
				 bm.recycle();
			 System.gc();
			Log.i("ViewPagerAdapter", "destroyItem=");
			cacheBit.remove(position);
		}
		View view = (View) object;
		((ViewPager) container).removeView(view);

	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
