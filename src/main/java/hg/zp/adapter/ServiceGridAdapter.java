/*
 * A GridView adapter showing service links. Each cell has the link name and an icon fetched by the
 * project's AsyncImageLoader as a 75x75 crop, or a collect background when the bean has no image
 * id. Cells are sized from the screen width stored in preDisplayMetrics. Recycled cells reuse a
 * ViewHolder, and the image view's tag carries the requested URL so a late download only lands on
 * a cell still showing that URL.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hg.zp.ansync.AsyncImageLoader;
import hg.zp.bean.ServiceLinkBean;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceGridAdapter extends BaseAdapter {
	Context context;

	private LayoutInflater inflater;

	List<ServiceLinkBean> beanlist = new ArrayList<ServiceLinkBean>();

	/**
	 * Created from the asset path named by the fontStyle string once per adapter.
	 */
	Typeface tf = null;

	int w = 800;
	int h = 1500;

	private AsyncImageLoader imageLoader;

	public ServiceGridAdapter(Activity activity, Context context,
			List<ServiceLinkBean> beanlist) {
		this.context = context;

		inflater = LayoutInflater.from(context);
		this.beanlist = beanlist;
		tf = Typeface.createFromAsset(context.getAssets(),
				context.getString(R.string.fontStyle));
		imageLoader = new AsyncImageLoader(context);

		SharedPreferences pre_DisplayMetrics = context
				.getSharedPreferences("preDisplayMetrics", Context.MODE_PRIVATE);
		// Fall back to 1500 and 2200 when the preference is missing, replacing the field
		// initializers.
		w = pre_DisplayMetrics.getInt("width", 1500);
		h = pre_DisplayMetrics.getInt("height", 2200);

	}

	private class ViewHolder {
		ImageView iv;
		TextView tv;
		LinearLayout llGrid;
	}

	@Override
	public int getCount() {
		return beanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return beanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new cell: inflate it and cache its views in a holder kept as
		// the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.servicegrid_item, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.main_grid_item_iv);
			holder.tv = (TextView) convertView
					.findViewById(R.id.main_grid_item_tv);
			holder.llGrid = (LinearLayout) convertView.findViewById(R.id.ll_grid);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.tv.setText(beanlist.get(position).name);

			final ImageView imageView = holder.iv;

			if (beanlist.get(position).list_image != null) {

				final String imgUrl = String
						.format("http://media.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
								beanlist.get(position).list_image.toString(),
								"75", "75");
				// Tagging before the load lets the callback detect that this view has since been
				// rebound to another URL and skip the outdated bitmap.
				imageView.setTag(imgUrl);

				// A non-null return is shown at once; on null the list icon stands in until the
				// callback sets the bitmap.
				Bitmap bitmap = imageLoader.loadImage(imageView, imgUrl, 1,
						new AsyncImageLoader.ImageDownloadCallBack() {
							@Override
							public void onImageDownloaded(ImageView imageView,
									Bitmap bitmap) {
								if (imageView.getTag() != null
										&& imageView.getTag().equals(imgUrl)) {
									imageView.setImageBitmap(bitmap);
								}
							}
						});
				if (bitmap != null) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.listico);
				}
			} else {
				// The collect icon is set as a background, not an image, so any image and URL tag
				// from a recycled row are cleared first.
				imageView.setTag(null);
				imageView.setImageDrawable(null);
				imageView.setBackgroundResource(R.drawable.collect);
			}

			ViewGroup.LayoutParams params = imageView
					.getLayoutParams();
			// With w = 1080 the icon is 90x90 and the cell 270x270, so four cells span the screen
			// width.
			params.width = w / 12;
			params.height = w / 12;
			imageView.setLayoutParams(params);

			ViewGroup.LayoutParams params_ll = holder.llGrid
			.getLayoutParams();
			params_ll.width = w / 4;
			params_ll.height = w / 4;
			holder.llGrid.setLayoutParams(params_ll);

		} catch (Exception e) {
		}

		return convertView;
	}

}
