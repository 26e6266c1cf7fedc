/*
 * Shows saved items as rows with a title, a remark and a checkbox, and tracks selection per
 * position in a map. The constructor's isMultiChoose flag fixes the checkbox visibility for the
 * adapter's lifetime. Callers replace the data with setDate and change selection with
 * setItemisSelectedMap or removeSelected. Each of these calls notifyDataSetChanged, so getView
 * redraws the checkbox and remark from the map. The night preference is read again on each
 * getView.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import hg.zp.bean.ColBean;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private List<ColBean> ContactLists;
	private Context context;
	private boolean IsNight;
	private LayoutInflater inflater;
	private Activity mActivity;
	private int isCheckBoxVisiable = View.GONE;
	private List<ColBean> contactSelectedList = new ArrayList<ColBean>();
	/**
	 * Keys are list positions, not items, so after setDate with a different list each flag stays
	 * on the same position.
	 */
	private HashMap<Integer, Boolean> isSelectedMap;
	private SharedPreferences NightPreferences = null;
	public CollectAdapter(Activity mactivity, Context context,
			List<ColBean> ContactLists, boolean isMultiChoose) {
		super();
		this.mActivity = mactivity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.ContactLists = ContactLists;
		isSelectedMap = new HashMap<Integer, Boolean>();
		if (isMultiChoose) {
			isCheckBoxVisiable = View.VISIBLE;
		} else {
			isCheckBoxVisiable = View.GONE;
		}
	}

	@Override
	public int getCount() {
		return ContactLists.size();
	}

	@Override
	public Object getItem(int position) {
		return ContactLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		NightPreferences = mActivity.getSharedPreferences("default_night", Context.MODE_PRIVATE);

        IsNight = NightPreferences.getBoolean("default_night", false);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.test_collect_item, null);
			holder.cbContactMulti = (CheckBox) convertView
					.findViewById(R.id.cb_multi);
		
				holder.tvContactName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvContactRemark = (TextView) convertView
						.findViewById(R.id.tv_remark);
				holder.llItem = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so a recycled row follows the adapter's mode.
		holder.cbContactMulti.setVisibility(isCheckBoxVisiable);

		String name=ContactLists.get(position).sTitle;
		// Only the first marker found is stripped, checked in the order fromaudio,
		// fromProvincepaper, fromCitypaper. replace removes every occurrence of that one marker,
		// e.g. "Newsfromaudio" shows as "News".
		if(name.contains("fromaudio")){
			String title=name.replace("fromaudio", "");
			holder.tvContactName.setText(title);
		}else if(name.contains("fromProvincepaper")){
			String title=name.replace("fromProvincepaper", "");
			holder.tvContactName.setText(title);
		}else if(name.contains("fromCitypaper")){
			String title=name.replace("fromCitypaper", "");
			holder.tvContactName.setText(title);
		}else{
			holder.tvContactName.setText(ContactLists.get(position).sTitle);
		}
		// The remark is a fixed label followed by true or false for this position.
		holder.tvContactRemark.setText("是否被选中：" + getisSelectedAt(position));
		holder.cbContactMulti.setChecked(getisSelectedAt(position));
		if (IsNight) {
			holder.tvContactName.setTextColor(context.getResources().getColor(R.color.day));
		} else {
			holder.tvContactName.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}

	public void setDate(List<ColBean> ContactLists) {
		this.ContactLists = ContactLists;
		notifyDataSetChanged();
	}

	public boolean getisSelectedAt(int position) {
		// A position with no entry counts as not selected.
		return isSelectedMap.get(position) != null ? isSelectedMap.get(position) : false;
	}

	public void setItemisSelectedMap(int position, boolean isSelectedMap) {
		this.isSelectedMap.put(position, isSelectedMap);
		notifyDataSetChanged(); // 通知listView刷新
	}

	/**
	 * Returns the live map, so any change the caller makes to it also changes this adapter's
	 * selection state.
	 */
	public HashMap<Integer, Boolean> getAllSelected() {
		return isSelectedMap;
	}

	/**
	 * Removes the entry only when it is true; an entry stored as false stays in the map. The view
	 * is refreshed in both cases.
	 */
	public void removeSelected(int position) {
		if (getisSelectedAt(position)) {
			isSelectedMap.remove(position);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		CheckBox cbContactMulti;
		TextView tvContactName;
		TextView tvContactRemark;
		LinearLayout llItem;
	}
	
}
