/*
 * Shows a slider of images from a list of URL strings, one inflated page per entry, each sized to
 * screen width at 16:9. When the no-image setting is "on" and Utils.is3rd(context) is true, a page
 * shows the default article image instead of loading its URL. Settings are read once in the
 * constructor, so a later change needs a new adapter. destroyItem recycles any bitmap kept in
 * cacheBit for that position and removes the page view.
 */
package hg.zp.adapter;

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
public class ViewPagerAdapter extends PagerAdapter
{
	private Context context;
	private List<String> list;
	private ImageView imageView;
	/**
	 * Keyed by page position; soft references let the garbage collector clear bitmaps, so entries
	 * may return null.
	 */
	public HashMap<Integer, SoftReference<Bitmap>> cacheBit;
	private HashMap<Integer, View> cacheView;
	Bitmap bt;
	/**
	 * Placeholder width replaced by the screen width in the constructor.
	 */
	int w=1500;
	SharedPreferences pre_Set;
	// 存无图模式设置值
	SharedPreferences pre_noimg;
	// 存字体设置值
	String fontFlag = "", noimgFlag = "";
	ImageLoader imageLoader=ImageLoader.getInstance();
	DisplayImageOptions options;

	public ViewPagerAdapter(Context context, List<String> list)
	{
		this.context = context;
		this.list = list;

		cacheBit = new HashMap<Integer, SoftReference<Bitmap>>();
		cacheView = new HashMap<Integer, View>();
		context.getSharedPreferences("preDisplayMetrics", Context.MODE_PRIVATE);

		w= MyApp.screenWidth;
		// 取字体设置值
		pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		// Both flags default to an empty string when unset; only noimgFlag equal to "on" changes
		// how pages load.
		fontFlag = pre_Set.getString("font", "");
		
		// 取无图模式设置值
		pre_noimg = context.getSharedPreferences("pre_noimg", Context.MODE_PRIVATE);
		noimgFlag = pre_noimg.getString("noimg", "");
		
		// A placeholder is shown while loading, for an empty URI and on failure; images are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.articleico) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.articleico) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.articleico) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中

				.build();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// 将布局文件转换成view对象
			View imageLayout =LayoutInflater.from(context).inflate(R.layout.headingline_slider, null);

		imageView = (ImageView) imageLayout.findViewById(R.id.bg);
		// Both conditions must hold: with noimgFlag "on" but is3rd false, the page still loads its
		// URL.
		if (noimgFlag.equals("on") && Utils.is3rd(context))
		{
			// 如果处于无图状态,将会显示成文章默认图
			imageView.setImageResource(R.drawable.articleico);
		}
		else
		{
			// 加载图片前的配置相关的初始化,先显示预加载的图片
			imageLoader.displayImage(list.get(position), imageView, options, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					switch (failReason.getType())
					{
					default:
						return;
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
				}
			});
			
			try
			{
				// Width 720 gives height 720*9/16 = 405; if no layout params are present the
				// exception is swallowed and the image keeps its layout size.
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.width = w;
				params.height = (w*9/16);
		        imageView.setLayoutParams(params);
			}
			catch (Exception e)
			{
			}
		}

		
		((ViewPager) container).addView(imageLayout, 0);
		// The page view itself is the key object, which isViewFromObject matches by equals.
		return imageLayout;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		// Recycles the cached bitmap for this position only if the soft reference still holds it
		// and it is not already recycled, then drops the entry.
		if (cacheBit.containsKey(position))
		{
			Bitmap bm = cacheBit.get(position).get();
			if (bm != null && !bm.isRecycled())
			{
				bm.recycle();
			}
			System.gc();
			Log.i("ViewPagerAdapter", "destroyItem=");
			cacheBit.remove(position);
		}
		// The object is the page view returned by instantiateItem, so it can be removed from the
		// pager directly.
		View view = (View) object;
		((ViewPager) container).removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view.equals(object);
	}

	/** Called when the a change in the
	 * shown pages has been completed.
	 * At this point you must ensure that
	 * all of the pages have actually been added or
	 * removed from the container as appropriate.*/
	@Override
	public void finishUpdate(View container)
	{
	}

	@Override
	public Parcelable saveState()
	{
		// No state is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void startUpdate(View container)
	{
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

}
