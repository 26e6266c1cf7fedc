/*
 * Shows one news column as a scrolling article list topped by an auto-advancing slide pager, and
 * opens the matching detail screen when an article or slide is tapped. On creation it fills the
 * list from a stored file for the column and then requests page 1 from the server. The view is
 * built once and reused. Server replies arrive through onSucess and onFail, which pass them to
 * showNews; showNews parses the JSON into articles and slides, refreshes both adapters and starts
 * the slide timer. Pull-to-refresh and load-more use the same request path with different request
 * codes, and a timer posts ticks to a handler that advances the pager.
 */
package hg.zp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.NewsListAdapter;
import hg.zp.adapter.NewsViewPagerAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.AutoListView;
import hg.zp.custom.CusChildViewPager;
import hg.zp.custom.MyApp;
import hg.zp.interfaces.OnRequestListener;
import hg.zp.ui.AudioContent;
import hg.zp.ui.Loading;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.TopicDetail;
import hg.zp.ui.VideoFullScreenActivity;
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
 * Acts as the list's refresh and load listener and as the HTTP callback, so each network reply for
 * this column comes back to onSucess or onFail with the request code it was sent with.
 */
public class Fragment_News extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, OnRequestListener{
    private Activity ctx;
	public static Context mContext;
	private View layout;
	private CusChildViewPager viewPager;
	private AutoListView xListView;
	private TextView title;
	private ImageView detail_loading;
	private SharedPreferences pre_isreadlist;
	private SharedPreferences pre_loadimg;
	private  boolean mIsSwitched = false;
	private Timer mTimer = null;
	private int pagerPos = 0;
	private String newsId;
	private NewsListAdapter adapter;
	/**
	 * Last parsed response; its news and slide lists are copied into dataList and slideList.
	 */
	private ListBean_New newsSlideList = new ListBean_New();
	private List<ListBean_New.SlideBean> slideList = new ArrayList<>();
	/**
	 * Backing list shared with NewsListAdapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference, and click positions index into it.
	 */
	private List<ListBean_New.ArticleBean> newsList = new ArrayList<>();
	/**
	 * Image URLs shown by the pager adapter, rebuilt from slideList on first load and refresh.
	 */
	private List<String> slideUrlList = new ArrayList<>();
	private List<ListBean_New.ArticleBean> dataList = new ArrayList<>();

