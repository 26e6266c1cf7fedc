/*
 * Binds a list of article beans to a ListView, choosing one of four row layouts for each article
 * from its story type. getItemViewType maps the type string to a layout code. getView then
 * inflates that layout once per recycled row, keeps its child views in a matching holder stored in
 * the view tag, and fills in title, counters, tags and resized image URLs. Images load through the
 * shared ImageLoader with placeholder options, and a static listener fades each URL in only on its
 * first completed load. The no-image preference is read once at construction, while the night-mode
 * preference is read again on every getView call.
 */
package hg.zp.adapter;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;
import hg.zp.utils.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * The article list is kept by reference, not copied, so a caller that changes it must notify
	 * the adapter before the next layout pass.
	 */
	private List<ListBean_New.ArticleBean> list;  
	private Context context;

	/**
	 * Each adapter has its own listener instance, but the record of shown URLs is static, so the
	 * fade-in history is shared by every adapter in the process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Must equal the number of distinct values getItemViewType can return (0 to 3 here), since
	 * ListView keeps recycled views per type code and only passes getView views built for the same
	 * code.
	 */
	private final int VIEW_TYPE = 4;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	private final int TYPE_3 = 2;
	private final int TYPE_4 = 3;
	private final int TYPE_5 = 4;
	private final int TYPE_6 = 5;

	/**
	 * Loaded once in the constructor, so a change to the "noimg" preference only affects adapters
	 * created afterwards.
	 */
	private String noimgFlag = "";
	private SharedPreferences pre_noimg;
	/**
	 * Every row image size is a fraction of this width. The default is replaced by
	 * MyApp.screenWidth in the constructor, so that value must be set before the adapter is built.
	 */
	private int w = 1500;
	private DisplayImageOptions options;


	public ListAdapter(Activity activity, Context context, List<ListBean_New.ArticleBean> list ) {

		mActivity = activity;
		this.context = context;
		this.list=list;

		// Mode 0 is MODE_PRIVATE. A missing key yields "", which never equals "on", so images load
		// by default.
		pre_noimg = context.getSharedPreferences("pre_noimg", 0);
		noimgFlag = pre_noimg.getString("noimg", "");

		w = MyApp.screenWidth;
		// The same drawable is shown while loading, for an empty URI and after a failure. Bitmaps
		// are cached both in memory and on disk.
		DisplayImageOptions.Builder options1 = new DisplayImageOptions.Builder();
		options = options1.showStubImage(R.drawable.listico)
				.showImageForEmptyUri(R.drawable.listico)
				.showImageOnFail(R.drawable.listico).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}


	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps story_type by exact, case-sensitive match: "Photo" gives 1, "hPhoto" 2 and "mPhoto" 3.
	 * Any other string, including "video", falls back to 0, the standard row. The result selects
	 * the switch cases in getView, so any new code must stay below getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {

		int type = TYPE_1;
		String sType = list.get(position).story_type;

		if (sType.equals("Photo")) {
			type = TYPE_2;
		} else if (sType.equals("hPhoto")) {
			type = TYPE_3;
		} else if (sType.equals("mPhoto")) {
			String list_image = list.get(position).list_image;
			Log.i("ListAdapter", "    position=" + position + "  sType="
					+ sType + "  id=" + list.get(position).id);
			type = TYPE_4;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	private boolean IsNight;
	private SharedPreferences NightPreferences = null;

	/**
	 * Builds or reuses a row in three passes. It inflates a new row and caches its views, or takes
	 * the cached holder from a recycled one, and then binds the item at position. Only the holder
	 * for the current type is non-null, so each bind case must read its own holder.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Read on each call rather than cached, so a switch to or from night mode shows on rows as
		// soon as they are bound again, without recreating the adapter.
		NightPreferences = mActivity.getSharedPreferences(
				"default_night", mActivity.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);

		int type = getItemViewType(position);
		ViewHolder1 vHolder1 = null;
		ViewHolder2 vHolder2 = null;
		ViewHolder3 vHolder3 = null;
		ViewHolder4 vHolder4 = null;

		// New rows are inflated with a null parent, and their child views are looked up once and
		// kept in the holder, so a recycled row skips findViewById.
		if (convertView == null) {

			switch (type) {
			case TYPE_1:
				vHolder1 = new ViewHolder1();
				// 加载正常的item布局
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item, null);
				vHolder1.img = (ImageView) convertView.findViewById(R.id.img1);
				vHolder1.title = (TextView) convertView.findViewById(R.id.title);

				vHolder1.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				vHolder1.imgVideo = (ImageView) convertView.findViewById(R.id.iv_video);
				vHolder1.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
				vHolder1.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				vHolder1.llTags = (RelativeLayout) convertView.findViewById(R.id.ll_tags);
				vHolder1.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				convertView.setTag(vHolder1);
				break;

			case TYPE_2:
				vHolder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_imgsitem, null);
				vHolder2.img_1 = (ImageView) convertView
						.findViewById(R.id.img_1);
				vHolder2.img_2 = (ImageView) convertView
						.findViewById(R.id.img_2);
				vHolder2.img_3 = (ImageView) convertView
						.findViewById(R.id.img_3);
				vHolder2.title1 = (TextView) convertView
						.findViewById(R.id.title);
				vHolder2.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
				convertView.setTag(vHolder2);
				break;

			case TYPE_3:
				vHolder3 = new ViewHolder3();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_hphoto_item, null);
				vHolder3.ivImg = (ImageView) convertView
						.findViewById(R.id.iv_hPhoto);
				vHolder3.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_hPhoto);
				vHolder3.ll_bg1 = (LinearLayout)convertView.findViewById(R.id.ll_bg);
				convertView.setTag(vHolder3);
				break;
			case TYPE_4:
				vHolder4 = new ViewHolder4();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_articleimg_item, null);
				vHolder4.img_1 = (ImageView) convertView
						.findViewById(R.id.img_1);
				vHolder4.img_2 = (ImageView) convertView
						.findViewById(R.id.img_2);
				vHolder4.img_3 = (ImageView) convertView
						.findViewById(R.id.img_3);
				vHolder4.title1 = (TextView) convertView
						.findViewById(R.id.title);
				vHolder4.tvDate =(TextView) convertView.findViewById(R.id.tv_date);
				vHolder4.ll_bg2 = (LinearLayout) convertView.findViewById(R.id.ll_bg);
				convertView.setTag(vHolder4);
				break;
			}

		} else {
			// The cast relies on a recycled view always carrying the holder class for its type,
			// because ListView only hands back views created for the same view type code.
			switch (type) {
			case TYPE_1:
				vHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				vHolder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_3:
				vHolder3 = (ViewHolder3) convertView.getTag();
				break;
			case TYPE_4:
				vHolder4 = (ViewHolder4) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			String listimg = list.get(position).list_image ;
			// Positional format: %1$s takes the image key, %2$s the width and %3$s the height. For
			// example, "abc" with 438 and 328 becomes
			// .../resize/abc?m=crop&w=438&h=328&statuscode=true.
			String urlMatche = "m=crop&w=%2$s&h=%3$s&statuscode=true";
			String imgUrl = String.format("http://imgsrv.example/ufile/imgsrv/resize/" + "%1$s" + "?" + urlMatche, listimg,"438","328");
			Log.i("listimg", "imgUrl=" + imgUrl);
			ImageView imageView = vHolder1.img;
			TextView title = vHolder1.title;
			vHolder1.title.setTag(list.get(position).id);
			if (imgUrl != null) {
				// When the preference is "on" and Utils.is3rd(context) returns true, only the
				// placeholder drawable is set and no image request is made.
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					imageView.setImageResource(R.drawable.listico);
				} else {
					try {
						imageLoader.displayImage(imgUrl, imageView, options, animateFirstListener);
						// The box size is forced on every bind. On a 1080-pixel screen, w / 4 =
						// 270 and w * 3 / 16 = 3240 / 16 = 202 with integer division, giving
						// roughly a 4:3 box.
						ViewGroup.LayoutParams params = imageView.getLayoutParams();
						params.width = w / 4;
						params.height = w  * 3 / 16;
						imageView.setLayoutParams(params);
					} catch (Exception e) {
					}
				}
			}

			title.setText(list.get(position).main_title);

			try {
				String dDate = list.get(position).publish_date_format;
				String comment_count = list.get(position).comment_count;

				if (dDate != null && dDate.length() > 11) {
					dDate = dDate.trim();
					dDate = dDate.substring(0, 10);
				}

				// The date view shows the read count, or "0" when that field is null or empty,
				// since TextUtils.isEmpty treats both alike.
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder1.tvDate.setText("0");
				} else {
					vHolder1.tvDate.setText(list.get(position).read_count);
				}

			} catch (Exception e) {
			}


			// Without an abstract, the title may wrap to two lines and the description is hidden.
			// With one, the title is limited to a single line to make room for the description.
			// Both branches set every property, so a recycled row keeps no state from an earlier
			// item.
			try {
				String sAbstract = list.get(position).story_abstract;
				if (TextUtils.isEmpty(sAbstract)) {
					vHolder1.title.setMaxLines(2);
					vHolder1.tvDes.setVisibility(View.GONE);
				} else {
					vHolder1.title.setMaxLines(1);
					vHolder1.tvDes.setVisibility(View.VISIBLE);
					vHolder1.tvDes.setText(sAbstract);
				}

			}catch (Exception e) {}


			// Compared in lower case, so "Video" or "VIDEO" also shows the play icon and hides the
			// tag label.
			String sType = list.get(position).story_type;
			if (sType != null && sType.toLowerCase().equals("video")) {
				vHolder1.imgVideo.setVisibility(View.VISIBLE);
				vHolder1.tvTag.setVisibility(View.GONE);
			} else {
				vHolder1.imgVideo.setVisibility(View.GONE);
				vHolder1.tvTag.setVisibility(View.VISIBLE);

				String sTag = list.get(position).story_tag;
				String sTopicID = list.get(position).topic_id;
				// A topic_id that is neither null nor "0" marks a topic, and its fixed label takes
				// precedence over story_tag. With neither value, the label is hidden even though
				// the line above just made it visible.
				if (sTopicID != null && sTopicID.equals("0") == false) {
					Log.i("dw", "sTopicID=" + sTopicID);

					vHolder1.tvTag.setText("专题");
				} else if (sTag != null && !sTag.equals("")) {
					vHolder1.tvTag.setText(sTag);
				} else {
					vHolder1.tvTag.setVisibility(View.GONE);
				}
			}

			// Both branches set the background and text colours on every bind, because a recycled
			// row may have been coloured for the other mode.
			if(IsNight){
				vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
				vHolder1.title.setTextColor(context.getResources().getColor(R.color.day));
				vHolder1.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));
			}else {
				vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
				vHolder1.title.setTextColor(context.getResources().getColor(R.color.black));
				vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.black));
			}

			break;
		case TYPE_2:

			try {

				// Needs at least three attachments. With fewer, get throws before the title is
				// set, the outer catch skips the rest of the text and image binding, and only the
				// colours below are applied.
				String list_image_1 = list.get(position).storyAttachments
						.get(0).list_file_sha1;
				String urlMatche1 = "m=crop&w=%2$s&h=%3$s&statuscode=true";
				String imgUrl1 = String.format("http://imgsrv.example/ufile/imgsrv/resize/"
						+ "%1$s" + "?" + urlMatche1, list_image_1,
						"134", "96");

				String list_image_2 = list.get(position).storyAttachments
						.get(1).list_file_sha1;
				String urlMatche2 = "m=crop&w=%2$s&h=%3$s&statuscode=true";
				String imgUrl2 = String.format("http://imgsrv.example/ufile/imgsrv/resize/"
						+ "%1$s" + "?" + urlMatche2, list_image_2,
						"134", "96");

				String list_image_3 = list.get(position).storyAttachments
						.get(2).list_file_sha1;

				String urlMatche3 = "m=crop&w=%2$s&h=%3$s&statuscode=true";
				String imgUrl3 = String.format("http://imgsrv.example/ufile/imgsrv/resize/"
						+ "%1$s" + "?" + urlMatche3, list_image_3,
						"134", "96");

				ImageView imageView1 = vHolder2.img_1;
				ImageView imageView2 = vHolder2.img_2;
				ImageView imageView3 = vHolder2.img_3;
				TextView title2 = vHolder2.title1;
				title2.setTextSize(16);
				title2.setText(list.get(position).main_title);
				// Each slot has its own try, so a failure in one image does not stop the other two
				// from loading. Every thumbnail uses the same quarter-width 4:3 box as the
				// standard row.
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					imageView1.setImageResource(R.drawable.listico);
					imageView2.setImageResource(R.drawable.listico);
					imageView3.setImageResource(R.drawable.listico);
				} else {

					try {
						imageLoader.displayImage(imgUrl1, imageView1, options, animateFirstListener);
						ViewGroup.LayoutParams params = imageView1.getLayoutParams();
						params.width = w / 4;
						params.height = w  * 3 / 16;
						imageView1.setLayoutParams(params);
					} catch (Exception e) {
					}
					try {
						imageLoader.displayImage(imgUrl2, imageView2, options, animateFirstListener);
						ViewGroup.LayoutParams params = imageView2.getLayoutParams();
						params.width = w / 4;
						params.height = w  * 3 / 16;
						imageView2.setLayoutParams(params);
					} catch (Exception e) {
					}
					try {
						imageLoader.displayImage(imgUrl3, imageView3, options, animateFirstListener);
						ViewGroup.LayoutParams params = imageView3.getLayoutParams();
						params.width = w / 4;
						params.height = w  * 3 / 16;
						imageView3.setLayoutParams(params);
					} catch (Exception e) {
					}
				}

			} catch (Exception e) {
			}

			if (IsNight) {

				vHolder2.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
				vHolder2.title1.setTextColor(context.getResources().getColor(R.color.day));
			} else {
				vHolder2.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
				vHolder2.title1.setTextColor(context.getResources().getColor(R.color.black));
			}

			break;
		case TYPE_3:

			try {
				String listimg3 = list.get(position).list_image ;
				String urlMatche3 = "m=crop&w=%2$s&h=%3$s&statuscode=true";
				// Requests a 600 by 250 crop, a 12:5 ratio that matches the banner box set below.
				// On a 1080-pixel screen that box is 1080 wide and 1080 * 5 / 12 = 450 high.
				String imgUrl3 = String.format("http://imgsrv.example/ufile/imgsrv/resize/"
						+ "%1$s" + "?" + urlMatche3, listimg3, "600", "250");
				Log.i("listimg", "imgUrl=" + imgUrl3);
				imageView = vHolder3.ivImg;
				TextView title3 = vHolder3.tvTitle;
				vHolder3.tvTitle.setTag(list.get(position).id);
				title3.setTextSize(16);
				title3.setText(list.get(position).main_title);
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					imageView.setImageResource(R.drawable.listico);
				} else {
					imageLoader.displayImage(imgUrl3, imageView, options, animateFirstListener);
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					params.width = w ;
					params.height = w  * 5 / 12;
					imageView.setLayoutParams(params);
				}
			} catch (Exception e) {
			}

			if (IsNight) {

				vHolder3.ll_bg1.setBackgroundColor(context.getResources().getColor(R.color.night));
				vHolder3.tvTitle .setTextColor(context.getResources().getColor(R.color.day));
			} else {
				vHolder3.ll_bg1.setBackgroundColor(context.getResources().getColor(R.color.white));
				vHolder3.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
			}

			break;
		case TYPE_4:

			try {
				// This field holds one or more image keys separated by semicolons.
				String sha1s = list.get(position).list_image ;

				Log.i("ListAdapter", " 5555 sha1s  position=" + position+"  sha1s="+sha1s);
				// split drops trailing empty strings, so "a;b;" gives two entries, while "a;;b"
				// keeps an empty middle entry. A null value throws here, and the outer catch skips
				// the whole bind.
				String[] arr_sha1 = sha1s.split(";");

				String list_image_1 =arr_sha1[0] ;

				String urlMatche1 = "m=crop&w=%2$s&h=%3$s&statuscode=true";
				String imgUrl1 = String.format("http://imgsrv.example/ufile/imgsrv/resize/"
						+ "%1$s" + "?" + urlMatche1, list_image_1,

						"134", "96");

				String list_image_2 = "";
				String list_image_3 = "";
				String imgUrl2 = "";
				String imgUrl3 = "";

				// Two or more entries fill the second slot. Only exactly three entries fill the
				// third, so for any other count the third URL stays empty and its view is hidden
				// below.
				if (arr_sha1.length > 2 || arr_sha1.length == 2) {
					list_image_2 = arr_sha1[1];

					String urlMatche2 = "m=crop&w=%2$s&h=%3$s&statuscode=true";
					imgUrl2 = String.format("http://imgsrv.example/ufile/imgsrv/resize/"
							+ "%1$s" + "?" + urlMatche2, list_image_2,
							"134", "96");
				}

				if (arr_sha1.length == 3) {
					list_image_3 = arr_sha1[2];
					String urlMatche3 = "m=crop&w=%2$s&h=%3$s&statuscode=true";
					imgUrl3 = String.format("http://imgsrv.example/ufile/imgsrv/resize/"
							+ "%1$s" + "?" + urlMatche3, list_image_3,
							"134", "96");
				}

				ImageView imageView1 = vHolder4.img_1;
				ImageView imageView2 = vHolder4.img_2;
				ImageView imageView3 = vHolder4.img_3;
				TextView title2 = vHolder4.title1;
				title2.setTextSize(16);
				title2.setText(list.get(position).main_title);

				// Two images share a wider box, w / 3 by w * 5 / 18, which is 360 by 300 on a
				// 1080-pixel screen (6:5). One or three images use the quarter-width 4:3 box of
				// 270 by 202.
				int w1 =  w / 4;
				int h1 = w  * 3 / 16;
				// The third slot's visibility is set here as well as in the loading branch below,
				// so it is also restored when the no-image placeholders are used.
				if (arr_sha1.length == 2) {
					w1 =  w / 3;
					h1 = w  * 5 / 18;
					imageView3.setVisibility(View.GONE);
				} else {
					w1 =  w / 4;
					h1 = w  * 3 / 16;
					try {
						imageView3.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				}

				// In no-image mode all three slots get the placeholder, whatever the number of
				// keys.
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					imageView1.setImageResource(R.drawable.listico);
					imageView2.setImageResource(R.drawable.listico);
					imageView3.setImageResource(R.drawable.listico);
				} else {

					try {
						imageLoader.displayImage(imgUrl1, imageView1, options, animateFirstListener);
						ViewGroup.LayoutParams params = imageView1.getLayoutParams();
						params.width = w1;
						params.height = h1;
						imageView1.setLayoutParams(params);
					} catch (Exception e) {
					}

					try {
						// An empty URL means there is no image for this slot. The view is then
						// hidden, so a recycled row does not show an image from an earlier item.
						if (!imgUrl2.equals("")) {
							imageView2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl2, imageView2, options, animateFirstListener);
							ViewGroup.LayoutParams params = imageView2.getLayoutParams();
							params.width = w1;
							params.height = h1;
							imageView2.setLayoutParams(params);
						} else {
							imageView2.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

					try {
						if (!imgUrl3.equals("")) {
							imageView3.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imgUrl3, imageView3, options, animateFirstListener);
							ViewGroup.LayoutParams params = imageView3.getLayoutParams();
							params.width = w1;
							params.height = h1;
							imageView3.setLayoutParams(params);
						} else {
							imageView3.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}

				}

			} catch (Exception e) {
			}

			// This row also recolours its date view, taking that colour from the activity's
			// resources rather than the context's.
			if (IsNight) {

				vHolder4.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.night));
				vHolder4.title1.setTextColor(context.getResources().getColor(R.color.day));
				vHolder4.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));
			} else {
				vHolder4.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.white));
				vHolder4.title1.setTextColor(context.getResources().getColor(R.color.black));
				vHolder4.tvDate.setTextColor(mActivity.getResources().getColor(R.color.black));
			}
			break;
		}
		return convertView;


	}

	/**
	 * Holders 1 to 4 pair in order with type codes 0 to 3. Each is created with its row and stored
	 * as the row's view tag.
	 */
	class ViewHolder1 {
		
		public ImageView img;
		public TextView title;
		public TextView tvDes;
		public ImageView imgVideo;
		public TextView tvTag;
		public TextView tvDate;
		public RelativeLayout llTags;
		public RelativeLayout rl_bg;
	}

	class ViewHolder2 {
		public ImageView img_1;
		public ImageView img_2;
		public ImageView img_3;
		public TextView title1;
		public LinearLayout ll_bg;
	}

	class ViewHolder3 {
		public ImageView ivImg;
		public TextView tvTitle;
		LinearLayout ll_bg1;
	}

	class ViewHolder4 {

		public ImageView img_1;
		public ImageView img_2;
		public ImageView img_3;
		public TextView title1;

		public TextView tvDate;
		LinearLayout ll_bg2;
	}

	/**
	 * Fades an image in over 100 ms the first time its URL finishes loading, then remembers the
	 * URL, so later loads of it, such as when a row is bound again while scrolling, appear at
	 * once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized because load callbacks from all adapters share it. Entries are
		 * only ever added, never removed, so the list grows by one for each distinct URL shown.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			// A null bitmap gives nothing to animate, and its URL is not recorded, so a later
			// successful load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
