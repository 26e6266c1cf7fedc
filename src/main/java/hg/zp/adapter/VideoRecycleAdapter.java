/*
 * Feeds a RecyclerView of video articles. Position 0 is a header view supplied from outside
 * through addHeadView, and every other position is drawn as either a double card or a single row,
 * depending on spanSize. onCreateViewHolder and the holder class pick widgets by view type, and
 * onBindViewHolder fills in the title, the cover image (loaded through Universal Image Loader),
 * the play and share listeners and the day/night colours. Play taps go to the registered
 * onPlayClick along with the tapped row's control layer. Share taps open a share board whose final
 * share reads the adapter's bean and image fields, so those fields always hold the article tapped
 * last.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * VideoRecyclerView Adapter
 */
public class VideoRecycleAdapter extends RecyclerView.Adapter<VideoRecycleAdapterHolder> {

	public Context context;
	/**
	 * Backing list, used as passed in; position 0 is drawn by the header, so its article supplies
	 * the header's cover and title.
	 */
	private List<ListBean_New.ArticleBean> itemslist;
	public View headView;

	/**
	 * Header widgets, found in the header view by addHeadView; they stay null until it runs, and
	 * binding position 0 needs them.
	 */
	ImageView adapter_super_video_iv_cover,iv_share;
	/** Control Play Layout */
	private RelativeLayout rlayPlayerControl;
	/** Video Play Layout */
	public RelativeLayout rlayPlayer;
	/** VideoRecyclerView spanSize, 3=single, otherwise double */
	private int spanSize;

	/**
	 * Receives play taps; while it is null, taps do nothing.
	 */
	private onPlayClick playclick;

	int size;
	private RelativeLayout videohead_rl_bg;
	private TextView videohead_tv_title;
	/**
	 * One listener for every displayImage call, so the fade-in record covers the header and the
	 * items alike.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Written by each share tap and read later by the share board callback, so a share uses the
	 * article tapped last, whichever row it came from.
	 */
	ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
	String shareSub = "";
	Bitmap shareIco = null;
	/**
	 * Share thumbnail, built on the same tap as bean and read by the same later callback.
	 */
	UMImage image = null;
	String shareText = "";
	private FragmentActivity ctx;
	//日夜间模式
	private SharedPreferences NightPreferences = null;
	private boolean IsNight;
	int w;
	int h;

	//实例化分享listener
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// WEIXIN_FAVORITE saves rather than shares, so it gets its own toast text; any other
			// platform that succeeds gets the shared text.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(ctx, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ctx, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ctx,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		// Cancelling is silent: no toast.
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	public VideoRecycleAdapter(Context mContext, List<ListBean_New.ArticleBean> itemslist,FragmentActivity activity) {
		
		this.context = mContext;
		this.itemslist = itemslist;
		ctx = activity;
		// One option set for all images: the article placeholder drawable shows while loading, for
		// an empty URI and on failure, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				.showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Screen size is read once here, and the header cover is sized from this width at bind
		// time.
		w= MyApp.screenWidth;
		h =MyApp.screenHeight;
	}


	@Override
	public int getItemCount() {
		// The count includes position 0, which is drawn as the header rather than as a card.
		size = itemslist.size();
		return itemslist.size();
	}


