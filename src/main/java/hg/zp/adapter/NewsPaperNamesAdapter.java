/*
 * Lists a fixed first entry followed by the given names, so every position after 0 maps to names
 * at position - 1.
 */
package hg.zp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 报纸名称列表：第0行为省报“示例晨报”，其后为各地方报
 */
public class NewsPaperNamesAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;

	public NewsPaperNamesAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// One extra row is added for the fixed entry, so an empty names list still shows one row.
		return names.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? "示例晨报" : names.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, on the rule that every row here is a TextView;
		// only the text is reset.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setPadding(30, 20, 30, 20);
			tv.setTextSize(16);
		}
		tv.setText((String) getItem(position));
		return tv;
	}
}
