/*
 * Feeds a RecyclerView of video articles. Position 0 is a header view supplied through
 * addHeadView, and each later position is a single-column item (type 3, when spanSize is 3) or a
 * double-column item (type 4). Binding loads a cropped cover through the shared ImageLoader, sets
 * the title, and colours the row by a night-mode flag read from SharedPreferences. Tapping a cover
 * hands the position and a player-control layout to the onPlayClick listener. Tapping share opens
 * a share board, and the platform picked there triggers the share that umShareListener reports on.
 * For type-4 rows, the count given to setRefreshCount decides which row has its player area
 * hidden.
 */
package hg.zp.zTest;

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

import hg.zp.adapter.VideoRecycleAdapterHolder;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TestVideoRecycleAdapter extends RecyclerView.Adapter<VideoRecycleAdapterHolder> {

	public Context context;
	private List<ListBean_New.ArticleBean> itemslist;
	/**
	 * Public and static, so this holds the header most recently passed to addHeadView by any
	 * instance of the adapter.
	 */
	public static RelativeLayout rlayPlayer;
	private RelativeLayout rlayPlayerControl;

	private FragmentActivity ctx;

	/**
	 * Left at 0 until setSpanSize is called, so every non-header position reports type 4 by
	 * default.
	 */
	private int spanSize;
	public View headView;
	ImageView adapter_super_video_iv_cover;
	private TextView videohead_tv_title;
	private RelativeLayout videohead_rl_bg;
	ImageView iv_share;
	/**
	 * Screen size is copied once in the constructor; the header cover width is taken from w.
	 */
	int w, h;

	private onPlayClick playclick;

	/**
	 * The callback receives the adapter position and the layout the caller should use to host
	 * playback for that row.
	 */
	public static interface onPlayClick {
		void onPlayclick(int position, RelativeLayout rlayPlayerControl);
	}

	public TestVideoRecycleAdapter(Context mContext, List<ListBean_New.ArticleBean> itemslist, FragmentActivity activity) {
		this.context = mContext;
		this.itemslist = itemslist;
		this.ctx = activity;
		// Stub, empty-URI and failed loads all show the same drawable, and loaded images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico) // Display Stub Image
				.showImageForEmptyUri(R.drawable.articleico) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.articleico) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
	}

	@Override
	public int getItemCount() {
		// The count includes position 0, so the first article in the list is the one shown in the
		// header.
		return itemslist.size();
	}

	@Override
	public void onBindViewHolder(final VideoRecycleAdapterHolder holder, final int position) {
		// The preference is reread on every bind, so a change to night mode shows on rows as they
		// are next bound.
		NightPreferences = context.getSharedPreferences("default_night", Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);
		int type = getItemViewType(position);
		if (type == 0) {
			// The article's list_image is inserted as the path segment, with a fixed crop of width
			// 320 and height 180.
			String VideoUrl = String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image, 320, 180);
			imageLoader.displayImage(VideoUrl, adapter_super_video_iv_cover, options, animateFirstListener);
			videohead_tv_title.setText(itemslist.get(position).main_title);
			ViewGroup.LayoutParams params = adapter_super_video_iv_cover.getLayoutParams();
			// The cover keeps a 16:9 box at full screen width; for example, w = 1080 gives 1080 *
			// 9 / 16 = 607 with integer division.
			params.width = w;
			params.height = w * 9 / 16;
			adapter_super_video_iv_cover.setLayoutParams(params);

			// Header listeners are attached to views looked up in addHeadView rather than to the
			// holder, so addHeadView must run before position 0 is bound.
			rlayPlayer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != playclick) {
						playclick.onPlayclick(position, rlayPlayerControl);
					}
				}
			});
			// Any exception from the lookup is swallowed so the rest of the header still binds.
			try {
				rlayPlayer.setTag(itemslist.get(position).list_image);
			} catch (Exception e) {
			}
			iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item and its image are stored in adapter fields because the board
					// callback reads them later; a share click on another row replaces both.
					bean = itemslist.get(position);
					Log.i("videotag", "video=" + bean.main_title + position);
					// Items without a list image share the bundled drawable; otherwise a 100x100
					// crop of the article image is used.
					if (TextUtils.isEmpty(bean.list_image)) {
						image = new UMImage(ctx, R.drawable.jgzico);
					} else {
						image = new UMImage(ctx, String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", bean.list_image, "100", "100"));
					}
					// Sharing takes two steps: this ShareAction only opens a board limited to four
					// targets, and the callback builds a second ShareAction for the platform
					// picked.
					new ShareAction(ctx).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {

						@Override
						public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
							// Text and title are both the article's main_title, and the target
							// link is built from the article id.
							new ShareAction(ctx).setPlatform(share_media).setCallback(umShareListener).withText(bean.main_title)

									.withMedia(image).withTargetUrl(String.format("http://news.example/home/article/%1$s", bean.id)).withTitle(bean.main_title).share();

						}
					}).open();
				}
			});
			// Night mode swaps the header to the night background with day-coloured text;
			// otherwise it uses white with black text.
			if (IsNight) {
				videohead_rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
				videohead_tv_title.setTextColor(context.getResources().getColor(R.color.day));
			} else {
				videohead_rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
				videohead_tv_title.setTextColor(context.getResources().getColor(R.color.black));
			}

		} else if (type == 4) {
			// With a zero count, the row at refresh * 22 - 1 is hidden using the refresh value
			// kept from the last even count.
			if (refreshcount == 0) {

				// If no even count has been seen, refresh is still 0 and the target is -1, which
				// matches no position, so every row stays visible.
				if (position == (refresh * 22 - 1)) {
					holder.rlayPlayer1.setVisibility(View.GONE);
				} else {
					holder.rlayPlayer1.setVisibility(View.VISIBLE);
				}
				String VideoUrl = String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image, 320, 180);
				imageLoader.displayImage(VideoUrl, holder.iv_item_icon, options, animateFirstListener);
				holder.tv_title.setText(itemslist.get(position).main_title);
				holder.tv_title.setTag(position);

				// Double-column rows report rlayPlayerControl1 from their own holder to the play
				// callback.
				holder.iv_item_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != playclick) {
							playclick.onPlayclick(position, holder.rlayPlayerControl1);
						}
					}
				});
				try {
					holder.iv_share.setTag(itemslist.get(position).list_image);
				} catch (Exception e) {
				}
				holder.iv_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bean = itemslist.get(position);
						Log.i("videotag", "video=" + bean.main_title + position);
						if (TextUtils.isEmpty(bean.list_image)) {
							image = new UMImage(ctx, R.drawable.jgzico);
						} else {
							image = new UMImage(ctx, String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", bean.list_image, "100", "100"));
						}
						new ShareAction(ctx).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {

							@Override
							public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
								new ShareAction(ctx).setPlatform(share_media).setCallback(umShareListener).withText(bean.main_title)

										.withMedia(image).withTargetUrl(String.format("http://news.example/home/article/%1$s", bean.id)).withTitle(bean.main_title).share();

							}
						}).open();
					}
				});
				if (IsNight) {
					holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.night));
					holder.tv_title.setTextColor(context.getResources().getColor(R.color.day));
				} else {
					holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.white));
					holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
				}
			} else {
				// An even count sets refresh to half of it; for example, a count of 4 gives
				// refresh = 2 and a target position of 2 * 22 - 1 = 43.
				if ((refreshcount % 2) == 0) {
					refresh = refreshcount / 2;
					if (position == (refresh * 22 - 1)) {
						// The target row is made INVISIBLE and skips its image, title and
						// listeners. The count is reset to 0, so later binds take the first branch
						// and set row 43 to GONE.
						holder.rlayPlayer1.setVisibility(View.INVISIBLE);
						refreshcount = 0;
					} else {
						holder.rlayPlayer1.setVisibility(View.VISIBLE);
						String VideoUrl = String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image, 320, 180);
						imageLoader.displayImage(VideoUrl, holder.iv_item_icon, options, animateFirstListener);
						holder.tv_title.setText(itemslist.get(position).main_title);

						holder.iv_item_icon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (null != playclick) {
									playclick.onPlayclick(position, holder.rlayPlayerControl1);
								}
							}
						});
						try {
							holder.iv_share.setTag(itemslist.get(position).list_image);
						} catch (Exception e) {
						}
						holder.iv_share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								bean = itemslist.get(position);
								Log.i("videotag", "video=" + bean.main_title + position);
								if (TextUtils.isEmpty(bean.list_image)) {
									image = new UMImage(ctx, R.drawable.jgzico);
								} else {
									image = new UMImage(ctx, String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", bean.list_image, "100", "100"));
								}
								new ShareAction(ctx).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {

									@Override
									public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
										new ShareAction(ctx).setPlatform(share_media).setCallback(umShareListener).withText(bean.main_title)

												.withMedia(image).withTargetUrl(String.format("http://news.example/home/article/%1$s", bean.id)).withTitle(bean.main_title).share();

									}
								}).open();
							}
						});
						if (IsNight) {
							holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.night));
							holder.tv_title.setTextColor(context.getResources().getColor(R.color.day));
						} else {
							holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.white));
							holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
						}
					}
				} else {
					// Odd counts bind every row fully and leave its player area visible; for
					// example, a count of 5 gives count = 2.
					int count = (refreshcount - 1) / 2;
					if (position == (count * 22 - 1)) {
						holder.rlayPlayer1.setVisibility(View.VISIBLE);
					} else {
						holder.rlayPlayer1.setVisibility(View.VISIBLE);
					}
					String VideoUrl = String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image, 320, 180);
					imageLoader.displayImage(VideoUrl, holder.iv_item_icon, options, animateFirstListener);
					holder.tv_title.setText(itemslist.get(position).main_title);

					holder.iv_item_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != playclick) {
								playclick.onPlayclick(position, holder.rlayPlayerControl1);
							}
						}
					});
					try {
						holder.iv_share.setTag(itemslist.get(position).list_image);
					} catch (Exception e) {
					}
					holder.iv_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bean = itemslist.get(position);
							Log.i("videotag", "video=" + bean.main_title + position);
							if (TextUtils.isEmpty(bean.list_image)) {
								image = new UMImage(ctx, R.drawable.jgzico);
							} else {
								image = new UMImage(ctx, String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", bean.list_image, "100", "100"));
							}
							new ShareAction(ctx).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {

								@Override
								public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
									new ShareAction(ctx).setPlatform(share_media).setCallback(umShareListener).withText(bean.main_title)

											.withMedia(image).withTargetUrl(String.format("http://news.example/home/article/%1$s", bean.id)).withTitle(bean.main_title).share();

								}
							}).open();
						}
					});
					if (IsNight) {
						holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.night));
						holder.tv_title.setTextColor(context.getResources().getColor(R.color.day));
					} else {
						holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.white));
						holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
					}
				}
			}

		} else if (type == 3) {
			// Single-column rows bind only the title, cover and play click, with no share button
			// or night colouring in this branch.
			holder.tv_item_single.setText(itemslist.get(position).main_title);
			String VideoUrl = String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", itemslist.get(position).list_image, 320, 180);
			imageLoader.displayImage(VideoUrl, holder.iv_item_icon_single, options, animateFirstListener);
			holder.iv_item_icon_single.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != playclick) {
						playclick.onPlayclick(position, holder.rlayPlayerControl2);
					}
				}
			});
		}
	}

	@Override
	public VideoRecycleAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Type 0 reuses the one headView instead of inflating, so the header holder always wraps
		// the view given to addHeadView.
		View v = null;
		if (viewType == 0) {
			v = headView;
		} else if (viewType == 3) {
			v = LayoutInflater.from(context).inflate(R.layout.item_single, parent, false);
		} else {
			v = LayoutInflater.from(context).inflate(R.layout.videolist_item_double, parent, false);
		}
		return new VideoRecycleAdapterHolder(v, viewType);

	}

	/**
	 * 添加一个HeadView
	 * 
	 * @param headView
	 */
	public void addHeadView(View headView) {
		// Looks up the header's cover, title, player, share and background views once; binding
		// position 0 relies on these fields.
		this.headView = headView;
		adapter_super_video_iv_cover = (ImageView) headView.findViewById(R.id.videohead_iv_cover);
		videohead_tv_title = (TextView) headView.findViewById(R.id.videohead_tv_title);
		rlayPlayerControl = (RelativeLayout) headView.findViewById(R.id.videohead_rl_player_control);
		rlayPlayer = (RelativeLayout) headView.findViewById(R.id.videohead_rl_video);
		iv_share = ((ImageView) headView.findViewById(R.id.videohead_iv_share));
		videohead_rl_bg = (RelativeLayout) headView.findViewById(R.id.videohead_rl_bg);
	}

	/*
	 * 定义viewType
	 */
	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header; the remaining positions take their type only from
		// spanSize.
		int viewType;
		if (position == 0) {
			viewType = 0;
		} else {
			if (spanSize == 3) {
				viewType = 3;
			} else {
				viewType = 4;
			}
		}
		return viewType;
	}

	public int getSpanSize() {
		return spanSize;
	}

	/**
	 * Changes the type reported for every position after 0; the value 3 selects the single-column
	 * layout.
	 */
	public void setSpanSize(int spanSize) {
		this.spanSize = spanSize;
	}

	/**
	 * Holds the article captured by the latest share click for use in the share-board callback.
	 */
	ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();

	String shareSub = "";
	Bitmap shareIco = null;
	/**
	 * Set on each share click to either the bundled drawable or the cropped article image.
	 */
	UMImage image = null;
	String shareText = "";
	/**
	 * One listener serves every share started from this adapter and reports results with toasts on
	 * the activity.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// The platform is matched by enum name, so WEIXIN_FAVORITE gets its own message and
			// every other platform gets the common success message.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(ctx, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ctx, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Any share error shows a single failure toast naming the platform, and a cancelled
			// share shows nothing.
			Toast.makeText(ctx, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	/**
	 * Passed with every displayImage call, so each cover load goes through the fade-in check
	 * below.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the set of already-shown URIs is shared by all adapters and
		 * by load callbacks on any thread.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade; a given URI fades in over 500 ms only the first time
			// it completes, and later loads appear without animation.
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

	DisplayImageOptions options;
	/**
	 * The ImageLoader singleton is shared with the rest of the app, so its memory and disk caches
	 * serve these covers too.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Kept between binds so that, after an even count resets refreshcount to 0, the same target
	 * row stays hidden.
	 */
	int refresh;
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;
	int refreshcount = 0;

	/**
	 * The count picks the branch in type-4 binding: 0 reuses the stored target, even values set a
	 * new target, and odd values hide nothing.
	 */
	public void setRefreshCount(int count) {
		this.refreshcount = count;
	}

	/**
	 * While no listener is set, cover taps are ignored, since each click handler checks for null
	 * first.
	 */
	public void setPlayClick(onPlayClick playClick) {
		this.playclick = playClick;
	}

}
