/*
 * Binds a list of ListBean_New.ArticleBean items to RecyclerView rows built by
 * TestAudioRecycleHolder. Each row shows a thumbnail loaded through ImageLoader, a title, a date
 * and an optional source. On each bind, night-mode and read-state colours are re-read from
 * SharedPreferences. Taps on the player area and the title go to listeners registered with
 * setAudioPlayClick and setAudioTitleClick. Tapping a title also records the first attachment's
 * story_id as read.
 */
package hg.zp.zTest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.superplayer.library.utils.SuperPlayerUtils;
import com.umeng.socialize.media.UMImage;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TestAudioRecycleAdapter extends
		RecyclerView.Adapter<TestAudioRecycleHolder> {

	public Context context;
	DisplayImageOptions options;
	private List<ListBean_New.ArticleBean> itemslist;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	int w;
	int h;
	int imgw;
	private onAudioPlayClick audioplayclick;
	private onAudioTitleClick audiotitleclick;
	ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
	private SharedPreferences pre_isreadlist;

	String shareSub = "";
	Bitmap shareIco = null;
	String icoUrl = "";
	UMImage image = null;
	String shareText = "";
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;

	public TestAudioRecycleAdapter(Context context,
			List<ListBean_New.ArticleBean> itemslist) {
		this.context = context;
		this.itemslist = itemslist;
		// The same articleico drawable appears while loading, for an empty URI and on failure, and
		// results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				.showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true)
				.cacheOnDisc(true).build();
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
		// The context must be an Activity or this cast throws. For a 1080-pixel screen: 1080 ×
		// 0.5652 × 2 / 5 ≈ 244.17, which truncates to imgw = 244.
		imgw = (int) (SuperPlayerUtils.getScreenWidth((Activity) context)
				* 0.5652f * 2 / 5);
	}

	@Override
	public int getItemCount() {
		return itemslist.size();
	}

	@Override
	public void onBindViewHolder(final TestAudioRecycleHolder holder, final int position) {
		// Preferences are read again on every bind, so a change to night mode or read state shows
		// up as soon as rows are rebound.
		NightPreferences = context.getSharedPreferences("default_night", 0);
		IsNight = NightPreferences.getBoolean("default_night", false);
		pre_isreadlist = context.getSharedPreferences("pre_isreadlist", 0);
		// 图片
		String picUrl = String.format("http://img.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
				itemslist.get(position).list_image, 320, 240);
		imageLoader.displayImage(picUrl, holder.ivcircle, options,
				animateFirstListener);
		// The thumbnail container is optional in the row layout; when present it is forced to a
		// square imgw wide and high.
		if (holder.audio_rl_img != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.audio_rl_img
					.getLayoutParams();
			layoutParams.height = imgw;
			layoutParams.width = imgw;
			holder.audio_rl_img.setLayoutParams(layoutParams);
		}

		// 播放控制
		holder.rlayPlayerControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reports the position captured when this row was bound, and does nothing until a
				// listener is set.
				if (audioplayclick != null) {
					audioplayclick.onAudioPlayclick(position, holder.rlayPlayerControl);
				}
			}
		});
		// 设置各控件内容显示
		holder.audio_tv_title.setText(itemslist.get(position).main_title);
		holder.audio_tv_date
				.setText(itemslist.get(position).publish_date_format);
		String source = itemslist.get(position).story_abstract;
		// A null or empty story_abstract hides the source line; otherwise it is shown with a "by "
		// prefix.
		if (source == null || source.equals("")) {
			holder.audio_tv_source.setVisibility(View.GONE);
		} else {
			holder.audio_tv_source.setVisibility(View.VISIBLE);
			holder.audio_tv_source.setText("by " + source);
		}

		ViewGroup.LayoutParams params_rltitle = holder.audio_rl_title
				.getLayoutParams();
		// The title area takes the rest of MyApp.screenWidth beside the square image and matches
		// the image's height.
		params_rltitle.width = (w - imgw);
		params_rltitle.height = imgw;
		holder.audio_rl_title.setLayoutParams(params_rltitle);
		holder.audio_rl_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Marks the article as read by storing the first attachment's story_id as both key
				// and value. commit() writes before the title callback runs, and items without
				// attachments are never marked.
				if (itemslist.get(position).storyAttachments.size() > 0) {
					SharedPreferences.Editor editor1 = pre_isreadlist.edit();
					editor1.putString(
							itemslist.get(position).storyAttachments.get(0).story_id,
							itemslist.get(position).storyAttachments.get(0).story_id)
							.commit();
				}
				if (audiotitleclick != null) {
					audiotitleclick.onAudioTitleclick(position);
				}
			}
		});
		// 夜间模式
		if (IsNight) {
			// Both branches set the colours explicitly, because a recycled holder keeps whatever
			// colours its previous item had.
			holder.audio_rl_list.setBackgroundColor(context.getResources()
					.getColor(R.color.night));
			holder.audio_tv_title.setTextColor(context.getResources().getColor(
					R.color.day));
		} else {
			holder.audio_rl_list.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			holder.audio_tv_title.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		// 判断是否已经读过该文章
		if (itemslist.get(position).storyAttachments.size() > 0) {
			// Runs after the night/day colours are applied, so the gray read colour overrides the
			// title colour.
			isread_changecolor(context, pre_isreadlist, holder.audio_tv_title,
					itemslist.get(position).storyAttachments.get(0).story_id);
		}

	}

	/**
	 * @Description: 创建ViewHolder
	 */
	@Override
	public TestAudioRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the parent for layout parameters but does not attach, because RecyclerView
		// adds the view itself.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.test_audiolist_item, parent, false);
		TestAudioRecycleHolder holder = new TestAudioRecycleHolder(rootView,
				viewType);
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position returns 3, so all rows share a single view type and layout.
		int type = 3;
		return type;
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. displayedImages
	 * is static, so that history is shared by all adapter instances. The list is synchronized,
	 * which guards it against concurrent access.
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

	// 设置已读文章
	public static void isread_changecolor(Context context,
			SharedPreferences pre_isreadlist, TextView tv1, String ID) {
		// Only the presence of the ID as a key matters; the stored value is ignored. The title
		// colour is only ever set to gray here and never reset.
		Map<String, String> map = (Map<String, String>) pre_isreadlist.getAll();
		if (map.containsKey(ID)) {
			tv1.setTextColor(context.getResources().getColor(R.color.gray));
		}
	}

	public interface onAudioPlayClick {
		void onAudioPlayclick(int position, RelativeLayout rlayPlayerControl);
	}

	public interface onAudioTitleClick {
		void onAudioTitleclick(int position);
	}

	/**
	 * Passing null turns play-area taps into no-ops.
	 */
	public void setAudioPlayClick(onAudioPlayClick audioplayclick) {
		this.audioplayclick = audioplayclick;
	}

	/**
	 * Passing null turns title taps into no-ops, though the read mark is still stored.
	 */
	public void setAudioTitleClick(onAudioTitleClick audiotitleclick) {
		this.audiotitleclick = audiotitleclick;
	}
}
