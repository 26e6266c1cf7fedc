/*
 * Builds each row from scratch: the category name above a four-column GridView that
 * ServiceGridAdapter fills with that category's links. A GridView nested in a list does not size
 * itself to its content, so the row sets the grid height itself from the link count and the stored
 * screen width.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import hg.zp.bean.SscServiceBean;

/**
 * 便民服务：每行一个服务分类，分类名下是四列的服务图标（ServiceGridAdapter）
 */
public class ListViewAdapter extends BaseAdapter {
	private ArrayList<SscServiceBean> list;
	private Activity activity;

	public ListViewAdapter(ArrayList<SscServiceBean> list, Activity activity) {
		this.list = list;
		this.activity = activity;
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
		SscServiceBean bean = list.get(position);
		// convertView is not reused, so a new row and grid are built on every call.
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView tvName = new TextView(activity);
		tvName.setText(bean.name);
		tvName.setPadding(20, 20, 20, 10);
		row.addView(tvName);
		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(new ServiceGridAdapter(activity, activity, bean.link_lists));
		// 每格为屏宽的1/4见方，网格按行数展开
		int w = activity.getSharedPreferences("preDisplayMetrics", Activity.MODE_PRIVATE).getInt("width", 1500);
		// Rounds up to whole rows: 5 links give (5 + 3) / 4 = 2 rows, and 0 links give a grid of
		// height 0.
		int rows = (bean.link_lists.size() + 3) / 4;
		// Example: a width of 1080 and 2 rows give 2 * 1080 / 4 = 540 pixels, so each cell is 270
		// pixels square.
		row.addView(grid, new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rows * w / 4));
		return row;
	}
}
