/*
 * Feeds a ListView from a list of ArticleBean with two row layouts: items whose story_type is
 * exactly "Photo" get a title and three thumbnails, and every other item gets a title, one
 * thumbnail, a read count and a video marker. Each getView call rereads the night flag from shared
 * preferences. It then picks the row type, reuses a recycled view through the holder stored in its
 * tag, and fills it. Image URLs are built from file ids and passed to the shared ImageLoader with
 * display options made in the constructor. A listener fades each URI in on its first completed
 * load.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.bean.ArticleBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ListView Adapter
 * 
 */
public class LeaderDetailAdapter extends BaseAdapter {

	private List<ArticleBean> list;
	private Context context;
	// setting
	private boolean IsNight;
	SharedPreferences pre_Set;
	/**
	 * Number of row layouts reported to the ListView; TYPE_1 and TYPE_2 are the type ids and must
	 * stay within 0 to VIEW_TYPE - 1, because the ListView keeps one recycle pool per id.
	 */
	final int VIEW_TYPE = 2;// 设置类型行数
	final int TYPE_1 = 0;// 设置类型
	final int TYPE_2 = 1;// 设置类型

	/**
	 * Replaced by MyApp.screenWidth in the constructor; it sets the thumbnail size in getView.
	 */
	int w = 1500;
	int h = 2200;
	private SharedPreferences NightPreferences = null;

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
		// Row ids are just positions, so they shift whenever the list changes.
		return position;
	}

	/**
	 * 1.构造 2.DisplayImageOptions
	 * 
	 * @param context
	 * @param list
	 */
	public LeaderDetailAdapter(Context context, List<ArticleBean> list) {
		this.context = context;
		this.list = list;

		// 获取屏幕宽
		w = MyApp.screenWidth;

		// Stub, empty-URI and failure images are all R.drawable.listico, and loaded images are
		// cached in memory and on disc for reuse while scrolling.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.listico)
				.showImageForEmptyUri(R.drawable.listico)
				.showImageOnFail(R.drawable.listico).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getItemViewType(int position) {

		// story_type must be non-null, since equals is called on it; only the exact string "Photo"
		// selects TYPE_2, and every other value, "video" included, falls back to TYPE_1.
		String sType = list.get(position).story_type;
		Log.i("LeaderDetailAdapter", "sType=  position=" + sType + "   position=" + position);
		if (sType.equals("Text")) {

			return TYPE_1;
		} else if (sType.equals("Photo")) {
			Log.i("LeaderDetailAdapter", "sType=  position=" + sType + "   position=" + position);
			return TYPE_2;
		}
		return TYPE_1;
	}

	@Override
	public int getViewTypeCount() {

		return VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 获取存储模式 0 = MODE_PRIVATE
		NightPreferences = context.getSharedPreferences("default_night", 0);
		IsNight = NightPreferences.getBoolean("default_night", false);

		ViewHolder vHolder = null;// 图
		ViewHolder1 vHolder1 = null;// 多图

		int type = getItemViewType(position);
		// A recycled convertView comes from the pool of the same view type, so the tag cast in the
		// else branch matches the holder class created here.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				vHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.leaderdetail_newsitem, null);
				vHolder.img = (ImageView) convertView.findViewById(R.id.img1);
				vHolder.title = (TextView) convertView.findViewById(R.id.title);
				vHolder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				vHolder.imgVideo = (ImageView) convertView
						.findViewById(R.id.iv_video);//视频
				convertView.setTag(vHolder);
				break;
			case TYPE_2:
				vHolder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_imgsitem, null);
				vHolder1.img1 = (ImageView) convertView.findViewById(R.id.img_1);
				vHolder1.img2 = (ImageView) convertView.findViewById(R.id.img_2);
				vHolder1.img3 = (ImageView) convertView.findViewById(R.id.img_3);
				vHolder1.title1 = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(vHolder1);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				vHolder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_2:
				vHolder1 = (ViewHolder1) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:

			// The item's list_image is put into a fixed download path to form the thumbnail URL.
			String imgUrl = String.format(
					"http://files.example/ufile/down/%1$s",
					list.get(position).list_image);

			ImageView imageView = vHolder.img;
			if (!imgUrl.equals("")) {
				imageView.setImageResource(R.drawable.listico);
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}

			// use Tag
			imageView.setTag(imgUrl);
			vHolder.title.setTag(list.get(position).id);
			imageLoader.displayImage(imgUrl, imageView, options,
					animateFirstListener);// 显示图片

			// 改变imageview的大小
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Integer math on screen width: for w = 1080 the width is 1080*23/100 = 248 and the
			// height is 1080*7/40 = 189 pixels.
			params.width = w * 23 / 100;
			params.height = w * 7 / 40;
			imageView.setLayoutParams(params);

			vHolder.title.setTextSize(16);
			vHolder.title.setText(list.get(position).main_title);
			// Any exception while reading the date or the read count is swallowed, leaving tvDate
			// with its earlier text, which on a recycled row belongs to another item.
			try {

				String start_date = list.get(position).publish_date_format;
				String comment_count = list.get(position).comment_count;

				if (start_date != null && start_date.length() > 11) {
					start_date = start_date.trim();
					start_date.substring(0, 10);

				}

				// A null or empty read_count shows "0"; tvDate displays the read count, not the
				// date.
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder.tvDate.setText("0");
				} else {
					vHolder.tvDate.setText(list.get(position).read_count);
				}

			} catch (Exception e) {
			}

			// Items with story_type "video" reach this branch because getItemViewType sends every
			// type other than "Photo" to TYPE_1; the null check keeps this test from throwing.
			String sType = list.get(position).story_type;
			if (sType != null && sType.equals("video")) {
				vHolder.imgVideo.setVisibility(View.VISIBLE);
			} else {
				vHolder.imgVideo.setVisibility(View.GONE);
			}

			// Night mode draws text in R.color.day and day mode in R.color.black; both branches
			// set the colour because a recycled row keeps the colour it was last given.
			if (IsNight) {// 夜间
				vHolder.title.setTextColor(context.getResources().getColor(
						R.color.day));
				vHolder.tvDate.setTextColor(context.getResources().getColor(
						R.color.day));

			} else {
				vHolder.title.setTextColor(context.getResources().getColor(
						R.color.black));
				vHolder.tvDate.setTextColor(context.getResources().getColor(
						R.color.black));

			}

			break;
		case TYPE_2:

			// The title is set before the try, so it still shows when the attachments cannot be
			// read.
			vHolder1.title1.setTextSize(16);
			vHolder1.title1.setText(list.get(position).main_title);
			// Three attachments are read by index; with fewer than three, get() throws, and the
			// catch shows the empty-image placeholder on all three images for that row.
			try {
				String imgUrl1 = String.format(
						"http://files.example/ufile/down/%1$s",
						list.get(position).storyAttachments.get(0).list_file_sha1);
				String imgUrl2 = String.format(
						"http://files.example/ufile/down/%1$s",
						list.get(position).storyAttachments.get(1).list_file_sha1);
				String imgUrl3 = String.format(
						"http://files.example/ufile/down/%1$s",
						list.get(position).storyAttachments.get(2).list_file_sha1);

				ImageView imageView1 = vHolder1.img1;
				ImageView imageView2 = vHolder1.img2;
				ImageView imageView3 = vHolder1.img3;

				TextView title2 = vHolder1.title1;
				title2.setTextSize(16);
				title2.setText(list.get(position).main_title);

				// use Tag
				imageView1.setTag(imgUrl1);
				imageView2.setTag(imgUrl2);
				imageView3.setTag(imgUrl3);

				imageLoader.displayImage(imgUrl1, imageView1, options,
						animateFirstListener);// 显示图片
				imageLoader.displayImage(imgUrl2, imageView2, options,
						animateFirstListener);
				imageLoader.displayImage(imgUrl3, imageView3, options,
						animateFirstListener);

			} catch (Exception e) {
				// A null URI makes the loader show the empty-URI drawable, which also replaces
				// pictures left over from a recycled row; no listener is passed, so nothing fades
				// in.
				imageLoader.displayImage(null, vHolder1.img1, options);
				imageLoader.displayImage(null, vHolder1.img2, options);
				imageLoader.displayImage(null, vHolder1.img3, options);
			}
			if (IsNight) {// 夜间
				vHolder1.title1.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				vHolder1.title1.setTextColor(context.getResources().getColor(
						R.color.black));
			}
			break;

		}
		return convertView;
	}

	// ViewHolder 图
	class ViewHolder {
		public TextView title;
		public TextView tvDate;
		public ImageView img;
		public ImageView imgVideo;//视频
	}

	// ViewHolder 多图
	class ViewHolder1 {
		public TextView title1;
		public ImageView img1;
		public ImageView img2;
		public ImageView img3;
	}

	DisplayImageOptions options; // 配置
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Process-wide ImageLoader singleton, which must be configured with init before the first
	 * displayImage call.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Fades a bitmap in over 500 ms only the first time its URI finishes loading; the URI list is
	 * static, so all instances of this adapter share it for the life of the process, and later
	 * loads of the same URI, such as from the memory cache while scrolling, appear at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is neither animated nor recorded, so that URI can still fade in on a
			// later load.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
