/*
 * Shows a service-links page: a web view with one of ten link pages chosen at random, and two
 * grids of links fetched from the service. initWidget binds the views, loads the web page,
 * attaches each grid's adapter to its own list and starts ServiceLinkTask. The task sorts the
 * downloaded links by type into two staging lists in the background. onPostExecute then copies
 * them into the adapter lists, and it fills the bottom grid only when both groups have entries.
 * The back key moves back through the web view's history before it closes the screen.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.ServiceGridAdapter;
import hg.zp.bean.ServiceLinkBean;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.InputStream2String;
import hg.zp.view.ProgressWebView;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ServiceLink extends Activity {
	
	TextView tvtop;
	ImageView iv_return,ivImg;
	RelativeLayout rl_bg;
	ProgressWebView wvLink;
	GridView gridTop,gridBottom;
	ServiceGridAdapter mAdapter,bottomAdapter;
	List<ServiceLinkBean> beanlist = new ArrayList<ServiceLinkBean>();
	List<ServiceLinkBean> topbeanlist = new ArrayList<ServiceLinkBean>();
	List<ServiceLinkBean> bottombeanlist = new ArrayList<ServiceLinkBean>();
	/**
	 * Staging lists filled on the background thread; the adapters never see them directly.
	 */
	List<ServiceLinkBean> temptoplist = new ArrayList<ServiceLinkBean>();
	List<ServiceLinkBean> tempbottomlist = new ArrayList<ServiceLinkBean>();

	Context context;
	private boolean IsNight;

	private SharedPreferences NightPreferences = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service);
		context = this;
		NightPreferences = getSharedPreferences("default_night", 0);
		IsNight = NightPreferences.getBoolean("default_night", false);
		// The night or day colours are applied after initWidget, because the views they colour are
		// bound there.
		initWidget();
		if (IsNight) {
			rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
			tvtop.setTextColor(context.getResources().getColor(R.color.day));
			wvLink.setBackgroundColor(getResources().getColor(R.color.night));
		}else {
			rl_bg.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
			tvtop.setTextColor(context.getResources().getColor(R.color.tvtop));
			wvLink.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	public void initWidget() {
		rl_bg = (RelativeLayout) findViewById(R.id.rl_serve_bg);
		tvtop = (TextView) findViewById(R.id.tv_top);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wvLink = (ProgressWebView) findViewById(R.id.wv_link);
		WebSettings settings = wvLink.getSettings();
		settings.setJavaScriptEnabled(true);
		wvLink.requestFocusFromTouch();
		Random r = new Random();
		// nextInt(10) gives 0 to 9, so the page number is 1 to 10; for example, 3 becomes 4 and
		// loads /home/link/4.
		int data_random = r.nextInt(10) % 10 + 1;
		wvLink.loadUrl("http://203.0.113.17:8093/home/link/"+data_random);
		// With a plain WebViewClient set, links the user follows open inside wvLink rather than in
		// another app.
		wvLink.setWebViewClient(new WebViewClient());

		gridTop = (GridView) findViewById(R.id.grid_top);
		gridBottom = (GridView) findViewById(R.id.grid_bottom);
		ivImg = (ImageView)findViewById(R.id.iv_middle);
		mAdapter = new ServiceGridAdapter(this, this, topbeanlist);
		gridTop.setAdapter(mAdapter);
		bottomAdapter = new ServiceGridAdapter(this, this, bottombeanlist);
		gridBottom.setAdapter(bottomAdapter);
		new ServiceLinkTask().execute();
	}
	
	class ServiceLinkTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				// The request asks for 19 links; the response is parsed as a JSON array of
				// ServiceLinkBean.
				InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/link?appid=1001&count=%1$s", Integer.valueOf(19)));
				if (is!=null) {
					String jsonStr = new InputStream2String().input2string(is);
					Gson g = new Gson();
					Type lt = new TypeToken<List<ServiceLinkBean>>() {
					}.getType();
					beanlist = g.fromJson(jsonStr, lt);
					Log.i("123", "beanlist ="+beanlist.size());
					// 类型 1 的链接在上方格子，其余在下方
					for (ServiceLinkBean bean : beanlist) {
						if ("1".equals(bean.link_type_id)) temptoplist.add(bean); else tempbottomlist.add(bean);
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Nothing is shown unless at least one type-1 link came back; then the bottom grid
				// is filled only if there were other links as well.
				if (temptoplist.size()>0) {
					topbeanlist.clear();
					topbeanlist.addAll(temptoplist);
					mAdapter.notifyDataSetChanged();
					if (tempbottomlist.size()>0) {
						ivImg.setVisibility(View.VISIBLE);
						gridBottom.setVisibility(View.VISIBLE);						
						bottombeanlist.clear();
						// A trailing entry with only its name set is added to the bottom grid, so
						// it shows one cell more than the links received; for example, 5 links
						// give 6 cells.
						ServiceLinkBean moreBean = new ServiceLinkBean();
						moreBean.name = "更多";
						tempbottomlist.add(moreBean);
						bottombeanlist.addAll(tempbottomlist);
						bottomAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				Log.i("123","ex ="+e.toString());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back moves through the web page history first, and the activity handles the key only
		// when there is no page to return to.
		if (keyCode == KeyEvent.KEYCODE_BACK && wvLink.canGoBack()) {
			
			wvLink.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
}
