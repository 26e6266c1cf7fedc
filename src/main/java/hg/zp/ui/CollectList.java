/*
 * Shows the saved favourites from the "collect" preferences (key is the item id, value is its
 * title) in a list and opens a content screen when one is tapped. A batch mode lets the user
 * select entries and delete them. Deleting removes each entry's .txt file under the app's external
 * files "collect" folder, removes its preference key, and takes it out of the list. onCreate runs
 * init, findView and initView in that order, then colours the views for night or day mode. The
 * colouring needs those views to have been looked up already. contacts backs every adapter built
 * here, and contactSelectedList mirrors the adapter's per-position selection.
 */
package hg.zp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hg.zp.adapter.CollectAdapter;
import hg.zp.bean.ColBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectList extends Activity implements OnClickListener{
	CollectAdapter adapter;
	ListView llCollect;
	ImageView ivBack;
	LinearLayout ll_bg;
	File selectedcolFile;
	String selectedfileName;
	/**
	 * Set to the selection size when a batch delete starts; the loop runs over that many entries.
	 */
	int selectedCount;
	SharedPreferences col;
	Context context;
	private Handler mhandler;
	private List<ColBean> contacts=new ArrayList<ColBean>();
	private List<ColBean> contactSelectedList = new ArrayList<ColBean>();
	/**
	 * Decides what an item tap does: false opens the item, true toggles its selection.
	 */
	private boolean IsEdit=false;
	private TextView tvMultiChoose;
	private TextView tvMultiChooseCancel;
	private TextView tvChooseAll;
	private TextView tvChooseNothing;
	private TextView tvChooseDeletel;
	private boolean IsNight;
	private TextView tvtop;
	private SharedPreferences NightPreferences=null;
	private LinearLayout llDeleteContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.collectlist);
		// Mode 0 is MODE_PRIVATE; the flag under "default_night" defaults to day mode when absent.
		NightPreferences=getSharedPreferences("default_night",0);
		IsNight=NightPreferences.getBoolean("default_night", false);
		this.context = this;
		init();
		findView();
		initView();
		if(IsNight)
		{
			ll_bg.setBackgroundColor(getResources().getColor(R.color.night));
			tvtop.setTextColor(getResources().getColor(R.color.day));
			tvMultiChoose.setTextColor(getResources().getColor(R.color.day));
			tvMultiChooseCancel.setTextColor(getResources().getColor(R.color.day));
		}
		else
		{
			ll_bg.setBackgroundColor(getResources().getColor(R.color.article_bg));
			tvtop.setTextColor(getResources().getColor(R.color.tvtop));
			tvMultiChoose.setTextColor(getResources().getColor(R.color.black));
			tvMultiChooseCancel.setTextColor(getResources().getColor(R.color.black));
		}
	}
	public void init(){
		ll_bg=(LinearLayout)this.findViewById(R.id.ll_collect_bg);
		tvtop=(TextView)this.findViewById(R.id.tv_top);
		col = getSharedPreferences("collect", MODE_PRIVATE);
		llCollect = (ListView)this.findViewById(R.id.lv_collect2);
		ivBack = (ImageView)this.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void findView(){
		tvMultiChoose = (TextView) findViewById(R.id.tv_batchdelete);
		tvMultiChooseCancel = (TextView) findViewById(R.id.tv_batchdelete_cancel);
		llDeleteContainer = (LinearLayout) findViewById(R.id.ll_delete_container);
		tvChooseAll = (TextView) findViewById(R.id.tv_choose_all);
		tvChooseNothing = (TextView) findViewById(R.id.tv_choose_nothing);
		tvChooseDeletel = (TextView) findViewById(R.id.tv_choose_delete);
		tvMultiChoose.setOnClickListener(this);
		tvMultiChooseCancel.setOnClickListener(this);
		tvChooseAll.setOnClickListener(this);
		tvChooseNothing.setOnClickListener(this);
		tvChooseDeletel.setOnClickListener(this);
	}
	private void initView()
	{
		try
		{
			// Every stored value is read as a String title, and each key becomes an id, one
			// ColBean per preference entry.
			Map<String,String> map=(Map<String, String>) col.getAll();
			for(String key: map.keySet())
			{
				ColBean bean=new ColBean();
				bean.sID=key;
				bean.sTitle=map.get(key);
				contacts.add(bean);
			}
			adapter = new CollectAdapter(this,this, contacts,false);
			llCollect.setAdapter(adapter);
		}
		catch(Exception e)
		{
			e.toString();
			Log.i("", "");
		}
		
		 // Built again outside the try, so the list still gets an adapter when reading the
		 // preferences throws; contacts then holds whatever was added before the failure.
		 adapter = new CollectAdapter(this,this, contacts,false);
		 llCollect.setAdapter(adapter);
		 llCollect.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if(!IsEdit)
					{
						
						// The title's marker picks the target screen, tested in this order. A
						// title containing both "fromaudio" and "fromProvincepaper" opens
						// AudioContent. Titles with no marker go to NewsContent_New.
						if(contacts.get(position).sTitle.contains("fromaudio"))
						{
							Intent intent=new Intent(context,AudioContent.class);
							intent.putExtra("sContentUrl2", contacts.get(position).sID);
							intent.putExtra("sContentUrl", contacts.get(position).sID);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", "");
							context.startActivity(intent);
						}
						else if(contacts.get(position).sTitle.contains("fromProvincepaper"))
						{
							Intent intent=new Intent(context,PaperContent.class);
							intent.putExtra("sID", contacts.get(position).sID);
							intent.putExtra("sFrom", "sProvince");
							context.startActivity(intent);
						}
						else if(contacts.get(position).sTitle.contains("fromCitypaper"))
						{
							// Same keys as the province branch, passed through a Bundle, with
							// sFrom set to "sCity".
							Intent intent=new Intent(context,PaperContent.class);
							Bundle b=new Bundle();
							b.putString("sID", contacts.get(position).sID);
							b.putString("sFrom", "sCity");
							intent.putExtras(b);
							context.startActivity(intent);
						}
						else
						{
							Intent intent=new Intent(context,NewsContent_New.class);
							intent.putExtra("sContentUrl2", contacts.get(position).sID);
							intent.putExtra("sContentUrl", contacts.get(position).sID);
							intent.putExtra("hasVideo", false);
							intent.putExtra("icoUrl", "");
							context.startActivity(intent);
						}
					}
					else{
						// Asks the adapter for the current state before flipping it, so the
						// selected list gains or loses this entry in step with the adapter's map.
						boolean isSelect = adapter.getisSelectedAt(position);
						if (!isSelect) {
							contactSelectedList.add(contacts.get(position));
						} else {
							contactSelectedList.remove(contacts.get(position));
						}
						adapter.setItemisSelectedMap(position, !isSelect);
					}
				}
			});
	}
		@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Entering batch mode swaps in an adapter built with the flag true. The old
				// selection is cleared because the new adapter replaces the one that held it.
				case R.id.tv_batchdelete:
					IsEdit=true;
					tvChooseNothing.setVisibility(View.GONE);
					tvChooseAll.setVisibility(View.VISIBLE);
					tvMultiChoose.setVisibility(View.GONE);
					tvMultiChooseCancel.setVisibility(View.VISIBLE);
					llDeleteContainer.setVisibility(View.VISIBLE);
					contactSelectedList.clear();
					adapter = new CollectAdapter(this,this, contacts,true);
					llCollect.setAdapter(adapter);
					break;
				case R.id.tv_batchdelete_cancel:
					IsEdit=false;
					tvMultiChoose.setVisibility(View.VISIBLE);
					tvMultiChooseCancel.setVisibility(View.GONE);
					llDeleteContainer.setVisibility(View.GONE);
					contactSelectedList.clear();
					// Leaving batch mode drops the selection and restores the adapter built with
					// false.
					adapter = new CollectAdapter(this,this, contacts,false);
					llCollect.setAdapter(adapter);
					break;
				case R.id.tv_choose_delete:
					IsEdit=false;
					tvMultiChoose.setVisibility(View.VISIBLE);
					tvMultiChooseCancel.setVisibility(View.GONE);
					llDeleteContainer.setVisibility(View.GONE);
					//删除选出的列表项
					selectedCount = contactSelectedList.size();
					for (int i = 0; i < selectedCount; i++) {
						// The folder is created if missing, so the path exists before any file is
						// checked.
						String colDir = this.getExternalFilesDir(null) + "/collect";
						File folder = new File(colDir);
						if (!folder.exists()) {
							folder.mkdir();
						}

						String fileName = colDir + "/" + contactSelectedList.get(i).sID + ".txt";//collect/01920__1316960297000.txt
						File colFile = new File(fileName);
						// The preference key is removed only inside this branch. An entry whose
						// file is absent leaves the list on screen but stays in the "collect"
						// preferences, and initView reads it back next time.
						if (colFile.exists()) {
							try {
								colFile.delete();
								SharedPreferences col = getSharedPreferences("collect", MODE_PRIVATE);
								SharedPreferences.Editor editor = col.edit();
								editor.remove(contactSelectedList.get(i).sID);
								editor.commit();

							} catch (Exception e) {

							}
						}
					}
					// List.remove(Object) matches by equals, so each selected bean is removed from
					// contacts once, after all files have been handled.
					for(ColBean c:contactSelectedList)
					{
						contacts.remove(c);
					}
					contactSelectedList.clear();
					
					// Rebuilt with false because delete also ends batch mode, as the visibility
					// changes above show.
					adapter = new CollectAdapter(this,this, contacts,false);
					llCollect.setAdapter(adapter);
					
					
					break;
					
				case R.id.tv_choose_all:
					tvChooseAll.setVisibility(View.GONE);
					tvChooseNothing.setVisibility(View.VISIBLE);
					// The selection list is cleared first, so items already selected are not
					// held twice.
					contactSelectedList.clear();
					// Every position is marked in the adapter and appended, so with 4 contacts the
					// selected list ends with exactly 4 entries.
					for (int i = 0; i < contacts.size(); i++) {
						adapter.setItemisSelectedMap(i, true);
						contactSelectedList.add(contacts.get(i));
					}
					break;
				case R.id.tv_choose_nothing:
					tvChooseNothing.setVisibility(View.GONE);
					tvChooseAll.setVisibility(View.VISIBLE);
					// Each contact is appended and then the list is cleared. For example, 3
					// contacts grow the list to 3, then it ends empty, while the adapter shows
					// every position unselected.
					for (int i = 0; i < contacts.size(); i++) {
						adapter.setItemisSelectedMap(i, false);
						contactSelectedList.add(contacts.get(i));
					}
					contactSelectedList.clear();
					break;
				default:
					break;
				}
		}
}
