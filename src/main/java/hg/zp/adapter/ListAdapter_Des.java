/*
 * Binds a list of article beans to list rows using two layouts. Rows whose story_type is "Photo"
 * show a title and up to three attachment thumbnails; every other row shows one thumbnail, a
 * title, an abstract and a video marker. The constructor reads the typeface, the font switch and
 * the stored screen width, and builds the image options once; getView reuses all of them on every
 * bind. getItemViewType picks the layout, and getViewTypeCount tells the list that there are two
 * kinds, so a recycled row always matches its holder. Images load asynchronously through the
 * shared ImageLoader singleton and fade in the first time each URL completes.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.obj.ListBean_New;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ListAdapter_Des extends BaseAdapter {
    private List<ListBean_New.ArticleBean> list;
    private Context context;
    /**
     * One listener instance serves every displayImage call in this adapter, so fade-in history is
     * tracked per image URL, not per row.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Loaded once in the constructor from the asset path named by the fontStyle string, and
     * applied only while fontFlag is "on".
     */
    Typeface tf = null;
    /**
     * VIEW_TYPE must equal the number of distinct values getItemViewType returns (TYPE_1 = 0,
     * TYPE_2 = 1), because the list expects type ids in 0..count-1.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    SharedPreferences pre_Set;
    /**
     * Stays "" when the preference is missing, so the custom font is off unless "on" has been
     * stored.
     */
    String fontFlag = "";

    public ListAdapter_Des(Context context, List<ListBean_New.ArticleBean> list) {
        this.context = context;
        // The list is kept by reference rather than copied, so the caller's later changes appear
        // once notifyDataSetChanged is called.
        this.list = list;
        tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontStyle));
        //字体开关
        pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
        // Read only at construction; a later change to the preference takes effect only in a newly
        // created adapter.
        fontFlag = pre_Set.getString("font", "");

        SharedPreferences pre_DisplayMetrics = context.getSharedPreferences("preDisplayMetrics", Context.MODE_PRIVATE);
        // Every thumbnail size below is a fraction of this stored screen width, which defaults to
        // 1500 when none has been saved.
        w = pre_DisplayMetrics.getInt("width", 1500);
        h = pre_DisplayMetrics.getInt("height", 2200);

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.listico) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.listico) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.listico) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .build(); //创建配置过得DisplayImageOption对象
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
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
    	// story_type must be non-null here because equals is called on it directly. The match is
    	// exact and case-sensitive, so "photo" or "Video" falls through to TYPE_1 along with
    	// "Text".
    	String sType = list.get(position).story_type;
    	int rowType = TYPE_1;
    	Log.i("hui", "sType=  position=" + sType +"   position="+position);
    	if(sType.equals("Text"))
    	{
    		rowType = TYPE_1;
    	}
    	else if(sType.equals("Photo")){
    		Log.i("hui", "sType=  position=" + sType +"   position="+position);
    		rowType = TYPE_2;
    	}
    	else
    	{
    		rowType = TYPE_1;
    	}
    	
        return rowType;
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a separate recycle pool for each type, so a convertView passed to getView
        // always comes from a row of the same type, and the getTag casts below hold.
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView_Tmp, ViewGroup parent) {
        ViewHolder vHolder = null;
        ViewHolder1 vHolder1 = null;
        View convertView;
        // The type is computed once and drives inflation, holder lookup and binding, so all three
        // switches stay consistent.
        int  type = getItemViewType(position);
        convertView = convertView_Tmp;
        if (convertView == null) {
            switch(type){
                case TYPE_1:
                	vHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_des, null);
                    vHolder.img = (ImageView) convertView.findViewById(R.id.img1);
                    vHolder.title = (TextView) convertView.findViewById(R.id.title);
                    vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                    vHolder.imgVideo = (ImageView) convertView.findViewById(R.id.iv_video);
                    vHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
                    // The holder is stored on the row so that the recycled path below reaches its
                    // views without calling findViewById again.
                    convertView.setTag(vHolder);
                    break;
                case TYPE_2:
                	vHolder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_imgsitem, null);
                    vHolder1.img1 = (ImageView) convertView.findViewById(R.id.img_1);
                    vHolder1.img2 = (ImageView) convertView.findViewById(R.id.img_2);
                    vHolder1.img3 = (ImageView) convertView.findViewById(R.id.img_3);
                    vHolder1.title1 = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(vHolder1);;
                    break;
            }
        } else {
            switch(type){
                case TYPE_1:
                    vHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    vHolder1 = (ViewHolder1) convertView.getTag();
                    break;
            }
        }

        switch (type){
            // Case 0 is TYPE_1, the single-thumbnail layout.
            case 0:
                String imgUrl = list.get(position).list_image;
                // %1$s is the image key, and %2$s and %3$s are the requested fit width and height
                // of 120 by 90.
                imgUrl = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s", imgUrl, "120", "90");
                Log.i("listimg", "imgUrl=" + imgUrl);
                
                ImageView imageView = vHolder.img;
                
                if (!imgUrl.equals("")) {
                    imageView.setImageResource(R.drawable.listico);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // Rewritten on every bind, so a recycled row carries the id of the article it
                // currently shows.
                vHolder.title.setTag(list.get(position).id);
                
                //加载图片
                imageLoader.displayImage(imgUrl, imageView, options, animateFirstListener);
                // With w = 1500, the width is 1500*23/100 = 345 and the height is 1500*7/40 = 262,
                // because integer division drops the .5. Any exception here is swallowed, so the
                // title and abstract still bind.
                try
                {
                	ViewGroup.LayoutParams params = imageView.getLayoutParams();  
                	params.width = w * 23 / 100;
                	
                	params.height = w * 7 / 40;
                	imageView.setLayoutParams(params);
                }
                catch(Exception e)
                {
                	
                }

                // The custom typeface is applied only when the switch reads "on".
                if (fontFlag.equals("on")) {
                    vHolder.title.setTypeface(tf);
                }
                vHolder.title.setText(list.get(position).main_title);

                //设置简介
                try{
                	// The abstract is set inside its own try, so a failure here does not stop the
                	// video marker below from being set.
                	vHolder.tvDes.setText(list.get(position).story_abstract);
                	Log.i("0012", "story_abstract=" + list.get(position).story_abstract);

                }catch(Exception e)
            	{
            		
            	}
                
                
                // The check is case-insensitive and tolerates a null type. The icon is hidden in
                // every other case, so a recycled row does not keep the previous article's icon.
                String sType = list.get(position).story_type;
                if(sType != null && sType.toLowerCase().equals("video"))
                	vHolder.imgVideo.setVisibility(View.VISIBLE);
                else
                	vHolder.imgVideo.setVisibility(View.GONE);
                break;
            // Case 1 is TYPE_2, the three-thumbnail photo layout.
            case 1:
            	try
                {
	            	// A missing attachment leaves its URL null, so the loader shows the empty-URI
	            	// image in that slot and the title is still bound.
	            	String imgUrl1 = list.get(position).storyAttachments != null && list.get(position).storyAttachments.size() > 0 ? list.get(position).storyAttachments.get(0).list_file_sha1 : null;
	            	String imgUrl2 = list.get(position).storyAttachments != null && list.get(position).storyAttachments.size() > 1 ? list.get(position).storyAttachments.get(1).list_file_sha1 : null;
	            	String imgUrl3 = list.get(position).storyAttachments != null && list.get(position).storyAttachments.size() > 2 ? list.get(position).storyAttachments.get(2).list_file_sha1 : null;
	            	
	                // Only keys that are present are wrapped in the resize URL; a missing one
	                // stays null, as the comment above relies on.
	                if (imgUrl1 != null) imgUrl1 = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s", imgUrl1, "120", "90");
	                if (imgUrl2 != null) imgUrl2 = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s", imgUrl2, "120", "90");
	                if (imgUrl3 != null) imgUrl3 = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s", imgUrl3, "120", "90");
	            	
	                ImageView imageView1 = vHolder1.img1;
	                ImageView imageView2 = vHolder1.img2;
	                ImageView imageView3 = vHolder1.img3;
	                
	                TextView title1 = vHolder1.title1;
	                
	                if (fontFlag.equals("on")) {
                        title1.setTypeface(tf);
                    }
	                
	                //设置标题
	                title1.setText(list.get(position).main_title);
	                
	                
	              //加载图片
	                imageLoader.displayImage(imgUrl1, imageView1, options, animateFirstListener);
	                // The first two thumbnails are each resized in their own try. With w = 1500,
	                // each is 1500/4 = 375 wide and 4500/16 = 281 high, roughly 4:3, so the three
	                // together take three quarters of the width.
	                try
	                {
		                ViewGroup.LayoutParams params = imageView1.getLayoutParams();  
		            	params.width = w / 4;
		            	params.height = w * 3 / 16;
		            	imageView1.setLayoutParams(params);	
	                }
	                catch(Exception e)
	                {
	                	
	                }

	                //加载图片
	                imageLoader.displayImage(imgUrl2, imageView2, options, animateFirstListener);
	                try
	                {
		                ViewGroup.LayoutParams params = imageView2.getLayoutParams();  
		            	params.width = w / 4;
		            	params.height = w * 3 / 16;
		            	imageView2.setLayoutParams(params);	
	                }
	                catch(Exception e)
	                {
	                	
	                }
	                
	                
	                //加载图片
	                imageLoader.displayImage(imgUrl3, imageView3, options, animateFirstListener);
	                // This third resize has no inner try; a failure here jumps to the outer catch,
	                // which is reached after every other part of the row is already bound.
	                ViewGroup.LayoutParams params = imageView3.getLayoutParams();  
	            	params.width = w / 4;
	            	params.height = w * 3 / 16;
	            	imageView3.setLayoutParams(params);	
                }
                catch(Exception e)
                {
                	
                }
            	
            	break;
        }

        // Returns the freshly inflated view or the recycled one, now bound to this position.
        return convertView;
    }

    
    /**
     * Caches the views of the list_item_des layout used by TYPE_1 rows.
     */
    class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView tvDes;
        public TextView tvDate;
        public ImageView imgVideo;
    }
    
    /**
     * Caches the three thumbnails and the title of the list_imgsitem layout used by TYPE_2 rows.
     */
    class ViewHolder1 {
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public TextView title1;
    }
    
    
    /**
     * These defaults are replaced in the constructor by the stored display metrics.
     */
    int w = 1500;
    int h = 2200;

    /**
     * Built once in the constructor: listico is shown while loading, for an empty URI and on
     * failure, and results are cached in memory and on disk.
     */
    DisplayImageOptions options;

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Being static, this list is shared by all ListAdapter_Des instances for the life of the
         * process; it gains one entry per distinct URI and is not cleared here.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored and leaves no history entry.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms. A later completion of the same URI, such as a
                    // memory-cache hit when the user scrolls back, shows without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

    }

}
