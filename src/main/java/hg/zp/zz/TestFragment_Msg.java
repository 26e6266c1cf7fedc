/*
 * Shows the news channels as swipeable tabs: a ViewPager with a TabPageIndicator, holding one
 * Fragment_News for each channel that DbHelper returns, with each fragment given its channel id
 * under "ID". The layout is inflated once and reused, and a new pager adapter is built on every
 * onCreateView. The settings icon opens MainActivity's drawer, and the column icon starts
 * ChannelActivity with request code 1. When that result comes back, the channels and fragments are
 * reloaded and the pager and indicator are refreshed. As MainActivity's day/night callback, it
 * refreshes the pager adapter.
 */
package hg.zp.zz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.viewpagerindicator.TabPageIndicator;

import hg.zp.adapter.NewsFragmentPagerAdapter;
import hg.zp.bean.Channel;
import hg.zp.db.DbHelper;
import hg.zp.fragment.Fragment_News;
import hg.zp.ui.ChannelActivity;
import hg.zp.ui.MainActivity;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TestFragment_Msg extends Fragment implements View.OnClickListener,
		MainActivity.DayORNightMsg {
	/**
	 * Set in onCreate; onCreateView casts it to MainActivity and uses it, so the host must be a
	 * MainActivity.
	 */
	private FragmentActivity ctx;
	private View layout;
	private ViewPager mViewPager;

	private ImageView fg_msg_ivset, ivDragColumn;
	LinearLayout ll_news_top;



	/**
	 * Both lists are handed to the pager adapter and then only cleared and refilled, so the
	 * adapter always sees the current channels.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private DbHelper dbHelper;
	private List<Channel> columnList = new ArrayList<Channel>();

	private NewsFragmentPagerAdapter mAdapetr;

	private TabPageIndicator mIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the cached view is detached from its old parent first, because a View can
		// have only one parent.
		if (layout == null) {
			layout = ctx.getLayoutInflater().inflate(R.layout.fragment_msg,
					null);
			((MainActivity) ctx).setDayORNightMsg(this);// 设置回调函数
		} else {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		// The channel database calls in initWidget run before initData reads the columns.
		initWidget();
		initData();
		mAdapetr = new NewsFragmentPagerAdapter(
				ctx.getSupportFragmentManager(), fragments, columnList);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setCurrentItem(0);
		// Binds the indicator to the pager with the first tab selected.
		mIndicator.setViewPager(mViewPager, 0);
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		dbHelper = new DbHelper(ctx);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	/** 初始化控件 **/
	public void initWidget() {
		dbHelper.initchannelDb(); 
		ivDragColumn = (ImageView) layout.findViewById(R.id.fg_msg_ivcol);
		ivDragColumn.setOnClickListener(this);
		mViewPager = (ViewPager) layout.findViewById(R.id.fragment_msg_mViewPager);

		mIndicator = (TabPageIndicator) layout.findViewById(R.id.fragment_msg_indicator);
		fragments.clear();

		fg_msg_ivset = (ImageView) layout.findViewById(R.id.fg_msg_ivset);
		fg_msg_ivset.setOnClickListener(this);

		dbHelper.columnCompare();
		if (!columnList.isEmpty()) {
			columnList.clear();
		}
	}

	/** 获取新闻分类 **/
	public void initData() {
		if (!columnList.isEmpty()) {
			columnList.clear();
		}
		if (!fragments.isEmpty()) {
			fragments.clear();
		}
		// The database result fills the same list the adapter holds, so a reload shows in the tabs.
		columnList.addAll(dbHelper.searchColumn());
		// Builds one page per channel in the same order, so page i belongs to columnList.get(i).
		for (int i = 0; i < columnList.size(); i++) {
			Fragment_News ft = new Fragment_News();
			Bundle bundle = new Bundle();
			bundle.putString("ID", columnList.get(i).getId());
			ft.setArguments(bundle);
			fragments.add(ft);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fg_msg_ivset:
			MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
			break;

		case R.id.fg_msg_ivcol:
			// Request code 1 is the case onActivityResult handles; any result code leads to a
			// rebuild.
			startActivityForResult(new Intent(ctx, ChannelActivity.class), 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Clears the pages, reloads the channels, then has both the adapter and the indicator
			// redraw, and reselects the first tab.
			fragments.clear();
			mViewPager.removeAllViews();
			initData();
			mAdapetr.notifyDataSetChanged();
			mViewPager.getAdapter();
			mIndicator.notifyDataSetChanged();
			mIndicator.setViewPager(mViewPager, 0);
			break;
		}
	}

	@Override
	public void DayORNightMsg() {
		// A theme switch only makes the pager adapter refresh its pages.
		mAdapetr.notifyDataSetChanged();
	}

}
