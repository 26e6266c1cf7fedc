/*
 * Pages through a fixed list of guide views, adding each view to the pager when it is requested
 * and removing it when it is destroyed. Only the last page gets a click listener. That listener
 * records in pre_load that the guide has been seen, then asks the Loading activity to open the
 * main screen.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import hg.zp.ui.Loading;

/**
 * 首次安装的引导页；点击最后一页记下已看过引导（pre_load 的 isFirstIn）并进入主界面
 */
public class ViewPagerAdapter_Guide extends PagerAdapter {
	private List<View> views;
	private Loading activity;

	public ViewPagerAdapter_Guide(List<View> views, Loading activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		// This runs each time the last page is instantiated; a later call only replaces the same
		// listener.
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// commit writes the flag synchronously before the main screen starts, so it is
					// stored even if the app closes right away.
					activity.getSharedPreferences("pre_load", Activity.MODE_PRIVATE).edit()
							.putBoolean("isFirstIn", false).commit();
					activity.startMainActivity();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pages are the views themselves, so the key returned by instantiateItem is matched by
		// identity.
		return view == object;
	}
}
