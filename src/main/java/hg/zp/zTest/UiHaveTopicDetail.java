/*
 * Shows one topic: a header with a title, a description and a banner image, above a list of the
 * topic's stories, and opens the matching reader screen when a story is tapped. onCreate reads the
 * topic ID from the intent, and initWidget wires the views, then seeds bean and templist from a
 * shared cache file when that file holds the same topic. DataLoadTask always refreshes from the
 * server, rewriting that cache file on a background thread. Its onPostExecute copies templist into
 * itemslist, the list the adapter holds, and then sizes the list and fills the header. Since bean
 * and templist are written off the UI thread, the views read them only in onPostExecute.
 */
package hg.zp.zTest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.TopicDetailAdapter;
import hg.zp.bean.TopicDetailBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.utils.AsyncTextImage;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;
import hg.zp.viewpager.ViewPagerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题内容页
 */
public class UiHaveTopicDetail extends Activity {
	private ListView mListView;
	/**
	 * The list instance handed to the adapter; it is refilled in place, never replaced, so
	 * notifyDataSetChanged picks up the new rows.
	 */
	List<TopicDetailBean.StorysBean> itemslist = new ArrayList<TopicDetailBean.StorysBean>();
	/**
	 * Staging list filled from the cache or by the background task; it is copied into itemslist
	 * only on the UI thread.
	 */
	List<TopicDetailBean.StorysBean> templist = new ArrayList<TopicDetailBean.StorysBean>();
	private TextView tvTitle, tvTopic, tvDes;
	private ImageView ivImg;
	ImageView ivBack;
	ScrollView scrollContent;
	TopicDetailAdapter mAdapter;
	/**
	 * Last parsed topic, from the cache or the network; if neither yields one it stays null, and
	 * onPostExecute then leaves the list and header untouched.
	 */
	TopicDetailBean bean = null;
	String ID = "";
	/**
	 * w is replaced by the screen width in onCreate, while h keeps 2200 and drives the list-height
	 * estimate in onPostExecute.
	 */
	int w = 1500, h = 2200;// 默认的分辨率
	LinearLayout ll_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topicdetail);
		// ID must be set before initWidget runs, because both the cache check and the request URL
		// use it.
		ID = getIntent().getStringExtra("ID");
		w = MyApp.screenWidth;
		initWidget();
	}

	public void initWidget() {
		
		ll_bg=(LinearLayout)findViewById(R.id.ll_topic_bg);
		mListView = (ListView) findViewById(R.id.lv_topicdetail);
		// The adapter is built while bean is still null, before the cache file is read further
		// down.
		mAdapter = new TopicDetailAdapter(this, this, itemslist, bean);
		mListView.setAdapter(mAdapter);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTopic = (TextView) findViewById(R.id.tv_topic);
		tvDes = (TextView) findViewById(R.id.tv_des);
		ivImg = (ImageView) findViewById(R.id.iv_img);
		scrollContent = (ScrollView) findViewById(R.id.scroll_content);
		
		 ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHaveTopicDetail.this.finish();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both content keys get the story id, and story_type picks the target. Text, Photo
				// and Video match only with that exact case, hphoto and mphoto match in any case,
				// and any other type does nothing.
				String sType = itemslist.get(position).story_type, sContentUrl, sContentUrl2 = itemslist
						.get(position).id;
				sContentUrl = sContentUrl2;
				if (sType.equals("Text")) {
					// Text文字类型的新闻
					Intent intent = new Intent();
					intent.putExtra("sContentUrl2", sContentUrl2);
					intent.putExtra("sContentUrl", sContentUrl);
					intent.putExtra("hasVideo", false);
					
					intent.putExtra("icoUrl", itemslist
							.get(position).list_image);
					intent.setClass(UiHaveTopicDetail.this, NewsContent_New.class);
					startActivity(intent);
				} else if (sType.equals("Photo")) {// 图集
				
					// Photo stories open the picture pager, which takes the id under the Id key
					// and gets no hasVideo flag.
					Intent intent = new Intent();
					intent.putExtra("Id", sContentUrl);// photoId
					intent.putExtra("sContentUrl", sContentUrl);
					
					intent.putExtra("icoUrl", itemslist
							.get(position).list_image);
					
					intent.setClass(UiHaveTopicDetail.this, ViewPagerActivity.class);
					startActivity(intent);
				} else if (sType.equals("Video")) {
					
					// Same target and extras as Text except that hasVideo is true.
					Intent intent = new Intent();
					intent.putExtra("sContentUrl2", sContentUrl2);
					intent.putExtra("sContentUrl", sContentUrl);
					intent.putExtra("hasVideo", true);
					
					intent.putExtra("icoUrl", itemslist
							.get(position).list_image);
					intent.setClass(UiHaveTopicDetail.this, NewsContent_New.class);
					startActivity(intent);
				}else if (sType.toLowerCase().equals("hphoto")) {
					
					// hphoto and mphoto build the same intent as Text.
					Intent intent = new Intent();
					intent.putExtra("sContentUrl2", sContentUrl2);
					intent.putExtra("sContentUrl", sContentUrl);
					intent.putExtra("hasVideo", false);
					
					intent.putExtra("icoUrl", itemslist
							.get(position).list_image);
					intent.setClass(UiHaveTopicDetail.this, NewsContent_New.class);
					startActivity(intent);
				}else if (sType.toLowerCase().equals("mphoto")) {
					
					Intent intent = new Intent();
					intent.putExtra("sContentUrl2", sContentUrl2);
					intent.putExtra("sContentUrl", sContentUrl);
					intent.putExtra("hasVideo", false);
					
					intent.putExtra("icoUrl", itemslist
							.get(position).list_image);
					intent.setClass(UiHaveTopicDetail.this, NewsContent_New.class);
					startActivity(intent);
				} 
			}
		});

		// One file serves every topic, so a cached copy of another topic is thrown away by the id
		// check below.
		File f = new File(getExternalCacheDir(), "topicdetaillist.txt");
		if (f.exists()) {
			// 读缓存文件并解析，然后从网络刷新
			String jsonStr = new ReadStrFromFile().getJsonStr(f);
			Gson gson = new Gson();
			Type type = new TypeToken<TopicDetailBean>() {
			}.getType();
			bean = gson.fromJson(jsonStr, type);
			if (bean != null && !TextUtils.equals(bean.id, ID))
			  bean = null;
			if (bean != null)
			  templist = bean.storys;
			// The refresh runs in both branches, and cached data is not drawn until the task's
			// onPostExecute. If the download fails, the cached topic is what gets shown.
			new DataLoadTask().execute();
		} else

			new DataLoadTask().execute();
	}

	/**
	 * 从网上读取新闻列表的类
	 */
	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Any failure is swallowed, so bean and templist keep whatever the cache gave them.
			try {
				// 从网络获取流返回
				InputStream inputStream = new GetInputStreamfromInternet()
						.getStream(String
								.format("http://203.0.113.17:8093/hgcms/v1/topic?topicId=%1$s&columnId=%2$s&pageSize=20&pageIndex=1",
										ID,
										0));
				// The request asks for page 1 with 20 stories. The response is saved to the cache
				// file first and then read back and parsed, so the next start finds this topic
				// cached.
				if (inputStream != null) {
					// 在缓存中写出json文本文件
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(getExternalCacheDir(),
									"topicdetaillist.txt", inputStream);
					// 读完流之后，再用流把这个文件读入到串，解析
					File f = new File(getExternalCacheDir(), "topicdetaillist.txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson gson = new Gson();
					Type type = new TypeToken<TopicDetailBean>() {
					}.getType();
					bean = gson.fromJson(jsonStr, type);
					if (bean != null)
					    templist = bean.storys;
				}

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (bean != null) {
					// clear plus addAll keeps the adapter's list instance.
					itemslist.clear();
					itemslist.addAll(templist);
					if (itemslist != null) {
						// 下面两句是关键，动态设置listview 的高度，解决scrollview下面挤listview的问题
						ViewGroup.LayoutParams paras = mListView
								.getLayoutParams();
						// The ListView sits inside a ScrollView, so its height is set to fit every
						// row. With h at 2200, two rows give 2 × 770 = 1540 pixels and five rows
						// give 5 × 550 = 2750.
						if(itemslist.size() < 3){
							paras.height = itemslist.size()
									* (h * 35 / 100);
						}else{
							paras.height = itemslist.size()
									* (h / 4);
						}
						mListView.setLayoutParams(paras);
						mAdapter.notifyDataSetChanged();
					}
					tvTopic.setText(bean.main_title);
					if (bean.main_content != null)
						tvDes.setText(bean.main_content);
					String imgUrl;
					// head_image is preferred; if it is null or empty, list_image is used instead.
					// Both are appended to the same download base.
					if (bean.head_image != null
							&& !bean.head_image.equals(""))
						imgUrl = String
								.format("http://files.news.example/ufile/down/"
										+ bean.head_image);
					else
						imgUrl = String
								.format("http://files.news.example/ufile/down/"
										+ bean.list_image);
					// 设置图片的大小
					ViewGroup.LayoutParams params = ivImg.getLayoutParams();
					// The banner is as wide as the screen and 27/80 of that in height; for
					// example, 1080 × 27 / 80 = 364 in integer math.
					params.width = w;
					params.height = w * 27 / 80;
					ivImg.setLayoutParams(params);
					// The bundled placeholder shows until the download arrives, and a null bitmap
					// leaves it in place.
					ivImg.setImageBitmap(BitmapFactory
							.decodeStream(getResources().openRawResource(
									R.drawable.articleico)));

					new AsyncTextImage().loadImage(UiHaveTopicDetail.this, imgUrl,
							new AsyncTextImage.OnLoadImageListener() {

								@Override
								public void onLoadImage(Bitmap bm, String imageUrl) {
									if (bm != null)
										ivImg.setImageBitmap(bm);
								}
							});
				}
				// Runs even when bean is null: it jumps to offset 330 and then smooth-scrolls to
				// the same point.
				scrollContent.scrollTo(0, 330);
				scrollContent.smoothScrollTo(0, 330);
			} catch (Exception e) {
			}
		}
	}

	
}
