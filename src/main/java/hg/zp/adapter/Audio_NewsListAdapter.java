/*
 * Binds a list of audio channels to list rows, one row per channel, showing the channel name and
 * up to three of its stories as square thumbnails with titles. getView inflates or reuses a row
 * through ViewHolder, sizes the story slots from the screen width, loads thumbnails through the
 * shared ImageLoader and applies day or night colors read from preferences on every bind. Tapping
 * a thumbnail records the story id in the "pre_isreadlist" preferences and opens AudioContent with
 * that story's first audio attachment. isread_changecolor later turns those recorded titles gray.
 * The "more" view plays a scale-and-fade animation through animateClickView and only then opens
 * AudioListRecycleActivity for the whole channel.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.interfaces.ClickAnimation;
import hg.zp.ui.AudioContent;
import hg.zp.ui.AudioListRecycleActivity;
import hg.zp.ui.R;
import hg.zp.view.TZA1_TextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 新闻adapter
 */
public class Audio_NewsListAdapter extends BaseAdapter{
	/** 上下文对象 */
	private Context context;
	/**
	 * Channels shown by the adapter; position indexes this list directly, and each entry's storys
	 * list supplies at most the first three thumbnails.
	 */
	private List<ListBean_New.ArticleBean> list;
	/**
	 * Shared by every displayImage call so a thumbnail fades in only the first time its URI
	 * finishes loading.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Highest view-type value; getViewTypeCount adds one so the five TYPE_ constants 0 to 4 all
	 * fall inside the range a list view accepts.
	 */
	final int VIEW_TYPE = 4;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	Activity mActivity;
	/**
	 * Screen width and the derived slot width, which is 30% of it; both are recomputed in getView,
	 * so a changed MyApp.screenWidth is picked up on the next bind.
	 */
	int w,picW;
	Typeface tf;
	SharedPreferences pre_Set,pre_loadimg,pre_noimg;
	String fontFlag = "";
	String columnID = "";
	/**
	 * Read again on every getView, so a change to the night setting shows on the next rebind
	 * without recreating the adapter.
	 */
	private SharedPreferences NightPreferences = null;
	
	String icoUrl = "";
	UMImage image = null ; 
	String shareText = "" ;
	String shareSub = "";
	Bitmap shareIco = null;
	private boolean IsNight;

	
	/**
	 * Keeps the list by reference, so callers that change it must notify the adapter for the rows
	 * to follow.
	 */
	public Audio_NewsListAdapter(Context context, List<ListBean_New.ArticleBean> list,String columnID) {
		super();
		this.context = context;
		this.list = list;
		this.columnID = columnID;
		
		w = MyApp.screenWidth;
		// Multiplies before dividing in integer arithmetic: a 1080 px screen gives 3240 / 10 =
		// 324, and 1079 gives 3237 / 10 = 323.
		picW = w*3/10;
		
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/HG_UKK_TZK1.TTF");
		// The article placeholder covers three cases: while loading, for an empty URI and on a
		// load or decode error. Results are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.articleico)          // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.articleico)  // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.articleico)       // 设置图片加载或解码过程中发生错误显示的图片	
			.cacheInMemory(true)    // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)      // 设置下载的图片是否缓存在SD卡中
			.build();               // 创建配置过得DisplayImageOption对象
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
		// Ids are plain positions, so they do not stay with a channel if the list is reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports type 0, so only the TYPE_1 branches below ever inflate or bind a view.
		return 0 ;
	}

