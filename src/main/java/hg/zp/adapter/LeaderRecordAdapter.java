/*
 * Shows a leader's record as timeline rows, each holding a year column, a month column and a
 * comment. Each getView call reads the night flag from shared preferences, reuses or inflates the
 * row through a holder, and sets the year column's width from the screen width. It splits
 * year_date into its year and month parts and colours the text for day or night.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hg.zp.bean.LeaderRecordBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView Adapter
 * 
 */
public class LeaderRecordAdapter extends BaseAdapter {

	private List<LeaderRecordBean> list = new ArrayList<LeaderRecordBean>();
	Context context;

	// setting
	private boolean IsNight;
	SharedPreferences pre_Set;

	/**
	 * Replaced by MyApp.screenWidth in the constructor and used for the year column width.
	 */
	int w = 1500;

	String fontFlag = "";
	private SharedPreferences NightPreferences = null;

	public LeaderRecordAdapter(Context context, List<LeaderRecordBean> list) {
		this.context = context;
		this.list = list;

		// 获取屏幕宽
		w = MyApp.screenWidth;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取存储模式 0 = MODE_PRIVATE
		NightPreferences = context.getSharedPreferences("default_night", 0);
		// Read on every bind, so a change to the night setting shows as rows are redrawn.
		IsNight = NightPreferences.getBoolean("default_night", false);
		ViewHolder vHolder = null;

		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.leaderrecord_item, null);
			vHolder.tvYear = (TextView) convertView.findViewById(R.id.tv_year);
			vHolder.tvMonth = (TextView) convertView
					.findViewById(R.id.tv_month);
			vHolder.tvRecord = (TextView) convertView
					.findViewById(R.id.tv_record);
			vHolder.ivLine = (ImageView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// A null year_date throws inside this try, which skips the rest of the binding and leaves
		// the recycled row's old texts in place.
		try {

			ViewGroup.LayoutParams params = vHolder.tvYear.getLayoutParams();
			// The year column takes a fifth of the screen: for w = 1080 it is 1080*20/100 = 216
			// pixels.
			params.width = (w * 20) / 100;
			vHolder.tvYear.setLayoutParams(params);

			String sYear = "";
			String YearMonth = list.get(position).year_date;
			String sMonth = "";
			// The first five characters go to the year and the rest to the month: "1999-7" gives
			// "1999-" and "7", padded with a full-width space and one space, while a two-character
			// month gets a full-width space and three spaces; values of five or fewer characters
			// leave both columns blank.
			if (YearMonth.length() > 5) {
				sYear = YearMonth.substring(0, 5);
				sMonth = YearMonth.substring(5);
				if (sMonth.length() == 2) {
					sMonth = "　   " + sMonth;
				} else {
					sMonth = "　 " + sMonth;
				}
			}
			vHolder.tvYear.setText(sYear);
			vHolder.tvMonth.setText(sMonth);
			
			vHolder.tvRecord.setTextSize(16);
			vHolder.tvRecord.setText(list.get(position).comment);
			

			// Night mode uses R.color.day and day mode uses R.color.black, set in both branches so
			// that recycled rows lose their previous colour.
			if (IsNight) {// 夜间

				vHolder.tvYear.setTextColor(context.getResources().getColor(
						R.color.day));
				vHolder.tvRecord.setTextColor(context.getResources().getColor(
						R.color.day));

			} else {

				vHolder.tvYear.setTextColor(context.getResources().getColor(
						R.color.black));
				vHolder.tvRecord.setTextColor(context.getResources().getColor(
						R.color.black));

			}

		} catch (Exception e) {
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvYear;
		TextView tvMonth;
		TextView tvRecord;
		ImageView ivLine;

	}

}
