/*
 * Feeds a RecyclerView with news articles from a list of ListBean_New.ArticleBean, and optionally
 * a header view at the top of the list. getItemViewType maps each article's story_type to one of
 * four row layouts. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * its title, images, read count, tag/source label and day or night colours. Images load through
 * the shared Universal Image Loader with placeholder options built in the constructor, and
 * AnimateFirstDisplayListener fades each image URI in only the first time it loads. Rows whose id
 * is a key in the "pre_isreadlist" preferences have their title and count greyed, after the
 * day/night colours are applied.
 */
package hg.zp.zz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.media.UMImage;

import hg.zp.adapter.viewholder.ViewHolder0;
import hg.zp.adapter.viewholder.ViewHolder1;
import hg.zp.adapter.viewholder.ViewHolder2;
import hg.zp.adapter.viewholder.ViewHolder3;
import hg.zp.adapter.viewholder.ViewHolder4;
import hg.zp.adapter.viewholder.ViewHolder5;
import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;
import hg.zp.utils.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewsListRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<ListBean_New.ArticleBean> list;
    private boolean IsNight;
    private View mHeaderView;
    SharedPreferences pre_Set,pre_loadimg,pre_noimg,pre_isreadlist;
    /**
     * One listener instance per adapter, but the set of already faded-in URIs it checks is static,
     * so it is shared by every adapter.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();
    final int VIEW_TYPE=4;
    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; TYPE_0 (9) marks the header row and equals the literal 9 used in those
     * methods.
     */
    final int TYPE_1 = 0;
    final int  TYPE_2 =1;
    final int  TYPE_3 =2;
    final int  TYPE_4 =3;
    final int  TYPE_5 =4;
    final int  TYPE_0= 9;
    /**
     * Both flags are read once in the constructor, so a later change to the "font" or "noimg"
     * preference reaches only adapters created after it.
     */
    String fontFlag="";
    String noimgFlag="";
    /**
     * Starting values only; the constructor replaces them with MyApp's screen size, and every
     * image and text-box size below is derived from w.
     */
    int w=1500;int h=2200;
    String columnID="";
    private SharedPreferences NightPreferences = null;
    Typeface tf;
    DisplayImageOptions options;
    String icoUrl="";
    UMImage image=null;
    String shareText="";
    String shareSub="";
    Bitmap shareIco=null;
    ListBean_New.ArticleBean bean= new ListBean_New.ArticleBean();
    /**
     * view and holder are written by each onCreateViewHolder call, and each vHolderN field keeps
     * the last holder of its type that was bound; all are shared across calls rather than local.
     */
    View view=null;
    RecyclerView.ViewHolder holder=null;
    ViewHolder1 vHolder1=null;
    ViewHolder2 vHolder2=null;
    ViewHolder3 vHolder3=null;
    ViewHolder4 vHolder4=null;
    ViewHolder5 vHolder5=null;
    ViewHolder0 vHolder0=null;
    /**
     * Stores the list by reference, so changes made to it by the caller show up on the next bind
     * or count; callers still need the usual notify calls.
     */
    public NewsListRecycleAdapter(Context context, List<ListBean_New.ArticleBean> list , String columnID) {
        super();
        this.context = context;
        this.list = list;
        this.columnID=columnID;
        pre_Set =context.getSharedPreferences("preSet", 0);
        pre_loadimg =context.getSharedPreferences("preLoadImg", 0);
        fontFlag=pre_Set.getString("font", "");
        pre_noimg = context.getSharedPreferences("pre_noimg", 0);
        noimgFlag=pre_noimg.getString("noimg", "");

        context.getSharedPreferences("preDisplayMetrics", 0);
        w= MyApp.screenWidth;
        h= MyApp.screenHeight;

        tf = Typeface.createFromAsset(context.getAssets(),"fonts/HG_UKK_TZK1.TTF");
        // All three placeholder cases (while loading, empty or null URI, failed load) show
        // R.drawable.articleico, and results are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.articleico)
                .showImageForEmptyUri(R.drawable.articleico)
                .showImageOnFail(R.drawable.articleico)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

    }
    @Override
    public int getItemViewType(int position){
        // With a header, adapter position 0 is the header (type 9), and position p > 0 reads list
        // index p - 1; for example, position 3 shows list item 2.
        int result = 0;
        if(mHeaderView != null) {
            if(position == 0) {
                return 9;
            } else if(position > 0){
                --position;
            }
        }
        String sType=list.get(position).story_type;
        // The match is exact and case-sensitive: "Photo" gives the three-attachment layout,
        // "hPhoto" the large single image, "mPhoto" the split list_image layout, and any other
        // value, including "video", the plain list_item layout.
        if(sType.equals("Photo")){
            result=TYPE_2;
        }else if(sType.equals("hPhoto")){
            result=TYPE_3;
        }else if (sType.equals("mPhoto")){
            String list_image=list.get(position).list_image;
            Log.i("ListAdapter", "    position="+position+"  sType="+sType+"  id="+list.get(position).id);
            result=TYPE_4;
        }else{
            result=TYPE_1;
        }

        return result;
    }
    @Override
    public int getItemCount() {
        // The header adds one row, and a null list counts as empty: with a header and 5 articles
        // the count is 6, with a header and a null list it is 1.
        return mHeaderView == null ? (null == list ? 0 : list.size()) : (null == list ? 1 : 1 + list.size());
    }

	@Override
    public long getItemId(int position) {
	    // Ids equal adapter positions, so an item's id changes when rows are inserted above it.
	    return position;
    }

    /**
     * Turns a holder's layout position into a list index by removing the header offset; the header
     * itself gives -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The night-mode and read-list preferences are re-read on every bind, so a toggle shows on
        // the next rebind without recreating the adapter.
        NightPreferences = context.getSharedPreferences("default_night", 0);
        IsNight = NightPreferences.getBoolean("default_night", false);
        pre_isreadlist = context.getSharedPreferences("pre_isreadlist", 0);
        // The type is taken from the unshifted position, because getItemViewType does its own
        // header adjustment; only after that is position shifted to a list index.
        int viewType = getItemViewType(position);
        // the header occupies the first row, so list items are shifted by one
        if (mHeaderView != null && position > 0) {
            position--;
        }
        switch (viewType) {
            case TYPE_0:
                // The header row needs no binding; the view passed to setHeaderView is shown as
                // is.
                vHolder0 = (ViewHolder0)holder;
                break;
            case TYPE_1:
                vHolder1= (ViewHolder1)holder;
                ViewHolder1 viewHolder=(ViewHolder1)holder;
                vHolder1= viewHolder;
                // The image URL comes from list_image with 200 and 150 filled into the w and h
                // query values of the template.
                String imgUrl = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",list.get(position).list_image,200,150);
                Log.i("listimg", "imgUrl="+imgUrl);
                ImageView imageView_item1=vHolder1.img;
                vHolder1.title.setTag(list.get(position).id);
                if (imgUrl != null) {
                    // With the "noimg" preference "on" and Utils.is3rd(context) returning true,
                    // the row shows the R.drawable.listico drawable and starts no network load;
                    // this test repeats in every image branch below.
                    if(noimgFlag.equals("on") && Utils.is3rd(context)){
                        imageView_item1.setImageResource(R.drawable.listico);
                    }else{
                        try {
                            imageLoader.displayImage(imgUrl,imageView_item1, options, animateFirstListener);
                            ViewGroup.LayoutParams params = imageView_item1.getLayoutParams();
                            // The thumbnail is a quarter of the screen width with a 4:3 ratio: for
                            // w=1080 that is 270 by 202 (3240/16 rounded down by integer
                            // division).
                            params.width=w/4;
                            params.height=w*3/16;
                            imageView_item1.setLayoutParams(params);
                        } catch (Exception e) {
                        }
                    }
                }

                ViewGroup.LayoutParams desparams = vHolder1.tvDes.getLayoutParams();
                desparams.width=w*30/100;
                desparams.height=w*90/400;
                // desparams and lp come from the same getLayoutParams call, so these later values
                // decide the size: 100 px high and 60% of the width, 648 px for w=1080.
                ViewGroup.LayoutParams lp= vHolder1.tvDes.getLayoutParams();
                lp.height=100;
                lp.width=w*6/10;
                vHolder1.tvDes.setLayoutParams(lp);

                vHolder1.title.setText(list.get(position).main_title);
                vHolder1.tvDes.setTextSize(12);
                vHolder1.tvDes.setTextColor(context.getResources().getColor(R.color.gray));
                vHolder1.tvDes.setText(list.get(position).story_abstract);

                try {
                    String dDate=list.get(position).publish_date_format;
                    String comment_count=list.get(position).comment_count;
                    if(dDate!=null && dDate.length()>11)
                    {
                        dDate=dDate.trim();
                        String curYear = dDate.substring(0, 10);
                    }
                    // tvDate shows the read_count string, or "0" when it is null or empty.
                    if(TextUtils.isEmpty(list.get(position).read_count)){
                        vHolder1.tvDate.setText("0");
                    }else{
                        vHolder1.tvDate.setText(list.get(position).read_count);
                    }

                } catch (Exception e) {
                }
                String sType=list.get(position).story_type;
                // The comparison is lower-cased, so "Video" and "VIDEO" also count as video.
                if(sType != null && sType.toLowerCase().equals("video")){
                    // Video rows show the play icon and hide both the tag and the source.
                    vHolder1.imgVideo.setVisibility(View.VISIBLE);
                    vHolder1.tvTag.setVisibility(View.GONE);
                    vHolder1.tvSource.setVisibility(View.GONE);
                    if (IsNight) {
                        vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                        vHolder1.title.setTextColor(context.getResources().getColor(R.color.day));
                        vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.day));
                    } else {
                        vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                        vHolder1.title.setTextColor(context.getResources().getColor(R.color.black));
                        vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    // This break leaves the switch before the read-state call, so video rows in
                    // this layout keep their day/night title colour even after being read.
                    break;
                }else{
                    vHolder1.imgVideo.setVisibility(View.GONE);
                    vHolder1.tvTag.setVisibility(View.VISIBLE);
                    vHolder1.tvSource.setVisibility(View.VISIBLE);
                    String sTag=list.get(position).story_tag;
                    String sTopicID=list.get(position).topic_id;
                    // A topic_id other than null or "0" replaces the tag with a fixed topic label
                    // and hides the source; that branch also breaks out before the read-state
                    // greying.
                    if(sTopicID!=null && !sTopicID.equals("0")){
                        Log.i("wsk2", "sTopicID="+sTopicID);
                        vHolder1.tvTag.setText("专题");
                        vHolder1.tvSource.setVisibility(View.GONE);
                        if (IsNight) {
                            vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                            vHolder1.title.setTextColor(context.getResources().getColor(R.color.day));
                            vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.day));
                        } else {
                            vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                            vHolder1.title.setTextColor(context.getResources().getColor(R.color.black));
                            vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                        }
                        break;
                    }
                    // Without a topic, a non-empty story_tag is shown in the tag view; otherwise
                    // the tag is hidden and the source view shows source or an empty string.
                    if(!TextUtils.isEmpty(sTag)){
                        vHolder1.tvTag.setText(sTag);
                    }else{
                        vHolder1.tvTag.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(list.get(position).source)){
                            vHolder1.tvSource.setText(list.get(position).source);
                        }else{
                            vHolder1.tvSource.setText("");
                        }
                    }
                }
                // Day/night colours go on first, so the read-state call that follows can override
                // the text colours with gray.
                if (IsNight) {
                    vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder1.title.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.day));
                } else {
                    vHolder1.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                    vHolder1.title.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder1.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                }
                // Greys the title and the read-count view only when this article's id is a key in
                // pre_isreadlist; otherwise the colours set just above remain.
                isread_changecolor(context,pre_isreadlist,vHolder1.title,vHolder1.tvDate,list.get(position).id);
                break;
            case TYPE_2:
                vHolder2= (ViewHolder2)holder;
                ViewHolder2 viewHolder2=(ViewHolder2)holder;
                vHolder2 =viewHolder2;

                // Any exception in this block, such as a null storyAttachments, is caught here, so
                // the image loads are skipped but the background and read-state colours below
                // still run.
                try {
                    // A missing attachment gives a null URL, so its image view shows the
                    // empty-URI placeholder.
                    final int attCount = list.get(position).storyAttachments.size();
                    // Up to three attachments are used, one per image view, and each URL is the
                    // download template filled with that attachment's list_file_sha1.
                    final String imgUrl1 = attCount > 0 ? String.format("http://203.0.113.10:18001/ufile/down/%1$s", list.get(position).storyAttachments.get(0).list_file_sha1) : null;
                    final String imgUrl2 = attCount > 1 ? String.format("http://203.0.113.10:18001/ufile/down/%1$s", list.get(position).storyAttachments.get(1).list_file_sha1) : null;
                    final String imgUrl3 = attCount > 2 ? String.format("http://203.0.113.10:18001/ufile/down/%1$s", list.get(position).storyAttachments.get(2).list_file_sha1) : null;
                    ImageView imageView_item21=vHolder2.holder2_img_1;
                    ImageView imageView_item22=vHolder2.holder2_img_2;
                    ImageView imageView_item23=vHolder2.holder2_img_3;
                    TextView title2=vHolder2.holder2_title;
                    title2.setTextSize(16);
                    fontFlag.equals("on");
                    title2.setText(list.get(position).main_title);

                    if(noimgFlag.equals("on") && Utils.is3rd(context)){
                        imageView_item21.setImageResource(R.drawable.listico);
                        imageView_item22.setImageResource(R.drawable.listico);
                        imageView_item23.setImageResource(R.drawable.listico);
                    }else{
                        try {
                            // Each image load has its own try, so a failure on one image view does
                            // not stop the other two from loading.
                            imageLoader.displayImage(imgUrl1,imageView_item21, options, animateFirstListener);
                            ViewGroup.LayoutParams params = imageView_item21.getLayoutParams();
                            params.width=w/4;
                            params.height=w*3/16;
                            imageView_item21.setLayoutParams(params);
                        } catch (Exception e) {
                        }
                        try {
                            imageLoader.displayImage(imgUrl2, imageView_item22, options, animateFirstListener);
                            ViewGroup.LayoutParams params = imageView_item22.getLayoutParams();
                            params.width=w/4;
                            params.height=w*3/16;
                            imageView_item22.setLayoutParams(params);
                        } catch (Exception e) {
                        }

                        try {
                            imageLoader.displayImage(imgUrl3,imageView_item23, options, animateFirstListener);
                            ViewGroup.LayoutParams params = imageView_item23.getLayoutParams();
                            params.width=w/4;
                            params.height=w*3/16;
                            imageView_item23.setLayoutParams(params);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                if (IsNight) {
                    vHolder2.holder2_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder2.holder2_title.setTextColor(context.getResources().getColor(R.color.day));
                } else {
                    vHolder2.holder2_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                    vHolder2.holder2_title.setTextColor(context.getResources().getColor(R.color.black));
                }
                // This layout has no separate count view, so the title is passed for both text
                // views.
                isread_changecolor(context,pre_isreadlist,vHolder2.holder2_title,vHolder2.holder2_title,list.get(position).id);
                break;
            case TYPE_3:
                ViewHolder3 viewHolder3=(ViewHolder3)holder;
                vHolder3= viewHolder3;
                try {
                    // The large image is downloaded by list_image without resize values.
                    final String imgUrl3 = String.format("http://203.0.113.10:18001/ufile/down/%1$s", list.get(position).list_image);
                    Log.i("listimg", "imgUrl="+imgUrl3);
                    ImageView imageView_item3=vHolder3.holder3_ivImg;
                    TextView title3=vHolder3.holder3_tvTitle;
                    vHolder3.holder3_tvTitle.setTag(list.get(position).id);
                    fontFlag.equals("on");
                    title3.setTextSize(16);
                    title3.setText(list.get(position).main_title);

                    if(noimgFlag.equals("on") && Utils.is3rd(context)){
                        imageView_item3.setImageResource(R.drawable.listico);
                    }else{
                        imageLoader.displayImage(imgUrl3,imageView_item3, options, animateFirstListener);
                        ViewGroup.LayoutParams params = imageView_item3.getLayoutParams();
                        // The image spans the full width at a 12:5 ratio: for w=1080 it is 1080 by
                        // 450.
                        params.width=w;
                        params.height=w*5/12;
                        imageView_item3.setLayoutParams(params);
                    }
                } catch (Exception e) {
                }
                try {
                    String dDate=list.get(position).publish_date_format;
                    String comment_count=list.get(position).comment_count;
                    if(dDate!=null && dDate.length()>11)
                    {
                        dDate=dDate.trim();
                        String curYear = dDate.substring(0, 10);
                    }
                    if(TextUtils.isEmpty(list.get(position).read_count)){
                        vHolder3.holder3_tvDate.setText("0");
                    }else{
                        vHolder3.holder3_tvDate.setText(list.get(position).read_count);
                    }

                } catch (Exception e) {
                }
                String sTypeTag3=list.get(position).story_type;
                if(sTypeTag3 != null && sTypeTag3.toLowerCase().equals("video")){
                    vHolder3.holder3_imgVideo.setVisibility(View.VISIBLE);
                    vHolder3.holder3_tvTag.setVisibility(View.GONE);
                    vHolder3.holder3_tvSource.setVisibility(View.GONE);
                }else{
                    vHolder3.holder3_imgVideo.setVisibility(View.GONE);
                    vHolder3.holder3_tvTag.setVisibility(View.VISIBLE);
                    vHolder3.holder3_tvSource.setVisibility(View.VISIBLE);
                    String sTag=list.get(position).story_tag;
                    String sTopicID=list.get(position).topic_id;
                    // Same label order as the plain layout: a topic wins over story_tag, and
                    // story_tag wins over source; here no branch breaks early, so read-state
                    // greying always runs.
                    if(sTopicID!=null && !sTopicID.equals("0")){
                        Log.i("wsk2", "sTopicID="+sTopicID);
                        vHolder3.holder3_tvTag.setText("专题");
                        vHolder3.holder3_tvSource.setVisibility(View.GONE);
                    }else if(!TextUtils.isEmpty(sTag)){
                        vHolder3.holder3_tvTag.setText(sTag);
                    }else{
                        vHolder3.holder3_tvTag.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(list.get(position).source)){
                            vHolder3.holder3_tvSource.setText(list.get(position).source);
                        }else{
                            vHolder3.holder3_tvSource.setText("");
                        }
                    }
                }

                if (IsNight) {
                    vHolder3.holder3_ll_bg1.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder3.holder3_tvTitle.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder3.holder3_tvDate.setTextColor(context.getResources().getColor(R.color.day));
                } else {
                    vHolder3.holder3_ll_bg1.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                    vHolder3.holder3_tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder3.holder3_tvDate.setTextColor(context.getResources().getColor(R.color.black));
                }
                isread_changecolor(context,pre_isreadlist,vHolder3.holder3_tvTitle,vHolder3.holder3_tvDate,list.get(position).id);
                break;
            case TYPE_4:
                ViewHolder4 viewHolder4=(ViewHolder4)holder;
                vHolder4=viewHolder4;
                try {
                    // list_image holds several image ids joined by ';'; for example "a;b" yields
                    // two ids and fills the first two slots.
                    String sha1s=list.get(position).list_image;
                    String[] arr_sha1=sha1s.split(";");
                    // The first slot is always formatted from arr_sha1[0], which is an empty id
                    // when list_image is "".
                    final String imgUrl1 = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",arr_sha1[0],270,195);
                    String imgUrl2 ="";
                    String imgUrl3 ="";
                    // The condition holds for two or more ids; with a single id imgUrl2 stays "".
                    if(arr_sha1.length>2 || arr_sha1.length==2){
                        imgUrl2 = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",arr_sha1[1],270,195);

                    }
                    // Three or more ids fill the third slot. Ids past the third are not shown.
                    if(arr_sha1.length>=3){
                        imgUrl3 = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",arr_sha1[2],270,195);

                    }
                    // This assigns the imageView_item1 local declared in the TYPE_1 case, which is
                    // legal because all cases of a switch share one block scope.
                    imageView_item1=vHolder4.img_1;
                    ImageView imageView_item2=vHolder4.img_2;
                    ImageView imageView_item3=vHolder4.img_3;
                    TextView title1=vHolder4.title1;
                    title1.setTextSize(16);
                    title1.setText(list.get(position).main_title);

                    // Two images share the row at w/3 by w*5/18 (360 by 300 for w=1080) and the
                    // third view is hidden; any other count uses w*3/10 by w*13/60 (324 by 234)
                    // with the third view visible.
                    int picW=w*3/10;
                    int picH=w*3/16;
                    if(arr_sha1.length==2){
                        picW=w/3;
                        picH=w*5/18;
                        imageView_item3.setVisibility(View.GONE);
                    }else{
                        picW=w*3/10;
                        picH=w*13/60;
                        try {
                            // The third view is made visible again because a recycled holder may
                            // still have it hidden from an earlier two-image row.
                            imageView_item3.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                    if(noimgFlag.equals("on") && Utils.is3rd(context)){
                        imageView_item1.setImageResource(R.drawable.listico);
                        imageView_item2.setImageResource(R.drawable.listico);
                        imageView_item3.setImageResource(R.drawable.listico);
                    }else{
                        try {
                            imageLoader.displayImage(imgUrl1,imageView_item1, options, animateFirstListener);
                            ViewGroup.LayoutParams params = imageView_item1.getLayoutParams();
                            params.width=picW;
                            params.height=picH;
                            imageView_item1.setLayoutParams(params);
                        } catch (Exception e) {
                        }

                        try {
                            // An empty URL shows the placeholder instead of the view's earlier image.
                            if(!imgUrl2.equals("")){
                                imageLoader.displayImage(imgUrl2, imageView_item2, options, animateFirstListener);
                                ViewGroup.LayoutParams params = imageView_item2.getLayoutParams();
                                params.width=picW;
                                params.height=picH;
                                imageView_item2.setLayoutParams(params);
                            }else{
                                // This call passes no listener, so the fade-in tracking is skipped
                                // for the empty slot.
                                imageLoader.displayImage("", imageView_item2, options);
                            }

                        } catch (Exception e) {
                        }

                        try {
                            if(!imgUrl3.equals("")){
                                imageLoader.displayImage(imgUrl3,imageView_item3, options, animateFirstListener);
                                ViewGroup.LayoutParams params = imageView_item3.getLayoutParams();
                                params.width=picW;
                                params.height=picH;
                                imageView_item3.setLayoutParams(params);
                            }else{
                                imageLoader.displayImage("", imageView_item3, options);
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    String dDate=list.get(position).publish_date_format;
                    String comment_count=list.get(position).comment_count;
                    if(dDate!=null && dDate.length()>11){
                        dDate=dDate.trim();
                        String curYear = dDate.substring(0, 10);
                    }
                    if(TextUtils.isEmpty(list.get(position).read_count)){
                        vHolder4.tvDate.setText("0");
                    }else{
                        vHolder4.tvDate.setText(list.get(position).read_count);
                    }

                } catch (Exception e) {
                }
                // Video and label rules match the other layouts: video hides tag and source, a
                // topic_id other than "0" shows the topic label, then story_tag, then source.
                String sTypeTag=list.get(position).story_type;
                if(sTypeTag != null && sTypeTag.toLowerCase().equals("video")){
                    vHolder4.imgVideo.setVisibility(View.VISIBLE);
                    vHolder4.tvTag.setVisibility(View.GONE);
                    vHolder4.tvSource.setVisibility(View.GONE);
                }else{
                    vHolder4.imgVideo.setVisibility(View.GONE);
                    vHolder4.tvTag.setVisibility(View.VISIBLE);
                    vHolder4.tvSource.setVisibility(View.VISIBLE);
                    String sTag=list.get(position).story_tag;
                    String sTopicID=list.get(position).topic_id;
                    if(sTopicID!=null && !sTopicID.equals("0")){
                        vHolder4.tvTag.setText("专题");
                        vHolder4.tvSource.setVisibility(View.GONE);
                    }else if(!TextUtils.isEmpty(sTag)){
                        vHolder4.tvTag.setText(sTag);
                    }else{
                        vHolder4.tvTag.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(list.get(position).source)){
                            vHolder4.tvSource.setText(list.get(position).source);
                        }else{
                            vHolder4.tvSource.setText("");
                        }
                    }
                }

                if (IsNight) {
                    vHolder4.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder4.title1.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder4.tvDate.setTextColor(context.getResources().getColor(R.color.day));
                } else {
                    vHolder4.ll_bg2.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                    vHolder4.title1.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder4.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                }
                isread_changecolor(context,pre_isreadlist,vHolder4.title1,vHolder4.tvDate,list.get(position).id);
                break;
        }
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The inflated view and the new holder are stored in the view and holder fields and
		// returned; each type maps to one layout, and 9 wraps the header view.
		switch (viewType)
        {
            case TYPE_1:
                view=LayoutInflater.from(context).inflate(R.layout.list_item,viewGroup,false);
                holder=new ViewHolder1(view);
                break;
            case TYPE_2:
                view=LayoutInflater.from(context).inflate(R.layout.news_item_3imgs,viewGroup,false);
                holder=new ViewHolder2(view);
                break;
            case TYPE_3:
                view=LayoutInflater.from(context).inflate(R.layout.news_item_bigimg,viewGroup,false);
                holder=new ViewHolder3(view);
                break;
            case TYPE_4:
                view=LayoutInflater.from(context).inflate(R.layout.list_articleimg_item,viewGroup,false);
                holder=new ViewHolder4(view);
                break;
            case 9:
                if (mHeaderView != null) {
                    view=mHeaderView;
                    holder=new ViewHolder0(mHeaderView);
                }
                break;
        }
        // The view's tag points back to its holder, so code holding only the view can reach the
        // holder.
        view.setTag(holder);
		return holder;
	}

    /**
     * Removes spaces and splits on ';'; trailing empty pieces are dropped by split, so "a; b;c;"
     * gives ["a", "b", "c"].
     */
    public static String[] convertStrToArray(String str){
        //使用正则表达式去除空格
        str = str.replaceAll(" ", "");
        //使用；为分隔符
        String[] strArray = str.split(";");
        return strArray;

    }
    /**
     * Applies a 500 ms fade-in the first time a given URI finishes loading with a bitmap; later
     * loads of the same URI, such as when a row is recycled and filled from cache, appear without
     * animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * A synchronized static list, since completion callbacks may come from the loader on
         * threads other than the caller's; it only grows, one entry per distinct URI faded in.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
     * 如果新闻已经被浏览过，则重新设置颜色
     */
    public static void isread_changecolor(SharedPreferences pre_isreadlist,TextView tv,String ID){
        // Only the keys of the preference map matter; a stored article id means read, whatever
        // value it holds.
        Map<String, String> map=(Map<String, String>)pre_isreadlist.getAll();
        if(map.containsKey(ID)){
            // This variant always sets a colour, gray #999999 for read and black for unread, so it
            // ignores night mode.
            tv.setTextColor(Color.parseColor("#999999"));
        }else{
            tv.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Unlike the three-argument version, this one only changes colours for read items, leaving
     * unread items with whatever colours the caller set.
     */
    public static void isread_changecolor(Context context,SharedPreferences pre_isreadlist,TextView tv1, TextView tv2, String ID) {
        Map<String, String> map=(Map<String, String>)pre_isreadlist.getAll();
        if(map.containsKey(ID)){
            tv1.setTextColor(context.getResources().getColor(R.color.gray));
            tv2.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    /**
     * Title views carry the article id as their tag; the cast to String is inside a try, so a view
     * with a non-String tag throws no error out of onClick.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String tag = (String) v.getTag();
            } catch (Exception e) {
            }


        }
    };
    /**
     * Announces an insertion at position 0 so the RecyclerView adds the header row; getItemCount
     * and the position offsets depend on mHeaderView from then on.
     */
    public void setHeaderView(View header) {
        mHeaderView = header;
        notifyItemInserted(0);
    }

    /**
     * Returns null when no header has been set.
     */
    public View getHeaderView() {
        return mHeaderView;
    }



}
