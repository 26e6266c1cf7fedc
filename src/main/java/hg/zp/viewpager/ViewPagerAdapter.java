/*
 * Pages a JSONArray of objects, one image page for each, loading each object's url with the shared
 * ImageLoader. The ViewPager creates and destroys pages on demand, and the page view itself serves
 * as the key object.
 */
package hg.zp.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

/**
 * 幻灯图片页：每页一张图，地址取自 JSONArray 中各对象的 url
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private JSONArray jsonArray;

	public ViewPagerAdapter(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// optJSONObject returns null for an entry that is not an object, and optString gives an
		// empty string when the url key is absent.
		ImageLoader.getInstance().displayImage(jsonArray.optJSONObject(position).optString("url"), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
