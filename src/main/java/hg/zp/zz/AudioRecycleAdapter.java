/*
 * Feeds a RecyclerView with a list of audio articles that can be preceded by one header row. ispic
 * both lengthens getItemCount and shifts positions: getItemViewType gives type 0 to position 0
 * only when ispic is 1 and type 3 to every other position. onCreateViewHolder reuses the view
 * passed to addHeadView for type 0 and inflates audiolist_item for type 3. onBindViewHolder loads
 * images through the shared ImageLoader and sizes views from the screen width read from MyApp.
 * addHeadView must run before a header row is created or bound, and tapping a row's image or title
 * opens AudioContent with that article's data.
 */
package hg.zp.zz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.media.UMImage;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.AudioContent;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioRecycleAdapter extends RecyclerView.Adapter<AudioRecycleAdapterHolder>
{
	/**
	 * Held by reference, so changes the caller makes show up after a notify; adapter positions map
	 * to indexes in this list minus ispic.
	 */
	private List<ListBean_New.ArticleBean> itemslist;
    private int spanSize;
	int w,h;
	public Context       context;
	ImageView audiolist_iv_head;
	RelativeLayout audiolist_rl_head;
	public View headView;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
	String headimage;
	DisplayImageOptions options;
	String shareSub="";
	Bitmap shareIco=null;
	String icoUrl="";
	UMImage image=null;
	String shareText="";
	/**
	 * Added to the item count and subtracted from positions; only the value 1 makes
	 * getItemViewType produce a header row.
	 */
	int ispic=0;
	/**
	 * Overwritten on every bind, so the click listeners compute position-ispic themselves rather
	 * than reading this shared field.
	 */
	int pos;

	public AudioRecycleAdapter(Context context, List<ListBean_New.ArticleBean> itemslist,int ispic) 
	{
		this.context = context;
		this.itemslist = itemslist;
		this.ispic = ispic;
		// The article icon is shown while loading, for an empty URI and on failure; results are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.articleico).showImageForEmptyUri(R.drawable.articleico)
		.showImageOnFail(R.drawable.articleico).cacheInMemory(true).cacheOnDisc(true).build();
		w = MyApp.screenWidth;
		h = MyApp.screenHeight;
	}
	
	@Override
	public int getItemCount() {
		// Example: 10 articles with ispic 1 gives 11 rows, the first being the header.
		return itemslist.size()+ispic;
	}

	@Override
	public void onBindViewHolder(AudioRecycleAdapterHolder holder, int position) {
		int type = getItemViewType(position);
		// the header, when shown, takes the first position
		pos = position-ispic;
		if(type==0)
		{
			// The server crops the header image to 320x180, which matches the 16:9 box set below.
			String _url = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",headimage, 320, 180);
			imageLoader.displayImage(_url,
					audiolist_iv_head, options, animateFirstListener);
			ViewGroup.LayoutParams layoutParams=audiolist_iv_head.getLayoutParams();
			layoutParams.width=w;
			// Height is 9/16 of the screen width, e.g. 1080 gives 607 after integer division.
			layoutParams.height=w*9/16;
			audiolist_iv_head.setLayoutParams(layoutParams);
		}
		else if(type==3)
		{
			holder.audio_tv_title.setText(itemslist.get(pos).main_title);//标题
			holder.audio_tv_date.setText(itemslist.get(pos).publish_date_format);//日期
			String source = itemslist.get(pos).story_abstract;
			// A null or empty abstract hides the source line with GONE so it leaves no gap.
			if(source!=null&&!source.equals(""))
			{
				holder.audio_tv_source.setVisibility(View.VISIBLE);
			     holder.audio_tv_source.setText("by "+source);
			}
			else
			{
				holder.audio_tv_source.setVisibility(View.GONE);
			}
			
			String _url = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true", 
					itemslist.get(pos).list_image, 320, 240);
			imageLoader.displayImage(_url,holder.audio_iv_circleimg, options, animateFirstListener);
			ViewGroup.LayoutParams layoutParams=holder.audio_rl_img.getLayoutParams();
			// The thumbnail box is a square a quarter of the screen wide, e.g. 270 px when w is
			// 1080, while the title area below takes the other three quarters (810 px).
			layoutParams.width=w/4;
			layoutParams.height=w/4;
			holder.audio_rl_img.setLayoutParams(layoutParams);
			ViewGroup.LayoutParams layoutParams2=holder.audio_iv_circleimg.getLayoutParams();
			layoutParams2.width=w/4;
			layoutParams2.height=w/4;
			holder.audio_iv_circleimg.setLayoutParams(layoutParams2);
			ViewGroup.LayoutParams layoutParams3=holder.audio_rl_title.getLayoutParams();
			layoutParams3.width=(w*3)/4;
			layoutParams3.height=w/4;
			holder.audio_rl_title.setLayoutParams(layoutParams3);
			// A new listener replaces the old one on every bind, so a recycled holder opens the
			// article it currently shows, using the position captured at this bind.
			holder.audio_iv_circleimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads storyAttachments.get(0) only when the article has an attachment.
					Intent intent =new Intent(context,AudioContent.class);
					intent.putExtra("image", itemslist.get(position-ispic).list_image);
					intent.putExtra("title", itemslist.get(position-ispic).main_title);
					intent.putExtra("date", itemslist.get(position-ispic).publish_date_format);
					if (!itemslist.get(position-ispic).storyAttachments.isEmpty()) {
						intent.putExtra("duration", itemslist.get(position-ispic).storyAttachments.get(0).duration);
						
						intent.putExtra("audiourl", itemslist.get(position-ispic).storyAttachments.get(0).list_file_sha1);
						intent.putExtra("sContentUrl2", itemslist.get(position-ispic).storyAttachments.get(0).story_id);
					}
					context.startActivity(intent);
				}
			});
			// Builds the same Intent as the image listener, so the image and the title open the
			// same screen.
			holder.audio_rl_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context,AudioContent.class);
					intent.putExtra("image", itemslist.get(position-ispic).list_image);
					intent.putExtra("title", itemslist.get(position-ispic).main_title);
					intent.putExtra("date", itemslist.get(position-ispic).publish_date_format);
					if (!itemslist.get(position-ispic).storyAttachments.isEmpty()) {
						intent.putExtra("duration", itemslist.get(position-ispic).storyAttachments.get(0).duration);
						
						intent.putExtra("audiourl", itemslist.get(position-ispic).storyAttachments.get(0).list_file_sha1);
						intent.putExtra("sContentUrl2", itemslist.get(position-ispic).storyAttachments.get(0).story_id);
					}
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public AudioRecycleAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View v= null;
		
		if(viewType==0)
		{
			// Every type 0 holder wraps the single view from addHeadView; if addHeadView was never
			// called this is null and the ViewHolder constructor rejects it.
			v=headView;
		}
		else
		{
			if(viewType==3)
			{
				v = LayoutInflater.from(context).inflate(R.layout.audiolist_item, parent,false);
			}
		}
		AudioRecycleAdapterHolder holder=new AudioRecycleAdapterHolder(v,viewType);
		return holder;
	}

	/**
	 * Stores the header and looks up the header ImageView that onBindViewHolder sizes and loads
	 * into.
	 */
	public void addHeadView(View view){
		headView = view;
		audiolist_iv_head = (ImageView) view.findViewById(R.id.audiolist_iv_head);
		audiolist_rl_head = (RelativeLayout) view.findViewById(R.id.audiolist_rl_head);
		
	}
	/**
	 * Fades an image in only the first time its URI finishes loading; the list is static, so it is
	 * shared by every adapter and lasts as long as the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 500 ms fade, applied only on first display so rebinding a row does not
					// replay it.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Any ispic other than 1 makes every position type 3, even though getItemCount still adds
		// ispic.
		if (position == 0 && ispic==1) {
			return 0;
		}
		else {
			return 3;
		}
	}
    /**
     * Only stored and returned here; nothing in this adapter reads it.
     */
    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