	private NewsViewPagerAdapter viewpagerAdapter;
	private TextView tvIndex;
	private String columnID = "";
	private String sSlideDetailType = "";
	/**
	 * Request codes passed to getRequest and returned to onSucess and onFail; MORE appends a page,
	 * while the other two replace the list.
	 */
	private final int FIRST_LOADING = 0;
	private final int MORE = 1;
	private final int REFREST = 2;
	public final static int SET_NEWSLIST = 0;
	/**
	 * Articles per page, matching the pageSize parameter sent in getRequest; onLoad uses it to
	 * work out the next page.
	 */
	private final int count = 10;
	/**
	 * Counts calls to initViews so the pager header is added to the list only once.
	 */
	private int i = 0;
	private int slideCount = 5;
	private boolean isFreshFlag = false;
	private Intent intent = new Intent();
	private final int TOAST_MSG_TIMER = 0;
	private View footview = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
	}

	public void initWidget() {
	    ctx = getActivity();
		// The fragment must be given arguments holding the column ID under "ID"; the ID selects
		// the server channel and names the stored list file.
		columnID = getArguments().getString("ID");
		pre_loadimg = ctx.getSharedPreferences("preLoadImg", Activity.MODE_PRIVATE);
		pre_isreadlist = ctx.getSharedPreferences("pre_isreadlist", Activity.MODE_PRIVATE);
		newsList.clear();
		// Runs before any view exists, so cached articles land in newsList and appear once
		// initViews wires the adapter to that list.
		getData();
	}

	@Override
	public void onAttach(Activity activity) {
		ctx = activity;
		super.onAttach(activity);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(getUserVisibleHint()){
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated layout is kept when the view is re-created, so the list, pager and loaded
		// data survive; only the first call builds and wires it.
		if (layout == null){
		    layout = ctx.getLayoutInflater().inflate(R.layout.fragment_news, null);
		    detail_loading = (ImageView) layout.findViewById(R.id.detail_loading);
			// Despite its name, this view is the pager header placed at the top of the list,
			// holding the pager, slide title and position label.
			footview = inflater.inflate(R.layout.head_viewpager, null);
			viewPager = (CusChildViewPager) footview.findViewById(R.id.viewpager_newslist);

			viewpagerClick();
			title = (TextView) footview.findViewById(R.id.titleImg);
			tvIndex = (TextView) footview.findViewById(R.id.tv_index);
			//根据比例设置viewpager的大小
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			// Keeps the pager at 16:9 of the screen width; for a width of 1080 the height is
			// 1080*9/16 = 607 after integer division.
			params.height = MyApp.screenWidth * 9 / 16;
			viewPager.setLayoutParams(params);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener() {
			});
			viewpagerAdapter = new NewsViewPagerAdapter(Loading.mContext, slideUrlList);
			viewPager.setAdapter(viewpagerAdapter);
			initViews();
			Init();
		} else {
			// A reused view may still be attached to its previous container, and a view that has a
			// parent cannot be added again, so it is detached first.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	public void getData() {
		try {
			// 先加载缓存的list
			File file = new File(Loading.mContext.getExternalCacheDir(), "newlist" + columnID + ".txt");
			// Reads the list stored for this column in the external cache directory; any read or
			// parse failure is swallowed and leaves the lists as they were.
			if(file.exists()){

					String jsonStr = new ReadStrFromFile().getJsonStr(file);
						Gson g = new Gson();
						Type lt = new TypeToken<ListBean_New>() {
						}.getType();
						newsSlideList = g.fromJson(jsonStr, lt);
						dataList = newsSlideList.news;
						slideList = newsSlideList.slide;
						newsList.clear();
						newsList.addAll(dataList);
				}
			} catch(Exception e){
			}
			try {
				// Asks the server for page 1 afterwards, whether or not a stored list was found.
				getRequest(FIRST_LOADING, 1);
			} catch (Exception e) {
			}
	}

	public List<String>getViewPagerUrls(){
		//遍历图片/图片集地址，加入到自动翻页图片显示
		List<String>urlList=new ArrayList<>();
		int len = slideList.size();
		for(int i=0;i<len;i++){
			String sListImage=slideList.get(i).list_image;

			// Values holding several images separated by semicolons keep only the first, so "a;b"
			// becomes "a".
			if (sListImage.contains(";")) {

				String[] arr = sListImage.split(";");
				sListImage = arr[0];

			}
			// Each slide image is requested through the resize service cropped to 640 by 360,
			// giving one URL per slide in slide order.
			urlList.add(String.format("http://files.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
					sListImage, "640",
					"360"));
			Log.i("wh", " 幻灯url="+String.format("http://files.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
					slideList.get(i).list_image, "640",
					"360"));
		}

		return urlList;
	}



	private void Init() {
		try {
		xListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

						// The first two list positions are not articles, and the pager header
						// added in initViews is one of them, so position 2 maps to newsList index
						// 0.
						if (position >= 2) {
							int pos_list = position - 2;
							String sType = newsList.get(pos_list).story_type;
							String sTopicID = newsList.get(pos_list).topic_id;
							// Strips separators from the publish date and appends the result to
							// the article id, so id "7" with date "1-2T3:4.5" yields "712345".
							String sDateTime=newsList.get(pos_list).publish_date.replace("-", "").replace(":","").replace(".", "").replace("T", "");
							String sContentUrl=newsList.get(pos_list).id+sDateTime;

							String sContentUrl2 = newsList.get(pos_list).id;
							SharedPreferences.Editor editor = pre_loadimg.edit();
							// Stores the tapped id in preLoadImg before any navigation, topic
							// items included.
							editor.putString(sContentUrl2, sContentUrl2).commit();
							intent.putExtra("isUighur", false);
							// A non-zero topic id opens the topic screen and skips both the type
							// dispatch and the pre_isreadlist update below.
							if (sTopicID != null && !sTopicID.equals("0")) {
								Intent intent1 = new Intent(ctx,
										TopicDetail.class);
								intent1.putExtra("ID", sTopicID);
								ctx.startActivity(intent1);
							} else {
								// Story types are compared in lower case here: photo opens
								// nothing, video plays the first attachment's file, audio passes
								// only the id, and text, hphoto and mphoto open the article
								// screen.
								if (sType.toLowerCase().equals("text")) {
									intent.putExtra("sContentUrl", sContentUrl);
									intent.putExtra("sContentUrl2", sContentUrl2);
									intent.putExtra("sFrom", "article");
									intent.putExtra("hasVideo", false);
									intent.putExtra(
											"icoUrl",
											newsList.get(pos_list).list_image);
									intent.setClass(ctx, NewsContent_New.class);
									ctx.startActivity(intent);
								} else if (sType.toLowerCase().equals("photo")) {
									// 图片类型不打开详情
								} else if (sType.toLowerCase().toLowerCase().equals("video")) {
									intent.putExtra("video_url", String.format("http://files.newsapp.example/ufile/app/srv/fileext/%1$s.mp4",newsList.get(pos_list).storyAttachments.get(0).list_file_sha1));
									intent.putExtra("sContentID", newsList.get(pos_list).id);
									intent.putExtra("title", newsList.get(pos_list).main_title);
									intent.setClass(ctx, VideoFullScreenActivity.class);
									ctx.startActivityForResult(intent,1);
								} else if (sType.toLowerCase().toLowerCase().equals("audio")) {
									Intent intent1 = new Intent(
											ctx, AudioContent.class);
									intent1.putExtra("sContentUrl2",
											sContentUrl2);
									ctx.startActivity(intent1);
								} else if (sType.toLowerCase().equals(
										"hphoto")) {
									intent.putExtra("sContentUrl", sContentUrl);
									intent.putExtra("sContentUrl2", sContentUrl2);
									intent.putExtra("hasVideo", false);
									intent.putExtra("icoUrl",newsList.get(pos_list).list_image);
									intent.setClass(ctx, NewsContent_New.class);
									ctx.startActivity(intent);
								} else if (sType.toLowerCase().equals(
										"mphoto")) {
									intent.putExtra("sContentUrl", sContentUrl);
									intent.putExtra("sContentUrl2", sContentUrl2);
									intent.putExtra("hasVideo", false);
									intent.putExtra("icoUrl",newsList.get(pos_list).list_image);
									intent.setClass(ctx, NewsContent_New.class);
									ctx.startActivity(intent);
								}

								// Stores the id in pre_isreadlist and redraws the list.
								SharedPreferences.Editor editor1 = pre_isreadlist
										.edit();
								editor1.putString(
										sContentUrl2,
										sContentUrl2).commit();
								adapter.notifyDataSetChanged();
							}

						}
					}
				});
		} catch (Exception e) {
		}
	}



	@Override
	public void onPause() {
		super.onPause();
	}


	private void initViews() {
		xListView = (AutoListView) layout.findViewById(R.id.xListView);

		// initViews runs only when the layout is first built, and the counter also guards against
		// adding the header twice.
		if (i == 0)
			xListView.addHeaderView(footview);
		i++;

		adapter = new NewsListAdapter(
				getActivity(), getActivity(), newsList, columnID);

		xListView.setAdapter(adapter);
		xListView.setOnRefreshListener(this);
		xListView.setOnLoadListener(this);
	}

	@Override
	public void onRefresh() {
		try {
			isFreshFlag = true;
			getRequest(REFREST, 1);
		} catch (Exception e) {
		}
	}

	@Override
	public void onLoad() {
		// Nothing is requested while the list is empty, which also keeps getRequest from reading a
		// last item that does not exist.
		if (newsList.size() > 0) {
			// 下一页页码：已加载的整页数加1，至少为第2页
			int i = newsList.size() / count;
			// Examples: 5 or 10 loaded items give page 2, and 25 give page 3.
			if (i == 0) {
				i = 1;
			}
			int iPage = i + 1;
			getRequest(MORE, iPage);
		}
	}

	private void getRequest(int requestCode, int page) {
		Log.i("wkk", "getRequest page=" + page);
		// For load-more (code 1) the last loaded article's publish date is also sent, so the
		// caller must ensure the list is not empty.
		if (requestCode == 1) {
			HttpRequest.intance().setQueryStringParameter("publishdate",
					newsList.get(newsList.size() - 1).publish_date);
		}
		HttpRequest.intance().setQueryStringParameter("channelId", columnID);
		HttpRequest.intance().setQueryStringParameter("pageIndex", page + "");
		HttpRequest.intance().setQueryStringParameter("pageSize", "10");
		// The reply comes back to this fragment's onSucess or onFail with requestCode unchanged,
		// and the call is given the same column file name used by getData and onFail.
		HttpRequest.intance().getRequest(ctx, HttpMethod.GET, requestCode, "http://203.0.113.17:8093/hgcms/v1/story?",
				"newlist" + columnID + ".txt", this);

	}



	@Override
	public void onSucess(int requestCode, String content) {
		// The loading image is hidden on every successful reply, before the content is checked.
		detail_loading.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(content)) {
				switch (requestCode) {
				case FIRST_LOADING:
					// First load and refresh clear the list before parsing, replacing any cached
					// items; load-more appends.
					newsList.clear();
					showNews(content, FIRST_LOADING);
					break;
				case MORE:
					showNews(content, MORE);

					break;
				case REFREST:
					newsList.clear();
					showNews(content, REFREST);
					// Shows the footer again after a refresh, because an empty page in showNews
					// hides it.
					xListView.footer.setVisibility(View.VISIBLE);
					break;
			}
		} else {

			// An empty reply leaves the list unchanged and only shows a short retry-later toast.
			Toast.makeText(ctx,
					"请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFail(int requestCode, String content) {
			String jsonStr;
			// A failed load-more only ends the loading footer and keeps the current list.
			if (requestCode == MORE) {
				xListView.onLoadComplete();
				return;
			}
			// Other failures fall back to the list file in the app's external files directory, if
			// one exists, and parse it with the same request code so the slides are rebuilt too.
			File fileNew = new File(ctx.getExternalFilesDir(null), "newlist" + columnID + ".txt");
			if (!fileNew.exists()) {
				return;
			}
				jsonStr = new ReadStrFromFile().getJsonStr(fileNew);
				newsList.clear();
				showNews(jsonStr, requestCode);
	}

	public void showNews(String content, int requestCode) {
		Gson g = new Gson();
		Type lt = new TypeToken<ListBean_New>() {
		}.getType();
		newsSlideList = g.fromJson(content, lt);
		dataList = newsSlideList.news;
		// 列表数据出错时不再更新幻灯片
		try {
			// An empty news page hides the load-more footer.
			if (dataList.size() > 0) {
				newsList.addAll(dataList);
			} else {
				try {
					xListView.footer.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}

			// Slides are replaced only on first load and refresh; a load-more page leaves the
			// pager as it is.
			if (requestCode == FIRST_LOADING || requestCode == REFREST) {
				try {
					// 文章幻灯片加载
					slideList = newsSlideList.slide;
					slideUrlList.clear();
					slideUrlList.addAll(getViewPagerUrls());
					slideCount = slideList.size();
					viewpagerAdapter.notifyDataSetChanged();
					// The label starts at the first slide, for example "1/5" for five slides, and
					// onPageSelected updates it as pages change.
					tvIndex.setText("1/" + slideUrlList.size());
					title.setText(slideList.get(0).main_title.toString());
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}

		try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		// Starts the slide timer only once; later replies reuse the running timer.
		if (mTimer == null) {
			startTimer();
		}

		// The refresh header is closed only after a pull-to-refresh, while the load footer is
		// closed after every parse.
		if (isFreshFlag)
			xListView.onRefreshComplete();
		xListView.onLoadComplete();
	}


	@Override
	public void onDestroy() {
		stopTimer();
		super.onDestroy();

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the title, position label, tapped-slide id and pagerPos in step with the
			// visible slide, and the tap handler reads these values.
			title.setText(slideList.get(position).main_title);
			tvIndex.setText((position + 1) + "/" + slideCount);
			newsId = null;
			newsId = slideList.get(position).id;
			pagerPos = position;
			Log.i("wsk", "onPageSelected="+ (position + 1) + "/" +  slideList.size() + slideList.get(position).main_title);
		}

	}


	public void viewpagerClick() {
		viewPager.setOnSingleTouchListener(new CusChildViewPager.OnSingleTouchListener() {


			@Override
			public void onSingleTouch() {
                try {
                    String sTopicID;
                    // Uses pagerPos, the last page reported by onPageSelected, which stays 0 until
                    // the user or the timer moves the pager.
                    sSlideDetailType = slideList.get(pagerPos).story_type;
                    Log.i("sSlideDetailType", "sSlideDetailType=" + sSlideDetailType + "   pagerPos="+pagerPos);
                    sTopicID = slideList.get(pagerPos).topic_id;
                    // Before any page change newsId is empty, so the first slide's id is used.
                    if (TextUtils.isEmpty(newsId)) {
                        newsId = slideList.get(0).id;
                    }

                    intent.putExtra("isUighur", false);

                    String sDateTime=slideList.get(pagerPos).publish_date.replace("-", "").replace(":","").replace(".", "").replace("T", "");
                    String sContentUrl=slideList.get(pagerPos).id+sDateTime;
                    String sContentUrl2 = slideList.get(pagerPos).id;

                    // Unlike the list, slide types are matched with exact capitalisation for Text,
                    // Photo, Video and Audio, and in lower case only for hphoto and mphoto.
                    if (sTopicID != null && !sTopicID.equals("0")) {
                        intent.setClass(ctx, TopicDetail.class);
                        intent.putExtra("ID", sTopicID);
                        ctx.startActivity(intent);
                    } else if (sSlideDetailType.equals("Text")) {
                        // Text slides pass newsId for both content keys rather than the
                        // id-plus-date form.
                        intent.putExtra("sContentUrl", newsId);
                        intent.putExtra("sContentUrl2", newsId);
                        intent.putExtra("hasVideo", false);
                        intent.putExtra("icoUrl",slideList.get(pagerPos).list_image);
                        intent.setClass(ctx, NewsContent_New.class);
                        ctx.startActivity(intent);
                    } else if (sSlideDetailType.equals("Photo")) {
                        // 图片类型不打开详情
                    } else if (sSlideDetailType.equals("Video")) {
                        String title = slideList.get(pagerPos).main_title;
                        String url = String.format("http://files.newsapp.example/ufile/app/srv/fileext/%1$s.mp4",
                                slideList.get(pagerPos).storyAttachments.get(0).list_file_sha1);
                        // Video slides use a new intent instead of the shared one, carrying the
                        // attachment URL, title and id.
                        Intent intent = new Intent(new Intent(ctx,
                                VideoFullScreenActivity.class));
                        intent.putExtra("video_url", url);
                        intent.putExtra("title", title);
						intent.putExtra("sContentID",slideList.get(pagerPos).id);
						ctx.startActivityForResult(intent,1);

                    } else if (sSlideDetailType.equals("Audio")) {
                        Intent intent1 = new Intent(
                                ctx, AudioContent.class);
                        intent1.putExtra("sContentUrl2",
                                sContentUrl2);
                        ctx.startActivity(intent1);
                    } else if (sSlideDetailType.toLowerCase().equals("hphoto")) {

                        try {
                            intent.putExtra("sContentUrl", sContentUrl);
                            intent.putExtra("sContentUrl2", sContentUrl2);
                            intent.putExtra("hasVideo", false);
                            intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);

                            intent.setClass(ctx, NewsContent_New.class);
                            ctx.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (sSlideDetailType.toLowerCase().equals("mphoto")) {
                        intent.putExtra("sContentUrl", sContentUrl);
                        intent.putExtra("sContentUrl2", sContentUrl2);
                        intent.putExtra("hasVideo", false);
                        intent.putExtra("icoUrl", slideList.get(pagerPos).list_image);
                        intent.setClass(ctx, NewsContent_New.class);
                        ctx.startActivity(intent);

                    }
                } catch (Exception e) {
                }
            }
		});

	}

	// 新闻主页轮播图
	private Handler mHandler_topimg = new Handler() {
		@Override
		public void handleMessage(Message msg_) {
			switch (msg_.what) {
			case TOAST_MSG_TIMER:
				// A true flag makes one tick pass without moving the pager and then resets the
				// flag.
				if (mIsSwitched) {
					mIsSwitched = false;
					break;
				}
				int cur = viewPager.getCurrentItem();
				// Advances one slide and wraps after the last, so with five slides page 4 goes
				// back to page 0.
				if (cur < slideList.size() - 1) {
					cur++;
				} else {
					cur = 0;
				}
				viewPager.setCurrentItem(cur, true);
				
				break;
			}
		}
	};
	private void startTimer() {
		if( mTimer == null ){
	        mTimer = new Timer(true);
	      }
		 // The first tick comes after 3 seconds and then one every 5 seconds; the daemon timer
		 // posts through the handler, so the pager is changed only on the handler's thread.
		 mTimer.schedule(new TimerTask(){
			 @Override
			 public void run() {
				 mHandler_topimg.sendEmptyMessage(TOAST_MSG_TIMER);
			 }
		 }, 3000, 5*1000);

	}

	 /**
	  * Cancelling and nulling the timer lets showNews start a new one later; both onDestroy and
	  * finalize call this method.
	  */
	 private void stopTimer(){
	      if( mTimer != null ){
	    	  mTimer.cancel();
	    	  mTimer = null;
	      }
	  }

	@Override
	protected void finalize() throws Throwable {
		stopTimer();
	}


}
