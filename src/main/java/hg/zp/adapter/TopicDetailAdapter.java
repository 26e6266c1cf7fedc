/*
 * Turns a topic's stories into list rows, with a head row that shows the topic itself, in seven
 * different layouts. getItemViewType maps each story's story_type string to a layout type. getView
 * then inflates a new row or reuses one through its tagged holder, and fills it. For each row it
 * builds image addresses from the stored image ids and sizes images from the screen width read in
 * the constructor. It colours text for night mode and turns titles of already-read stories grey
 * through isread_changecolor. Video and audio rows get a share button: a click stores the icon in
 * fields that the share board callback reads later.
 */
package hg.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import hg.zp.bean.TopicDetailBean;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Binds rows by story type. Its night flag and read-list preferences are re-read on every getView
 * call, so changes show once rows are rebound.
 */
public class TopicDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stories backing the rows, stored as given: getCount, getItem and every bind index straight
     * into this list, so a null list fails on the first getCount.
     */
    private List<TopicDetailBean.StorysBean> list;
    /**
     * Topic shown in the head row. Only the TYPE_3 branch reads its list_image, main_title and
     * main_content, ignoring the list entry at that position.
     */
    TopicDetailBean bean = null;
    /**
     * Must equal the number of distinct values getItemViewType can return (0 to 6), because the
     * list view requires every type to be below this count.
     */
    final int VIEW_TYPE = 7;
    // type 0 ：leaderdetail_newsitem 正常新闻
    // type 1 ：list_imgsitem
    // type 2 ：list_head_item
    // type 3 ：list_hphoto_item
    // type 4 ：list_articleimg_item
    // type 5 ：list_item_video
    // type 6 : list_item_audio
    final int TYPE_1 = 0, TYPE_2 = 1, TYPE_3 = 2, TYPE_4 = 3, TYPE_5 = 4,
            TYPE_6 = 5,TYPE_7 = 6;
    /**
     * Shared by every image load in this adapter so each image fades in only the first time it
     * appears.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Starting values only; the constructor replaces both with the screen size, and all bound
     * image sizes are derived from w.
     */
    int w=1500,h = 2200;
    /**
     * Settings store "preSet", read once in the constructor for the "font" key.
     */
    SharedPreferences pre_Set;
    /**
     * Read once at construction, so a later change to the font setting is not seen by this
     * adapter; empty when the key is absent.
     */
    String fontFlag = "";
    /**
     * Written by a share click on a video or audio row, then wrapped into image for the share
     * board.
     */
    String icoUrl = "";
    /**
     * Store whose keys are ids of read stories; reloaded at the start of every getView.
     */
    SharedPreferences pre_isreadlist;
    /**
     * Night mode flag, refreshed from preferences on each getView before any colours are applied.
     */
    private boolean IsNight;
    /**
     * Icon of the last share click; the board callback reads it when a platform is picked, so it
     * belongs to whichever row was clicked most recently.
     */
    UMImage image = null;
    /**
     * Used for toasts, share actions and the night preference, while context is used for inflation
     * and resources.
     */
    Activity mActivity;

    public TopicDetailAdapter(Activity activity, Context context,
                              List<TopicDetailBean.StorysBean> list, TopicDetailBean bean) {
        super();
        mActivity=activity;
        this.context = context;
        this.list = list;
        this.bean = bean;
        // The font setting is sampled here only once, for the lifetime of the adapter.
        pre_Set = context.getSharedPreferences("preSet", Context.MODE_PRIVATE);
        fontFlag = pre_Set.getString("font", "");
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.listico) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.listico) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.listico) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();

        // Every thumbnail size below is a fraction of this width; for example, w = 1080 gives a
        // 270 by 202 list thumbnail.
        w= MyApp.screenWidth;
        h =MyApp.screenHeight;
    }

    /**
     * Share result callback used by the per-platform ShareAction. It toasts a "collected" message
     * when the platform's enum name is the favourite one, and a "shared" message for any other
     * success or failure. Cancel is silently ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares the enum constant name instead of the value, so only the exact constant
            // WEIXIN_FAVORITE takes the "collected" message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public int getCount() {
        // One row per story; the head row is one of these entries, chosen by its type, not an
        // extra row.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null story_type throws a NullPointerException at the first equals below, since equals
        // is called on the value.
        String sType = list.get(position).story_type;
        Log.i("hui","sType= "+" "+"position="+sType+" "+"  position="+position);
        // Case-sensitive chain: "Text" gives 0, "Photo" 1, "Audio" 6, "Video" 5, "hPhoto" 3,
        // "mPhoto" 4, and any other value, including "video" in lower case, gives 2, the head
        // layout.
        return sType.equals("Text") ? TYPE_1 : sType.equals("Photo") ? TYPE_2
                : sType.equals("Audio") ? TYPE_7: sType.equals("Video") ? TYPE_6: sType.equals("hPhoto") ? TYPE_4
                : sType.equals("mPhoto") ? TYPE_5 : TYPE_3;
    }

    @Override
    public int getViewTypeCount() {
        // Seven types, matching the range 0 to 6 returned above, so recycled views are only handed
        // back for rows of the same type.
        return VIEW_TYPE;
    }

    private SharedPreferences NightPreferences = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fallback sizes; only the multi-image branch overwrites and uses them.
        int picW = 100,picH = 100;
        // Re-reading the flag on every bind lets a night-mode toggle take effect as soon as the
        // list redraws its rows.
        NightPreferences = mActivity.getSharedPreferences(
                "default_night", Context.MODE_PRIVATE);
        IsNight = NightPreferences.getBoolean("default_night", false);
        // Reloaded each bind so stories marked read since the last bind turn grey.
        pre_isreadlist = context.getSharedPreferences("pre_isreadlist",
                Context.MODE_PRIVATE);
        // Exactly one of these holders is set per call, the one matching type; the others stay
        // null.
        ViewHolder vHolder = null;
        ViewHolder2 vHolder2 = null;
        ViewHolder3 vHolder3 = null;
        ViewHolder4 vHolder4 = null;
        ViewHolder5 vHolder5 = null;
        ViewHolder6 vHolder6 = null;
        ViewHolder7 vHolder7 = null;
        //判断type类型
        int type = getItemViewType(position);
        String imgUrl, imgUrl1, imgUrl2, imgUrl3, imgUrl0, sha1s, VideoUrl,AudioImgUrl;
        String[] arr_sha1;
        // A fresh row is inflated for its layout, its child views are looked up once, and the
        // holder is stored as the view's tag so later binds skip the lookups.
        if (convertView == null) {
            switch (type) {
                case TYPE_1: //文章正常新闻
                    vHolder = new ViewHolder();
                    // Inflating with a null parent means the layout's own root layout_ attributes
                    // are not applied to this row.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.leaderdetail_newsitem, null);
                    vHolder.img = (ImageView) convertView.findViewById(R.id.img1);
                    vHolder.title = (TextView) convertView.findViewById(R.id.title);
                    vHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                    vHolder.imgVideo=(ImageView) convertView.findViewById(R.id.iv_video);

                    convertView.setTag(vHolder);
                    break;
                case TYPE_2: //文章图集显示
                    vHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_imgsitem, null);
                    vHolder2.img1 = (ImageView) convertView.findViewById(R.id.img_1);
                    vHolder2.img2 = (ImageView) convertView.findViewById(R.id.img_2);
                    vHolder2.img3 = (ImageView) convertView.findViewById(R.id.img_3);
                    vHolder2.title1 = (TextView) convertView
                            .findViewById(R.id.title);
                    convertView.setTag(vHolder2);
                    break;
                case TYPE_3: //文章头条显示
                    vHolder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_head_item, null);
                    vHolder3.ivImg = (ImageView) convertView.findViewById(R.id.img);
                    vHolder3.tvHeadTitle =(TextView)convertView.findViewById(R.id.tv_headtitle);
                    vHolder3.tvHeadContent = (TextView)convertView.findViewById(R.id.tv_headcontent);
                    convertView.setTag(vHolder3);
                    break;
                case TYPE_4: //文章大图显示
                    vHolder4 = new ViewHolder4();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_hphoto_item, null);
                    vHolder4.ivImg = (ImageView) convertView.findViewById(R.id.iv_hPhoto);
                    vHolder4.tvTitle = (TextView) convertView.findViewById(R.id.tv_hPhoto);
                    convertView.setTag(vHolder4);
                    break;
                case TYPE_5: //文章多图显示（1-3张图）
                    vHolder5 = new ViewHolder5();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_articleimg_item, null);
                    vHolder5.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
                    vHolder5.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
                    vHolder5.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
                    vHolder5.title1 = (TextView) convertView
                            .findViewById(R.id.title);
                    convertView.setTag(vHolder5);
                    break;
                case TYPE_6: //视频
                    vHolder6 = new ViewHolder6();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_video, null);
                    vHolder6.rl_bg=(RelativeLayout) convertView.findViewById(R.id.rl_bg);
                    vHolder6.img=(ImageView) convertView.findViewById(R.id.img1);
                    vHolder6.title=(TextView) convertView.findViewById(R.id.title);
                    vHolder6.tvDate=(TextView) convertView.findViewById(R.id.tv_date);
                    vHolder6.tvTag=(TextView) convertView.findViewById(R.id.tv_tag);
                    vHolder6.tvDes=(TextView) convertView.findViewById(R.id.tv_des);
                    vHolder6.tvSource=(TextView) convertView.findViewById(R.id.tv_source);

                    vHolder6.img_play=(ImageView) convertView.findViewById(R.id.img_play);
                    vHolder6.iv_share=(ImageView) convertView.findViewById(R.id.iv_share);
                    convertView.setTag(vHolder6);
                    break;
                case TYPE_7: //音频
                    vHolder7 = new ViewHolder7();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_audio, null);

                    vHolder7.rl_bg=(RelativeLayout) convertView.findViewById(R.id.rl_bg);
                    vHolder7.img=(ImageView) convertView.findViewById(R.id.img1);
                    vHolder7.title=(TextView) convertView.findViewById(R.id.title);
                    vHolder7.tvDate=(TextView) convertView.findViewById(R.id.tv_date);
                    vHolder7.tvTag=(TextView) convertView.findViewById(R.id.tv_tag);
                    vHolder7.tvDes=(TextView) convertView.findViewById(R.id.tv_des);
                    vHolder7.tvSource=(TextView) convertView.findViewById(R.id.tv_source);
                    vHolder7.iv_share=(ImageView) convertView.findViewById(R.id.iv_share);
                    convertView.setTag(vHolder7);
                    break;
            }
        } else {
            // Because the view type count is reported, a recycled view always has the same type as
            // this row, so casting its tag to the matching holder holds.
            switch (type) {
                case TYPE_1:
                    vHolder = (ViewHolder) convertView.getTag();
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

        // Binding step: fills the holder for this position, whether the view was just inflated or
        // reused.
        switch (type) {
            case TYPE_1: //文章正常新闻
                // Thumbnail address from the story's image id, cropped to 134 by 96 through the
                // resize service.
                imgUrl = String
                        .format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                                list.get(position).list_image, "134", "96");
                ImageView img = vHolder.img;
                // The formatted address always contains the template text and is never empty, so
                // this branch runs: it resets the view to the placeholder and makes it visible.
                if (!imgUrl.equals(""))  {
                    // Clearing to the placeholder first stops a reused row from briefly showing
                    // the previous story's picture.
                    img.setImageResource(R.drawable.listico);
                    img.setVisibility(View.VISIBLE);
                }else{
                    img.setVisibility(View.GONE);
                }
                img.setTag(imgUrl);

                // Stores the story id as text on the title; a null id throws here, outside any try
                // block.
                vHolder.title.setTag(list.get(position).id.toString());
                imageLoader.displayImage(imgUrl, img, options,
                        animateFirstListener);

                //根据分辨率来动态设置图片大小
                ViewGroup.LayoutParams lp = img
                        .getLayoutParams();
                // Keeps a 4:3 thumbnail scaled to a quarter of the screen: w = 1080 gives 270 wide
                // and 3240 / 16 = 202 high after integer division.
                lp.width = w /4;
                lp.height = w * 3 / 16;
                img.setLayoutParams(lp);

                if (fontFlag.equals("on"))
                {
                }
                // Title is set on every bind, so a reused row never keeps the old title.
                vHolder.title.setText(list.get(position).main_title);

                try {
                    String dDate = list.get(position).publish_date_format;
                    String comment_count = list.get(position).comment_count;
                    if (dDate != null && dDate.length() > 11) {
                        dDate = dDate.trim();
                        dDate = dDate.substring(0, 10);
                    }
                    // The date field shows the read count, and shows "0" when that count is null
                    // or empty.
                    if (TextUtils.isEmpty(list.get(position).read_count)){
                        vHolder.tvDate.setText("0");
                    }else {
                        vHolder.tvDate.setText(list.get(position).read_count);
                    }

                } catch (Exception e) {

                }

                String sType = list.get(position).story_type;
                // Play badge shows only when the type equals "video" ignoring case; otherwise it
                // is hidden so a reused row does not keep it.
                if (sType != null && sType.toLowerCase().equals("video") ){
                    vHolder.imgVideo.setVisibility(View.VISIBLE);
                }else {
                    vHolder.imgVideo.setVisibility(View.GONE);
                }

                // Day or night colours are applied first so that isread_changecolor below can
                // override them with grey for read stories.
                if (IsNight) {
                    vHolder.title.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));

                }
                else {
                    vHolder.title.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                }
                // Called after the colours above, because it only greys read stories and never
                // restores the normal colour.
                isread_changecolor(context, pre_isreadlist, vHolder.title, vHolder.tvDate, list.get(position).id);

                break;
            case TYPE_2: //文章图集显示
        // Needs at least three attachments. With fewer, get throws, the rest of this block is
        // skipped, and the title and images keep what the view held before.
        try {
            String sha1_1 = list.get(position).storyAttachments.get(0).list_file_sha1;
            String sha1_2 = list.get(position).storyAttachments.get(1).list_file_sha1;
            String sha1_3 = list.get(position).storyAttachments.get(2).list_file_sha1;
            // Each of the three attachments is cropped to 164 by 113 through the same resize
            // service.
            imgUrl1 = String
                    .format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                            sha1_1, "164", "113");
            imgUrl2 = String
                    .format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                            sha1_2, "164", "113");
            imgUrl3 = String
                    .format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                            sha1_3, "164", "113");

            ImageView img1 = vHolder2.img1;
            ImageView img2 = vHolder2.img2;
            ImageView img3 = vHolder2.img3;
            if (fontFlag.equals("on"))
            {
            }
                 vHolder2.title1.setText(list.get(position)
                            .main_title);
            // Each image view is tagged with its own address before loading.
            img1.setTag(imgUrl1);
            img2.setTag(imgUrl2);
            img3.setTag(imgUrl3);

            imageLoader.displayImage(imgUrl1, img1, options,
                    animateFirstListener);
            imageLoader.displayImage(imgUrl2, img2, options,
                    animateFirstListener);
            imageLoader.displayImage(imgUrl3, img3, options,
                    animateFirstListener);
        } catch (Exception e2) {
        }
                // Outside the try, so the colours are still set even when the attachment lookup
                // failed.
                if (IsNight){
                    vHolder2.title1
                            .setTextColor(context.getResources().getColor(R.color.day));
                }else {
                    vHolder2.title1.setTextColor(context.getResources().getColor(R.color.black));
                }
                // This layout has one text view, so it is passed as both targets.
                isread_changecolor(context, pre_isreadlist, vHolder2.title1, vHolder2.title1, list.get(position).id);

                break;
            case TYPE_3: //文章头条显示
        try {
            // Head row content comes from the topic bean, not from the list entry at this
            // position.
            sha1s = bean.list_image;
            // Same 134 by 96 cropped thumbnail address as normal news rows, built from the topic's
            // image id.
            imgUrl0 = String
                    .format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                            sha1s, "134", "96");
            ImageView img0 = vHolder3.ivImg;

            if (fontFlag.equals("on"))
            {
            }

            // A null bean makes this throw, and the catch below then leaves the head row unfilled.
            vHolder3.tvHeadTitle.setText(bean.main_title);
            vHolder3.tvHeadContent.setText(bean.main_content);

            imageLoader.displayImage(imgUrl0, img0, options,
                    animateFirstListener);
        } catch (Exception e3) {
        }
                break;
            case TYPE_4: //文章大图显示
        try {
            // Large-image rows download the full file by id instead of going through the resize
            // service.
            String sha1 = list.get(position).list_image;
            imgUrl = String
                    .format("http://files.news.example/ufile/down/%1$s", sha1);
            Log.i("listimg", "imgUrl=" + imgUrl);
            ImageView bigImg = vHolder4.ivImg;
            TextView title = vHolder4.tvTitle;
            // Tags the title with the raw id object, unlike the text row, which tags it with
            // id.toString().
            title.setTag(list.get(position).id);
            if (fontFlag.equals("on"))
            {
            }
            title.setText(list.get(position).main_title);

            imageLoader.displayImage(imgUrl, bigImg, options,
                    animateFirstListener);
            // Full screen width at a 12:5 ratio: w = 1080 gives 1080 by 450.
            ViewGroup.LayoutParams bigLp = bigImg
                    .getLayoutParams();
            bigLp.width = w;
            bigLp.height = w * 5 / 12;

            bigImg.setLayoutParams(bigLp);

        } catch (Exception e4) {
        }
                // Colours are set outside the try so they apply even when the image step failed.
                if (IsNight){
                    vHolder4.tvTitle.setTextColor(context.getResources().getColor(R.color.day));
                }else {
                    vHolder4.tvTitle.setTextColor(context.getResources().getColor(R.color.black));
                }
                isread_changecolor(context, pre_isreadlist, vHolder4.tvTitle, vHolder4.tvTitle, list.get(position).id);
                break;
            case TYPE_5:  //文章多图显示（1-3张图显示）
        try {
            // list_image holds up to three image ids joined by semicolons.
            sha1s = list.get(position).list_image;
            Log.i("ListAdapter", " 5555" + " "+"sha1s "+" "+"position="+position+"  sha1s="+sha1s);
            // String.split drops trailing empty strings, so "a;b;" yields 2 ids. A null list_image
            // throws here and skips the whole row body through the outer catch.
            arr_sha1 = sha1s.split(";");
            // The first image is always requested, even when the first id is empty.
            imgUrl1 = String
                    .format("http://files.news.example/ufile/down/%1$s",
                            arr_sha1[0]);
            imgUrl2 = "";
            imgUrl3 = "";
            // Same as length >= 2: a second address is built from the second id.
            if (arr_sha1.length > 2 || arr_sha1.length==2) {
                imgUrl2 = String
                        .format("http://files.news.example/ufile/down/%1$s",
                                arr_sha1[1]);
            }
            // A third address is built only for exactly three ids; with four or more, imgUrl3
            // stays empty and that slot is not loaded.
            if (arr_sha1.length == 3) {
                imgUrl3 = String
                        .format("http://files.news.example/ufile/down/%1$s",
                                arr_sha1[2]);
            }
            ImageView image1 = vHolder5.img_1;
            ImageView image2 = vHolder5.img_2;
            ImageView image3 = vHolder5.img_3;
            TextView title = vHolder5.title1;
            if (fontFlag.equals("on"))
            {
            }
                    title.setText(list.get(position).main_title);
                //根据分辨率来动态设置图片大小
            picW = w /4;
            picH = w * 3 / 16;
            if(arr_sha1.length==2){
                picW = w /3;
                picH = w * 5 / 18;
                // The third slot is hidden for two images and shown again otherwise, so a recycled
                // view does not keep a stale visibility. With a single id, the second and third
                // slots are both hidden.
                image3.setVisibility(View.GONE);
            }else {
                // With one id the third slot is hidden; with three or more it is shown again.
                try {
                    image3.setVisibility(arr_sha1.length == 1 ? View.GONE : View.VISIBLE);
                }catch (Exception e){

                }
            }
            // Second slot is hidden exactly when no second address was built, that is, for a
            // single id.
            image2.setVisibility(imgUrl2.equals("") ? View.GONE : View.VISIBLE);
            try {
                // Each image load sits in its own try, so a failure on one slot does not skip the
                // others.
                imageLoader.displayImage(imgUrl1, image1,
                        options, animateFirstListener);
                ViewGroup.LayoutParams lp1 = image1.getLayoutParams();
                lp1.width = picW;
                lp1.height = picH;
                image1.setLayoutParams(lp1);
            }catch (Exception e){

            }
            try {
                // Empty addresses are skipped, so a hidden slot is neither loaded nor resized.
                if(!imgUrl2.equals("")) {
                    imageLoader.displayImage(imgUrl2, image2,
                            options, animateFirstListener);
                    ViewGroup.LayoutParams lp2 = image2.getLayoutParams();
                    lp2.width = picW;
                    lp2.height = picH;
                    image2.setLayoutParams(lp2);
                }
            }catch (Exception e){

            }
            try {
                if(!imgUrl3.equals("")) {
                    imageLoader.displayImage(imgUrl3, image3,
                            options, animateFirstListener);
                    ViewGroup.LayoutParams lp3 = image3.getLayoutParams();
                    lp3.width = picW;
                    lp3.height = picH;
                    image3.setLayoutParams(lp3);
                }
            }catch (Exception e){

            }

        } catch (Exception e5) {
        }
                // Runs after the try, so the title colour is set even if splitting or loading
                // failed.
                if (IsNight){
                    vHolder5.title1.setTextColor(context.getResources().getColor(R.color.day));
                }else{
                    vHolder5.title1.setTextColor(context.getResources().getColor(R.color.black));
                }

                // Single title view passed twice, as in the other image-only layouts.
                isread_changecolor(context, pre_isreadlist, vHolder5.title1, vHolder5.title1, list.get(position).id);

                break;
            case TYPE_6:  //视频

                // The %s placeholders format the integers 200 and 150 as plain decimal text,
                // giving a 200 by 150 crop.
                VideoUrl = String.format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true"
                        ,list.get(position).list_image,200,150);

                ImageView imageViewvideo= vHolder6.img;
                vHolder6.title.setTag(list.get(position).id);
                // String.format never returns null, so this check always passes.
                if (VideoUrl !=null) {
                    try {
                        imageLoader.displayImage(VideoUrl, imageViewvideo, options,
                                animateFirstListener);
                        // Video thumbnail uses the same quarter-width 4:3 size as normal news
                        // rows.
                        ViewGroup.LayoutParams paramsvideo = imageViewvideo.getLayoutParams();
                        paramsvideo.width = w / 4;
                        paramsvideo.height = w * 3 / 16;
                        imageViewvideo.setLayoutParams(paramsvideo);
                    } catch (Exception e) {
                    }
                }
                // Square play icon one eighth of the screen wide: w = 1080 gives 135 by 135.
                ViewGroup.LayoutParams paramsvideoplay = vHolder6.img_play
                        .getLayoutParams();
                paramsvideoplay.width = w / 8;
                paramsvideoplay.height = w / 8;
                vHolder6.img_play.setLayoutParams(paramsvideoplay);

                ViewGroup.LayoutParams desparamsvideo = vHolder6.tvDes.getLayoutParams();
                desparamsvideo.width = w * 30 / 100;
                desparamsvideo.height = w * 90 / 400;
                // getLayoutParams on the same view returns the same object as just above, so these
                // values replace the ones set there. The description ends up 100 pixels high and
                // 6w/10 wide, which is 648 for w = 1080.
                ViewGroup.LayoutParams lpvideo = vHolder6.tvDes.getLayoutParams();
                lpvideo.height = 100;
                lpvideo.width = w * 6 / 10;
                vHolder6.tvDes.setLayoutParams(lpvideo);
                vHolder6.title.setText(list.get(position).main_title);
                // The one-argument setTextSize uses scaled pixels, so 12 follows the user's font
                // scale.
                vHolder6.tvDes.setTextSize(12);
                vHolder6.tvDes.setTextColor(context.getResources().getColor(R.color.gray));


                // A new listener is set on every bind, replacing the one from the view's previous
                // row, so a click always uses this row's captured position.
                vHolder6.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        icoUrl = list.get(position).list_image;
                        if (icoUrl == null) {
                            image = new UMImage(context, R.drawable.jgzico);
                        } else {
                            if (!icoUrl.contains("http://")) {
                                icoUrl = String
                                        .format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                                                icoUrl, "100", "100");
                            }
                            image = new UMImage(context, icoUrl);
                        }

                        // Opens a board with four platforms. Picking one starts a second
                        // ShareAction that sends the title as text and title, the icon, and an
                        // article link built from the story id.
                        new ShareAction(mActivity)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .setShareboardclickCallback(new ShareBoardlistener() {
                                    @Override
                                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                        // Reads the image field when the platform is picked, so it
                                        // uses the icon from the most recent share click.
                                        new ShareAction(mActivity).setPlatform(share_media).setCallback(umShareListener)
                                                .withText(list.get(position).main_title)
                                                .withMedia(image)
                                                .withTargetUrl(String.format("http://www.news.example/home/article/%1$s", list.get(position).id))
                                                .withTitle(list.get(position).main_title)
                                                .share();
                                    }
                                }).open();
                    }
                });
                // Date text is replaced by the read count, with "0" when it is null or empty, as
                // in text rows.
                try {
                    String dDate = list.get(position).publish_date_format;
                    String comment_count = list.get(position).comment_count;
                    if (dDate != null && dDate.length() > 11) {
                        dDate = dDate.trim();
                        dDate = dDate.substring(0, 10);
                    }
                    if (TextUtils.isEmpty(list.get(position).read_count)){
                        vHolder6.tvDate.setText("0");
                    }else {
                        vHolder6.tvDate.setText(list.get(position).read_count);
                    }
                } catch (Exception e) {

                }
                // Shows a fixed "video" label and hides the source on every bind, so reused rows
                // are consistent.
                vHolder6.tvTag.setVisibility(View.VISIBLE);
                vHolder6.tvTag.setText("视频");
                vHolder6.tvSource.setVisibility(View.GONE);
                // Night mode also changes the row background here, unlike the other layouts, which
                // only recolour text.
                if (IsNight) {
                    vHolder6.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder6.title.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder6.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));
                }
                else {
                    vHolder6.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                    vHolder6.title.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder6.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                }
                // Must come after the colour block: read stories get grey title and count,
                // overriding day or night text colours.
                isread_changecolor(context, pre_isreadlist, vHolder6.title, vHolder6.tvDate, list.get(position).id);

                break;
            case TYPE_7:  //音频

                // Audio rows reuse the video thumbnail crop of 200 by 150.
                AudioImgUrl = String.format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true"
                        ,list.get(position).list_image,200,150);

                vHolder7.title.setTag(list.get(position).id);
                if (AudioImgUrl !=null) {
                    try {
                        imageLoader.displayImage(AudioImgUrl, vHolder7.img, options,
                                animateFirstListener);
                        ViewGroup.LayoutParams paramsvideo = vHolder7.img.getLayoutParams();
                        paramsvideo.width = w / 4;
                        paramsvideo.height = w * 3 / 16;
                        vHolder7.img.setLayoutParams(paramsvideo);
                    } catch (Exception e) {
                    }
                }
                // Description is fixed at 100 pixels high and six tenths of the screen wide, the
                // same size as in video rows.
                ViewGroup.LayoutParams lpaudio = vHolder7.tvDes.getLayoutParams();
                lpaudio.height = 100;
                lpaudio.width = w * 6 / 10;
                vHolder7.tvDes.setLayoutParams(lpaudio);
                vHolder7.title.setText(list.get(position).main_title);
                vHolder7.tvDes.setTextSize(12);
                vHolder7.tvDes.setTextColor(context.getResources().getColor(R.color.gray));


                // Same share flow as video rows: the click stores the icon in shared fields, and
                // the board callback reads them when a platform is picked.
                vHolder7.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        icoUrl = list.get(position).list_image;
                        if (icoUrl == null) {
                            image = new UMImage(context, R.drawable.jgzico);
                        } else {
                            if (!icoUrl.contains("http://")) {
                                icoUrl = String
                                        .format("http://img.news.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                                                icoUrl, "100", "100");
                            }
                            image = new UMImage(context, icoUrl);
                        }

                        new ShareAction(mActivity)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .setShareboardclickCallback(new ShareBoardlistener() {
                                    @Override
                                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                        new ShareAction(mActivity).setPlatform(share_media).setCallback(umShareListener)
                                                .withText(list.get(position).main_title)
                                                .withMedia(image)
                                                .withTargetUrl(String.format("http://www.news.example/home/article/%1$s", list.get(position).id))
                                                .withTitle(list.get(position).main_title)
                                                .share();
                                    }
                                }).open();
                    }
                });
                // Read count replaces the date text, with "0" when absent.
                try {
                    String dDate = list.get(position).publish_date_format;
                    String comment_count = list.get(position).comment_count;
                    if (dDate != null && dDate.length() > 11) {
                        dDate = dDate.trim();
                        dDate = dDate.substring(0, 10);
                    }
                    if (TextUtils.isEmpty(list.get(position).read_count)){
                        vHolder7.tvDate.setText("0");
                    }else {
                        vHolder7.tvDate.setText(list.get(position).read_count);
                    }
                } catch (Exception e) {

                }
                // Fixed "audio" label and hidden source, set on every bind.
                vHolder7.tvTag.setVisibility(View.VISIBLE);
                vHolder7.tvTag.setText("音频");
                vHolder7.tvSource.setVisibility(View.GONE);
                if (IsNight) {
                    vHolder7.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.night));
                    vHolder7.title.setTextColor(context.getResources().getColor(R.color.day));
                    vHolder7.tvDate.setTextColor(mActivity.getResources().getColor(R.color.day));
                }
                else {
                    vHolder7.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.article_bg));
                    vHolder7.title.setTextColor(context.getResources().getColor(R.color.black));
                    vHolder7.tvDate.setTextColor(context.getResources().getColor(R.color.black));
                }
                // Last step for the audio row, so read stories stay grey whatever the night
                // setting.
                isread_changecolor(context, pre_isreadlist, vHolder7.title, vHolder7.tvDate, list.get(position).id);

                break;
        }
        return convertView;
    }
    /**
     * Fades a loaded image in only the first time its address is seen. The list is static and
     * entries are only added, so later loads of the same address appear at once for as long as the
     * class stays loaded.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static, so the memory of shown addresses is shared by every instance of this listener.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // Failed or empty loads are skipped and not recorded, so a later successful load still
            // fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 100 ms fade; the address is recorded right after, so repeat displays do not
                    // animate.
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Holder for text news rows (type 0), including the video badge toggled during binding.
     */
    class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView tvDate;
        public ImageView imgVideo;
    }
    ///LinearLayout【一行显示3张图】
    class ViewHolder2 {
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public TextView title1;
    }
    /**
     * Holder for the head row (type 2), which is filled from the topic bean.
     */
    class ViewHolder3 {
        public ImageView ivImg;
        public TextView tvHeadTitle;
        public TextView tvHeadContent;
    }
    /**
     * Holder for large-image rows (type 3): one full-width picture and a title.
     */
    class ViewHolder4 {
        public ImageView ivImg;
        public TextView tvTitle;
    }
    /**
     * Holder for multi-image rows (type 4): up to three slots whose visibility depends on how many
     * ids are present.
     */
    class ViewHolder5 {
        public ImageView img_1;
        public ImageView img_2;
        public ImageView img_3;
        public TextView title1;
    }
    /**
     * Holder for video rows (type 5).
     */
    class ViewHolder6 {//视频
        public RelativeLayout rl_bg;
        public ImageView img;
        public TextView title;
        public TextView tvDate;
        public TextView tvTag;
        public LinearLayout llTags;
        public TextView tvDes; //描述
        public TextView tvSource; //来源
        public ImageView img_play;
        public ImageView iv_share;
        public TextView mengtitle;
    }
    /**
     * Holder for audio rows (type 6); it has no play icon, unlike the video holder.
     */
    class ViewHolder7 {
        public RelativeLayout rl_bg;
        public ImageView img;
        public TextView title;
        public TextView tvDate;
        public TextView tvTag;
        public LinearLayout llTags;
        public TextView tvDes; //描述
        public TextView tvSource; //来源
        public ImageView iv_share;
    }

    // 已读过的条目标题显示为灰色
    public static void isread_changecolor(Context context, SharedPreferences pre_isreadlist, TextView tv1, TextView tv2, String ID){
        // Only the keys are checked, so the stored value type does not matter here.
        Map<String, String> map = (Map<String, String>) pre_isreadlist.getAll();
        // Key found: both views turn grey. Otherwise colours are left as they are, so the caller
        // must set its normal colours before calling.
        if (map.containsKey(ID)) {
            tv1.setTextColor(context.getResources().getColor(R.color.gray));
            tv2.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

}
