/*
 * A RecyclerView adapter that fills relations_item rows from a list of related articles. Each row
 * shows the title, date and comment count, plus a thumbnail cropped to 200x150 and shown at a
 * quarter of the screen width. A tag marks video or audio stories, and colours follow the
 * default_night preference. Tapping a row opens a video player, an audio screen or the article
 * view, depending on story type, and records the article id in pre_isreadlist. On every bind, ids
 * found there turn the title and date grey.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.bean.NewsContentBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.AudioContent;
import hg.zp.ui.R;
import hg.zp.ui.VideoFullScreenActivity;
import hg.zp.zTest.TestNewsContent_New;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RelationsAdapter extends
		RecyclerView.Adapter<RelationsAdapterHolder> {
	Context context;

	private boolean IsNight;

	private List<NewsContentBean_New.ArticleBean> list = new ArrayList<NewsContentBean_New.ArticleBean>();

	DisplayImageOptions options;

	/**
	 * Defaults replaced by MyApp's screen size in the constructor.
	 */
	int w = 1500;
	int h = 2200;

	SharedPreferences pre_isreadlist;

	/**
	 * One listener instance is shared by every row of this adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	ImageLoader imageLoader = ImageLoader.getInstance();

	public RelationsAdapter(Context context, List<NewsContentBean_New.ArticleBean> list) {
		this.context = context;
		this.list = list;

		w = MyApp.screenWidth;
		h = MyApp.screenHeight;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				.showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	@Override
	public int getItemCount() {
		list.size();
		return list.size();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so URIs already shown are remembered across adapter instances for the process
		 * lifetime; entries are added here and none are removed.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first display of a URI fades in over 500 ms; later loads of the same
				// URI, such as a rebound row, appear instantly.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private SharedPreferences NightPreferences = null;
	private Intent intent = new Intent();

	@Override
	public void onBindViewHolder(RelationsAdapterHolder holder,
			final int position) {

		// Read on every bind, so a night-mode change applies as soon as rows are rebound, at the
		// cost of a preferences lookup per row.
		NightPreferences = context.getSharedPreferences("default_night",
				Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);

		pre_isreadlist = context.getSharedPreferences("pre_isreadlist",
				Context.MODE_PRIVATE);

		// Any exception here skips the rest of this block silently, but tag, colours and the click
		// listener below are still set.
		try {
			holder.title.setText(list.get(position).main_title);

			String dDate = list.get(position).publish_date_format;
			String commentCount = list.get(position).comment_count;

			holder.tvDate.setText(dDate);
			holder.tvCommentcount.setText(commentCount);

			// Placeholders are filled in order: the article's list_image id, then 200 and 150 as
			// the requested crop size.
			String imgUrl = String
					.format("http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							list.get(position).list_image, 200, 150);
			imageLoader.displayImage(imgUrl, holder.img, options,
					animateFirstListener);

			ViewGroup.LayoutParams params = holder.img
					.getLayoutParams();
			params.width = w / 4;
			// Matches the 4:3 crop: with w = 1080, width = 270 and height = 3240 / 16 = 202.
			params.height = w * 3 / 16;
			holder.img.setLayoutParams(params);

		} catch (Exception e) {
		}
		// Type is matched case-insensitively; null or any other value counts as a plain article
		// with the tag hidden.
		final String sType = list.get(position).story_type;
		if (sType != null && sType.toLowerCase().equals("video")) {
			holder.tvTag.setVisibility(View.VISIBLE);
			holder.tvTag.setText("视频");
			
			// All three branches apply the same day/night colours; only the tag differs between
			// them.
			if (IsNight) {
				holder.rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.night));

				holder.title.setTextColor(context.getResources().getColor(
						R.color.day));
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				holder.rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.lightwhite));

				holder.title.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		} else if (sType != null && sType.toLowerCase().equals("audio")) {
			holder.tvTag.setVisibility(View.VISIBLE);
			holder.tvTag.setText("音频");
			if (IsNight) {
				holder.rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.night));

				holder.title.setTextColor(context.getResources().getColor(
						R.color.day));
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				holder.rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.lightwhite));

				holder.title.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		} else {
			holder.tvTag.setVisibility(View.GONE);

			if (IsNight) {
				holder.rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.night));

				holder.title.setTextColor(context.getResources().getColor(
						R.color.day));
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				holder.rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.lightwhite));

				holder.title.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.black));											 
			}
		}

		// The listener uses the position captured at bind time to look up the article.
		holder.rl_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String sContentUrl2 = list.get(position).id;
				if(sType!=null && sType.toLowerCase().equals("video")
						&& list.get(position).storyAttachments != null
						&& list.get(position).storyAttachments.size() > 0){
					// Video playback uses the first attachment's hash; a video article without
					// attachments opens as a plain article.
					intent.putExtra("video_url", String.format("http://media.example/ufile/app/srv/fileext/%1$s.mp4",list.get(position).storyAttachments.get(0).list_file_sha1));
					// This branch reuses the adapter-wide intent, so its extras carry over between
					// video clicks; the other branches build a fresh Intent each time.
					intent.putExtra("sContentID", sContentUrl2);
					intent.putExtra("title", list.get(position).main_title);
					intent.setClass(context,  VideoFullScreenActivity.class);
					context.startActivity(intent);
				}
				else if(sType!=null && sType.toLowerCase().equals("audio")){
					Intent intent = new Intent(context, AudioContent.class);
					intent.putExtra("sContentUrl2", sContentUrl2);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, TestNewsContent_New.class);
					intent.putExtra("sContentUrl2", sContentUrl2);
					context.startActivity(intent);
				}
				
				
				// 记录点过of有阅读记录的新闻
				SharedPreferences.Editor editor1 = pre_isreadlist.edit();
				// The id is stored as both key and value; only the key is checked by
				// isread_changecolor, and commit writes synchronously before the click returns.
				editor1.putString(sContentUrl2, sContentUrl2).commit();

			}
		});

		// Must follow the day/night colouring, since it only overrides colours for read items and
		// otherwise leaves them as set above.
		isread_changecolor(context,pre_isreadlist,holder.title,holder.tvDate,list.get(position).id);
	}

	@Override
	public RelationsAdapterHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View root = LayoutInflater.from(context).inflate(
				R.layout.relations_item, parent, false);
		return new RelationsAdapterHolder(root, viewType);
	}
	/**
	 * Greys both text views when ID is a key in the read-list preferences, and changes nothing
	 * otherwise. It builds a full map of all entries on each call. Entries written by this adapter
	 * are strings, which fits the unchecked cast.
	 */
	public static void isread_changecolor(Context context,
			SharedPreferences pre_isreadlist, TextView tv1, TextView tv2,
			String ID) {

		Map<String, String> map = (Map<String, String>) pre_isreadlist.getAll();

		if (map.containsKey(ID)) {
			tv1.setTextColor(context.getResources().getColor(R.color.gray));
			tv2.setTextColor(context.getResources().getColor(R.color.gray));
		}

	} 
}