	@Override
	public void onBindViewHolder(final VideoRecycleAdapterHolder holder,final int position) {
		/** RecyclerView Layout==HeadView */
		NightPreferences = context.getSharedPreferences("default_night", 0);
		// The night flag is read again on every bind, so a toggled preference recolours rows as
		// they are rebound; when unset it means day.
		IsNight = NightPreferences.getBoolean("default_night", false);

		int itemViewType = getItemViewType(position);
		if (itemViewType == 0) {
			// The article's list_image goes into the resize template with a 320x180 crop, the same
			// size both card types use.
			String VideoUrl = String.format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image, 320, 180);
			imageLoader.displayImage(VideoUrl,
					adapter_super_video_iv_cover, options,
					animateFirstListener);
			videohead_tv_title.setText(itemslist.get(position).main_title);
			ViewGroup.LayoutParams params = adapter_super_video_iv_cover.getLayoutParams();
			//重置控件宽高
			params.width = w;
			// Height keeps 16:9 with integer division; for example, a width of 1080 gives
			// 1080*9/16 = 607.
			params.height = w * 9 / 16;
			adapter_super_video_iv_cover.setLayoutParams(params);

			// Header taps hand the header's control layer to the callback, so the player can show
			// or hide its icon and progress bar.
			rlayPlayer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (playclick != null)
						playclick.onPlayclick(position, rlayPlayerControl);

				}
			});
			try {
				// Stores the article's image key as the player view's tag; any exception is
				// swallowed so binding carries on.
				rlayPlayer.setTag(itemslist.get(position).list_image);
			} catch (Exception e) {
			}
			iv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The article is looked up at tap time through the position captured at bind
					// time.
					bean = itemslist.get(position);
					Log.i("videotag", "video=" + bean.main_title + position);
					//获取分享图片缩略图 也可以设置为原图
					if (TextUtils.isEmpty(bean.list_image)) {
						// With no image key the share uses the bundled icon; otherwise it uses a
						// 100x100 crop of the article image.
						image = new UMImage(ctx, R.drawable.jgzico);

					} else {
						image = new UMImage(ctx, String.format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", bean.list_image, "100", "100"));

					}
					//分享回调函数
					new ShareAction(ctx)//传入当前Activity
							//显示图标
							.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
									//自定义图标点击事件（自动分享可用）
							.setShareboardclickCallback(new ShareBoardlistener() {
								@Override
								public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
									// Runs when the user picks a platform on the board. It reads
									// bean and image at that moment, sends the main title as both
									// text and title, and builds the link from the article id.
									new ShareAction(ctx).setPlatform(share_media)//当科一次分享的时候传入平台
											.setCallback(umShareListener)//传入自己的回调函数
											.withText(bean.main_title)//分享内容
											.withMedia(image)//分享的图片
											.withTargetUrl(String.format("http://share.news.example/home/article/%1$s", bean.id))//点击图片跳转的路径
											.withTitle(bean.main_title)//路径的标题
											.share();

								}
							}).open();
				}
			});

			// Both branches set colours explicitly, because the single header view is bound again
			// and must not keep the other mode's colours.
			if (IsNight) {
				videohead_rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.night));
				videohead_tv_title.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				videohead_rl_bg.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				videohead_tv_title.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}
		/** RecyclerView Layout==DoubleItem  item布局*/
		else if (itemViewType == 4) {

			// Double cards load the same 320x180 crop into the holder's icon.
			String VideoUrl = String.format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image,320,180);
			imageLoader.displayImage(VideoUrl,
					holder.iv_item_icon, options,
					animateFirstListener);
			holder.tv_title.setText(itemslist.get(position).main_title);
			// The title view carries its list position as a tag.
			holder.tv_title.setTag(position);

			// Only the icon starts playback, and it passes this holder's double-card control
			// layer.
			holder.iv_item_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (playclick != null)
						playclick.onPlayclick(position, holder.rlayPlayerControl1);
				}
			});
			try {
				holder.iv_share.setTag(itemslist.get(position).list_image);
			} catch (Exception e) {
			}
			// Same share flow as the header, and it overwrites the same shared bean and image
			// fields.
			holder.iv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bean = itemslist.get(position);
					Log.i("videotag", "video=" + bean.main_title + position);
					//获取分享图片缩略图 也可以设置为原图
					if (TextUtils.isEmpty(bean.list_image)) {
						image = new UMImage(ctx, R.drawable.jgzico);

					} else {
						image = new UMImage(ctx, String.format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", bean.list_image, "100", "100"));

					}
					//分享回调函数
					new ShareAction(ctx)//传入当前Activity
							//显示图标
							.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
									//自定义图标点击事件（自动分享可用）
							.setShareboardclickCallback(new ShareBoardlistener() {
								@Override
								public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
									new ShareAction(ctx).setPlatform(share_media)//当科一次分享的时候传入平台
											.setCallback(umShareListener)//传入自己的回调函数
											.withText(bean.main_title)//分享内容
											.withMedia(image)//分享的图片
											.withTargetUrl(String.format("http://share.news.example/home/article/%1$s", bean.id))//点击图片跳转的路径
											.withTitle(bean.main_title)//路径的标题
											.share();

								}
							}).open();
				}
			});

			// Recoloured on every bind, since a recycled holder may still carry colours from a row
			// bound in the other mode.
			if (IsNight) {
				holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(
						R.color.night));
				holder.tv_title.setTextColor(context.getResources().getColor(
						R.color.day));
			} else {
				holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				holder.tv_title.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}
		/** RecyclerView Layout==SingItem item布局*/
		else if (itemViewType == 3) {
			// Single rows get only a title, an image and a play tap: no share button and no night
			// colours.
			holder.tv_item_single.setText(itemslist.get(position).main_title);

			String VideoUrl = String.format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image,320,180);
			imageLoader.displayImage(VideoUrl,
					holder.iv_item_icon_single, options,
					animateFirstListener);
			// Play passes the single row's own control layer.
			holder.iv_item_icon_single.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playclick != null)
						playclick.onPlayclick(position, holder.rlayPlayerControl2);
				}
			});
		}
	}

	@Override
	public VideoRecycleAdapterHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		// Type 0 reuses the one header view instead of inflating a new one, so addHeadView must
		// run before the header row is created; type 3 inflates the single layout, and any other
		// type inflates the double layout.
		View view = null;
		if (viewType == 0) {
			view = headView;
		}
		/** RecyclerView Layout==SingItem */
		else if (viewType == 3) {
			view = LayoutInflater.from(context).inflate(R.layout.item_single,
					parent, false);
		}
		/** RecyclerView Layout==DoubleItem */
		else {
			view = LayoutInflater.from(context).inflate(
					R.layout.videolist_item_double, parent, false);
		}
		// The view type is passed on so the holder looks up only that layout's widgets.
		return new VideoRecycleAdapterHolder(view, viewType);
	}

	/** Add head view content */
	public void addHeadView(final View view) {
		// Keeps the view for onCreateViewHolder and finds the header's widgets once, for every
		// later header bind.
		headView = view;
		adapter_super_video_iv_cover = (ImageView) view
				.findViewById(R.id.videohead_iv_cover);
		videohead_tv_title = (TextView) view
				.findViewById(R.id.videohead_tv_title);
		rlayPlayerControl = (RelativeLayout) view
				.findViewById(R.id.videohead_rl_player_control);
		rlayPlayer = (RelativeLayout) view.findViewById(R.id.videohead_rl_video);
		iv_share=(ImageView)view.findViewById(R.id.videohead_iv_share);
		videohead_rl_bg = (RelativeLayout)view.findViewById(R.id.videohead_rl_bg);
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header; the rest follow spanSize, where 3 means single rows and
		// any other value, including the initial 0, means double cards.
		if (position == 0) {
			return 0;//head
		}

		else if (spanSize != 3) {
			return 4;// double item

		} else {
			return 3;// single item
		}
	}

	public int getSpanSize() {
		return spanSize;
	}

	/**
	 * getItemViewType reads this on every call, so the change applies to rows whose type is asked
	 * for afterwards.
	 */
	public void setSpanSize(int spanSize) {
		this.spanSize = spanSize;
	}

	/** 点击播放视频的回调函数 */
	public interface onPlayClick {
		/**
		 * 点击播放视频的回调函数
		 * 
		 * @param position
		 * @param playerControl
		 *            控制前一层layout显隐 （控制图标和进度条）
		 * */
		public void onPlayclick(int position, RelativeLayout playerControl);
	}

	/**
	 * Replaces any earlier listener; passing null turns play taps off.
	 */
	public void setPlayClick(onPlayClick playclick) {
		this.playclick = playclick;
	}

	/**
	 * Fades an image in the first time its URI finishes loading, and shows it plainly after that.
	 */
	private static class AnimateFirstDisplayListener extends			SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URIs is shared by every adapter and only grows; the
		 * synchronized wrapper guards concurrent lookups and adds.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			// A load with no bitmap is skipped and not recorded, so that URI can still fade in on
			// a later successful load.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					// 显示动画时长
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
