/*
 * Binds a list of comment beans to rows showing user name, comment text, formatted date and a
 * circular avatar. getView reuses rows through a ViewHolder stored as the row's tag. It builds the
 * avatar URL from the bean's head_image and loads it with the shared ImageLoader, sizing it to a
 * tenth of the screen width. AnimateFirstDisplayListener fades an image in only the first time its
 * URI finishes loading, tracking seen URIs in a static list shared by all instances of this
 * adapter.
 */
package hg.zp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import hg.zp.bean.CameraDetailComentBean;
import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CameraDetailComentAdapter extends BaseAdapter {
	private List<CameraDetailComentBean> list = new ArrayList<CameraDetailComentBean>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Context context;
	/**
	 * These defaults are overwritten from MyApp in the constructor.
	 */
	int screenWidth = 1500;
	int screenHeight = 2200;

	public CameraDetailComentAdapter(Context context,
			List<CameraDetailComentBean> list) {
		this.context = context;
		// The caller's list is kept by reference, so changes to it appear after
		// notifyDataSetChanged.
		this.list = list;
		screenWidth = MyApp.screenWidth;
		screenHeight = MyApp.screenHeight;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Only a new row inflates the layout and looks up its children; a recycled row takes the
		// holder from its tag, which relies on every row using commentlist_item.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.commentlist_item, null);
			vHolder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
			vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			vHolder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			vHolder.ivHeader = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception during binding is swallowed, so the fields after the failing step keep
		// whatever the recycled row showed before.
		try {
			vHolder.tvUser.setText(list.get(position).user_name);
			vHolder.tvComment.setText(list.get(position).main_content);
			vHolder.tvDate.setText(list.get(position).create_time_format);

			CircleImageView imageview = vHolder.ivHeader;
			// head_image is appended as the last path segment; a null head_image is formatted as
			// the text "null".
			String imgUrl = String.format("http://apiufile.m.news.example/ufile/down/%1$s",
					list.get(position).head_image);
			imageLoader.displayImage(imgUrl, imageview, options,
					animateFirstListener);
			ViewGroup.LayoutParams lp = imageview.getLayoutParams();
			// A square avatar a tenth of the screen width, by integer division: 1080 gives 108 by
			// 108 pixels.
			lp.width = screenWidth / 10;
			lp.height = screenWidth / 10;
			// 计算出高度之后进行设置
			imageview.setLayoutParams(lp);

		} catch (Exception e) {

		}
		return convertView;
	}

	class ViewHolder {
		TextView tvUser;
		TextView tvDate;
		TextView tvComment;
		CircleImageView ivHeader;

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so URIs already faded in are remembered across every instance of this adapter,
		 * and synchronized for concurrent access; entries are only ever added.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains scans the linked list, so the lookup cost grows with the number of
				// distinct avatars shown.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 500 ms fade, applied only on the first completed load of this URI.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
