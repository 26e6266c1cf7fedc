/*
 * Binds comments in a RecyclerView with no row limit, showing a user name, the comment text, a
 * date and a round avatar loaded through Universal Image Loader. onCreateViewHolder inflates a row
 * into a CommentsRecycleAdapterHolder, and onBindViewHolder fills its fields and reads the night
 * preference again on each bind. The image options and first-display fade work the same way as in
 * the comment list adapter.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.bean.CampaignListBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommentsRecycleAdapter extends RecyclerView.Adapter<CommentsRecycleAdapterHolder> {
	Context context;
	private boolean IsNight;
	int w = 1500;
	int h = 2200;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private List<CampaignListBean.newsBean> list = new ArrayList<CampaignListBean.newsBean>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private SharedPreferences NightPreferences = null;
	public CommentsRecycleAdapter(Context context, List<CampaignListBean.newsBean> list) {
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
	public int getItemCount() {
		list.size();
		return list.size();
	}

	@Override
	public void onBindViewHolder(CommentsRecycleAdapterHolder holder,
			int position) {
		// Read on each bind so rebound rows pick up the current night setting.
		NightPreferences = context.getSharedPreferences("default_night", Context.MODE_PRIVATE);

        IsNight = NightPreferences.getBoolean("default_night", false);

		try {
			
			holder.tvUser.setText(list.get(position).user_name);
			holder.tvComment.setText(list.get(position).main_content);
			holder.tvDate.setText(list.get(position).create_time_format);

			String imgUrl = String.format(
					"http://api-files.example/ufile/down/%1$s",
					list.get(position).head_image);
			imageLoader.displayImage(imgUrl, holder.ivHeader, options,
					animateFirstListener);
			// The inner catch keeps a sizing failure from skipping the text-colour step that
			// follows.
			try {
				ViewGroup.LayoutParams params = holder.ivHeader
						.getLayoutParams();
				// Square avatar a tenth of the screen width, e.g. 720 gives 72 px.
				params.width = w / 10;
				params.height = w / 10;
				holder.ivHeader.setLayoutParams(params);
			} catch (Exception e) {
			}
			if (IsNight) {
				holder.tvComment.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				holder.tvComment.setTextColor(context.getResources().getColor(
						R.color.black));
			}

		} catch (Exception e) {
		}
	}

	@Override
	public CommentsRecycleAdapterHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Passing the parent with attach false gives the row the parent's layout params, and
		// RecyclerView attaches the view itself.
		View root = LayoutInflater.from(context).inflate(
				R.layout.commentrecycle_item, parent, false);
		// With no getItemViewType override here, viewType is always 0.
		return new CommentsRecycleAdapterHolder(root, viewType);
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is separate from the one in the comment list adapter, so an avatar already
		 * faded in there fades in again the first time it loads here.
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
