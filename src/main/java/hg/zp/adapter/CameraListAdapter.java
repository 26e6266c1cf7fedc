/*
 * Builds the list rows for camera posts. Each row shows a title, author, date and content text,
 * plus up to two rows of thumbnails loaded through the Universal Image Loader singleton. The
 * constructor reads the font, no-image and screen-size preferences once, so later changes to them
 * only apply to a newly built adapter. getView recycles row views through a ViewHolder tag, then
 * clears both image rows and refills them from the post's image list. Tapping a thumbnail opens
 * ImageZoom with that image's address, and a shared listener fades each address in only the first
 * time it loads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.obj.CameraListBean;
import hg.zp.ui.ImageZoom;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 活动列表Adapter
 */
public class CameraListAdapter extends BaseAdapter{
	
	private List<CameraListBean> list = new ArrayList<CameraListBean>(); 
	Context context;
	Typeface tf = null;
	String fontFlag = "";
	/**
	 * w is static, so every instance shares it: whichever adapter was built last sets the
	 * thumbnail size for all of them. The defaults 1500 and 2200 apply when no screen size has
	 * been stored.
	 */
	static int w = 1500,imgW = 0,imgH = 0;
	int h = 2200; 
	SharedPreferences pre_DisplayMetrics = null;
	SharedPreferences pre_Set, pre_noimg;
	DisplayImageOptions options;
	String noimgFlag = ""; 
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	
	public CameraListAdapter(Context context,List<CameraListBean> list) {
		this.context = context;
		this.list = list;
		// The typeface is loaded from an asset whose path comes from a string resource. It is
		// created even when the font flag is off, but getView applies it only when the flag is
		// "on".
		tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontStyle));
		pre_Set = context.getSharedPreferences("preSet", context.MODE_PRIVATE);
		fontFlag = pre_Set.getString("font", "");
		pre_noimg = context.getSharedPreferences("pre_noimg", context.MODE_PRIVATE);
		noimgFlag = pre_noimg.getString("noimg", "");
		
		pre_DisplayMetrics = context.getSharedPreferences("preDisplayMetrics", context.MODE_PRIVATE);
		w = pre_DisplayMetrics.getInt("width", 1500);
		h = pre_DisplayMetrics.getInt("height", 2200);
		
		// A stub, an empty address and a failed load all show the same list icon. Results are
		// cached in memory and on disc, so rows scrolled back into view can reload without going
		// to the network again.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.listico)
		.showImageForEmptyUri(R.drawable.listico)
		.showImageOnFail(R.drawable.listico)
		.cacheInMemory(true)
		.cacheOnDisc(true) 
		.build();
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
		ViewHolder vHolder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the lookups
		// stored in the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cameralist_item_new, null);
			vHolder.tvTitle = (TextView) convertView.findViewById(R.id.title); 
			vHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
			vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			vHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_des); 
			vHolder.llImg = (LinearLayout) convertView.findViewById(R.id.ll_img); 
			vHolder.llImg2 = (LinearLayout) convertView.findViewById(R.id.ll_img2);   
			convertView.setTag(vHolder);  
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		} 
		 
		if(fontFlag.equals("on")){
			vHolder.tvTitle.setTypeface(tf);   
			vHolder.tvAuthor.setTypeface(tf);   
			vHolder.tvDate.setTypeface(tf);    
			vHolder.tvDes.setTypeface(tf);      
		}   
		vHolder.tvTitle.setTextSize(16); 
		vHolder.tvTitle.setText(list.get(position).main_title);     
		vHolder.tvAuthor.setText(list.get(position).user_name);     
		vHolder.tvDate.setText(list.get(position).create_time_format);     
		// Each newline is doubled so paragraphs get a blank line between them; for example "a\nb"
		// becomes "a\n\nb". This call sits outside the try, so main_content is expected to be
		// non-null.
		String des = list.get(position).main_content.replace("\n", "\n\n");
		vHolder.tvDes.setText(des);     
		try {
			// A post with no images still clears both containers, because a recycled row may still
			// hold the thumbnails of an earlier post.
			if(list == null || list.get(position).iNoteLists.size() <= 0){  
				vHolder.llImg.removeAllViews();
				vHolder.llImg2.removeAllViews();
				return convertView; 
			} 
			vHolder.llImg.removeAllViews();
			vHolder.llImg2.removeAllViews();
			for(int j = 0;j < list.get(position).iNoteLists.size(); j++){
				// The image address is built by inserting the file hash into a fixed download
				// path. The same string becomes the view's tag and the image loader's key.
				final String imgUrl = String.format("http://203.0.113.10:18001/ufile/down/%1$s", list.get(position).iNoteLists.get(j).list_file_sha1);	
				final ImageView imageView = new ImageView(context);    
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);     

				// Thumbnails are squares a quarter of the screen width, with a right margin of
				// width/55 in integer division. For example, w=1080 gives 270 px squares with a 19
				// px gap.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w/4,w/4);
				lp.setMargins(0, 0, w/55, 0);
				imageView.setLayoutParams(lp);   
				// The click handler reads the address back from this tag, so the zoom screen opens
				// exactly the image this view shows.
				imageView.setTag(imgUrl);   
				imageView.setOnClickListener(new View.OnClickListener() {  
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, ImageZoom.class);
						i.putExtra("ImageUrl", imageView.getTag().toString());
						context.startActivity(i);  
					}
				});
 
				// More than four images: first three in the top row, the rest in the second row
				if(list.get(position).iNoteLists.size() > 4){
					// With five images, indexes 0 to 2 fill the top row and indexes 3 and 4 fill
					// the second row.
					if(j < 3){   
						imageLoader.displayImage(imgUrl, imageView, options, animateFirstListener);
						
						vHolder.llImg.addView(imageView);  
					} else {  
						imageLoader.displayImage(imgUrl, imageView, options, animateFirstListener);
						vHolder.llImg2.addView(imageView);
					}   
				} else { 
					// With four or fewer images, the first two go in the top row and the rest go
					// below. A lone image is made twice as large, half the screen width; for
					// example, w=1080 gives 540 px.
					if(j < 2){
						if(list.get(position).iNoteLists.size() == 1){ 
							LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w/2,w/2);    
							lp2.setMargins(0, 0, w/55, 0);
							imageView.setLayoutParams(lp2);   
						} 
						imageLoader.displayImage(imgUrl, imageView, options, animateFirstListener);
						vHolder.llImg.addView(imageView);
					} else { 
						imageLoader.displayImage(imgUrl, imageView, options, animateFirstListener);
						vHolder.llImg2.addView(imageView);
					}
				}
			}
		} catch (Exception e) {  
			// Any failure while building the image rows is caught here. The row is returned
			// holding whichever thumbnails were added before the failure.
			e.toString();
		}
		return convertView;
	}
	
	/**
	 * displayedImages is static and synchronized, so one record is shared by every adapter
	 * instance. Entries are only ever added, one for each distinct address that finishes loading.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first completed load of an address fades in over 500 ms. Later loads of the
				// same address, for example from cache when scrolling back, appear without the
				// animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}  
	}
	
	/**
	 * Holds the views found once per inflated row; the adapter keeps it as the row's tag.
	 */
	class ViewHolder{
		ImageView ivImg;
		TextView tvTitle;
		TextView tvAuthor;
		TextView tvDate;
		TextView tvDes;
		LinearLayout llImg;
		LinearLayout llImg2;
	}
}
