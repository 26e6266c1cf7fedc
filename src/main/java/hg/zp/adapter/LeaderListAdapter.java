/*
 * Builds the list rows for leader entries: name, sex and duty text in the asset typeface, plus a
 * portrait loaded through AsyncImageLoader. getView recycles rows through a ViewHolder tag and
 * builds a resized-image address from the entry's list_image. It tags the ImageView with that
 * address so a download that arrives late only fills a row still showing the same entry. Tapping
 * the row's more area opens LeaderDetail with the entry's image, sex, name, comment and id.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hg.zp.ansync.AsyncImageLoader;
import hg.zp.obj.LeaderBean;
import hg.zp.ui.LeaderDetail;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter 
 */
public class LeaderListAdapter extends BaseAdapter{
	
	private List<LeaderBean> list = new ArrayList<LeaderBean>(); 
	Context context;
	Typeface tf = null;
	/**
	 * Defaults used when no screen size has been stored; only w affects the portrait size.
	 */
	int w = 1500,h = 2200; 
	
	private AsyncImageLoader imageLoader;
	
	public LeaderListAdapter(Context context,List<LeaderBean> list) {
		this.context = context;
		this.list = list;
		tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontStyle));
		imageLoader = new AsyncImageLoader(context);
		
		SharedPreferences pre_DisplayMetrics = context.getSharedPreferences("preDisplayMetrics", context.MODE_PRIVATE);
		w = pre_DisplayMetrics.getInt("width", 1500);
		h = pre_DisplayMetrics.getInt("height", 2200);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A final copy of the position that the click listener below can capture.
		final int pos = position;
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.leader_item, null);  
			vHolder.tvTitle = (TextView) convertView.findViewById(R.id.title); 
			vHolder.tvSex = (TextView) convertView.findViewById(R.id.sex);
			vHolder.tvDuty = (TextView) convertView.findViewById(R.id.des);
			vHolder.llMore = (RelativeLayout) convertView.findViewById(R.id.ll_more); 
			vHolder.ivImg = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(vHolder);  
		} else {
			vHolder = (ViewHolder) convertView.getTag();  
		}
		
		// The address puts the entry's list_image into the resize path and sets the w and h query
		// values to 360 and 270.
		final String imgUrl = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s", list.get(position).list_image, "360","270");	
		// If any setter throws, the failure is ignored and later fields keep whatever a recycled
		// row last showed.
		try {
			vHolder.tvTitle.setTypeface(tf);
			vHolder.tvTitle.setText(list.get(position).name);
			vHolder.tvSex.setTypeface(tf);
			vHolder.tvSex.setText(list.get(position).sex_format);
			vHolder.tvDuty.setTypeface(tf);
			vHolder.tvDuty.setText(list.get(position).duty);
		} catch (Exception e) {
		}
		
		// A new listener replaces the old one on every bind, so a recycled row always opens the
		// entry it currently shows.
		vHolder.llMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure while building or starting the detail screen is ignored.
				try {
				Intent intent = new Intent(context,LeaderDetail.class);
				intent.putExtra("sImage", list.get(pos).list_image); 
				intent.putExtra("sSex", list.get(pos).sex_format);
				intent.putExtra("sName", list.get(pos).name);
				intent.putExtra("sComment", list.get(pos).comment);
				intent.putExtra("ID", list.get(pos).id);
				context.startActivity(intent);
				} catch (Exception e) {
				}
			}   
		});
		  
		final ImageView imageView = vHolder.ivImg;
		imageView.setTag(imgUrl);  
		// loadImage returns a bitmap when one is ready at once and otherwise null; in the null
		// case the callback delivers the downloaded image later.
		Bitmap bitmap = imageLoader.loadImage(imageView, imgUrl, 1, new AsyncImageLoader.ImageDownloadCallBack() {
			@Override
			public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
				// By then the row may have been recycled for another entry with a different tag,
				// and a stale download is dropped instead of overwriting it.
				if (imageView.getTag() != null && imageView.getTag().equals(imgUrl)) {
					imageView.setImageBitmap(bitmap);
				}  
			}   
		}); 
		
		if (bitmap != null){ 
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		} else {
			// The list icon fills the view until the download callback sets the real portrait.
			imageView.setImageResource(R.drawable.listico);
		}
		
		ViewGroup.LayoutParams params = imageView.getLayoutParams();   
        // The width is 35% of the screen width and the height keeps a 67:86 ratio, using integer
        // division at each step. For example, w=1080 gives 378 px wide and 378*86/67 = 485 px
        // tall.
        params.width = w*35/100;
        params.height = w*35/100*86/67; 
		imageView.setLayoutParams(params);    
		
		return convertView;
	}
	
	/**
	 * Caches the row's view lookups; it is stored as the row view's tag.
	 */
	class ViewHolder{
		TextView tvTitle;
		TextView tvSex;
		TextView tvDuty;
		ImageView ivImg;
		RelativeLayout llMore;
	}
}
