/*
 * Shows a grid of nine newspaper logos and, when one is tapped, opens the matching web address in
 * whatever app handles ACTION_VIEW. The image array feeds the grid adapter, and the URL array is
 * indexed by the tapped position, so the two arrays are parallel.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaperLink extends Activity {
	GridView gridTop;
	ImageView ivBack;
	ImageView ivImg;
	ImageView ivPaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paperlink);
		init();
	}

	/**
	 * The order must match urls: entry i in each array describes the same paper.
	 */
	private Integer[] imgs = { R.drawable.guiyang, R.drawable.zunyi,
			R.drawable.qiannan, R.drawable.qiandongnan, R.drawable.qianxinan,
			R.drawable.tongren, R.drawable.liupanshui, R.drawable.anshun,
			R.drawable.bijie };
	String[] urls = { "http://epaper.gywb.cn/gyrb/","http://epaper.zyol.gz.cn/zyrb",
			"http://dzb.qnz.com.cn/dzb/","http://dzb.qdnrbs.cn", "http://www.qxnrb.com/html/2015-08/12/node_2.htm","http://58.42.132.75:8080/epaper/trrb/html/2015/08/12/01/default.htm","http://epaper.lpswz.com/lpsrb/html/2015-08/12/node_3.htm",
			"http://www.asrbs.net/",
			"http://www.bjrb.cn/" };

	int w = 1500;
	int h = 2200;

	public void init() {
		SharedPreferences pre_DisplayMetrics = this.getSharedPreferences(
				"preDisplayMetrics", 0);
		w = pre_DisplayMetrics.getInt("width", 1500);
		h = pre_DisplayMetrics.getInt("height", 2200);
		gridTop = (GridView) findViewById(R.id.grid_top);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridTop.setAdapter(new MyAdapter(this, imgs));

		gridTop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				try {
					// The tapped grid position indexes urls directly; if no app can open the
					// address, startActivity throws and the tap is ignored.
					String sUrl = urls[position];
					Uri uri = Uri.parse(sUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {

				}

			}

		});

	}

	private class ViewHolder {
		ImageView iv;

		TextView tv;
		LinearLayout llGrid;
	}

	/**
	 * Adapter over logo resource ids: getItem returns the id at a position, and getItemId returns
	 * the position itself.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context1;

		private LayoutInflater inflater;
		Integer[] imgs;

		MyAdapter(Context context, Integer[] imgs) {
			this.context1 = context;
			this.imgs = imgs;
			inflater = LayoutInflater.from(context1);

		}

		@Override
		public int getCount() {

			return imgs.length;
		}

		@Override
		public Object getItem(int item) {

			return imgs[item];
		}

		@Override
		public long getItemId(int id) {

			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row view is inflated only when none is recycled, and its holder is stored as
			// the tag so reused views skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.paperlink_item, null);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.main_grid_item_iv);
				holder.llGrid = (LinearLayout) convertView
						.findViewById(R.id.ll_grid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageView iv = holder.iv;

			// The image is set on every call, because a recycled view still shows the logo of its
			// previous position.
			holder.iv.setImageResource(imgs[position]);

			return convertView;
		}

	}

}
