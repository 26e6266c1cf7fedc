/*
 * Shows one campaign's title, date range and paragraph text, loading first from a per-campaign
 * cache file and then refreshing from the server. initWidget reads the campaign ID from the "sID"
 * extra, wires the back and join buttons, parses any cached JSON into bean and always starts
 * DataLoadTask. The task downloads the JSON, overwrites the same cache file and re-parses it on a
 * background thread. onPostExecute then calls parseItems to turn main_content's HTML into the
 * ordered map, and joins only its text entries into tvContent.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.bean.CampaignContentBean;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.SPUtils;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CampaignDetail extends Activity {

	Context context;
	/**
	 * Starts as an empty bean so onPostExecute has something to render; it is replaced only when a
	 * cache file or a download parses.
	 */
	CampaignContentBean bean = new CampaignContentBean();
	TextView tvTitle;
	TextView tvDate;
	TextView tvContent;
	ImageView ivBack;
	TextView tvJoin;
	String sContentID = "";
	String content_type = "";
	String sLinkUrl = "";
	Map<String, String> map;// 用于存取解析网络报文得到的文字或图片地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.compaigndetail);
		context = this;
		initWidget();
	}

	public void initWidget() {

		// This one ID names the cache file, goes into the request and is passed to JoinCampaign,
		// so all three refer to the same campaign.
		sContentID = getIntent().getStringExtra("sID");

		ivBack = (ImageView) findViewById(R.id.iv_back);

		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvJoin = (TextView) findViewById(R.id.tv_join);

		tvJoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sID = SPUtils.getString(context, "loginid", "");
				// An empty stored loginid means no one is logged in, so the user is sent to Login
				// with a prompt toast; otherwise both the user ID and this campaign ID go to
				// JoinCampaign.
				if (sID.equals("")) {

					Intent i = new Intent(context, Login.class);
					context.startActivity(i);
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
				} else {
					Intent i = new Intent(context, JoinCampaign.class);
					i.putExtra("sUserID", sID);
					i.putExtra("sID", sContentID);
					context.startActivity(i);
				}
			}
		});

		File f_cache = new File(context.getExternalCacheDir(),
				"campaigncontent" + sContentID + ".txt");
		// The cached bean is shown only once DataLoadTask finishes; if the download fails, bean
		// keeps this cached value and that is what gets rendered.
		if (f_cache.exists()) {

			String jsonStr = new ReadStrFromFile().getJsonStr(f_cache);
			Gson gson = new Gson();
			Type type = new TypeToken<CampaignContentBean>() {
			}.getType();
			bean = gson.fromJson(jsonStr, type);
			new DataLoadTask().execute();

		} else {

			new DataLoadTask().execute();
		}

	}

	class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// %1$S upper-cases the ID, so an ID of "ab12" is sent as "AB12".
				InputStream is = new GetInputStreamfromInternet()
						.getStream(String.format("http://203.0.113.17:8093/hgcms/v1/activity?activityId=%1$S",
								sContentID));

				if (is != null) {

					// The response is written to the cache file first and then read back, so the
					// next visit can start from it; any failure is swallowed and bean stays as it
					// was.
					new WriteJson2CacheFromInputStream()
							.writeJson2CacheFromInputStream(
									context.getExternalCacheDir(),
									"campaigncontent" + sContentID + ".txt", is);

					File f = new File(context.getExternalCacheDir(),
							"campaigncontent" + sContentID + ".txt");
					String jsonStr = new ReadStrFromFile().getJsonStr(f);
					Gson gson = new Gson();
					Type type = new TypeToken<CampaignContentBean>() {
					}.getType();
					bean = gson.fromJson(jsonStr, type);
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

					tvTitle.setText(bean.main_title);
					// Shown as start, " : ", end.
					tvDate.setText(bean.start_time_format + " : "
							+ bean.end_time_format);
					// Fills map, whose entries keep document order because it is a LinkedHashMap.
					parseItems(bean.main_content);
					
					Set<Entry<String, String>> set = map.entrySet();
					
					Iterator<Entry<String, String>> iter = set.iterator();
					StringBuilder sb = new StringBuilder();

					while (iter.hasNext()) {
						
						Entry entry = (Entry) iter.next();
						String key = entry.getKey().toString();
						String val = entry.getValue().toString();
						// Only paragraph text entries are shown; h1 and src (image) entries from
						// parseItems are skipped.
						if (key.contains("text")) {

							try {
	
								byte[] bytes = {(byte) 0xC2,(byte) 0xA0};   

								// Every occurrence of this two-byte sequence, decoded as UTF-8, is
								// removed from the paragraph before it is re-indented.
								String UTFSpace = new String(bytes, "utf-8");
								val = val.replaceAll(UTFSpace, "");
								String firstSpace = val.substring(0, 3);
								String secondContent = val.substring(3, val.length());
								
								String sText = "　　" + firstSpace.replace("　", "")
										+ secondContent;
								sb.append(sText).append("\n");
							} catch (Exception e) {

							}

						}
					}
					tvContent.setText(sb.toString());
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * 解析网络数据，能够得到网页上的图片跟文章内容
	 * **/
	public void parseItems(String htmlString) {
		
		Log.i("wang21", "htmlString="+htmlString);
		
		try {
			
			// Literal "<br/>" tags are removed before parsing, so a paragraph that held only line
			// breaks counts as a single element and is read as plain text below.
			htmlString = htmlString.replaceAll("<br/>", "");
		} catch (Exception e){
			
		}
		
		Document doc = Jsoup.parse(htmlString);
		// getAllElements walks the whole tree in document order, including html, head and body,
		// which the loop ignores.
		Elements units = doc.getAllElements();

		// Rebuilt on every call; each key is a tag prefix plus the element's position in units,
		// e.g. "text7" or "src12", so keys never collide and entries keep document order.
		map = new LinkedHashMap<String, String>();
		for (int index = 0; index < units.size(); index++) {
			Element e = units.get(index);
			String tag = e.nodeName().toLowerCase();
			Log.i("ww", "nodeName=" + tag);
			if (tag.equals("h1")) {
				map.put("h1" + index, e.text());
			} else if (tag.equals("p")) {
				try {
					// The count includes the p itself, so 1 means the paragraph has no child
					// elements.
					int len = e.getAllElements().size();
					if (len == 1) {
						map.put("text" + index, e.text());
					} else if (len > 1) {
						// Only the first child decides: an img with a src gives an image entry,
						// anything else falls back to the paragraph's full text.
						Element child_ele = e.child(0);
						if (child_ele.nodeName().equals("img")
								&& child_ele.hasAttr("src")) {
							String img_src = child_ele.attr("src");
							map.put("src" + index, img_src);
						} else {
							map.put("text" + index, e.text());
						}
					}
				} catch (Exception ex) {

				}
			}
		}
	}
}
