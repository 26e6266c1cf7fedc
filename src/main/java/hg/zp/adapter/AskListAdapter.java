/*
 * Feeds a list of questions in which each row shows a reply marker, the title at 17sp, a bulleted
 * category label and the ask time. Tapping a row opens AskReply with that item's id. The
 * constructor reads the font switch from preSet and loads a typeface from assets, and getView
 * applies that typeface only when the switch reads "on". A row is inflated from asklistnew_item
 * once, and its views are cached in a ViewHolder kept as the view's tag so recycled rows skip the
 * lookups.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hg.zp.ansync.AsyncImageLoader;
import hg.zp.obj.AskListBean;
import hg.zp.ui.AskReply;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.List;

public class AskListAdapter extends BaseAdapter {

	private List<AskListBean.newsBean> list = new ArrayList<AskListBean.newsBean>();
	int w = 1500, h = 2200;
	Typeface tf = null;
	String fontFlag = "";
	SharedPreferences pre_Set;
	private AsyncImageLoader imageLoader;

	public AskListAdapter(Context context, List<AskListBean.newsBean> list) {
		this.context = context;
		this.list = list;
		tf = Typeface.createFromAsset(context.getAssets(),
				context.getString(R.string.fontStyle));
		pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		// Defaults to an empty string, so the custom typeface stays off unless "on" was stored.
		// The value is read once here and applies to every row of this adapter.
		fontFlag = pre_Set.getString("font", "");
		imageLoader = new AsyncImageLoader(context);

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
		TextView tvisReply, tvTitle, tvDate, tvType;
		LinearLayout llOutline;
		/**
		 * Holds the reply label's text from the layout, captured once at inflation. It lets a
		 * replied item put the label back after an unreplied item cleared it on this recycled row.
		 */
		CharSequence replyText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;// 设置给view上的缓存数据类
		// Copied to a final local so the click listener reads the position this row was bound for.
		final int pos = position;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.asklistnew_item, null);
			vHolder.tvisReply = (TextView) convertView
					.findViewById(R.id.tv_isReply);
			vHolder.replyText = vHolder.tvisReply.getText();
			vHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			vHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			vHolder.llOutline = (LinearLayout) convertView
					.findViewById(R.id.ll_outline);

			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		try {
			String reply_department = list.get(position).reply_department;
			boolean isReply = list.get(position).is_reply;

			// The reply label is cleared for unreplied items and restored to the layout's text for
			// replied ones, so a recycled row always matches its current item.
			if (!isReply) {
				vHolder.tvisReply.setText("");
			} else {
				vHolder.tvisReply.setText(vHolder.replyText);
			}

			// The typeface is only ever set, never reset. Because fontFlag is fixed per adapter,
			// all rows get the same choice.
			if (fontFlag.equals("on")) {
				vHolder.tvTitle.setTypeface(tf);
				vHolder.tvType.setTypeface(tf);
				vHolder.tvDate.setTypeface(tf);
			}
			vHolder.tvTitle.setText(list.get(position).main_title);
			vHolder.tvTitle.setTextSize(17);
			// The bullet is prepended to the category, and the two spans cover [0,1) and [1,
			// length+1). For example, the category "Tax" gives "●Tax" with spans [0,1) and [1,4),
			// so both spans together color the whole text white, and they take precedence over the
			// red text color set below.
			SpannableStringBuilder style = new SpannableStringBuilder(
					"●" + list.get(position).category_name);
			style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 设置文字颜色
			style.setSpan(new ForegroundColorSpan(Color.WHITE), 1,
					list.get(position).category_name.length() + 1,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 设置文字颜色
			vHolder.tvType.setText(style);
			vHolder.tvType.setTextColor(Color.RED);
			vHolder.tvDate.setText("提问时间：" + list.get(position).ask_time_format);
		} catch (Exception e) {
		}

		// Setting a listener on each bind replaces the one left by the row's previous item, so a
		// tap opens the item the row shows now.
		vHolder.llOutline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, AskReply.class);
					// AskReply receives the item's id under the extra key "ID".
					intent.putExtra("ID", list.get(pos).id);
					context.startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
		return convertView;
	}
}
