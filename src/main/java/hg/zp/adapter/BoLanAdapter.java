/*
 * Feeds a list of articles using three row layouts, chosen by each article's story_type. The first
 * is a thumbnail row with title, abstract, comment count and tag; the second is a row of three
 * attachment images under a title; the third is one wide image with a title. getItemViewType picks
 * the layout, and getView either inflates it with a matching holder or takes the holder back from
 * a recycled view's tag, then binds the data. Images load through the shared Universal Image
 * Loader with placeholder images and memory and disc caching, and each one is sized from the
 * screen width saved in preDisplayMetrics.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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

import hg.zp.obj.ListBean_New;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BoLanAdapter extends BaseAdapter {

	private List<ListBean_New.ArticleBean> list;
	private Context context;
	/**
	 * One listener instance serves all rows. Its record of shown URIs is static, so it spans every
	 * adapter instance in the process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Typeface tf = null;
	/**
	 * getViewTypeCount returns this value, and the list view needs every getItemViewType result to
	 * lie in 0..2, which TYPE_1 to TYPE_3 cover.
	 */
	final int VIEW_TYPE = 3;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	SharedPreferences pre_Set;
	String fontFlag = "";
	/**
	 * Only w is used for sizing. Its default of 1500 applies when no width was saved.
	 */
	int w = 1500, h = 2200;

	public BoLanAdapter(Context context, List<ListBean_New.ArticleBean> list) {
		this.context = context;
		this.list = list;
		tf = Typeface.createFromAsset(context.getAssets(),
				context.getString(R.string.fontStyle));
		pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		fontFlag = pre_Set.getString("font", "");

		SharedPreferences pre_DisplayMetrics = context.getSharedPreferences(
				"preDisplayMetrics", Context.MODE_PRIVATE);
		w = pre_DisplayMetrics.getInt("width", 1500);
		h = pre_DisplayMetrics.getInt("height", 2200);
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.listico) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.listico) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.listico) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建DisplayImageOption对象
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

	/**
	 * Any story_type other than "Text", "Photo" or "hPhoto", including "video" and null, maps to
	 * TYPE_1.
	 */
	@Override
	public int getItemViewType(int position) {
		String sType = list.get(position).story_type;

		int type = 0;
		if ("Text".equals(sType))
			type = TYPE_1;
		else if ("Photo".equals(sType))
			type = TYPE_2;
		else if ("hPhoto".equals(sType))
			type = TYPE_3;

		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		ViewHolder1 vHolder1 = null;
		ViewHolder2 vHolder2 = null;

		// The type is computed before recycling so that the tag of a recycled view is cast to the
		// holder of the same layout. The list view hands back only a convertView of the same view
		// type, which keeps each cast matched.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				vHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_des,
						null);
				vHolder.img = (ImageView) convertView.findViewById(R.id.img1);// 缩略图
				vHolder.title = (TextView) convertView.findViewById(R.id.title);
				vHolder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				vHolder.imgVideo = (ImageView) convertView
						.findViewById(R.id.iv_video);
				vHolder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
				vHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				convertView.setTag(vHolder);
				break;
			case TYPE_2:
				vHolder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_imgsitem, null);
				vHolder1.img1 = (ImageView) convertView.findViewById(R.id.img_1);
				vHolder1.img2 = (ImageView) convertView.findViewById(R.id.img_2);
				vHolder1.img3 = (ImageView) convertView.findViewById(R.id.img_3);
				vHolder1.title1 = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(vHolder1);
				break;
			case TYPE_3:
				vHolder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_hphoto_item, null);
				vHolder2.ivImg = (ImageView) convertView.findViewById(R.id.iv_hPhoto);
				vHolder2.tvTitle = (TextView) convertView.findViewById(R.id.tv_hPhoto);
				convertView.setTag(vHolder2);
				break;
			default:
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
			case TYPE_3:
				vHolder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			// list_image is put into the download URL template. A null value formats as the text
			// "null", so a URL string is always built here.
			String imgUrl = String.format("http://203.0.113.10:18001/ufile/down/%1$s", list.get(position).list_image);
			Log.i("listimg", "imgUrl=" + imgUrl);
			ImageView imageView = vHolder.img;
			vHolder.title.setTag(list.get(position).id);

			if (fontFlag.equals("on")) {
				vHolder.title.setTypeface(tf);
				vHolder.tvDes.setTypeface(tf);
			}

			try {
				vHolder.tvDes.setText(list.get(position).story_abstract);
				Log.i("0012", "story_abstract=" + list.get(position).story_abstract);
			} catch (Exception e) {

			}

			if (imgUrl != null) {
				imageLoader.displayImage(imgUrl, imageView, options,
						animateFirstListener);

				try {
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					// The thumbnail is 23% of the screen width wide and 7/40 of it high. With the
					// 1500 default that gives 345 by 262, because integer division truncates
					// 262.5.
					params.width = w * 23 / 100;
					params.height = w * 7 / 40;
					imageView.setLayoutParams(params);
				} catch (Exception e) {
				}
			}

			vHolder.title.setText(list.get(position).main_title);
			try {
				Log.i("831", "ListAdapter= ="
						+ list.get(position).main_title);
			} catch (Exception e) {
			}

			try {
				String dDate = list.get(position).publish_date_format;
				String commentCount = list.get(position).comment_count;
				if (dDate != null && dDate.length() > 11) {
					dDate = dDate.trim();
					dDate.substring(0, 10);
				}

				// The date view shows the comment count in black, not the publish date.
				vHolder.tvDate.setText(commentCount);
				vHolder.tvDate.setTextColor(Color.BLACK);

			} catch (Exception e) {
			}

			String sType = list.get(position).story_type;

			// Here story_type is compared ignoring case, while getItemViewType compares exactly,
			// so "video" and "Video" rows both land in this thumbnail layout and show the play
			// icon instead of the tag.
			if (sType != null && sType.toLowerCase().equals("video")) {
				vHolder.imgVideo.setVisibility(View.VISIBLE);
				vHolder.tvTag.setVisibility(View.GONE);
			} else {
				vHolder.imgVideo.setVisibility(View.GONE);
				vHolder.tvTag.setVisibility(View.VISIBLE);

				String sTag = list.get(position).story_tag;
				String sTopicID = list.get(position).topic_id;
				// A topic id other than "0" labels the row 专题 even when story_tag is set. Without
				// a topic, a null or empty tag hides the label and any other tag is shown as is.
				if (sTopicID != null && !sTopicID.equals("0")) {
					Log.i("dw", "sTopicID=" + sTopicID);
					vHolder.tvTag.setText("专题");
				} else if (sTag == null || sTag.equals("")) {
					vHolder.tvTag.setVisibility(View.GONE);
				} else {
					vHolder.tvTag.setText(sTag);
				}
			}

			break;

		case TYPE_2:
			// A missing attachment leaves a null URL, so its slot shows the empty-URI image.
			try {
				String item = attachmentUrl(list.get(position), 0);
				String item3 = attachmentUrl(list.get(position), 1);
				String item4 = attachmentUrl(list.get(position), 2);


				ImageView imageView1 = vHolder1.img1;
				ImageView imageView2 = vHolder1.img2;
				ImageView imageView3 = vHolder1.img3;
				TextView title1 = vHolder1.title1;

				if (fontFlag.equals("on")) {
					title1.setTypeface(tf);
				}

				title1.setText(list.get(position).main_title);

				// Each image sits in its own try, so a failure in one slot leaves the other slots
				// bound.
				try {
					imageLoader.displayImage(item, imageView1, options,
							animateFirstListener);

					ViewGroup.LayoutParams params = imageView1
							.getLayoutParams();
					// Each of the three images is a quarter of the screen width wide and three
					// quarters of that high. With the 1500 default that gives 375 by 281, because
					// 4500/16 is truncated.
					params.width = w / 4;
					params.height = w * 3 / 16;
					imageView1.setLayoutParams(params);
				} catch (Exception e) {

				}
				try {
					imageLoader.displayImage(item3, imageView2, options,
							animateFirstListener);

					ViewGroup.LayoutParams params = imageView2
							.getLayoutParams();
					params.width = w / 4;
					params.height = w * 3 / 16;
					imageView2.setLayoutParams(params);
				} catch (Exception e) {

				}
				try {
					imageLoader.displayImage(item4, imageView3, options,
							animateFirstListener);

					ViewGroup.LayoutParams params = imageView3
							.getLayoutParams();
					params.width = w / 4;
					params.height = w * 3 / 16;
					imageView3.setLayoutParams(params);
				} catch (Exception e) {

				}

			} catch (Exception e) {
			}
			break;

		case TYPE_3:
			try {
				// Built the same way as the thumbnail URL, so a null list_image also becomes
				// "null" in the URL.
				String imgUrl2 = String.format("http://203.0.113.10:18001/ufile/down/%1$s", list.get(position).list_image);
				Log.i("listimg", "imgUrl=" + imgUrl2);
				ImageView ivImage = vHolder2.ivImg;
				TextView tvImageTitle = vHolder2.tvTitle;
				vHolder2.tvTitle.setTag(list.get(position).id);
				
				if (fontFlag.equals("on")) {
					tvImageTitle.setTypeface(tf);
				}
				tvImageTitle.setText(list.get(position).main_title);	
				
				imageLoader.displayImage(imgUrl2, ivImage, options, animateFirstListener);
				ViewGroup.LayoutParams params = ivImage.getLayoutParams();
				// The image spans the full saved width at a 12:5 ratio, which gives 1500 by 625
				// with the default width.
				params.width = w;
				params.height = w * 5 / 12;
				ivImage.setLayoutParams(params);
			} catch (Exception e) {
				
			}
			
		default:
			break;

		}

		return convertView;
	}

	/**
	 * Returns the download URL for the i-th attachment's list_file_sha1. It returns null when the
	 * article has no attachment list or fewer than i+1 entries, so an article with two attachments
	 * gets null for i = 2.
	 */
	private String attachmentUrl(ListBean_New.ArticleBean bean, int i) {
		if (bean.storyAttachments == null || bean.storyAttachments.size() <= i)
			return null;
		return String.format("http://203.0.113.10:18001/ufile/down/%1$s",
				bean.storyAttachments.get(i).list_file_sha1);
	}

	static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView tvDate;
		public ImageView imgVideo;
		public TextView tvTag;
		public TextView tvDes;

	}

	static class ViewHolder1 {
		public ImageView img1;
		public ImageView img2;
		public ImageView img3;
		public TextView title1;

	}

	static class ViewHolder2 {
		public ImageView ivImg;
		public TextView tvTitle;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Records each URI that has faded in. Entries are never removed, so a URI loaded again
		 * later is shown without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is not recorded, so a later successful load of the same URI still
			// fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms, then marks the URI so later displays of it
					// appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
