/*
 * Binds a list of campaign beans into list rows, each showing a count, a date range, a title, a
 * status badge, a join button and a cover image. The constructor reads the font and no-image
 * preferences once and takes the image width from MyApp.screenWidth. getView reads the night-mode
 * preference on every call, but it applies night colours only when a row is first inflated.
 * Tapping join opens Login when no login id is stored, and JoinCampaign otherwise. Tapping the
 * image area opens link_url in a viewer for "url" campaigns, and CampaignDetail otherwise. Images
 * come from AsyncImageLoader, and each ImageView's tag holds its current URL so that a late
 * download for a recycled row is dropped.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hg.zp.ansync.AsyncImageLoader;
import hg.zp.bean.CampaignListBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.CampaignDetail;
import hg.zp.ui.JoinCampaign;
import hg.zp.ui.Login;
import hg.zp.ui.R;
import hg.zp.utils.SPUtils;
import hg.zp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends BaseAdapter {
	Activity mActivity;
	Context context;
	private List<CampaignListBean.newsBean> list = new ArrayList<CampaignListBean.newsBean>();
	/**
	 * Static, so every instance shares it, and each constructor overwrites it with
	 * MyApp.screenWidth; getView uses it as the image width and derives the height as w * 9 / 16.
	 */
	static int w = 1500;
	static int imgW = 0;
	static int imgH = 0;
	SharedPreferences pre_DisplayMetrics = null;
	/**
	 * Read once in the constructor, so a later change to the "noimg" preference is not seen by an
	 * adapter that already exists.
	 */
	String noimgFlag = "";
	String fontFlag = "";
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;
	private AsyncImageLoader imageLoader;
	SharedPreferences pre_noimg;

	SharedPreferences pre_Set;
	
	/**
	 * Keeps the caller's list reference rather than a copy, so rows reflect later changes to that
	 * list once the view is refreshed.
	 */
	public CampaignListAdapter(Activity mactivity, Context context,
			List<CampaignListBean.newsBean> list) {
		super();
		this.mActivity = mactivity;
		this.context = context;
		this.list = list;
		this.imageLoader = new AsyncImageLoader(context);
		pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		fontFlag = pre_Set.getString("font", "");		
		this.pre_noimg=context.getSharedPreferences("pre_noimg",context.MODE_PRIVATE);
		this.noimgFlag=this.pre_noimg.getString("noimg", "");
		pre_DisplayMetrics = context.getSharedPreferences("preDisplayMetrics",
				Context.MODE_PRIVATE);
		w = MyApp.screenWidth;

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
		ViewHolder vHolder = null;
		NightPreferences = mActivity.getSharedPreferences("default_night", Context.MODE_PRIVATE);

        IsNight = NightPreferences.getBoolean("default_night", false); 		
		
		final int pos = position;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.campignlist_item, null);
			vHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_count);
			vHolder.tvJoin = (TextView) convertView.findViewById(R.id.tv_join);
			// The inflated join text and background are captured here so a non-"url" row can
			// restore them after this view was used for a "url" row.
			vHolder.joinText = vHolder.tvJoin.getText();
			vHolder.joinBg = vHolder.tvJoin.getBackground();
			vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			vHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			vHolder.ivActivity=(ImageView) convertView.findViewById(R.id.iv_flag);
			vHolder.llItem = (RelativeLayout) convertView
					.findViewById(R.id.fl_img);
			vHolder.llDate = (RelativeLayout) convertView
					.findViewById(R.id.ll_date);
			vHolder.rl_join_bg=(RelativeLayout) convertView.findViewById(R.id.ll_name);
			vHolder.ll_bg=(LinearLayout) convertView.findViewById(R.id.ll_item);
			vHolder.tvTitle= (TextView) convertView.findViewById(R.id.tv_title);
			// This colour choice runs only on inflation, so a recycled row keeps the colours it
			// was created with even if the night preference has since changed.
			if (IsNight) {
				vHolder.rl_join_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
				vHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
				vHolder.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.day));
				notifyDataSetChanged();
			}else{
				vHolder.rl_join_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
				vHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.join_bg));
				vHolder.tvTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
				notifyDataSetChanged();
			}
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}


		vHolder.tvCount.setText(list.get(position).count);
		// The date text is the formatted start time and the formatted end time joined by the
		// character 至.
		vHolder.tvDate.setText(list.get(position).start_time_format+"至"+list.get(position).end_time_format);
		vHolder.tvTitle.setText(list.get(position).main_title);
		// The badge drawable is chosen by is_end alone: false gives activity_reg_ing and true
		// gives activity_reg_over.
		boolean imgFlag=list.get(position).is_end;
		if(imgFlag!=true){
			vHolder.ivActivity.setBackgroundResource(R.drawable.activity_reg_ing);
		}else{
			vHolder.ivActivity.setBackgroundResource(R.drawable.activity_reg_over);
		}
		// A "url" campaign clears and disables the join button and hides the date bar. The else
		// branch restores the date bar and the join button as first inflated. A null
		// content_type throws here.
		if (list.get(pos).content_type.equals("url")) {
			vHolder.tvJoin.setEnabled(false);
			vHolder.tvJoin.setText("");
			vHolder.tvJoin.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
			vHolder.llDate.setVisibility(View.GONE);

		}else{
			vHolder.tvJoin.setEnabled(true);
			vHolder.tvJoin.setText(vHolder.joinText);
			vHolder.tvJoin.setBackgroundDrawable(vHolder.joinBg);
			vHolder.llDate.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every bind and captures pos, so a recycled view always acts
		// on the row it currently shows.
		vHolder.tvJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	
				// An empty stored login id (the default) counts as not logged in.
				String sID=SPUtils.getString(context, "loginid", "");
				if(sID.equals("")){
					Intent i = new Intent(context, Login.class);
					context.startActivity(i);
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
				}else{
					Intent i = new Intent(context, JoinCampaign.class);
					i.putExtra("sUserID", sID);
					i.putExtra("sID", list.get(pos).id);
					context.startActivity(i);
				}
				}
		});
		vHolder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(pos).content_type.equals("url")) {
					// Any exception from parsing the link or starting the viewer is swallowed, so
					// the tap then does nothing.
					try {
						Uri uri = Uri.parse(list.get(pos).link_url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);
					} catch (Exception e) {
					}
				} else {
					Intent i = new Intent(context, CampaignDetail.class);
					i.putExtra("sID", list.get(pos).id);
					context.startActivity(i);
				}
			}
		});

		// Any exception in this block is swallowed, which leaves the image in whatever state it
		// had reached, such as a placeholder with no resize applied.
		try {
			// A null or empty list_image clears ivImg and its tag.
			if (list.get(position).list_image != null
					&& !list.get(position).list_image.equals("")) {

				// The image name fills the first slot of a crop-resize request, with fixed sizes
				// "360" and "480" for the second and third slots.
				final String imgUrl = String
						.format("http://app-files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
								list.get(position).list_image,
								"360",
								"480");
				final ImageView imageView = vHolder.ivImg;
				imageView.setVisibility(View.VISIBLE);
				// The tag is set before loading starts so the download callback can compare it
				// with the URL it was started for.
				imageView.setTag(imgUrl);
				// A placeholder replaces the download only when the flag is "on" and Utils.is3rd
				// returns true; this branch also leaves the view's size unchanged.
				if (noimgFlag.equals("on")
						&& Utils.is3rd(context)) {
					imageView.setImageResource(R.drawable.listico);
				} else {

					// A non-null return is shown at once; on null a placeholder is shown and the
					// callback may fill the view later.
					Bitmap bitmap = imageLoader
							.loadImage(
									imageView,
									imgUrl,
									1,
									new AsyncImageLoader.ImageDownloadCallBack() {

										@Override
										public void onImageDownloaded(
												ImageView img, Bitmap bitmap) {
											// The callback draws only if the view's tag still
											// equals this URL, since the view may have been
											// rebound to another row while the download ran.
											if (img.getTag() != null
													&& img.getTag().equals(
															imgUrl)) {
												img.setImageBitmap(bitmap);
											}
										}
									});
					if (bitmap != null) {
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.articleico);
					}

					// parseInt throws on a null or non-numeric size, and the outer catch then
					// skips the resize below; the parsed values are only logged.
					int imgW = Integer
							.parseInt(list.get(position).list_image_width);
					int imgH = Integer
							.parseInt(list.get(position).list_image_height);
					Log.i("566", "imgW=" + imgW + "  imgH=" + imgH);
					ViewGroup.LayoutParams params = imageView.getLayoutParams();

					// The image fills the screen width at 16:9, e.g. w = 1080 gives 1080 * 9 / 16
					// = 607 by integer division.
					params.width = w;
					params.height = w * 9 / 16;
					
					imageView.setLayoutParams(params);

				}

			} else {
				vHolder.ivImg.setTag(null);
				vHolder.ivImg.setImageDrawable(null);
			}

		} catch (Exception e) {

		}

		return convertView;
	}

	/**
	 * Holds one inflated row's views along with the join button's original text and background,
	 * for restoring later.
	 */
	class ViewHolder {
		TextView tvCount;
		TextView tvJoin;
		TextView tvTitle;
		TextView tvDate;
		ImageView ivImg;
		LinearLayout ll_bg;
		ImageView ivActivity;
		RelativeLayout llItem;
		RelativeLayout llDate;
		RelativeLayout rl_join_bg;
		CharSequence joinText;
		Drawable joinBg;
	}

}
