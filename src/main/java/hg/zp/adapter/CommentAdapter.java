/*
 * Shows at most five comments, each with a user name, the comment text, a date and a round avatar
 * loaded through Universal Image Loader. The avatar URL is built from head_image. The display
 * options show a stub icon while loading, for an empty URI and on failure, and cache in memory and
 * on disk. AnimateFirstDisplayListener fades an avatar in only the first time its URI finishes
 * loading, using a static list shared by all its instances. Avatars are sized to a tenth of the
 * screen width, and the night preference is read again on each bind.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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

import hg.zp.bean.CampaignListBean;
import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context;
	private List<CampaignListBean.newsBean> list = new ArrayList<CampaignListBean.newsBean>();
	Typeface tf = null;
	/**
	 * Replaced in the constructor by the MyApp screen size; w sets the avatar size.
	 */
	int w = 1500;
	int h = 2200;
	private boolean IsNight;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private SharedPreferences NightPreferences = null;
	public CommentAdapter(Context context, List<CampaignListBean.newsBean> list) {
		super();
		this.context = context;
		this.list = list;
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.v3_icon_login)
				.showImageForEmptyUri(R.drawable.v3_icon_login)
				.showImageOnFail(R.drawable.v3_icon_login).cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

	}

	@Override
	public int getCount() {
		// Caps the row count at five, e.g. 8 comments give 5 rows and 3 comments give 3.
		return list.size() <= 5 ? list.size() : 5;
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
		ViewHolder vHolder = null;
		NightPreferences = context.getSharedPreferences("default_night", Context.MODE_PRIVATE);

        IsNight = NightPreferences.getBoolean("default_night", false);
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commentlist_item, null);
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
		// Any exception while binding is swallowed, so the row can be left partly filled.
		try {
			
			vHolder.tvUser.setText(list.get(position).user_name);
			vHolder.tvComment.setText(list.get(position).main_content);
			vHolder.tvDate.setText(list.get(position).create_time_format);

			CircleImageView imageview = vHolder.ivHeader;
			// head_image fills the path slot, and a null value is formatted as the text "null".
			String imgUrl = String.format(
					"http://api-files.example/ufile/down/%1$s",
					list.get(position).head_image);
			imageLoader.displayImage(imgUrl, imageview, options,
					animateFirstListener);
			ViewGroup.LayoutParams params = imageview.getLayoutParams();
			// Square avatar a tenth of the screen width, e.g. 1080 gives 108 px.
			params.width = w / 10;
			params.height = w/10;
			imageview.setLayoutParams(params);
			// Unlike the campaign list, the text colour is applied on every bind, so recycled rows
			// follow the current preference.
			if (IsNight) {
				vHolder.tvComment.setTextColor(context.getResources().getColor(R.color.day));
			} else {
				vHolder.tvComment.setTextColor(context.getResources().getColor(R.color.black));
			}
		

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
		 * Static, so it is shared across instances. Nothing here removes entries, so each distinct
		 * URI fades in at most once per process.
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
					// Fades the newly loaded image in over 500 ms, then records the URI so later
					// loads of it skip the fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
