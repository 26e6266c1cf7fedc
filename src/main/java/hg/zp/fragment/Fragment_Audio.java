/*
 * Builds an audio home screen: a list whose header holds an auto-advancing image carousel and a
 * horizontal channel strip, with article rows below. onCreate first fills newsList and
 * channelsList from the JSON cached in the newlist<columnID>.txt file, then asks the server for
 * page 1. onSucess and onFail both hand JSON to showNews, which refills the shared lists, rebuilds
 * the carousel URLs and notifies the adapters. Those adapters are built in onCreateView over the
 * same list objects, so newsList, channelsList and slideUrlList are cleared and refilled in place.
 * After the first showNews, a timer posts to a handler every five seconds to advance the carousel
 * until onDestroy stops it.
 */
package hg.zp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.AudioHorizontalAdapter;
import hg.zp.adapter.Audio_NewsListAdapter;
import hg.zp.adapter.Audio_ViewPagerAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.bean.ListBean_New.ArticleBean;
import hg.zp.bean.ListBean_New.ChannelsBean;
import hg.zp.bean.ListBean_New.SlideBean;
import hg.zp.custom.AutoListView;
import hg.zp.custom.CusChildViewPager;
import hg.zp.custom.MyApp;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.ui.AudioContent;
import hg.zp.ui.Loading;
import hg.zp.ui.MainActivity;
import hg.zp.ui.R;
import hg.zp.utils.HttpRequest;
import hg.zp.utils.ReadStrFromFile;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

/**
 * 
 * 听首页
 * 
 */
