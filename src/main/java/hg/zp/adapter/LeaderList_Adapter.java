/*
 * Binds a list of leader beans to items that show a duty, a name and a cropped portrait; tapping
 * an item opens LeaderDetail2 with that leader's image id, sex, name, comment and id as extras.
 * Each getView call reads the night flag through the activity's shared preferences and then reuses
 * or inflates the item view through a holder. It sizes the portrait from the screen width and
 * colours the item for day or night. Portraits go through the shared ImageLoader with a fade-in
 * listener.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import hg.zp.bean.LeaderGroupListBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.LeaderDetail2;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LeaderList_Adapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list reference, so changes the
	 * caller makes show after notifyDataSetChanged.
	 */
	List<LeaderGroupListBean.leaderBean> beanlist = new ArrayList<LeaderGroupListBean.leaderBean>();

	// setting
	private boolean IsNight;
	SharedPreferences pre_Set;
	/**
	 * Becomes MyApp.screenWidth in the constructor and sets the portrait size; the starting 800 is
	 * used only before that.
	 */
	int w = 800;
	int h = 1500;
	String fontFlag = "";

	private SharedPreferences NightPreferences = null;

	/**
	 * 1.构造 2.LayoutInflater 3.DisplayImageOptions
	 */

	public LeaderList_Adapter(Activity mActivity, Context context,
			List<LeaderGroupListBean.leaderBean> beanlist) {
		// mActivity serves the preferences lookup, and context serves inflation, colours and
		// starting the detail screen, so both are needed.
		this.mActivity = mActivity;
		this.inflater = LayoutInflater.from(context);
		this.beanlist = beanlist;
		this.context = context;

		// 获取屏幕宽
		w = MyApp.screenWidth;

		// 图片加载配置
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.leader)
				.showImageForEmptyUri(R.drawable.leader)
				.showImageOnFail(R.drawable.leader).cacheInMemory(true)
				.cacheOnDisc(true).build();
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

		// Reread on every bind, so a changed night setting applies as items are redrawn.
		NightPreferences = mActivity.getSharedPreferences("default_night", 0); // 获取存储模式
		// 0 =MODE_PRIVATE
		IsNight = NightPreferences.getBoolean("default_night", false);

		// The click listener captures pos and reads beanlist only when tapped, so the extras come
		// from whatever bean sits at that index at click time.
		final int pos = position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.leadlist_new_item, null);
			// 传统引用
			holder.iv = (ImageView) convertView
					.findViewById(R.id.main_grid_item_iv);// 图片
			holder.tvDuty = (TextView) convertView.findViewById(R.id.tv_duty);// 职位
			holder.tv = (TextView) convertView
					.findViewById(R.id.main_grid_item_tv);// 名字
			// 布局
			holder.llGrid = (LinearLayout) convertView
					.findViewById(R.id.ll_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding is swallowed and the item is returned only partly filled.
		try {

			// 设置职位
			holder.tvDuty.setText(beanlist.get(position).duty);

			// 增加姓名
			holder.tv.setText(beanlist.get(position).name);

			// 异步加载图片
			ImageView imageView = holder.iv;
			// With no list_image, the empty-URI image is shown and the size is left as the layout gives it.
			if (beanlist.get(position).list_image != null) {

				// Asks the image server for a 266 by 400 crop of the leader's list_image.
				String imgUrl = String
						.format("http://images.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
								beanlist.get(position).list_image, "266",
								"400");
				if (imgUrl != null) {
					try {
						imageLoader.displayImage(imgUrl, imageView, options,
								animateFirstListener);

						// 改变imageview的大小
						ViewGroup.LayoutParams params = imageView.getLayoutParams();
						// For w = 1080 the box is 1080/4 = 270 by 1080*50/133 = 406 pixels, close
						// to the 0.665 aspect of the 266 by 400 crop.
						params.width = w / 4;
						params.height = w * 50 / 133;
						imageView.setLayoutParams(params);

					} catch (Exception e) {
					}
				}
			} else {
				imageLoader.displayImage(null, imageView, options,
						animateFirstListener);
			}

			// 点击列表领导
			holder.llGrid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						Intent intent = new Intent(LeaderList_Adapter.this.context,
								LeaderDetail2.class);

						intent.putExtra("sImage", beanlist.get(pos).list_image);
                        intent.putExtra("sSex", beanlist.get(pos).sex_format);
						intent.putExtra("sName", beanlist.get(pos).name);
						intent.putExtra("sComment", beanlist.get(pos).comment);
						intent.putExtra("ID", beanlist.get(pos).id);
						intent.putExtra("isContent", "1");
						LeaderList_Adapter.this.context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			});

			// 判断是不是夜间模式
			if (IsNight) {

				// Both branches set the background and name colours, because a recycled item keeps
				// the colours it was last given.
				holder.llGrid.setBackgroundColor(context.getResources()
						.getColor(R.color.night));
				holder.tv.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {

				holder.llGrid.setBackgroundColor(context.getResources()
						.getColor(R.color.article_bg));
				holder.tv.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView iv;
		TextView tvDuty;
		TextView tv;
		LinearLayout llGrid;
	}

	Activity mActivity;

	private LayoutInflater inflater;
	Context context;
	DisplayImageOptions options;

	// 图片显示渐现效果
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A separate class from the one in LeaderDetailAdapter, so it keeps its own static list of
	 * URIs already faded in; a portrait fades in over 500 ms only on its first completed load in
	 * this process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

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
