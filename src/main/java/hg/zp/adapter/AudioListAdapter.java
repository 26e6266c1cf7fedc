/*
 * Binds a list of article beans to rows of an audio list, each showing a round thumbnail, a title,
 * a date and an optional "by" line, sized from the screen width held in MyApp. getView inflates a
 * row or reuses one through ViewHolder, fills it, and wires the play icon and the title area to
 * open AudioContent with that item's details. Both click paths record the item's id in the
 * pre_isreadlist preferences, and isread_changecolor reads the same store to grey the titles of
 * items already opened. Night mode is read from preferences on each getView call, so a change
 * shows on the next redraw.
 */
package hg.zp.adapter;

import android.app.Activity;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.media.UMImage;

import hg.zp.bean.ListBean_New;
import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.custom.MyApp;
import hg.zp.ui.AudioContent;
import hg.zp.ui.R;
import hg.zp.view.TZK1_TextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AudioListAdapter extends BaseAdapter {
	private Context context;
	private List<ListBean_New.ArticleBean> list;
	Activity mActivity;
	/**
	 * One listener serves every image request from this adapter, and its record of already-shown
	 * URIs is static, so it is shared by all adapter instances.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	final int VIEW_TYPE = 4;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	String fontFlag = "";
	String noimgFlag = "";
	 int w = 1500;
	 int h = 2200;
	 SharedPreferences pre_noimg;
	 SharedPreferences pre_Set;
	 String columnID = "";
	 private SharedPreferences pre_isreadlist;
	 private SharedPreferences NightPreferences = null;
	 private boolean IsNight;
	 SharedPreferences pre_loadimg;
	 String icoUrl = "";
	 UMImage image = null;
	 String shareText = "";
	 String shareSub = "";
	 Bitmap shareIco = null;
	 ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
	 Typeface tf;
	 DisplayImageOptions options;
	 
	/**
	 * The list is held by reference, not copied, so getCount and getView reflect whatever the
	 * caller's list holds when the list view next asks.
	 */
	public AudioListAdapter(Context mContext, List<ListBean_New.ArticleBean> list,String columnID) {
		this.context = mContext;
		this.list = list;
		this.columnID = columnID;
		// These screen sizes replace the 1500 and 2200 defaults, and every row dimension below is
		// derived from w.
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
		tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/HG_UKK_TZK1.TTF");
		// The articleico drawable is shown while loading, for an empty URI and on failure, and
		// loaded images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.articleico).showImageForEmptyUri(R.drawable.articleico)
		.showImageOnFail(R.drawable.articleico).cacheInMemory(true).cacheOnDisc(true).build();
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
		// The id is just the index, so it identifies a row only while the list keeps its order.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports TYPE_1, so only the TYPE_1 branches in getView ever run.
		return TYPE_1;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both preference stores are fetched again on each call; the click listeners read the
		// pre_isreadlist field when they fire, so they use the latest store.
		NightPreferences = context.getSharedPreferences("default_night",Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		 pre_isreadlist = context.getSharedPreferences("pre_isreadlist", context.MODE_PRIVATE);
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A new row is inflated only when the list view has nothing to recycle; otherwise the
		// holder saved in the view's tag is reused.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.audiolist_item, null);
				holder.audio_rl_list = (RelativeLayout) convertView.findViewById(R.id.audio_rl_list);
				holder.audio_iv_circleimg = (CircleImageView) convertView.findViewById(R.id.audio_iv_circleimg);
				holder.audio_iv_play = (ImageView) convertView.findViewById(R.id.audio_iv_play);
				holder.audio_tv_title = (TZK1_TextView) convertView.findViewById(R.id.audio_tv_title);
				holder.audio_tv_date = (TextView) convertView.findViewById(R.id.audio_tv_date);
				holder.audio_tv_source = (TextView) convertView.findViewById(R.id.audio_tv_source);
				holder.audio_rl_img = (RelativeLayout) convertView.findViewById(R.id.audio_rl_img);
				holder.audio_rl_title = (RelativeLayout) convertView.findViewById(R.id.audio_rl_title);
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder = (ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			try {
				holder.audio_tv_title.setText(list.get(position).main_title);
				holder.audio_tv_date.setText(list.get(position).publish_date_format);
				String source = list.get(position).story_abstract;
				// An empty or null abstract hides the line with GONE, and the else branch sets
				// VISIBLE again, because a recycled row may still be hidden from an earlier item.
				if (source == null || source.equals("")) {
					holder.audio_tv_source.setVisibility(View.GONE);
				} else {
					holder.audio_tv_source.setVisibility(View.VISIBLE);
					holder.audio_tv_source.setText("by " + source);
				}
				ViewGroup.LayoutParams params_rl = holder.audio_rl_list.getLayoutParams();
				// With w = 1080 the row is 1080/4 + 30 = 300 px tall, the image box 270x270, the
				// round image 216x216, and the title area 810x270.
				params_rl.height = (w / 4) + 30;
				holder.audio_rl_list.setLayoutParams(params_rl);

				// The item's list_image is inserted into a resize request for a 320x240 crop,
				// whatever the screen size; the loader then scales the result into the round view.
				String picUrl = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", list.get(position).list_image,320,240);
				imageLoader.displayImage(picUrl, holder.audio_iv_circleimg, options, animateFirstListener);

				ViewGroup.LayoutParams params = holder.audio_rl_img.getLayoutParams();
				params.width = w / 4;
				params.height = w / 4;
				holder.audio_rl_img.setLayoutParams(params);

				ViewGroup.LayoutParams params1 = holder.audio_iv_circleimg.getLayoutParams();
				params1.width = w / 5;
				params1.height = w / 5;
				holder.audio_iv_circleimg.setLayoutParams(params1);

				ViewGroup.LayoutParams params2 = holder.audio_rl_title.getLayoutParams();
				params2.width = w * 3 / 4;
				params2.height = w / 4;
				holder.audio_rl_title.setLayoutParams(params2);

				// The listener captures the final position and reads the list only when clicked,
				// so it uses whatever item sits at that index at that moment.
				holder.audio_iv_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor1 = pre_isreadlist.edit();
						// The id is stored as both key and value, and commit writes it
						// synchronously, so the grey title shows on the next getView.
						editor1.putString(list.get(position).id, list.get(position).id).commit();
						Intent VodIntent = new Intent(context, AudioContent.class);
						VodIntent.putExtra("image", list.get(position).list_image);
						VodIntent.putExtra("title", list.get(position).main_title);
						VodIntent.putExtra("date", list.get(position).publish_date_format);
						// Audio details come only from the first attachment; with no attachments
						// AudioContent is started without duration, audiourl or sContentUrl2
						// extras.
						if (list.get(position).storyAttachments != null && !list.get(position).storyAttachments.isEmpty()) {
							VodIntent.putExtra("duration", list.get(position).storyAttachments.get(0).duration);
							VodIntent.putExtra("audiourl", list.get(position).storyAttachments.get(0).list_file_sha1);
							VodIntent.putExtra("sContentUrl2", list.get(position).storyAttachments.get(0).story_id);
						}
						context.startActivity(VodIntent);
					}
				});

				// A tap on the title area does exactly what a tap on the play icon does.
				holder.audio_rl_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor1 = pre_isreadlist.edit();
						editor1.putString(list.get(position).id, list.get(position).id).commit();
						Intent VodIntent = new Intent(context, AudioContent.class);
						VodIntent.putExtra("image", list.get(position).list_image);
						VodIntent.putExtra("title", list.get(position).main_title);
						VodIntent.putExtra("date", list.get(position).publish_date_format);
						if (list.get(position).storyAttachments != null && !list.get(position).storyAttachments.isEmpty()) {
							VodIntent.putExtra("duration", list.get(position).storyAttachments.get(0).duration);
							VodIntent.putExtra("audiourl", list.get(position).storyAttachments.get(0).list_file_sha1);
							VodIntent.putExtra("sContentUrl2", list.get(position).storyAttachments.get(0).story_id);
						}
						context.startActivity(VodIntent);
					}
				});
			} catch (Exception e) {

			}

			// Colours are set on every bind, not only at inflation, so a recycled row loses the
			// night, day or grey colour left by its previous item.
			if (IsNight) {
				holder.audio_rl_img.setBackgroundColor(context.getResources().getColor(R.color.night));
				holder.audio_rl_title.setBackgroundColor(context.getResources().getColor(R.color.night));
				holder.audio_tv_title.setTextColor(context.getResources().getColor(R.color.day));
			} else {
				holder.audio_rl_img.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.audio_rl_title.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.audio_tv_title.setTextColor(context.getResources().getColor(R.color.black));
			}
			// This runs after the day or night colour is set, so the grey for an opened item
			// overrides it.
			isread_changecolor(context, pre_isreadlist, holder.audio_tv_title,list.get(position).id);
			break;
		default:
			break;
		}
		return convertView;
	}
	
public static void isread_changecolor(Context context, SharedPreferences pre_isreadlist,	TextView tv1, final String ID) {

	// Only the presence of the key is checked, so any value stored under an id marks that item as
	// opened.
	Map<String, String> map = (Map<String, String>) pre_isreadlist.getAll();
	if (map.containsKey(ID)) {
		tv1.setTextColor(context.getResources().getColor(R.color.gray));
	}

}


	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized list allows callbacks from the loader's threads to add entries safely; an
		 * entry, once added, stays for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first successful load of a URI fades in over 500 ms; later loads of the
				// same URI, for example after the row is recycled, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Holds the row's child views, found once at inflation, so reuse skips repeated findViewById
	 * lookups.
	 */
	class ViewHolder {
		public RelativeLayout audio_rl_list;
		public CircleImageView audio_iv_circleimg;
		public ImageView audio_iv_play;
		public TZK1_TextView audio_tv_title;
		public TextView audio_tv_date;
		public TextView audio_tv_source;
		public RelativeLayout audio_rl_img;
		public RelativeLayout audio_rl_title;
	}

}