@SuppressLint("HandlerLeak")
public class Fragment_Audio extends Fragment implements
		AutoListView.OnRefreshListener, OnRequestListener, MainActivity.DayORNightAudio
{
	public static Context mContext;
	public static final int SET_NEWSLIST = 0;
	/**
	 * Sent to the server as pageSize on every request.
	 */
	private final int pageCounts = 2;		//每页显示多少条
	/**
	 * Counts initViews calls so the header view is added to the list only once.
	 */
	private int slide_i = 0;
	/**
	 * Total shown after the slash in the carousel index text; showNews resets it to
	 * slideList.size().
	 */
	private int slideCount = 5;		//slide总计页数
	private View layout;
	private Activity ctx;
	private AutoListView xListView;
	private View footview = null;
	private CusChildViewPager viewPager;		//轮播广告
	private TextView Slide_tv_title, Slide_tv_index;		//slide的title描述
	private Audio_ViewPagerAdapter viewpagerAdapter;// 广告栏的适配器
	private Audio_NewsListAdapter adapter;
	private AudioHorizontalAdapter audio_hadapter;
	private LinearLayout ll_bg;
	private Timer mTimer = null;
	/**
	 * Updated by onPageSelected and read by the single-tap handler to pick which slide was tapped.
	 */
	private int pagerPos = 0;				//当前页
	private ImageView detail_loading;

	/**
	 * Last parsed response; its news, slide and channels lists feed the fields below.
	 */
	private ListBean_New SlideChannelNewsList = new ListBean_New();
														// 头部新闻json对象
	private List<String> slideUrlList = new ArrayList<String>(); // 焦点图集合，用来展示viewpager的图片url地址
	private List<SlideBean> slideList = new ArrayList<SlideBean>(); // 头部新闻的bean集合
	private List<ArticleBean> newsList = new ArrayList<ArticleBean>(); // 头条新闻bean
	/**
	 * Hold the parsed lists from a response before they are copied into the adapter-backed lists.
	 */
	private List<ArticleBean> tempNewsList = new ArrayList<ArticleBean>();
	private List<ChannelsBean> channelsList = new ArrayList<ChannelsBean>(); // 频道bean集合
	private List<ChannelsBean> tempChannelsList = new ArrayList<ChannelsBean>();

	private String columnID = "0";
	private String newsId;
	private RecyclerView audio_hrecycle;
	private GridLayoutManager audio_hmanager;
	
	/**
	 * Set by onRefresh; showNews checks it to end the pull-to-refresh state.
	 */
	private boolean isFreshFlag = false;
	private boolean IsNight ;

	/**
	 * Request codes travel through HttpRequest and come back in onSucess or onFail to choose how
	 * the response is applied.
	 */
	private final int FIRST_LOADING = 0; 	//首次加载
	private final int MORE = 1;	// 加载更多
	private final int REFREST = 2;

	private SharedPreferences NightPreferences =null;
	private final int TOAST_MSG_TIMER = 0;
	/**
	 * When true, the next timer tick clears it and skips the auto-advance.
	 */
	private boolean mIsSwitched = false; // 判断轮播的图片是否已切换


	@Override
	public void onAttach(Activity activity)
	{
		ctx = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		newsList.clear();
		getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Log.i("NewsFragment", " NewsFragment  onCreateView");
		// The inflated view is kept across view recreation; the else branch detaches it from its
		// old parent, because a view can belong to only one parent.
		if (layout == null)
		{
			NightPreferences = ctx.getSharedPreferences("default_night", Context.MODE_PRIVATE);
			IsNight = NightPreferences.getBoolean("default_night", false); 
			layout = ctx.getLayoutInflater().inflate(R.layout.fragment_audio,
					null);

			detail_loading = (ImageView) layout
					.findViewById(R.id.detail_loading);
			((MainActivity) ctx).setDayORNightAudio(this);
			ll_bg = (LinearLayout) layout
					.findViewById(R.id.audio_ll_bg);
			// Inflated as the list header that holds the carousel and the channel strip.
			footview = inflater.inflate(R.layout.audio_head_viewpager, null);
			viewPager = (CusChildViewPager) footview.findViewById(R.id.viewpager_newslist);
			audio_hrecycle = (RecyclerView) footview.findViewById(R.id.audio_hrecycle);
			audio_hrecycle.setItemAnimator(new DefaultItemAnimator());
			// A span count of 1 with horizontal orientation gives a single scrolling row.
			audio_hmanager = new GridLayoutManager(ctx, 1);
			audio_hmanager.setOrientation(LinearLayoutManager.HORIZONTAL); 
			audio_hrecycle.setLayoutManager(audio_hmanager);
            //	创建适配器
            audio_hadapter = new AudioHorizontalAdapter(ctx,channelsList);
            audio_hadapter.setSpanSize(3);
            //	设置适配器
            audio_hrecycle.setAdapter(audio_hadapter);
            viewpagerClick();
			Slide_tv_title = (TextView) footview
					.findViewById(R.id.titleImg);
			Slide_tv_index = (TextView) footview
					.findViewById(R.id.tv_index);
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			// 显示为360x640的尺寸
			params.height = MyApp.screenWidth * 9 / 16;
			viewPager.setLayoutParams(params);
			// 焦点图改变监听
			viewPager.setOnPageChangeListener(new GuidePageChangeListener()
			{
			});
			// viewpager and text
			viewpagerAdapter = new Audio_ViewPagerAdapter(Loading.mContext,
					slideUrlList);
			viewPager.setAdapter(viewpagerAdapter);

			// Must run after footview is built, because initViews adds it as the list header.
			initViews();

			if (IsNight)
				{
					ll_bg.setBackgroundColor(ctx.getResources().getColor(R.color.night));
				}
			else
				{
					ll_bg.setBackgroundColor(ctx.getResources().getColor(R.color.white));
				}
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

	public void getData()
	{
        try
        {
            // The list that the request saved last (SDCardUtils.putLog), which onFail reads too.
            File file = new File(Loading.mContext.getExternalFilesDir(null),
                    "newlist" + columnID + ".txt");
            // Without a cache file the lists stay empty until the request returns.
            if (file.exists())
            {
                @SuppressWarnings("static-access")
				String jsonStr = new ReadStrFromFile().getJsonStr(file);
                Gson g = new Gson();
                Type lt = new TypeToken<ListBean_New>()
                {
                }.getType();
                // A parse failure or a missing field throws into the empty catch, leaving the
                // lists as they were.
                SlideChannelNewsList = g.fromJson(jsonStr, lt);
                tempNewsList = SlideChannelNewsList.news;
                slideList = SlideChannelNewsList.slide;
                tempChannelsList = SlideChannelNewsList.channels;
                newsList.clear();
                newsList.addAll(tempNewsList);

                channelsList.clear();
                channelsList.addAll(tempChannelsList);

            }
        }
        catch (Exception e)
        {
        }

        try
        {
            // The first request asks for page 1 with the FIRST_LOADING code, so its response
            // replaces the channels.
            getRequest(FIRST_LOADING, 1);
        }
        catch (Exception e)
        {
        }
	}


    /**
     * 得到viewpager的图片url集合
     * 
     * @return
     */
    public List<String> getViewPagerUrls()
    {
        // For each slide, keeps only the part of list_image before the first ';' (for example
        // "a.jpg;b.jpg" gives "a.jpg") and wraps it in a resize-service URL that crops to 640x360.
        // list_image must be non-null, or contains throws.
        List<String> urlList = new ArrayList<String>();
        int len = slideList.size();
        for (int i = 0; i < len; i++)
        {
            String sListImage = slideList.get(i).list_image;

            if (sListImage.contains(";"))
            {
                String[] arr = sListImage.split(";");
                sListImage = arr[0];
            }

            urlList.add(String
                    .format("http://media.example/ufile/imgsrv/resize/"
						+ "%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
						sListImage, "640","360"));
        }
        return urlList;
    }

	private void initViews()
	{
        xListView = (AutoListView) layout.findViewById(R.id.xListView);
        // Only the first call adds the header; later calls skip it.
        if (slide_i == 0)
            xListView.addHeaderView(footview);
        slide_i++;

        // The adapter receives the newsList object itself, so later in-place changes show after
        // notifyDataSetChanged.
        adapter = new Audio_NewsListAdapter(ctx, newsList,columnID);
        xListView.setAdapter(adapter);
        xListView.setOnRefreshListener(Fragment_Audio.this);
	}

	@Override
	public void onRefresh()
	{
		try
		{
			isFreshFlag = true;
			getRequest(REFREST, 1);
		}
		catch (Exception e)
		{
		}
	}

	private void getRequest(int requestCode, int page)
	{
		// For MORE, the server is given the publish date of the last loaded article, so newsList
		// must be non-empty here.
		if (requestCode == MORE)
		{
			HttpRequest.intance().setQueryStringParameter("publishdate",
					newsList.get(newsList.size() - 1).publish_date);
		}

		// Parameters are set on the object returned by HttpRequest.intance() and then used by its
		// getRequest call.
		HttpRequest.intance().setQueryStringParameter("channelId", columnID);
		HttpRequest.intance().setQueryStringParameter("pageIndex", page + "");
		HttpRequest.intance().setQueryStringParameter("pageSize",
				String.valueOf(pageCounts));
		// The file name passed here is the one getData and onFail read.
		HttpRequest.intance().getRequest(ctx, HttpMethod.GET, requestCode,
				"http://203.0.113.17:8093/hgcms/v1/Audio?",
				"newlist" + columnID + ".txt", this);
	}

	@Override
	public void onSucess(final int requestCode, String content)
	{
		// Success hides the loading image; onFail shows it.
		detail_loading.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(content))
		{
			switch (requestCode)
			{
			// FIRST_LOADING and REFREST both clear newsList before showNews appends the new page;
			// a MORE response is not applied.
			case FIRST_LOADING:
			{
				newsList.clear();
				showNews(content, requestCode);
				break;
			}
			case MORE:
			{
				break;
			}
			case REFREST:
			{
				newsList.clear();
				showNews(content, requestCode);
				break;
			}

			default:
				break;
			}
		}
		else
		{
			// Empty content leaves every list unchanged and only shows a toast.
			Toast.makeText(ctx, "请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFail(int requestCode, String content)
	{
		detail_loading.setVisibility(View.VISIBLE);

		// 请求失败从文件里读取旧数据
		File fileNew = new File(ctx.getExternalFilesDir(null), "newlist"
				+ columnID + ".txt");
		@SuppressWarnings("static-access")
		String jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
		// With no cached data the method returns, leaving the loading image visible.
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}

		// The original request code is passed on, so a failed first load still replaces the
		// channels from the cache.
		newsList.clear();
		showNews(jsonStr, requestCode);
	}

	public void showNews(String content, int requestCode)
	{
		Gson g = new Gson();
		Type lt = new TypeToken<ListBean_New>()
		{
		}.getType();
		SlideChannelNewsList = g.fromJson(content, lt);

		tempNewsList = SlideChannelNewsList.news;
		tempChannelsList = SlideChannelNewsList.channels;
		try
		{
			// Channels are replaced only on first load. REFREST never clears or reloads
			// channelsList, which prevents duplicates from repeated refreshes.
			if (tempChannelsList.size() > 0 && requestCode == FIRST_LOADING)
			{
				channelsList.clear();
				channelsList.addAll(tempChannelsList);
			}

			// An empty news page hides the footer, since there is nothing more to load.
			if (tempNewsList.size() > 0)
			{
				newsList.addAll(tempNewsList);
			} else 
			{
				try
				{
					xListView.footer.setVisibility(View.GONE);//加载完毕之后就不需要再显示加载更多
				}
				catch (Exception e)
				{
				}
			}
			// Both full loads replace slideList and rebuild the URLs. The index starts at "1/N"
			// with the first slide's title; an empty slide list throws at get(0) into the catch,
			// after the adapter was already notified.
			if (requestCode == FIRST_LOADING || requestCode == REFREST)

			{
				slideList = SlideChannelNewsList.slide;
				slideUrlList.clear();
				slideUrlList.addAll((getViewPagerUrls()));
				slideCount = slideList.size();
				viewpagerAdapter.notifyDataSetChanged();
				Slide_tv_index.setText(1 + "/" + slideUrlList.size());
				Slide_tv_title.setText(slideList.get(0).main_title.toString());
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			// Kept in its own try so the adapters are still notified when the block above throws
			// partway.
			adapter.notifyDataSetChanged();
			audio_hadapter.notifyDataSetChanged(); 
		}
		catch (Exception e)
		{
		}
		// The timer is started only once, on the first showNews.
		if (mTimer == null) startTimer();
		if (isFreshFlag == true) xListView.onRefreshComplete();
		xListView.onLoadComplete();
		xListView.footer.setVisibility(View.GONE);
	}
	public void viewpagerClick()
	{
		viewPager.setOnSingleTouchListener(new CusChildViewPager.OnSingleTouchListener()
		{

			@Override
			public void onSingleTouch()
			{
			        // A tap opens AudioContent only when the current slide's topic_id is null or
			        // "0". It passes the slide's image, title, id and date with the 'T' separator
			        // replaced by a space, plus empty duration and audiourl. Other topic ids do
			        // nothing, and errors such as an empty slide list are swallowed.
			        try
			        {
			            String sTopicID = slideList.get(pagerPos).topic_id;
			            String sDateTime = slideList.get(pagerPos).publish_date.replace("T", " ");

			            if (sTopicID == null || sTopicID.equals("0"))
			            {
			            	//进到文章内容详情
			                Intent intent = new Intent(ctx, AudioContent.class);
							intent.putExtra("image", slideList.get(pagerPos).list_image);
							intent.putExtra("title", slideList.get(pagerPos).main_title);
							intent.putExtra("date", sDateTime);
							intent.putExtra("duration", "");
							intent.putExtra("audiourl", "");
			                intent.putExtra("sContentUrl2", slideList.get(pagerPos).id);
			                ctx.startActivity(intent);
			            }

			        }
			        catch (Exception e)
			        {
			        }

			}
		});
	}




	class GuidePageChangeListener implements ViewPager.OnPageChangeListener
	{
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		// 当当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}
		@Override
		public void onPageSelected(int position)
		{
			// Updates title, index, newsId and pagerPos for the new page; position 2 with five
			// slides shows "3/5".
			Slide_tv_title.setText(slideList.get(position).main_title);
			Slide_tv_index.setText(new StringBuilder().append(position + 1)
					.append("/").append(slideCount).toString());
			newsId = null;
			newsId = slideList.get(position).id;
			pagerPos = position;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler_topimg = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case TOAST_MSG_TIMER:
			{
				if (mIsSwitched)
				{
					mIsSwitched = false;
					break;
				}
				// Wraps to the first slide after the last: with 5 slides, item 4 goes to 0 and
				// item 1 goes to 2.
				int cur = viewPager.getCurrentItem();
				int count = slideList.size();
				if (cur < count - 1)
				{
					cur++;
				} else
				{
					cur = 0;
				}
				// The animated switch also fires onPageSelected, which updates the title and the
				// index.
				viewPager.setCurrentItem(cur, true);
				break;
			}
			default:
				break;
			}
		}
	};

	private void startTimer()
	{
		if (mTimer == null)
			mTimer = new Timer(true);
		// First tick after 3000 ms, then one every 5000 ms.
		mTimer.schedule(new TimerTask()
		{
			public void run()
			{
				mHandler_topimg.sendEmptyMessage(TOAST_MSG_TIMER);
			}
		}, 3000, 5000);
	}

	private void stopTimer()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			// Clearing the field lets a later startTimer create a new timer, since a cancelled
			// Timer cannot be rescheduled.
			mTimer = null;
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		// The timer is also stopped in onDestroy.
		stopTimer();
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onDestroy()
	{
		stopTimer();
		super.onDestroy();
	}

	@Override
	public void DayORNightAudio()
	{
		// Rereads the saved preference, recolors the background, then notifies both adapters so
		// their rows redraw.
		IsNight = NightPreferences.getBoolean("default_night", false); 
		if (IsNight)
			{
				ll_bg.setBackgroundColor(ctx.getResources().getColor(R.color.white));
			}
			else
			{
				ll_bg.setBackgroundColor(ctx.getResources().getColor(R.color.night));
			}
		adapter.notifyDataSetChanged();  
		audio_hadapter.notifyDataSetChanged();   
	}
}
