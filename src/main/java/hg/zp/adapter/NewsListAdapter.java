/*
 * Binds a list of ArticleBean items to seven row layouts for a ListView, choosing the layout from
 * each item's story_type and story_type_style. getItemViewType picks the type, and getView either
 * inflates the matching layout or recycles one, reaching its views through a per-type ViewHolder
 * stored as the view's tag. It then fills in the text, loads images through the shared ImageLoader
 * singleton and applies day or night colors. Once those colors are set, isread_changecolor grays
 * the title and counter of any item whose id is a key in the pre_isreadlist preferences. Video and
 * audio rows get a share button whose click stores the tapped article in the fields bean, icoUrl
 * and image, which the share-board callback reads later to build the share.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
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

import hg.zp.bean.ListBean_New.ArticleBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;
import hg.zp.utils.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseAdapter {
	private Context context;
	private List<ArticleBean> list;
	/**
	 * Number of distinct row layouts. It must stay equal to the count of TYPE_ constants, because
	 * ListView keeps one recycle pool per type and requires every getItemViewType result to lie in
	 * 0..VIEW_TYPE-1.
	 */
	final int VIEW_TYPE = 7;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	final int TYPE_6 = 5;
	final int TYPE_7 = 6;
	SharedPreferences pre_Set, pre_loadimg;
	private onPlayClick playclick;
	/**
	 * Both flags are read once in the constructor, so a later change to the preference only
	 * affects a newly built adapter. The only value tested anywhere is "on".
	 */
	String fontFlag = "", noimgFlag = "";
	/**
	 * One listener serves every row. Its record of already-shown images is static, so the fade-in
	 * memory is shared with every other instance in the process.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and reused for every displayImage call in getView.
	 */
	DisplayImageOptions options;
	/**
	 * Starting values are replaced in the constructor by MyApp's screen width and height. Every
	 * image and text size below is a fraction of w.
	 */
	int w = 1500, h = 2200;
	Typeface tf;
	SharedPreferences pre_noimg;
	String columnID = "";
	SharedPreferences pre_isreadlist;
	/**
	 * Re-read from preferences at the start of every getView, so switching day or night mode shows
	 * on the next bind without rebuilding the adapter.
	 */
	private boolean IsNight;
	private SharedPreferences NightPreferences = null;
	/**
	 * icoUrl, image, bean and the fields beside them form one set of share state per adapter. A
	 * share button's click writes them and the share-board callback reads them afterwards, so the
	 * most recently tapped row's article is the one shared.
	 */
	String icoUrl = "";
	UMImage image = null;
	String shareText = "";
	String shareSub = "";
	Bitmap shareIco = null;
	ArticleBean bean = new ArticleBean();
	/**
	 * Activity used to build ShareAction, to show toasts and, in some rows, to fetch colors.
	 * context serves inflation, preferences and most resources.
	 */
	Activity mActivity;

	/**
	 * Copies the list reference rather than the items, reads the display flags and screen size,
	 * and builds the image options once. The font asset must exist, since Typeface.createFromAsset
	 * throws when it cannot build the typeface.
	 */
	public NewsListAdapter(Activity activity, Context context,
			List<ArticleBean> list, String columnID) {
		mActivity = activity;
		this.context = context;
		this.list = list;
		this.columnID = columnID;
		pre_Set = context
				.getSharedPreferences("preSet", Context.MODE_PRIVATE);
		pre_loadimg = context.getSharedPreferences("preLoadImg",
				Context.MODE_PRIVATE);
		fontFlag = pre_Set.getString("font", "");
		pre_noimg = context.getSharedPreferences("pre_noimg",
				Context.MODE_PRIVATE);
		noimgFlag = pre_noimg.getString("noimg", "");
		SharedPreferences pre_displaymetrics = context.getSharedPreferences(
				"preDisplayMetrics", Context.MODE_PRIVATE);
		// Taken from MyApp's static fields at construction time. If they are still 0 here, every
		// computed image and text width below is also 0.
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
		tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/HG_UKK_TZK1.TTF");

		// A stub, an empty URI and a failed load all show the articleico drawable. Loaded bitmaps
		// are cached both in memory and on disc, so scrolling back reuses them.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.articleico)
				.showImageForEmptyUri(R.drawable.articleico)
				.showImageOnFail(R.drawable.articleico).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Reflects the list passed in, not a copy. Changes made to that list show only after the
	 * caller notifies the adapter.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps Video to TYPE_5, Audio to TYPE_7 when the style is "big" and to TYPE_6 otherwise, Photo
	 * to TYPE_2, hPhoto to TYPE_3, mPhoto to TYPE_4, and anything else to TYPE_1. Matching is
	 * case-sensitive. A null story_type maps to TYPE_1, and an Audio item with a null style to TYPE_6.
	 */
	@Override
	public int getItemViewType(int position) {
		String sType = list.get(position).story_type;
		String sStyle = list.get(position).story_type_style;
		int p = "Video".equals(sType) ? TYPE_5
				: "Audio".equals(sType) ? "big".equals(sStyle) ? TYPE_7
						: TYPE_6 : "Photo".equals(sType) ? TYPE_2
						: "hPhoto".equals(sType) ? TYPE_3 : "mPhoto"
								.equals(sType) ? TYPE_4 : TYPE_1;
		return p;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * Works in two passes. The first switch gets the ViewHolder for this type, either by inflating
	 * the layout and caching the holder as its tag, or by reading the tag of a recycled view. The
	 * second switch fills it in. ListView only hands back a convertView of the same view type, so
	 * each cast matches. Every branch sets the visibility, text and colors it uses, because a
	 * recycled view keeps whatever the previous item left in it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		NightPreferences = context.getSharedPreferences("default_night",
				Context.MODE_PRIVATE);
		IsNight = NightPreferences.getBoolean("default_night", false);

		// Opened on every call. isread_changecolor reads all of its keys to decide whether a row
		// is already read.
		pre_isreadlist = context.getSharedPreferences("pre_isreadlist",
				Context.MODE_PRIVATE);
		// Only the holder for this row's type gets assigned. The others stay null, and the second
		// switch only touches the holder for the same type.
		ViewHolder1 vHolder1 = null;
		ViewHolder2 vHolder2 = null;
		ViewHolder3 vHolder3 = null;
		ViewHolder4 vHolder4 = null;
		ViewHolder5 vHolder5 = null;
		ViewHolder6 vHolder6 = null;
		ViewHolder7 vHolder7 = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				vHolder1 = new ViewHolder1();
				// Inflated with no parent, so the root's layout_ attributes in the XML are not
				// resolved against the list.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item, null);
				vHolder1.rl_bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_bg);
				vHolder1.img = (ImageView) convertView.findViewById(R.id.img1);
				vHolder1.title = (TextView) convertView
						.findViewById(R.id.title);
				vHolder1.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				vHolder1.imgVideo = (ImageView) convertView
						.findViewById(R.id.iv_video);
				vHolder1.tvTag = (TextView) convertView
						.findViewById(R.id.tv_tag);
				vHolder1.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				vHolder1.tvSource = (TextView) convertView
						.findViewById(R.id.tv_source);
				// Storing the holder as the tag lets a recycled view skip all of these
				// findViewById lookups.
				convertView.setTag(vHolder1);
				break;
			case TYPE_2:
				vHolder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_imgsitem, null);
				vHolder2.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
				vHolder2.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
				vHolder2.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
				vHolder2.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
                vHolder2.title1 = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(vHolder2);
                break;
			case TYPE_3:
				vHolder3 = new ViewHolder3();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_hphoto_item, null);
				vHolder3.ll_bg1 = (LinearLayout) convertView
						.findViewById(R.id.ll_bg);
				vHolder3.ivImg = (ImageView) convertView
						.findViewById(R.id.iv_hPhoto);
				vHolder3.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_hPhoto);
				vHolder3.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				vHolder3.imgVideo = (ImageView) convertView
						.findViewById(R.id.iv_video);
				vHolder3.tvTag = (TextView) convertView
						.findViewById(R.id.tv_tag);
				vHolder3.tvSource = (TextView) convertView
						.findViewById(R.id.tv_source);
				convertView.setTag(vHolder3);
				break;
			case TYPE_4:
				vHolder4 = new ViewHolder4();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_articleimg_item, null);
				vHolder4.ll_bg2 = (LinearLayout) convertView
						.findViewById(R.id.ll_bg);
				vHolder4.img_1 = (ImageView) convertView
						.findViewById(R.id.img_1);
				vHolder4.img_2 = (ImageView) convertView
						.findViewById(R.id.img_2);
				vHolder4.img_3 = (ImageView) convertView
						.findViewById(R.id.img_3);
				vHolder4.title1 = (TextView) convertView
						.findViewById(R.id.title);
				vHolder4.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				vHolder4.imgVideo = (ImageView) convertView
						.findViewById(R.id.iv_video);
				vHolder4.tvTag = (TextView) convertView
						.findViewById(R.id.tv_tag);
				vHolder4.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				vHolder4.tvSource = (TextView) convertView
						.findViewById(R.id.tv_source);
				convertView.setTag(vHolder4);
				break;
			case TYPE_5:
				vHolder5 = new ViewHolder5();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_video, null);
				vHolder5.rl_bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_bg);
				vHolder5.img = (ImageView) convertView.findViewById(R.id.img1);
				vHolder5.title = (TextView) convertView
						.findViewById(R.id.title);
				vHolder5.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				vHolder5.tvTag = (TextView) convertView
						.findViewById(R.id.tv_tag);
				vHolder5.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				vHolder5.tvSource = (TextView) convertView
						.findViewById(R.id.tv_source);
				vHolder5.img_play = (ImageView) convertView
						.findViewById(R.id.img_play);
				vHolder5.iv_share = (ImageView) convertView
						.findViewById(R.id.iv_share);
				convertView.setTag(vHolder5);
				break;
			case TYPE_6:
				vHolder6 = new ViewHolder6();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_audio, null);
				vHolder6.rl_bg = (RelativeLayout) convertView
						.findViewById(R.id.rl_bg);
				vHolder6.img = (ImageView) convertView.findViewById(R.id.img1);
				vHolder6.title = (TextView) convertView
						.findViewById(R.id.title);
				vHolder6.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				vHolder6.tvTag = (TextView) convertView
						.findViewById(R.id.tv_tag);
				vHolder6.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				vHolder6.tvSource = (TextView) convertView
						.findViewById(R.id.tv_source);
				vHolder6.iv_share = (ImageView) convertView
						.findViewById(R.id.iv_share);
				convertView.setTag(vHolder6);
				break;
			case TYPE_7:
				vHolder7 = new ViewHolder7();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_hphoto_audio, null);
				vHolder7.ll_bg = (LinearLayout) convertView
						.findViewById(R.id.ll_audio_bg);
				vHolder7.img = (ImageView) convertView
						.findViewById(R.id.iv_audio_hPhoto);
				vHolder7.title = (TextView) convertView
						.findViewById(R.id.tv_audio_hPhoto);
				vHolder7.tvComment = (TextView) convertView.findViewById(R.id.tv_audio_comment);				
				vHolder7.tvTag = (TextView) convertView.findViewById(R.id.tv_audio_tag);
				convertView.setTag(vHolder7);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				vHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
			    vHolder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_3:
				vHolder3 = (ViewHolder3) convertView.getTag();
				break;
			case TYPE_4:
				vHolder4 = (ViewHolder4) convertView.getTag();
				break;
			case TYPE_5:
				vHolder5 = (ViewHolder5) convertView.getTag();
				break;
			case TYPE_6:
				vHolder6 = (ViewHolder6) convertView.getTag();
				break;
			case TYPE_7:
				vHolder7 = (ViewHolder7) convertView.getTag();
				break;
			}
		}
		// Scratch variables reused by the types that show a single image and title.
		String imgUrl = null;
		ImageView iv = null;
		TextView tvTitle = null;
		switch (type) {
		case TYPE_1: {
			String list_imgsha = list.get(position).list_image;
			// Thumbnail URL built from the item's list_image hash, which the resize service crops
			// to 200 by 150. A null hash is formatted as the text null instead of throwing.
			imgUrl = String
					.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							list_imgsha, 200, 150);
			
			Log.i("listimg", "imgUrl=" + imgUrl);
			iv = vHolder1.img;
			String id = list.get(position).id;
			vHolder1.title.setTag(list.get(position).id);
			if (imgUrl != null) {
				// With the no-image flag "on" and Utils.is3rd true, the row shows the fixed
				// listico drawable and starts no network load.
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					iv.setImageResource(R.drawable.listico);
				} else {
					try {
						imageLoader.displayImage(imgUrl, iv, options,
								animateFirstListener);
						ViewGroup.LayoutParams params = iv.getLayoutParams();
						// For w = 1080 the thumbnail is 270 by 202, since 3240/16 = 202.5 rounds
						// down in integer division.
						params.width = w / 4;
						params.height = (w * 3 / 16);
						iv.setLayoutParams(params);
					} catch (Exception e) {
					}
				}
			}

			ViewGroup.LayoutParams mFrameParams=vHolder1.tvDes.getLayoutParams();
			mFrameParams.width=w*30/100;
			mFrameParams.height=w*90/400;
			// lp is the same LayoutParams object as mFrameParams, so these are the values that
			// take effect: 100 px high and 60% of the width, which is 648 for w = 1080.
			ViewGroup.LayoutParams lp = vHolder1.tvDes.getLayoutParams();
			lp.height = 100;
			lp.width = w * 6 / 10;
			vHolder1.tvDes.setLayoutParams(lp);
			
			vHolder1.title.setText(list.get(position).main_title);
			// Size 12 is in scaled pixels, the unit setTextSize uses by default, so it follows the
			// system font scale.
			vHolder1.tvDes.setTextSize(12);
			vHolder1.tvDes.setTextColor(context.getResources().getColor(R.color.gray));
			vHolder1.tvDes.setText(list.get(position).story_abstract);
			try {
				String dDate = list.get(position).publish_date_format;
				String comment_count = list.get(position).comment_count;
				if (dDate != null && dDate.length() > 11) {
					dDate = dDate.trim();
					dDate = dDate.substring(0, 10);
				}
				// tvDate shows the read count, not the date. An empty or null count shows 0.
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder1.tvDate.setText("0");
				} else {
					vHolder1.tvDate.setText(list.get(position).read_count);
				}
			} catch (Exception e) {
			}

			String sType = list.get(position).story_type;
			// Compared case-insensitively here, unlike in getItemViewType. A story_type of exactly
			// Video has already gone to TYPE_5, so only other casings such as VIDEO reach this
			// branch.
			if (sType != null && sType.toLowerCase().equals("video")) {
				vHolder1.imgVideo.setVisibility(View.VISIBLE);
				vHolder1.tvTag.setVisibility(View.GONE);
				vHolder1.tvSource.setVisibility(View.GONE);
			    if (IsNight) {
                    vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder1.title.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder1.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));
                } else {
                    vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.lightwhite));
                    vHolder1.title.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.gray));
                }
				// Leaves the switch at this point, so for these items the tag and source logic and
				// the read-state graying below do not run.
				break;
			} else {
				vHolder1.imgVideo.setVisibility(View.GONE);
				vHolder1.tvTag.setVisibility(View.VISIBLE);
			}
			String sTag = list.get(position).story_tag;
			String sTopicID = list.get(position).topic_id;
			// A topic_id that is neither null nor "0" marks a topic item. tvTag shows the topic
			// label and the source is hidden, and the break below also skips the read-state
			// graying.
			if (sTopicID != null && !sTopicID.equals("0")) {
				Log.i("wsk2", "sTopicID=" + sTopicID);
				vHolder1.tvTag.setText("专题");
				vHolder1.tvSource.setVisibility(View.GONE);
			    if (IsNight) {
                    vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder1.title.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder1.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));
                } else {
                    vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.lightwhite));
                    vHolder1.title.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.gray));
                }
				break;
			}
			// Otherwise the tag takes precedence over the source. A non-empty story_tag fills
			// tvTag. With no tag, the tag view hides and tvSource gets the source text, or an
			// empty string when there is none.
			if (!TextUtils.isEmpty(sTag)) {
				vHolder1.tvTag.setText(sTag);
			} else {
				vHolder1.tvTag.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(list.get(position).source)) {
					vHolder1.tvSource.setText(list.get(position).source);
				} else {
					vHolder1.tvSource.setText("");
				}
			}
			
		    // Colors are reset before isread_changecolor runs, because that method only ever grays
		    // text. This way a recycled row that showed a read item turns black again for an
		    // unread one.
		    if (IsNight) {
		        vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                vHolder1.title.setTextColor(context.getResources().getColor(R.color.day));
                vHolder1.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));
            } else {
                vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.lightwhite));
                vHolder1.title.setTextColor(context.getResources().getColor(R.color.black));
                vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.gray));
            }
		    isread_changecolor(context, pre_isreadlist, vHolder1.title,
                    vHolder1.tvDate, list.get(position).id);
		    break;
		}
		case TYPE_2:
			try {
			    // Needs at least three attachments. With fewer, get() throws and the whole image
			    // block is skipped; the outer catch then sets the title and shows the placeholder
			    // in all three views.
			    String shaCode1 = list.get(position).storyAttachments.get(0).list_file_sha1;
				// Each attachment's list_file_sha1 goes into the download URL without resizing.
				// Only the first three attachments are used, and any further ones are not shown.
				String imgUrl1 = String.format("http://files.newsapp.example/ufile/down/%1$s", shaCode1);
				
				String shaCode2 = list.get(position).storyAttachments.get(1).list_file_sha1;
                String imgUrl2 = String.format("http://files.newsapp.example/ufile/down/%1$s", shaCode2);
                
                String shaCode3 = list.get(position).storyAttachments.get(2).list_file_sha1;
                String imgUrl3 = String.format("http://files.newsapp.example/ufile/down/%1$s", shaCode3);
                
                ImageView imageView1 = vHolder2.img_1;
                ImageView imageView2 = vHolder2.img_2;
                ImageView imageView3 = vHolder2.img_3;
                TextView title = vHolder2.title1;
                if (fontFlag.equals("on")) {
                }
                title.setText(list.get(position).main_title);
                if (noimgFlag.equals("on") && Utils.is3rd(context)) {
                    imageView1.setImageResource(R.drawable.listico);
                    imageView2.setImageResource(R.drawable.listico);
                    imageView3.setImageResource(R.drawable.listico);
                } else {
                    try {
                        imageLoader.displayImage(imgUrl1, imageView1, options, animateFirstListener);
                        ViewGroup.LayoutParams params = imageView1.getLayoutParams();
                        params.width = w / 4;
                        params.height = (w * 3 / 16);
                        imageView1.setLayoutParams(params);
                    } catch (Exception e) {
                    }
                    try {
                        imageLoader.displayImage(imgUrl2, imageView2, options, animateFirstListener);
                        ViewGroup.LayoutParams params = imageView2.getLayoutParams();
                        params.width = w / 4;
                        params.height = (w * 3 / 16);
                        imageView2.setLayoutParams(params);
                    } catch (Exception e) {
                    }
                    try {
                        imageLoader.displayImage(imgUrl3, imageView3, options, animateFirstListener);
                        ViewGroup.LayoutParams params = imageView3.getLayoutParams();
                        params.width = w / 4;
                        params.height = (w * 3 / 16);
                        imageView3.setLayoutParams(params);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e2) {
                vHolder2.title1.setText(list.get(position).main_title);
                // Loading an empty URI shows the empty-URI drawable from options, so none of the
                // three views keeps the picture of the item it showed before.
                imageLoader.displayImage("", vHolder2.img_1, options);
                imageLoader.displayImage("", vHolder2.img_2, options);
                imageLoader.displayImage("", vHolder2.img_3, options);
            }
			if (IsNight) {
                vHolder2.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                vHolder2.title1.setTextColor(context.getResources().getColor(R.color.day));
            } else {
                vHolder2.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.lightwhite));
                vHolder2.title1.setTextColor(context.getResources().getColor(R.color.black));
            }
			// The title is passed twice because this layout has no counter view, so both arguments
			// gray the same TextView.
			isread_changecolor(context, pre_isreadlist, vHolder2.title1,
					vHolder2.title1, list.get(position).id);
			break;
		case TYPE_3:// 大图新闻头部
			// A single try covers the URL, the title and the image. An exception in any step skips
			// the steps after it, leaving those views as the recycled row had them.
			try {
				String shaCode = list.get(position).list_image;
				imgUrl = String
						.format("http://files.newsapp.example/ufile/down/%1$s",
								shaCode);
				Log.i("listimg", "imgUrl=" + imgUrl);
				iv = vHolder3.ivImg;
				tvTitle = vHolder3.tvTitle;
				vHolder3.tvTitle.setTag(list.get(position).id);
				if (fontFlag.equals("on")) {
				}
				tvTitle.setText(list.get(position).main_title);
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					iv.setImageResource(R.drawable.listico);
				} else {
					// For w = 1080 the headline image is 1080 by 450, a 12:5 ratio.
					imageLoader.displayImage(imgUrl, iv, options,
							animateFirstListener);
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					params.width = w;
					params.height = (w * 5 / 12);
					iv.setLayoutParams(params);
				}
			} catch (Exception e) {
			}

			try {
				String dDate = list.get(position).publish_date_format;
				String comment_count = list.get(position).comment_count;
				if (dDate != null && dDate.length() > 11) {
					dDate = dDate.trim();
					dDate = dDate.substring(0, 10);
				}
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder3.tvDate.setText("0");
				} else {
					vHolder3.tvDate.setText(list.get(position).read_count);
				}
			} catch (Exception e) {
			}
			String sTypeTag3 = list.get(position).story_type;
			// Uses the same tag-over-source rule as TYPE_1, written as nested branches with no
			// early break, so read-state graying always runs for this type.
			if (sTypeTag3 != null && sTypeTag3.toLowerCase().equals("video")) {
				vHolder3.imgVideo.setVisibility(View.VISIBLE);
				vHolder3.tvTag.setVisibility(View.GONE);
				vHolder3.tvSource.setVisibility(View.GONE);
			} else {
				vHolder3.imgVideo.setVisibility(View.GONE);
				vHolder3.tvTag.setVisibility(View.VISIBLE);
				String sTag = list.get(position).story_tag;
				String sTopicID = list.get(position).topic_id;
				if (sTopicID != null && !sTopicID.equals("0")) {
					Log.i("wsk2", "sTopicID=" + sTopicID);
					vHolder3.tvTag.setText("专题");
					vHolder3.tvSource.setVisibility(View.GONE);
				} else {
					if (!TextUtils.isEmpty(sTag)) {
						vHolder3.tvTag.setText(sTag);
					} else {
						vHolder3.tvTag.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(list.get(position).source)) {
							vHolder3.tvSource.setText(list.get(position).source);
						} else {
							vHolder3.tvSource.setText("");
						}
					}
				}
			}

			if (IsNight) {
                vHolder3.ll_bg1.setBackgroundColor(context.getResources()
                        .getColor(R.color.night));
                 vHolder3.tvTitle.setTextColor(context.getResources()
                 .getColor(R.color.day));
                 vHolder3.tvDate.setTextColor(context.getResources()
                 .getColor(R.color.day));
            } else {
                vHolder3.ll_bg1.setBackgroundColor(context.getResources()
                        .getColor(R.color.lightwhite));
                 vHolder3.tvTitle.setTextColor(context.getResources()
                 .getColor(R.color.black));
                 vHolder3.tvDate.setTextColor(context.getResources()
                 .getColor(R.color.gray));
            }
            isread_changecolor(context, pre_isreadlist, vHolder3.tvTitle,
                    vHolder3.tvDate, list.get(position).id);
			break;
		case TYPE_4:// 多图新闻
			try {
			    // list_image holds hashes separated by semicolons. A null value throws at split,
			    // and the outer catch then skips the whole block, title included.
			    String sha1s = list.get(position).list_image;
	            String[] arr_sha1 = sha1s.split(";");
	            imgUrl = String.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", arr_sha1[0], 270, 195);
	            String imgUrl2 = "";
	            String imgUrl3 = "";
	            // True for two or more hashes. Only the second hash is used here, with the same
	            // 270 by 195 crop.
	            if (arr_sha1.length > 2 || arr_sha1.length == 2) {
                    imgUrl2 = String.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", arr_sha1[1], 270, 195);
                }
	            // The third URL is filled only for exactly three hashes. With four or more it
	            // stays empty, so the third view shows the placeholder.
	            if (arr_sha1.length == 3) {
                    imgUrl3 = String.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", arr_sha1[2], 270, 195);
                }
				
                ImageView imageView1 = vHolder4.img_1;
                ImageView imageView2 = vHolder4.img_2;
                ImageView imageView3 = vHolder4.img_3;
                TextView title = vHolder4.title1;

                title.setText(list.get(position).main_title);
                
	            int v_w = w * 3 / 10;
	            int v_h = w * 3 / 16;
	            // With two hashes, each image is w/3 by w*5/18 (360 by 300 for w = 1080) and the
	            // third view is hidden. Otherwise each is w*3/10 by w*13/60 (324 by 234) and the
	            // third view is shown again. The starting value of v_h is replaced on both paths.
	            if (arr_sha1.length == 2) {
                    v_w = w / 3;
                    v_h = w * 5 / 18;
                    
                    imageView3.setVisibility(View.GONE);
                } else {
                    v_w = w * 3 / 10;
                    v_h = w * 13 / 60;
                    try {
                        imageView3.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
                if (noimgFlag.equals("on") && Utils.is3rd(context)) {
                    imageView1.setImageResource(R.drawable.listico);
                    imageView2.setImageResource(R.drawable.listico);
                    imageView3.setImageResource(R.drawable.listico);
                } else {
                    try {
                        imageLoader.displayImage(imgUrl, imageView1, options, animateFirstListener);
                        ViewGroup.LayoutParams params = imageView1.getLayoutParams();
                        params.width = v_w;
                        params.height = v_h;
                        imageView1.setLayoutParams(params);
                    } catch (Exception e) {
                    }
                    try {
                        // An empty URL skips the load and shows the placeholder, so a recycled
                        // ImageView does not keep what it showed last.
                        if (!imgUrl2.equals("")) {
                            imageLoader.displayImage(imgUrl2, imageView2, options, animateFirstListener);
                            ViewGroup.LayoutParams params = imageView2.getLayoutParams();
                            params.width = v_w;
                            params.height = v_h;
                            imageView2.setLayoutParams(params);
                        } else {
                            imageLoader.displayImage("", imageView2, options);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (!imgUrl3.equals("")) {
                            imageLoader.displayImage(imgUrl3, imageView3, options, animateFirstListener);
                            ViewGroup.LayoutParams params = imageView3.getLayoutParams();
                            params.width = v_w;
                            params.height = v_h;
                            imageView3.setLayoutParams(params);
                        } else {
                            imageLoader.displayImage("", imageView3, options);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e2) {
            }
			try {
				String dDate = list.get(position).publish_date_format;
				String comment_count = list.get(position).comment_count;
				if (dDate != null && dDate.length() > 11) {
					dDate = dDate.trim();
					dDate = dDate.substring(0, 10);
				}
				// As in the other rows, the counter shows read_count, with 0 for an empty or null
				// value.
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder4.tvDate.setText("0");
				} else {
					vHolder4.tvDate.setText(list.get(position).read_count);
				}
			} catch (Exception e) {
			}

			String sTypeTag = list.get(position).story_type;
			// Video detection and tag rules match TYPE_3. Only story_types that reached this
			// layout through an mPhoto mapping are checked here.
			if (sTypeTag != null && sTypeTag.toLowerCase().equals("video")) {
				vHolder4.imgVideo.setVisibility(View.VISIBLE);
				vHolder4.tvTag.setVisibility(View.GONE);
				vHolder4.tvSource.setVisibility(View.GONE);
			} else {
				vHolder4.imgVideo.setVisibility(View.GONE);
				vHolder4.tvTag.setVisibility(View.VISIBLE);
				String sTag = list.get(position).story_tag;
				String sTopicID = list.get(position).topic_id;
				if (sTopicID != null && !sTopicID.equals("0")) {
					vHolder4.tvTag.setText("专题");
					vHolder4.tvSource.setVisibility(View.GONE);
				} else {
					if (!TextUtils.isEmpty(sTag)) {
						vHolder4.tvTag.setText(sTag);
					} else {
						vHolder4.tvTag.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(list.get(position).source)) {
							vHolder4.tvSource.setText(list.get(position).source);
						} else {
							vHolder4.tvSource.setText("");
						}
					}
				}
			}

			// Background and text colors are reset on every bind, before graying, for the same
			// reason as in TYPE_1.
			if (IsNight) {
				vHolder4.ll_bg2.setBackgroundColor(context.getResources()
						.getColor(R.color.night));
				vHolder4.title1.setTextColor(context.getResources().getColor(
						R.color.day));
				vHolder4.tvDate.setTextColor(mActivity.getResources().getColor(
						R.color.day));
			} else {
				vHolder4.ll_bg2.setBackgroundColor(context.getResources()
						.getColor(R.color.lightwhite));
				vHolder4.title1.setTextColor(context.getResources().getColor(
						R.color.black));
				vHolder4.tvDate.setTextColor(mActivity.getResources().getColor(
                        R.color.gray));
			}
			isread_changecolor(context, pre_isreadlist, vHolder4.title1,
					vHolder4.tvDate, list.get(position).id);
			break;
		case TYPE_5:// 视频新闻
			String list_imgshavideo = list.get(position).list_image;
			// Cover thumbnail URL for the video, built from list_image with the same 200 by 150
			// crop as TYPE_1.
			String VideoUrl = String
					.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							list_imgshavideo, 200, 150);
			ImageView imageViewvideo = vHolder5.img;
			vHolder5.title.setTag(list.get(position).id);
			if (VideoUrl != null) {
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					imageViewvideo.setImageResource(R.drawable.listico);
				} else {
					try {
						imageLoader.displayImage(VideoUrl, imageViewvideo,
								options, animateFirstListener);
						ViewGroup.LayoutParams paramsvideo = imageViewvideo
								.getLayoutParams();
						paramsvideo.width = w / 4;
						paramsvideo.height = (w * 3 / 16);
						imageViewvideo.setLayoutParams(paramsvideo);
					} catch (Exception e) {
					}
				}
			}
			// The play overlay is a square of w/8, which is 135 for w = 1080.
			ViewGroup.LayoutParams paramsvideoplay = vHolder5.img_play
					.getLayoutParams();
			paramsvideoplay.width = w / 8;
			paramsvideoplay.height = (w / 8);
			vHolder5.img_play.setLayoutParams(paramsvideoplay);
			// Description box 100 px high and 60% of the screen width, matching the TYPE_1 row.
			ViewGroup.LayoutParams lpvideo = vHolder5.tvDes.getLayoutParams();
			lpvideo.height = 100;
			lpvideo.width = w * 6 / 10;
			vHolder5.tvDes.setLayoutParams(lpvideo);
			vHolder5.title.setText(list.get(position).main_title);
			vHolder5.tvDes.setTextSize(12);
			vHolder5.tvDes.setTextColor(context.getResources().getColor(R.color.gray));
			vHolder5.tvDes.setText(list.get(position).story_abstract);
			// A new listener is set on every bind, replacing the one left by the item this
			// recycled view showed before. It captures this bind's position.
			vHolder5.iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Writes the shared share fields before the board opens. The board callback
					// reads bean and image only when the user picks a platform.
					bean = list.get(position);
					icoUrl = list.get(position).list_image;
					Log.i("videotag", "video=" + bean.main_title + position);
					// With no list_image, the bundled jgzico drawable is shared as the image
					// instead.
					if (icoUrl == null) {
						image = new UMImage(context, R.drawable.jgzico);
					} else {
						if (!icoUrl.contains("http://")) {
							icoUrl = String
									.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
											icoUrl, "100", "100");
						}
						image = new UMImage(context, icoUrl);
					}
					// The board offers four platforms. Picking one builds a second ShareAction
					// that uses the title as both text and title, attaches the image, targets an
					// article URL built from bean.id, and reports the result to umShareListener.
					new ShareAction(mActivity)
							.setDisplayList(SHARE_MEDIA.WEIXIN,
									SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
									SHARE_MEDIA.QZONE)
							.setShareboardclickCallback(
									new ShareBoardlistener() {

										@Override
										public void onclick(
												SnsPlatform snsPlatform,
												SHARE_MEDIA share_media) {
											new ShareAction(mActivity)
													.setPlatform(share_media)
													.setCallback(
															umShareListener)
													.withText(bean.main_title)
													.withMedia(image)
													.withTargetUrl(
															String.format(
																	"http://www.newsapp.example/home/article/%1$s",
																	bean.id))
													.withTitle(bean.main_title)
													.share();
										}
									}).open();
				}
			});

			try {
				String dDate = list.get(position).publish_date_format;
				String comment_count = list.get(position).comment_count;
				if (dDate != null && dDate.length() > 11) {
					dDate = dDate.trim();
					dDate = dDate.substring(0, 10);
				}
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder5.tvDate.setText("0");
				} else {
					vHolder5.tvDate.setText(list.get(position).read_count);
				}
			} catch (Exception e) {
			}
			// The tag is fixed to the video label and the source is hidden, whatever story_tag
			// holds.
			vHolder5.tvTag.setVisibility(View.VISIBLE);
			vHolder5.tvTag.setText("视频");
			vHolder5.tvSource.setVisibility(View.GONE);
			if (IsNight) {
				vHolder5.rl_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.night));
				vHolder5.title.setTextColor(context.getResources().getColor(
						R.color.day));
				vHolder5.tvDate.setTextColor(mActivity.getResources().getColor(
                        R.color.day));
			}else{
				vHolder5.rl_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.lightwhite));
				vHolder5.title.setTextColor(context.getResources().getColor(
						R.color.black));
				vHolder5.tvDate.setTextColor(context.getResources()
						.getColor(R.color.gray));
			}
			isread_changecolor(context, pre_isreadlist, vHolder5.title,
					vHolder5.tvDate, list.get(position).id);
			break;
		case TYPE_6:// 音频新闻
			String list_imgshaaudio = list.get(position).list_image;
			// Same thumbnail URL pattern and 200 by 150 crop as the video row.
			String AudioImgUrl = String
					.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
							list_imgshaaudio, 200, 150);
			vHolder6.title.setTag(list.get(position).id);
			if (AudioImgUrl != null) {
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					vHolder6.img.setImageResource(R.drawable.listico);
				} else {
					try {
						imageLoader.displayImage(AudioImgUrl, vHolder6.img,
								options, animateFirstListener);
						ViewGroup.LayoutParams paramsvideo = vHolder6.img
								.getLayoutParams();
						paramsvideo.width = w / 4;
						paramsvideo.height = (w * 3 / 16);
						vHolder6.img.setLayoutParams(paramsvideo);
					} catch (Exception e) {
					}
				}
			}
			ViewGroup.LayoutParams lpaudio = vHolder6.tvDes.getLayoutParams();
			lpaudio.height = 100;
			lpaudio.width = w * 6 / 10;
			vHolder6.tvDes.setLayoutParams(lpaudio);
			vHolder6.title.setText(list.get(position).main_title);
			vHolder6.tvDes.setTextSize(12);
			vHolder6.tvDes.setTextColor(context.getResources().getColor(R.color.gray));
			vHolder6.tvDes.setText(list.get(position).story_abstract);
			// Same share flow as the video row. Both rows' listeners write the same adapter
			// fields, so the last click decides what gets shared.
			vHolder6.iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					bean = list.get(position);
					icoUrl = list.get(position).list_image;
					Log.i("videotag", "video=" + bean.main_title + position);
					if (icoUrl == null) {
						image = new UMImage(context, R.drawable.jgzico);
					} else {
						if (!icoUrl.contains("http://")) {
							icoUrl = String
									.format("http://images.newsapp.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
											icoUrl, "100", "100");
						}
						image = new UMImage(context, icoUrl);
					}
					new ShareAction(mActivity)
							.setDisplayList(SHARE_MEDIA.WEIXIN,
									SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
									SHARE_MEDIA.QZONE)
							.setShareboardclickCallback(
									new ShareBoardlistener() {

										@Override
										public void onclick(
												SnsPlatform snsPlatform,
												SHARE_MEDIA share_media) {
											new ShareAction(mActivity)
													.setPlatform(share_media)
													.setCallback(
															umShareListener)
													.withText(bean.main_title)
													.withMedia(image)
													.withTargetUrl(
															String.format(
																	"http://www.newsapp.example/home/article/%1$s",
																	bean.id))
													.withTitle(bean.main_title)
													.share();
										}
									}).open();
				}
			});
			try {
				String dDate = list.get(position).publish_date_format;
				String comment_count = list.get(position).comment_count;
				if (dDate != null && dDate.length() > 11) {
					dDate = dDate.trim();
					dDate = dDate.substring(0, 10);
				}
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder6.tvDate.setText("0");
				} else {
					vHolder6.tvDate.setText(list.get(position).read_count);
				}
			} catch (Exception e) {
			}

			// The tag is fixed to the audio label and the source is hidden, whatever story_tag
			// holds.
			vHolder6.tvTag.setVisibility(View.VISIBLE);
			vHolder6.tvTag.setText("音频");
			vHolder6.tvSource.setVisibility(View.GONE);
			if (IsNight) {
				vHolder6.rl_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.night));
				vHolder6.title.setTextColor(context.getResources().getColor(
						R.color.day));
				vHolder6.tvDate.setTextColor(mActivity.getResources().getColor(
                        R.color.day));

			} else {
				vHolder6.rl_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.lightwhite));
				vHolder6.title.setTextColor(context.getResources().getColor(
						R.color.black));
				vHolder6.tvDate.setTextColor(context.getResources().getColor(
                        R.color.gray));

			}
			isread_changecolor(context, pre_isreadlist, vHolder6.title,
					vHolder6.tvDate, list.get(position).id);
			break;
		case TYPE_7:// 大图音频新闻
			// As in TYPE_3, one try covers the URL, title, counter, tag and image, so an exception
			// in any of them skips the rest.
			try {
				String shaCode = list.get(position).list_image;
				imgUrl = String
						.format("http://files.newsapp.example/ufile/down/%1$s",
								shaCode);
				iv = vHolder7.img;
				tvTitle = vHolder7.title;
				vHolder7.title.setTag(list.get(position).id);
				tvTitle.setText(list.get(position).main_title);
				String comment_count = list.get(position).comment_count;
				// tvComment shows read_count, not comment_count, with 0 for an empty or null
				// value.
				if (TextUtils.isEmpty(list.get(position).read_count)) {
					vHolder7.tvComment.setText("0");
				} else {
					vHolder7.tvComment.setText(list.get(position).read_count);
				}
				String sTag = list.get(position).story_tag;
				// An empty story_tag leaves tvTag with whatever text it already had, from the
				// layout or from a recycled row.
				if (!TextUtils.isEmpty(sTag)) {
					vHolder7.tvTag.setText(sTag);
				}
				if (noimgFlag.equals("on") && Utils.is3rd(context)) {
					iv.setImageResource(R.drawable.listico);
				} else {
					imageLoader.displayImage(imgUrl, iv, options,
							animateFirstListener);
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					// Full width at a 12:5 ratio, 1080 by 450 for w = 1080, the same as the TYPE_3
					// headline.
					params.width = w;
					params.height = (w * 5 / 12);
					iv.setLayoutParams(params);
				}
			} catch (Exception e) {
			}
			if (IsNight) {
				vHolder7.ll_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.night));
				vHolder7.title.setTextColor(context.getResources().getColor(
						R.color.day));
				vHolder7.tvComment.setTextColor(context.getResources().getColor(
				        R.color.day));
			}else{
				vHolder7.ll_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.lightwhite));
				vHolder7.title.setTextColor(context.getResources().getColor(
						R.color.black));
				 vHolder7.tvComment.setTextColor(context.getResources()
				 .getColor(R.color.gray));
			}
			// Runs after the colors above, so a read item ends with a gray title and gray counter
			// in either mode.
			isread_changecolor(context, pre_isreadlist, vHolder7.title,
					vHolder7.tvComment, list.get(position).id);
			
			break;
		}
		return convertView;
	}

	/**
	 * Grays both views when ID is a key in sp, whatever value it maps to. It never restores a
	 * color, so callers set the normal colors first. The whole preference map is fetched on each
	 * call. The unchecked cast is not checked against the values, and only containsKey is used, so
	 * entries of other types cause no error here.
	 */
	public static void isread_changecolor(Context context,
			SharedPreferences sp, TextView tv1, TextView tv2, String ID) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) sp.getAll();
		if (map.containsKey(ID)) {
			tv1.setTextColor(context.getResources().getColor(R.color.gray));
			tv2.setTextColor(context.getResources().getColor(R.color.gray));
		}
	}

	/**
	 * Callback that takes a start position. setPlayClick stores it in the playclick field.
	 */
	public interface onPlayClick {
		public void onPlayclick(int startPosition);
	}

	public void setPlayClick(onPlayClick playclick) {
		this.playclick = playclick;
	}

	/**
	 * Fades a bitmap in over 500 ms the first time its URI finishes loading. Later loads of the
	 * same URI are shown without the animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so the record of URIs already faded in is shared by all instances and lasts as
		 * long as the class is loaded. Entries are only ever added. Each call on the wrapped list
		 * is synchronized.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is ignored, so a failed load is not recorded and the same URI can
			// still fade in on a later success.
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

	/**
	 * Views of the list_item layout, looked up once at inflation. The video and audio holders
	 * below follow the same pattern for their own layouts.
	 */
	class ViewHolder1 {
		public ImageView img;
		public LinearLayout llTags;
		public TextView title;
		public ImageView imgVideo;
		public TextView mengtitle;
		public TextView tvTag;
		public TextView tvDate;
		public TextView tvSource;
		public TextView tvDes;
		RelativeLayout rl_bg;
	}

	/**
	 * Views of the list_imgsitem layout: three attachment images and a title.
	 */
	class ViewHolder2 {
		public ImageView img_1;
		public ImageView img_2;
		public ImageView img_3;
		public TextView title1;
		LinearLayout ll_bg;
	}

	class ViewHolder3 {
		public ImageView ivImg;
		public TextView tvTitle;
		public ImageView imgVideo;
		public TextView tvTag;
		public TextView tvDate;
		public TextView tvSource;
		LinearLayout ll_bg1;
	}

	/**
	 * Views of the list_articleimg_item layout. img_3 is hidden or shown on each bind, depending
	 * on how many hashes the item has.
	 */
	class ViewHolder4 {
		public ImageView img_1;
        public ImageView img_2;
        public ImageView img_3;
		public TextView title1;
		public TextView tvDate;
		public ImageView imgVideo;
		public TextView tvTag;
		public TextView tvDes;
		LinearLayout ll_bg2;
		public TextView tvSource;

	}

	class ViewHolder5 {
		public ImageView img;
		public ImageView img_play;
		public TextView title;
		public TextView mengtitle;
		public TextView tvTag;
		public TextView tvDate;
		public TextView tvDes;
		public LinearLayout llTags;
		public TextView tvSource;
		public ImageView iv_share;
		public RelativeLayout rl_bg;
	}

	class ViewHolder6 {
		public ImageView img;
		public TextView title;
		public TextView tvTag;
		public TextView tvDate;
		public TextView tvDes;
		public LinearLayout llTags;
		public TextView tvSource;
		public ImageView iv_share;
		public RelativeLayout rl_bg;
	}

	/**
	 * Views of the list_hphoto_audio layout. tvComment carries the read count.
	 */
	class ViewHolder7 {
	    public ImageView img;
	    public TextView title;
	    public TextView tvTag;
	    public TextView tvComment;
	    public LinearLayout ll_bg;
	}

	/**
	 * The result toast names the platform. A success on WEIXIN_FAVORITE, matched by enum name,
	 * shows the favorite message, and any other success shows the share message. A cancel shows
	 * nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mActivity, platform + " 收藏成功啦", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
}
