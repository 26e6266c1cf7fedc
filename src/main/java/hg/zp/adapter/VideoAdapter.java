/*
 * Binds a list of video articles into a RecyclerView: position 0 fills a header view that the
 * caller supplies through addHeadView, and the other positions show as single-column or two-column
 * items depending on spanSize. Each bind reads the night-mode flag from shared preferences and
 * colors the views to match. It builds a resized cover-image URL for the entry and wires its play
 * click to the registered onPlayClick callback. Header and two-column items also get a share click
 * that opens a share board. addHeadView must run before position 0 is created or bound, because
 * onCreateViewHolder returns headView and the header bind writes into that view's cached children.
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

public class VideoAdapter extends RecyclerView.Adapter<VideoRecycleAdapterHolder>
{
	private FragmentActivity ctx;
	private List<ListBean_New.ArticleBean> itemslist;
	public Context context;
	/**
	 * getItemViewType maps 3 to SINGLE_ITEM; any other value, including the unset default 0, gives
	 * DOUBLE_ITEM for every position after 0.
	 */
	private int spanSize; // 为3时显示单列条目

	public RelativeLayout rlayPlayer;// 播放控制
	private RelativeLayout rlayPlayerControl;// 播放和暂停

	/**
	 * View-type codes returned by getItemViewType and switched on by onCreateViewHolder and
	 * onBindViewHolder.
	 */
	private static final int DOUBLE_ITEM = 4;
	private static final int SINGLE_ITEM = 3;
	private static final int HEAD_ITEM = 0;
	private boolean IsNight;

	/**
	 * Header children looked up once in addHeadView; the HEAD_ITEM branch writes to these fields,
	 * not to holder fields.
	 */
	ImageView adapter_super_video_iv_cover, iv_share;
	public View headView; // 用于显示header
	private TextView videohead_tv_title;
	DisplayImageOptions options;
	/**
	 * Shared by every image load in this adapter so that fade-in happens once per URI.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	int w, h;
	/**
	 * These fields are written when a share button is clicked and read later by the share-board
	 * callback, so the callback uses whichever entry was clicked most recently.
	 */
	ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
	String shareSub = "";
	Bitmap shareIco = null;
	UMImage image = null;
	String shareText = "";
	private SharedPreferences NightPreferences = null;
	private RelativeLayout videohead_rl_bg;

	public VideoAdapter(Context mContext, List<ListBean_New.ArticleBean> itemslist, FragmentActivity activity)
	{
		// The list reference is kept as given, so getItemCount and binding see whatever the
		// caller's list holds at that moment.
		this.context = mContext;
		this.itemslist = itemslist;
		this.ctx = activity;
		// 图片载入配置
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.articleico) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.articleico) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.articleico) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		// Screen size is read once here; only w is used, to size the header cover.
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
	}

	@Override
	public int getItemCount()
	{
		return itemslist.size();
	}

	@Override
	public void onBindViewHolder(final VideoRecycleAdapterHolder holder, final int position)
	{
		// Read on every bind, so a night-mode change shows as soon as rows are rebound, without a
		// new adapter.
		NightPreferences = context.getSharedPreferences("default_night", 0);
		IsNight = NightPreferences.getBoolean("default_night", false);

		String VideoUrl;
		int i = getItemViewType(position);
		switch (i)
		{
			case HEAD_ITEM:
				// Inserts the entry's list_image into the resize service and crops to 320x180, a
				// 16:9 cover that matches the header's aspect ratio.
				VideoUrl = String.format(
						"http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
						itemslist.get(position).list_image, 320, 180);
				imageLoader.displayImage(VideoUrl, adapter_super_video_iv_cover, options, animateFirstListener);

				videohead_tv_title.setText(itemslist.get(position).main_title);

				// 调节图片的宽高适应全屏
				ViewGroup.LayoutParams params = adapter_super_video_iv_cover.getLayoutParams();
				params.width = w;
				// Integer 16:9 height from the screen width, e.g. w = 1080 gives 9720 / 16 = 607
				// (fraction dropped).
				params.height = (w * 9) / 16;
				adapter_super_video_iv_cover.setLayoutParams(params);

				// Re-set on every bind so the captured position belongs to the current entry; the
				// header passes its own control layout to the callback.
				rlayPlayer.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{// 用于切换播放点击和暂停点击
						if (playclick != null)
						{
							playclick.onPlayclick(position, rlayPlayerControl);
						}
					}
				});
				// Any exception while tagging is swallowed so that the share listener and night
				// colors below are still bound.
				try
				{
					rlayPlayer.setTag(itemslist.get(position).list_image);
				}
				catch (Exception e)
				{
				}

				iv_share.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The entry is read again at click time; an empty list_image falls back to
						// a bundled icon, otherwise the image is a 100x100 crop.
						bean = itemslist.get(position);
						Log.i("videotag", "video=" + bean.main_title + position);

						if (TextUtils.isEmpty(bean.list_image))
						{
							image = new UMImage(ctx, R.drawable.jgzico);
						}
						else
						{
							image = new UMImage(ctx, String.format(
									"http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
									bean.list_image, "100", "100"));
						}
						// The board offers four targets; picking one starts a second ShareAction
						// with the title as text and title, the image, and a link built from the
						// article id, and reports the result to umShareListener.
						new ShareAction(ctx).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
								SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
								.setShareboardclickCallback(new ShareBoardlistener()
								{
									@Override
									public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
									{
										new ShareAction(ctx)
												.setPlatform(share_media)
												.setCallback(umShareListener)
												.withText(bean.main_title)
												.withMedia(image)
												.withTargetUrl(
														String.format("http://news.example/home/article/%1$s",
																bean.id)).withTitle(bean.main_title).share();
									}
								}).open();
					}
				});
				// Night mode swaps the title strip background and text color; both branches set
				// both, so a recycled view never keeps the other mode's colors.
				if (IsNight)
				{
					videohead_rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
					videohead_tv_title.setTextColor(context.getResources().getColor(R.color.day));
				}
				else
				{
					videohead_rl_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
					videohead_tv_title.setTextColor(context.getResources().getColor(R.color.black));
				}
				break;
			// Uses the same 320x180 cover URL as the header, but the play click is on the icon
			// only and passes this row's rlayPlayerControl1.
			case DOUBLE_ITEM:
				VideoUrl = String.format(
						"http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
						itemslist.get(position).list_image, 320, 180);
				imageLoader.displayImage(VideoUrl, holder.iv_item_icon, options, animateFirstListener);

				holder.tv_title.setText(itemslist.get(position).main_title);
				holder.iv_item_icon.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (playclick != null)
						{
							playclick.onPlayclick(position, holder.rlayPlayerControl1);
						}
					}
				});
				try
				{
					holder.iv_share.setTag(itemslist.get(position).list_image);
				}
				catch (Exception e)
				{
				}

				holder.iv_share.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						bean = itemslist.get(position);
						Log.i("videotag", "video=" + bean.main_title + position);

						if (TextUtils.isEmpty(bean.list_image))
						{
							image = new UMImage(ctx, R.drawable.jgzico);
						}
						else
						{
							image = new UMImage(ctx, String.format(
									"http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
									bean.list_image, "100", "100"));
						}

						new ShareAction(ctx).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
								SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
								.setShareboardclickCallback(new ShareBoardlistener()
								{
									@Override
									public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media)
									{
										new ShareAction(ctx)
												.setPlatform(share_media)
												.setCallback(umShareListener)
												.withText(bean.main_title)
												.withMedia(image)
												.withTargetUrl(
														String.format("http://news.example/home/article/%1$s",
																bean.id)).withTitle(bean.main_title).share();
									}
								}).open();
					}
				});
				if (IsNight)
				{
					holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.night));
					holder.tv_title.setTextColor(context.getResources().getColor(R.color.day));
				}
				else
				{
					holder.videolist_rl_title.setBackgroundColor(context.getResources().getColor(R.color.white));
					holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
				}
				break;

			// Single-column rows get only title, cover and play click; no share or night colors
			// are bound here.
			case SINGLE_ITEM:
				holder.tv_item_single.setText(itemslist.get(position).main_title);
				VideoUrl = String.format(
						"http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
						itemslist.get(position).list_image, 320, 180);
				imageLoader.displayImage(VideoUrl, holder.iv_item_icon_single, options, animateFirstListener);

				holder.iv_item_icon_single.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (playclick != null)
						{
							playclick.onPlayclick(position, holder.rlayPlayerControl2);
						}
					}
				});
				break;
		}
	}

	@Override
	public VideoRecycleAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view;
		if (viewType == HEAD_ITEM)
		{
			// Not inflated: the header is the view stored by addHeadView, so this is null if that
			// method was never called.
			view = headView;
		}
		else if (viewType == SINGLE_ITEM)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_single, parent, false);
		}
		else
		{
			view = LayoutInflater.from(context).inflate(R.layout.videolist_item_double, parent, false);
		}
		// The holder receives viewType so it can look up the children that belong to that layout.
		return new VideoRecycleAdapterHolder(view, viewType);
	}

	/*** header */
	public void addHeadView(View view)
	{
		// Caches the header and looks up its children by id for later binds; they are found only
		// if the given view contains those ids.
		headView = view;

		adapter_super_video_iv_cover = (ImageView) view.findViewById(R.id.videohead_iv_cover);
		videohead_tv_title = (TextView) view.findViewById(R.id.videohead_tv_title);
		rlayPlayerControl = (RelativeLayout) view.findViewById(R.id.videohead_rl_player_control);
		rlayPlayer = (RelativeLayout) view.findViewById(R.id.videohead_rl_video);
		iv_share = (ImageView) view.findViewById(R.id.videohead_iv_share);
		videohead_rl_bg = (RelativeLayout) view.findViewById(R.id.videohead_rl_bg);
	}

	@Override
	public int getItemViewType(int position)
	{
		// Position 0 is the header whatever spanSize is; every other branch assigns a type, so -1
		// is never returned.
		int Type = -1;
		if (position == 0)
		{
			Type = HEAD_ITEM;
		}
		else if (spanSize == 3)
		{
			Type = SINGLE_ITEM;
		}
		else
		{
			Type = DOUBLE_ITEM;
		}
		return Type;
	}

	public int getSpanSize()
	{
		return spanSize;
	}

	public void setSpanSize(int spanSize)
	{
		// Only stores the value and calls no notify method, so rows already on screen keep their
		// type until they are laid out again.
		this.spanSize = spanSize;
	}
	
	
	public void setPlayClick(onPlayClick playclick)
	{
		// With no callback registered, the play-click listeners check for null and do nothing.
		this.playclick = playclick;
	}

	/** 实现播放和暂停功能 */
	public interface onPlayClick
	{
		/**
		 * Receives the adapter position and the play-control layout of the clicked entry, so the
		 * implementer can toggle play and pause for that entry.
		 */
		public void onPlayclick(int position, RelativeLayout playControl);
	}

	private onPlayClick playclick;

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		/**
		 * Static and synchronized, so one list is shared by every instance and keeps each URI for
		 * the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and records it;
				// a later load of the same URI, such as after a row is rebound, shows with no
				// fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Reports share results with toasts on the activity.
	 */
	private UMShareListener umShareListener = new UMShareListener()
	{
		@Override
		public void onResult(SHARE_MEDIA platform)
		{
			Log.d("plat", "platform" + platform);
			// The favorites target gets a "saved" message and all other targets get a "shared"
			// message.
			if (platform.name().equals("WEIXIN_FAVORITE"))
			{
				Toast.makeText(ctx, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(ctx, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t)
		{
			Toast.makeText(ctx, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		// Cancelling a share shows nothing.
		@Override
		public void onCancel(SHARE_MEDIA platform)
		{
		}
	};
}
