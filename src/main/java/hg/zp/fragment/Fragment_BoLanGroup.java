/*
 * Shows a tabbed pager with one Fragment_Bolan page per channel listed in the cached JSON file
 * bolanName.txt. On the first onCreateView it inflates the layout, creates one child fragment per
 * channel with the channel id under the "ID" argument, binds the pager to the tab indicator and
 * applies day or night colors read from preferences. Later calls reuse the cached view after
 * detaching it from its old parent. The back icon finishes the hosting activity.
 */
package hg.zp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import hg.zp.adapter.NewsFragmentPagerAdapter;
import hg.zp.bean.Channel;
import hg.zp.ui.R;
import hg.zp.utils.ReadStrFromFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Fragment_BoLanGroup extends Fragment
{
	private FragmentActivity ctx;
	private View layout;
	LinearLayout ll_bg;
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	/**
	 * Index-aligned with columnList; the pager adapter receives both.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	TextView tv_top;
	NewsFragmentPagerAdapter mAdapetr;

	private List<Channel> columnList = new ArrayList<Channel>();
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;
	ImageView ivBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (layout == null)
		{
			ctx = getActivity();
			layout = ctx.getLayoutInflater().inflate(R.layout.bolangroup,
					null);
			mViewPager = (ViewPager) layout.findViewById(R.id.mViewPager);
			mIndicator = (TabPageIndicator) layout
					.findViewById(R.id.id_indicator);
			fragments.clear();
			ll_bg = (LinearLayout) layout.findViewById(R.id.ll_bolan_bg);
			tv_top = (TextView) layout.findViewById(R.id.tv_top);
			// Must run after the pager, indicator, ll_bg and tv_top are found, since initData uses
			// all of them.
			initData();
			ivBack = (ImageView) layout.findViewById(R.id.iv_return);
			ivBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ctx.finish();
				}
			});
		}
		else
		{
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null)
			{
				parent.removeView(layout);
			}
		}
		return layout;

	}

	/**
	 * 
	 * 从栏目文件里获取数据来加载所有栏目的视图
	 * 
	 */

	private void initData()
	{
		NightPreferences = ctx.getSharedPreferences("default_night", Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);

		// If the file is missing, columnList stays empty: no pages are built and only the colors
		// are applied.
		File file = new File(ctx.getExternalCacheDir(), "bolanName.txt");
		if (file.exists())
		{
			@SuppressWarnings("static-access")
			String jsonStr = new ReadStrFromFile().getJsonStr(file);

			Gson g = new Gson();
			Type lt = new TypeToken<List<Channel>>()
			{
			}.getType();
			// Gson returns null for empty JSON, so an empty list is used in that case.
			columnList = g.fromJson(jsonStr, lt);
			if (columnList == null)
			{
				columnList = new ArrayList<Channel>();
			}
		}

		if (columnList.size() > 0)
		{
			try
			{
				for (int i = 0; i < columnList.size(); i++)
				{
					// Each page learns its channel only through the "ID" string in its arguments.
					Fragment_Bolan ft = new Fragment_Bolan();
					Bundle bundle = new Bundle();
					bundle.putString("ID", columnList.get(i).getId());
					ft.setArguments(bundle);
					fragments.add(ft);
				}

				// Uses the activity's support fragment manager to host the pages.
				mAdapetr = new NewsFragmentPagerAdapter(
						ctx.getSupportFragmentManager(), fragments,
						columnList);
				mViewPager.setAdapter(mAdapetr);
				mViewPager.setCurrentItem(0);// 设置显示第一个
				/**
				 * 将TabPageIndicator和ViewPager进行绑定<br>
				 * 注意：必须首先将ViewPager设置Adapter，否则<br>
				 * 将会发生空指针异常
				 */
				mIndicator.setViewPager(mViewPager, 0);
			}
			catch (Exception e)
			{
				// Any exception while building the pages shows its text in a long toast instead of
				// crashing.
				Toast.makeText(ctx, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
		// Night uses the night background, the day text color and a plain night indicator; day
		// uses article_bg, tvtop text and a drawable behind the indicator.
		if (IsNight)
			{
				ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
				tv_top.setTextColor(getResources().getColor(R.color.day));
				mIndicator.setBackgroundColor(getResources().getColor(R.color.night));
			}
		else
			{
				ll_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
				tv_top.setTextColor(getResources().getColor(R.color.tvtop));
				mIndicator.setBackground(getResources().getDrawable(
						R.drawable.base_action_bar_bg));
			}
	}
}
