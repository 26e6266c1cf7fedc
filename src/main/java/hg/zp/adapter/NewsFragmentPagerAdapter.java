/*
 * Supplies pages from a prepared fragment list and titles from the channel at the same index. Both
 * lists must be in the same order, and channels must be at least as long as fragments.
 * FragmentStatePagerAdapter keeps only saved state for pages that are far off screen.
 */
package hg.zp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import hg.zp.bean.Channel;

/**
 * 栏目页的 Fragment 适配器，标题为栏目名
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	private List<Channel> channels;

	public NewsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<Channel> channels) {
		super(fm);
		this.fragments = fragments;
		this.channels = channels;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return channels.get(position).getName();
	}
}