	public int getViewTypeCount() {
		// Evaluates to 5.
		return VIEW_TYPE + 1;
	}
	@Override
	public View getView(final int position, View convertView,
			 ViewGroup parent) {
		// Preferences file and key share the name "default_night"; a missing key means day mode.
		NightPreferences=context.getSharedPreferences("default_night",Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		
		// Assigned here rather than in the constructor, so the click listeners and
		// isread_changecolor all work on the file fetched by the latest bind.
		pre_isreadlist = context.getSharedPreferences("pre_isreadlist",Context.MODE_PRIVATE);

	ViewHolder holder = null;
	final int type = getItemViewType(position);
	// New rows inflate audio_list_item and cache their child views in a ViewHolder tag. Recycled
	// rows only fetch that tag, so the per-bind code below has to reset every property it changes.
	if (convertView == null) {
	switch (type) {
	case TYPE_1:
		holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.audio_list_item, null);  
		
		holder.top_name = (TZA1_TextView) convertView.findViewById(R.id.audio_top_name);
		holder.audio_more = (TextView) convertView.findViewById(R.id.audio_tv_more);
		holder.ll_bg2 = (LinearLayout) convertView.findViewById(R.id.ll_bg);
		holder.img_1 = (ImageView) convertView.findViewById(R.id.audio_list_img_1);
		holder.img_2 = (ImageView) convertView.findViewById(R.id.audio_list_img_2);
		holder.img_3 = (ImageView) convertView.findViewById(R.id.audio_list_img_3);
		holder.title1 = (TextView) convertView.findViewById(R.id.audio_list_title1);
		holder.title2 = (TextView) convertView.findViewById(R.id.audio_list_title2);
		holder.title3 = (TextView) convertView.findViewById(R.id.audio_list_title3);
		holder.ll_item1 = (LinearLayout) convertView.findViewById(R.id.ll_item1);
		holder.ll_item2 = (LinearLayout) convertView.findViewById(R.id.ll_item2);
		holder.ll_item3 = (LinearLayout) convertView.findViewById(R.id.ll_item3);
	
		convertView.setTag(holder);
		break;
	}
	}else{
		// Only TYPE_1 retrieves a holder; the other cases leave holder null, which getItemViewType
		// never triggers.
		switch (type) {
		case TYPE_1:
			holder = (ViewHolder) convertView.getTag();
			break;
		case TYPE_2:
			break;
		case TYPE_3:
			break;
		case TYPE_4:
			break;
		case TYPE_5:
			break;
		}
		}
		switch (type) {
		case TYPE_1:
			try {
				
				// Recomputing here means rotation or a late MyApp.screenWidth value still sizes
				// the slots correctly.
				w = MyApp.screenWidth;
				picW = w*3/10;
				
				holder.top_name.setText(list.get(position).name);
			
				// With no stories all three slots become GONE and only the channel header stays.
				if(list.get(position).storys.size() == 0){
					holder.ll_item1.setVisibility(View.GONE);
					holder.ll_item2.setVisibility(View.GONE);
					holder.ll_item3.setVisibility(View.GONE);
				}
				else if(list.get(position).storys.size() == 1){
					holder.ll_item1.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the empty slots taking space, so a single
					// story stays at the width and left position it has in a full row.
					holder.ll_item2.setVisibility(View.INVISIBLE);
					holder.ll_item3.setVisibility(View.INVISIBLE);
					
					// Each visible slot, its image and its title are forced to picW wide. Images
					// are also picW tall, so thumbnails are square whatever the layout file
					// declares.
					ViewGroup.LayoutParams paramsl1 = holder.ll_item1.getLayoutParams();
					paramsl1.width = picW;
					holder.ll_item1.setLayoutParams(paramsl1);

					holder.title1.setText(list.get(position).storys.get(0).main_title);
					
					String sha1s = list.get(position).storys.get(0).list_image;
					// The story's list_image value fills the path, and the thumbnail is always
					// requested cropped to 300 by 300 regardless of picW; the view then scales it
					// to picW.
					String imgUrl1 = String.format(
							"http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							sha1s,300,300
						);
					// An exception from starting the load is dropped, so the row still gets sized
					// and colored.
					try {
						imageLoader.displayImage(imgUrl1, holder.img_1, options, animateFirstListener); 
					} catch (Exception e) {
						
					}
					
					ViewGroup.LayoutParams params1 = holder.img_1.getLayoutParams();
					params1.width = picW;
					params1.height = picW;
					holder.img_1.setLayoutParams(params1);
					
					ViewGroup.LayoutParams params_title1 = holder.title1.getLayoutParams();
					params_title1.width = picW;
					holder.title1.setLayoutParams(params_title1);
					
					// Header, background and titles are reset on every bind because a recycled row
					// may still carry the other mode's colors.
					if(IsNight){
						holder.top_name.setTextColor(context.getResources().getColor(R.color.day));
						holder.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.night));
						holder.title1.setTextColor(context.getResources().getColor(R.color.day));
					}
					else{
						holder.top_name.setTextColor(context.getResources().getColor(R.color.black));
						holder.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.white));
						holder.title1.setTextColor(context.getResources().getColor(R.color.black));
					}
					
