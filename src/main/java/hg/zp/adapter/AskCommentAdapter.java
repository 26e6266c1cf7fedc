/*
 * Feeds a list view with reply rows, each showing a reply's user name, content and formatted time
 * taken from the bean list passed in. getView inflates commentlist_item for a new row, caches its
 * three text views in a ViewHolder stored as the view's tag, and reads them back from the tag when
 * the list hands in a recycled view.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hg.zp.ansync.AsyncImageLoader;
import hg.zp.obj.AskBean;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.List;

public class AskCommentAdapter extends BaseAdapter {

	private List<AskBean.ask_politics_replyBean> list = new ArrayList<AskBean.ask_politics_replyBean>();
	Typeface tf = null;
	int w = 1500, h = 2200;
	private AsyncImageLoader imageLoader;

	public AskCommentAdapter(Context context,
			List<AskBean.ask_politics_replyBean> list) {
		this.context = context;
		// The caller's list is kept by reference, so changes made to it appear once the owning
		// list view is told the data changed.
		this.list = list;
		tf = Typeface.createFromAsset(context.getAssets(),
				context.getString(R.string.fontStyle));
		imageLoader = new AsyncImageLoader(context);

		// Reads the screen size saved under preDisplayMetrics, falling back to 1500 by 2200 when
		// nothing was stored.
		SharedPreferences pre_DisplayMetrics = context.getSharedPreferences(
				"preDisplayMetrics", Context.MODE_PRIVATE);
		w = pre_DisplayMetrics.getInt("width", 1500);
		h = pre_DisplayMetrics.getInt("height", 2200);
	}

	Context context;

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

	class ViewHolder {
		TextView tvUser, tvDate, tvComment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;// 设置给view上的缓存数据类
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commentlist_item, null);
			vHolder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
			vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			vHolder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while filling the row is swallowed, and the row is returned holding
		// whatever text was set before the failure.
		try {
			vHolder.tvUser.setText(list.get(position).reply_user_name);
			vHolder.tvComment.setText(list.get(position).main_content);
			vHolder.tvDate.setText(list.get(position).reply_time_format);

		} catch (Exception e) {
		}

		return convertView;
	}
}
