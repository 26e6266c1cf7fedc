/*
 * Binds camera-post beans to list rows showing title, author, date, description, a count of
 * attached notes and an optional lead image, and opens CameraDetail when a row is tapped. Font and
 * no-image settings are read from SharedPreferences once in the constructor; night mode is read
 * again on every getView call. The lead image comes from the first entry of iNoteLists. It is
 * requested as a 480x270 crop and shown at full screen width with a 16:9 height, unless no-image
 * mode is on and Utils.is3rd reports true. AnimateFirstDisplayListener fades each image URI in
 * only on its first successful load, using a static list shared by all instances.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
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

import hg.zp.bean.CameraListBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.CameraDetail;
import hg.zp.ui.R;
import hg.zp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CameraListAdapter2 extends BaseAdapter {
	static int imgW = 0;
	static int imgH = 0;
	private List<CameraListBean> list = new ArrayList<CameraListBean>();
	String fontFlag = "";
	SharedPreferences pre_Set;
	SharedPreferences pre_noimg;
	SharedPreferences pre_DisplayMetrics = null;
	String noimgFlag = "";
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Activity mActivity;
	Context context;
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;

	public CameraListAdapter2(Activity activity, Context context,
			List<CameraListBean> list) {
		mActivity = activity;
		this.context = context;
		this.list = list;
		// These settings are read once here, so a change to the font or no-image preference takes
		// effect only when a new adapter is built.
		pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		fontFlag = pre_Set.getString("font", "");

		pre_noimg = context.getSharedPreferences("pre_noimg",
				Context.MODE_PRIVATE);
		noimgFlag = pre_noimg.getString("noimg", "");
		pre_DisplayMetrics = context.getSharedPreferences("preDisplayMetrics",
				Context.MODE_PRIVATE);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.listico)
				.showImageForEmptyUri(R.drawable.listico)
				.showImageOnFail(R.drawable.listico).cacheInMemory(true)
				.cacheOnDisc(true).build();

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

		// Night mode is re-read on each getView, so a toggle applies to rows as they are next
		// bound.
		NightPreferences = mActivity.getSharedPreferences("default_night",
				Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		final int pos = position;
		if (convertView == null) {

			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cameralist_item, null);

			vHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			vHolder.tvAuthor = (TextView) convertView
					.findViewById(R.id.tv_author);
			vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			vHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
			vHolder.ivImg = (ImageView) convertView.findViewById(R.id.img);
			vHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_count);
			vHolder.ivImgicon = (ImageView) convertView
					.findViewById(R.id.imgicon);
			vHolder.llItem = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			vHolder.llImgBox = (LinearLayout) convertView
					.findViewById(R.id.ll_imgbox);
			// 设置夜间模式
			if (IsNight) {
				vHolder.tvTitle.setTextColor(context.getResources().getColor(
						R.color.day));
				this.notifyDataSetChanged();
			} else {
				vHolder.tvTitle.setTextColor(context.getResources().getColor(
						R.color.black));
				this.notifyDataSetChanged();
			}

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Size and title colour are set for every row, recycled or new, because a recycled row may
		// carry settings from another position.
		vHolder.tvTitle.setTextSize(16);

		vHolder.tvTitle.setText(list.get(position).main_title);
		// 设置夜间模式
		if (IsNight) {
			vHolder.tvTitle.setTextColor(context.getResources().getColor(
					R.color.day));
		} else {
			vHolder.tvTitle.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		try {
			// trim throws on a null user_name or create_time_format, and the catch skips the rest
			// of the block; a null author therefore leaves the date unset as well.
			vHolder.tvAuthor.setText(list.get(position).user_name.trim());
			vHolder.tvDate.setText(list.get(position).create_time_format.trim());
			// 设置夜间模式
			if (IsNight) {
				vHolder.tvTitle.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				vHolder.tvTitle.setTextColor(context.getResources().getColor(
						R.color.black));
			}

		} catch (Exception e) {

		}
		// Each newline is doubled, so single line breaks render with a blank line between them.
		// This call sits outside any try, so a null main_content throws out of getView.
		vHolder.tvDes
				.setText(list.get(position).main_content.replace("\n", "\n\n"));

		// A null iNoteLists throws on size and is swallowed, leaving tvCount with its previous
		// text; otherwise the count is the list size, e.g. three notes show "3".
		try {
			list.get(position).iNoteLists.size();

			if (list.get(position).iNoteLists.size() > 0) {
				vHolder.tvCount.setText(list.get(position).iNoteLists.size()
						+ "");
				Log.i("", "");
			} else {
				vHolder.tvCount.setText("0");
			}
		} catch (Exception e) {
			e.toString();
		}

		/* 设置条目点击响应 */
		vHolder.llItem.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// The extras are the bean id as sID, the position as the string sPage, and the
					// first note's file sha1 as icoUrl when present; any exception is swallowed
					// and the tap does nothing.
					Intent i = new Intent();
					i.setClass(context, CameraDetail.class);
					i.putExtra("sID", list.get(pos).id);
					i.putExtra("sPage", pos + "");
					if (list.get(pos).iNoteLists.size() > 0
							&& list.get(pos).iNoteLists.get(0).list_file_sha1 != null) {
						i.putExtra("icoUrl", list.get(pos).iNoteLists.get(0).list_file_sha1);
					}
					
					context.startActivity(i);

				} catch (Exception e) {
					e.toString();
				}
			}
		});

		/* 加载附图大图 */
		try {
			// An image is shown only when the first note has a list_file_sha1; otherwise the
			// ImageView is set to GONE so the row collapses.
			if (list != null && list.get(pos).iNoteLists.size() > 0) {
				if (list.get(pos).iNoteLists.get(0).list_file_sha1 != null) {

					// The width and height strings are parsed as integers. A non-numeric value
					// throws, the outer catch swallows it, and the image step is skipped, so the
					// row keeps the recycled row's image and visibility.
					int imgW = Integer.parseInt(list.get(pos).iNoteLists.get(0).list_file_width);
					int imgH = Integer.parseInt(list.get(pos).iNoteLists.get(0).list_file_height);

					String imgUrl = null;
					// 加载小图
					if (imgW <= imgH && imgW != imgH) {
						imgUrl = String.format("http://appufile.m.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
								list.get(pos).iNoteLists.get(0).list_file_sha1,
								480, 270);
					}
					// 加载小图
					else {
						imgUrl = String.format("http://appufile.m.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
								list.get(pos).iNoteLists.get(0).list_file_sha1,
								480, 270);
					}
					ImageView imageview = vHolder.ivImg;
					imageview.setVisibility(View.VISIBLE);
					// 无图模式下不加载图片
					if (noimgFlag.equals("on") && Utils.is3rd(context)) {
						imageview.setImageResource(R.drawable.articleico);
					} else {
						imageLoader.displayImage(imgUrl, imageview, options,
								animateFirstListener);
						Log.i("Cameras", "  下载图片 imgW=" + imgW + "  imgH=" + imgH
								+ list.get(pos).main_title);

						ViewGroup.LayoutParams lp = imageview
								.getLayoutParams();
						// Height comes from width by integer arithmetic at 16:9 in both branches:
						// a 720-pixel screen gives 720*9/16 = 405.
						lp.width = MyApp.screenWidth;
						if (imgW <= imgH && imgW != imgH) {
							lp.height = (MyApp.screenWidth*9/16);
						} else {
							lp.height = (MyApp.screenWidth*9/16);
						}
						// 计算出高度之后进行设置
						imageview.setLayoutParams(lp);
					}
				} else {
					vHolder.ivImg.setVisibility(View.GONE);
				}

			} else {
				vHolder.ivImg.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvAuthor;
		TextView tvDate;
		TextView tvDes;
		TextView tvCount;
		ImageView ivImg;
		ImageView ivImgicon;
		LinearLayout llImgBox;
		LinearLayout llItem;

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * This list is separate from the one of the same name in CameraDetailComentAdapter, so a
		 * URI already faded in there fades in again here.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