					// Must come after the day or night colors: it only ever sets gray, and the
					// color reset above is what clears gray from a recycled row.
					isread_changecolor(context,pre_isreadlist,holder.title1,list.get(position).storys.get(0).id);
				}
				
				else if(list.get(position).storys.size() == 2){
					holder.ll_item1.setVisibility(View.VISIBLE);
					holder.ll_item2.setVisibility(View.VISIBLE);
					// Two stories leave the third slot INVISIBLE, keeping the three-column
					// spacing.
					holder.ll_item3.setVisibility(View.INVISIBLE);
					
					ViewGroup.LayoutParams paramsl1 = holder.ll_item1.getLayoutParams();
					paramsl1.width = picW;
					holder.ll_item1.setLayoutParams(paramsl1);
					
					ViewGroup.LayoutParams paramsl2 = holder.ll_item2.getLayoutParams();
					paramsl2.width = picW;
					holder.ll_item2.setLayoutParams(paramsl2);
					
					holder.title1.setText(list.get(position).storys.get(0).main_title);
					holder.title2.setText(list.get(position).storys.get(1).main_title);
					
					String sha1s = list.get(position).storys.get(0).list_image;
					String sha2s = list.get(position).storys.get(1).list_image;
					String imgUrl1 = String.format(
							"http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							sha1s,300,300);
					String imgUrl2 = String.format(
							"http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							sha2s,300,300);
					try {
						imageLoader.displayImage(imgUrl1, holder.img_1, options, animateFirstListener); 
						imageLoader.displayImage(imgUrl2, holder.img_2, options, animateFirstListener); 
					} catch (Exception e) {
						
					}
					
					ViewGroup.LayoutParams params1 = holder.img_1.getLayoutParams();
					params1.width = picW;
					params1.height = picW;
					holder.img_1.setLayoutParams(params1);
					ViewGroup.LayoutParams params2 = holder.img_2.getLayoutParams();
					params2.width = picW;
					params2.height = picW;
					holder.img_2.setLayoutParams(params2);
					
					ViewGroup.LayoutParams params_title1 = holder.title1.getLayoutParams();
					params_title1.width = picW;
					holder.title1.setLayoutParams(params_title1);
					ViewGroup.LayoutParams params_title2 = holder.title2.getLayoutParams();
					params_title2.width = picW;
					holder.title2.setLayoutParams(params_title2);
					
					if(IsNight){
						holder.top_name.setTextColor(context.getResources().getColor(R.color.day));
						holder.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.night));
						holder.title1.setTextColor(context.getResources().getColor(R.color.day));
						holder.title2.setTextColor(context.getResources().getColor(R.color.day));
					}
					else{
						holder.top_name.setTextColor(context.getResources().getColor(R.color.black));
						holder.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.white));
						holder.title1.setTextColor(context.getResources().getColor(R.color.black));
						holder.title2.setTextColor(context.getResources().getColor(R.color.black));
					}
					
					isread_changecolor(context,pre_isreadlist,holder.title1,list.get(position).storys.get(0).id);
					isread_changecolor(context,pre_isreadlist,holder.title2,list.get(position).storys.get(1).id);
				}
				
				
				else if(list.get(position).storys.size() >= 3){
					// With more than three stories only indexes 0 to 2 are shown; the rest are not
					// reachable from this row.
					holder.ll_item1.setVisibility(View.VISIBLE);
					holder.ll_item2.setVisibility(View.VISIBLE);
					holder.ll_item3.setVisibility(View.VISIBLE);
					
					ViewGroup.LayoutParams paramsl1 = holder.ll_item1.getLayoutParams();
					paramsl1.width = picW;
					holder.ll_item1.setLayoutParams(paramsl1);
					
					ViewGroup.LayoutParams paramsl2 = holder.ll_item2.getLayoutParams();
					paramsl2.width = picW;
					holder.ll_item2.setLayoutParams(paramsl2);
					
					ViewGroup.LayoutParams paramsl3 = holder.ll_item3.getLayoutParams();
					paramsl3.width = picW;
					holder.ll_item3.setLayoutParams(paramsl3);
					
					holder.title1.setText(list.get(position).storys.get(0).main_title);
					holder.title2.setText(list.get(position).storys.get(1).main_title);
					holder.title3.setText(list.get(position).storys.get(2).main_title);
					
					String sha1s = list.get(position).storys.get(0).list_image;
					String sha2s = list.get(position).storys.get(1).list_image;
					String sha3s = list.get(position).storys.get(2).list_image;
					String imgUrl1 = String.format(
							"http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							sha1s,300,300);
					String imgUrl2 = String.format(
							"http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							sha2s,300,300);
					String imgUrl3 = String.format(
							"http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							sha3s,300,300);
					
					try {
						imageLoader.displayImage(imgUrl1, holder.img_1, options, animateFirstListener); 
						imageLoader.displayImage(imgUrl2, holder.img_2, options, animateFirstListener); 
						imageLoader.displayImage(imgUrl3, holder.img_3, options, animateFirstListener);
					} catch (Exception e) {
						
					}
					
					ViewGroup.LayoutParams params1 = holder.img_1.getLayoutParams();
					params1.width = picW;
					params1.height = picW;
					holder.img_1.setLayoutParams(params1);
					ViewGroup.LayoutParams params2 = holder.img_2.getLayoutParams();
					params2.width = picW;
					params2.height = picW;
					holder.img_2.setLayoutParams(params2);
					ViewGroup.LayoutParams params3 = holder.img_3.getLayoutParams();
					params3.width = picW;
					params3.height = picW;
					holder.img_3.setLayoutParams(params3);
					
					ViewGroup.LayoutParams params_title1 = holder.title1.getLayoutParams();
					params_title1.width = picW;
					holder.title1.setLayoutParams(params_title1);
					ViewGroup.LayoutParams params_title2 = holder.title2.getLayoutParams();
					params_title2.width = picW;
					holder.title2.setLayoutParams(params_title2);
					ViewGroup.LayoutParams params_title3 = holder.title3.getLayoutParams();
					params_title3.width = picW;
					holder.title3.setLayoutParams(params_title3);
					
					if(IsNight){
						holder.top_name.setTextColor(context.getResources().getColor(R.color.day));
						holder.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.night));
						holder.title1.setTextColor(context.getResources().getColor(R.color.day));
						holder.title2.setTextColor(context.getResources().getColor(R.color.day));
						holder.title3.setTextColor(context.getResources().getColor(R.color.day));
					}
					else{
						holder.top_name.setTextColor(context.getResources().getColor(R.color.black));
						holder.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.white));
						holder.title1.setTextColor(context.getResources().getColor(R.color.black));
						holder.title2.setTextColor(context.getResources().getColor(R.color.black));
						holder.title3.setTextColor(context.getResources().getColor(R.color.black));
					}
					
					isread_changecolor(context,pre_isreadlist,holder.title1,list.get(position).storys.get(0).id);
					isread_changecolor(context,pre_isreadlist,holder.title2,list.get(position).storys.get(1).id);
					isread_changecolor(context,pre_isreadlist,holder.title3,list.get(position).storys.get(2).id);
				}
				// Listeners are replaced on every bind, so a recycled row's handlers use the
				// current position captured here rather than the row's earlier one.
				holder.audio_more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The activity starts only in the animation's end callback, so navigation
						// waits for the scale-and-fade to finish.
						animateClickView(v, new ClickAnimation() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,AudioListRecycleActivity.class);
								// Passes the channel's head image, name and id so the next screen
								// can list all of its stories.
								intent.putExtra("image", list.get(position).head_image);
								intent.putExtra("title", list.get(position).name);
								intent.putExtra("channelID", list.get(position).id);
								context.startActivity(intent);
							}
						});
						
					}
				});
				
				// Slot 1 opens story 0; slots 2 and 3 below repeat the same steps for stories 1
				// and 2.
				holder.img_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing happens, not even the read mark, when the story has no
						// attachments.
						if (list.get(position).storys.get(0).storyAttachments.isEmpty()) return;
						SharedPreferences.Editor editor1 = pre_isreadlist.edit();
						// The story id is stored as both key and value; isread_changecolor only
						// checks whether the key exists. commit writes synchronously before the
						// next screen opens.
						editor1.putString(list.get(position).storys.get(0).id, list.get(position).storys.get(0).id).commit();
						
						String sDateTime = list.get(position).storys.get(0).publish_date;
						// Replaces the "T" between date and time with a space, so "dateTtime" is
						// passed on as "date time".
						sDateTime = sDateTime.replace("T", " ");
						
						Intent intent = new Intent(context,AudioContent.class);
						
						intent.putExtra("image", list.get(position).storys.get(0).list_image);
						intent.putExtra("title", list.get(position).storys.get(0).main_title);
						intent.putExtra("date", sDateTime);
						// Only the first attachment is used; a story with no attachments is not
						// opened.
						intent.putExtra("duration", list.get(position).storys.get(0).storyAttachments.get(0).duration);
						intent.putExtra("audiourl", list.get(position).storys.get(0).storyAttachments.get(0).list_file_sha1);
						intent.putExtra("sContentUrl2", list.get(position).storys.get(0).storyAttachments.get(0).story_id);
						
						context.startActivity(intent);
					}
				});
				
				// Same flow as slot 1, applied to the second story.
				holder.img_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (list.get(position).storys.get(1).storyAttachments.isEmpty()) return;
						SharedPreferences.Editor editor1 = pre_isreadlist.edit();
						editor1.putString(list.get(position).storys.get(1).id, list.get(position).storys.get(1).id).commit();
						
						String sDateTime = list.get(position).storys.get(1).publish_date;
						sDateTime = sDateTime.replace("T", " ");
						
						Intent intent = new Intent(context,AudioContent.class);
						
						intent.putExtra("image", list.get(position).storys.get(1).list_image);
						intent.putExtra("title", list.get(position).storys.get(1).main_title);
						intent.putExtra("date", sDateTime);
						intent.putExtra("duration", list.get(position).storys.get(1).storyAttachments.get(0).duration);
						intent.putExtra("audiourl", list.get(position).storys.get(1).storyAttachments.get(0).list_file_sha1);
						intent.putExtra("sContentUrl2", list.get(position).storys.get(1).storyAttachments.get(0).story_id);
						
						context.startActivity(intent);
					}
				});
				
				// Same flow as slot 1, applied to the third story.
				holder.img_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (list.get(position).storys.get(2).storyAttachments.isEmpty()) return;
						SharedPreferences.Editor editor1 = pre_isreadlist.edit();
						editor1.putString(list.get(position).storys.get(2).id, list.get(position).storys.get(2).id).commit();
						
						String sDateTime = list.get(position).storys.get(2).publish_date;
						sDateTime = sDateTime.replace("T", " ");
						
						Intent intent = new Intent(context,AudioContent.class);
						
						intent.putExtra("image", list.get(position).storys.get(2).list_image);
						intent.putExtra("title", list.get(position).storys.get(2).main_title);
						intent.putExtra("date", sDateTime);
						intent.putExtra("duration", list.get(position).storys.get(2).storyAttachments.get(0).duration);
						intent.putExtra("audiourl", list.get(position).storys.get(2).storyAttachments.get(0).list_file_sha1);
						intent.putExtra("sContentUrl2", list.get(position).storys.get(2).storyAttachments.get(0).story_id);
						
						context.startActivity(intent);
					}
				});
				
				
			} catch (Exception e) {
				
			}
			break;
		}

		// Any exception during binding is caught above, so the row is returned with whatever had
		// been set up to that point.
		return convertView;
	}
	/**
	 * Grays tv1 when ID is a key in pre_isreadlist and otherwise leaves its color alone. The
	 * caller must set the normal color first.
	 */
	public static void isread_changecolor(Context context,SharedPreferences pre_isreadlist,TextView tv1,String ID){
		// getAll returns every stored entry, so this check is linear in the number of stories
		// marked read.
		Map<String ,String > map = (Map<String, String>) pre_isreadlist.getAll();
		if (map.containsKey(ID)){
			tv1.setTextColor(context.getResources().getColor(R.color.gray));
			}
	}
	/**
	 * Caches the row's child views so recycled rows avoid repeated findViewById lookups; the ll_
	 * fields are the row background and the three story slots.
	 */
	class ViewHolder {
		public TZA1_TextView top_name;
		public TextView audio_more;
		public ImageView img_1;
		public ImageView img_2;
		public ImageView img_3;
		public TextView title1;
		public TextView title2;
		public TextView title3;
		LinearLayout ll_bg2,ll_item1,ll_item2,ll_item3;
		}
	
	/**
	 * Fades a thumbnail in over 500 ms the first time each URI completes, and shows it directly
	 * after that, for example when it comes back from the memory cache as rows scroll.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		
			/**
			 * Static, so the record of URIs already shown is shared by every adapter instance and
			 * lasts as long as the class. It is synchronized because loader callbacks may arrive
			 * from different threads.
			 */
			static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Membership is by exact URI string, so the same image requested at another crop
				// size counts as new.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
				}
				}
				}
			}
	/**
	 * Plays the press animation on v, then hands v to callback, which may be null.
	 */
	public void animateClickView(View v, final ClickAnimation callback) {
			// Grows the view to twice its size while fading alpha from its current value to 0.
			float factor = 2;
			ViewPropertyAnimator
	.animate(v).scaleX(factor).scaleY(factor).alpha(0f)
	.setListener(new AnimatorListenerAdapter() {
	@Override
	public void onAnimationEnd(Animator animation) {
	// Scale and alpha go back to 1 before the callback, so the view looks normal when the user
	// returns to this list.
	ViewHelper.setScaleX(v, 1);
	ViewHelper.setScaleY(v, 1);
	ViewHelper.setAlpha(v, 1);
	// A null callback just ends the animation with no action.
	if (callback != null) {
	callback.onClick(v);
	}
	super.onAnimationEnd(animation);
	}
	});
	}
	/**
	 * Fetched afresh in each getView call.
	 */
	private SharedPreferences pre_isreadlist;
	/**
	 * Reports the outcome of a Umeng share with a short toast: success on onResult, failure on
	 * onError and nothing on cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// Compares the enum constant's name, so the favorite target gets the "收藏成功啦" message
			// and every other platform gets "分享成功啦".
			if(platform.name().equals("WEIXIN_FAVORITE")){
			Toast.makeText(mActivity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} 
			else {
			Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
			}
		@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
			// The throwable is not logged or shown; only the platform appears in the toast.
			Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
		@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
			};
	
	/**
	 * Created when the adapter is constructed and not filled from the list.
	 */
	ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
	
}
