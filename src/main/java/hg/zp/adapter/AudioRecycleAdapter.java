/*
 * Binds article beans to audio list rows. Each bind sets the title, date and an optional "by"
 * author line, loads a 320 by 240 crop, sizes the parts from screen width, resets the play
 * controls and colors the title by night mode and read state. Playback is left to an
 * onAudioPlayClick callback that receives the row's seek bar, play-time text and play/pause icons;
 * the adapter itself only swaps which icon shows. Tapping the title area stores the first
 * attachment's story_id in the pre_isreadlist preferences and calls onAudioTitleClick.
 * isread_changecolor grays titles whose id is stored there on later binds.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.media.UMImage;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//——————————————————音频专区列表适配器——————————————————
public class AudioRecycleAdapter extends RecyclerView.Adapter<AudioRecycleAdapterHolder> {
    public Context context;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();
    ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
    private List<ListBean_New.ArticleBean> itemslist;
    DisplayImageOptions options;
    int w, h;
    String shareSub = "";
    Bitmap shareIco = null;
    String icoUrl = "";
    UMImage image = null;
    String shareText = "";
    /**
     * Both callbacks are optional; while null, taps only toggle the icons or record the read
     * state.
     */
    private AudioRecycleAdapter.onAudioPlayClick audioplayclick;
    private AudioRecycleAdapter.onAudioTitleClick audiotitleclick;
    private SharedPreferences pre_isreadlist;
    private boolean IsNight;
    private SharedPreferences NightPreferences = null;

    public AudioRecycleAdapter(Context context, List<ListBean_New.ArticleBean> itemslist) {
        this.context = context;
        this.itemslist = itemslist;
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.articleico)
                .showImageForEmptyUri(R.drawable.articleico)
                .showImageOnFail(R.drawable.articleico)
                .cacheInMemory(true).cacheOnDisc(true).build();
        w = MyApp.screenWidth;
        h = MyApp.screenHeight;
    }

    @Override
    public int getItemCount() {
        return itemslist.size();
    }

    @Override
    public void onBindViewHolder(final AudioRecycleAdapterHolder holder, final int position) {
        //判断是否是黑色模式
        NightPreferences = context.getSharedPreferences("default_night", Context.MODE_PRIVATE);
        IsNight = NightPreferences.getBoolean("default_night", false);

        // The same preferences file is written by the title click and read by isread_changecolor.
        pre_isreadlist = context.getSharedPreferences("pre_isreadlist", Context.MODE_PRIVATE);

        holder.audio_tv_title.setText(itemslist.get(position).main_title);
        holder.audio_tv_date.setText(itemslist.get(position).publish_date_format);

        String source = itemslist.get(position).story_abstract;

        // Null and empty both hide the line; the else branch sets VISIBLE again because a recycled
        // holder may come from a hidden row.
        if (source == null || source.equals("")) {
            holder.audio_tv_source.setVisibility(View.GONE);
        } else {
            holder.audio_tv_source.setVisibility(View.VISIBLE);
            holder.audio_tv_source.setText("by " + source);
        }

        // list_image fills the path segment; the server is asked for a 320 by 240 crop.
        String picUrl = String.format("http://images.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                itemslist.get(position).list_image, 320, 240);

        imageLoader.displayImage(picUrl, holder.audio_iv_circleimg, options, animateFirstListener);

        //同理，宽是屏幕的4分之1
        ViewGroup.LayoutParams params = holder.audio_rl_img.getLayoutParams();
        // Square image area at a quarter of the width, for example 1080 / 4 = 270 px.
        params.width = w / 4;
        params.height = w / 4;
        holder.audio_rl_img.setLayoutParams(params);
        //播放按钮的宽高
        ViewGroup.LayoutParams params3 = holder.audio_iv_play.getLayoutParams();
        // Play and pause icons get the same size, for example 1080 / 12 = 90 px.
        params3.width = w / 12;
        params3.height = w / 12;
        holder.audio_iv_play.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = holder.audio_iv_pause.getLayoutParams();
        params4.width = w / 12;
        params4.height = w / 12;
        holder.audio_iv_pause.setLayoutParams(params4);

        ViewGroup.LayoutParams params1 = holder.audio_iv_circleimg.getLayoutParams();
        params1.width = w / 4;
        params1.height = w / 4;
        holder.audio_iv_circleimg.setLayoutParams(params1);

        // Width is computed before dividing, 1080 * 3 / 4 = 810 by 270 high, so image area plus
        // title area span the full screen width.
        ViewGroup.LayoutParams params2 = holder.audio_rl_title.getLayoutParams();
        //同理，宽是屏幕的4分之3
        params2.width = w * 3 / 4;
        params2.height = w / 4;
        holder.audio_rl_title.setLayoutParams(params2);

        //设置时长
        if (itemslist.get(position).storyAttachments.size() > 0) {
            // Shows the first attachment's duration string unchanged.
            holder.audioList_tv_duration.setText(itemslist.get(position).storyAttachments.get(0).duration);
        }
        //复用时恢复为显示播放按钮
        if (holder.audio_iv_play.getVisibility() == View.GONE) {
            // A recycled row may still show the pause icon from the item it displayed before.
            holder.audio_iv_play.setVisibility(View.VISIBLE);
            holder.audio_iv_pause.setVisibility(View.GONE);
        }
        // The play time always starts at 00:00 after a bind.
        holder.audioList_tv_playtime.setText("00:00");
        holder.audio_iv_circleimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the icon swap and gets the row's views so it can drive
                // progress and time display itself.
                if (audioplayclick != null) {
                    audioplayclick.onAudioPlayclick(position, holder.audioList_music_progress, holder.audioList_tv_playtime
                            , holder.audio_iv_play, holder.audio_iv_pause);
                }
                //播放之后再点击播放按钮就是暂停了
                if (holder.audio_iv_play.getVisibility() == View.GONE) {
                    // The swap follows the current icon: if play is hidden (playing), play shows
                    // again, otherwise pause shows.
                    holder.audio_iv_play.setVisibility(View.VISIBLE);
                    holder.audio_iv_pause.setVisibility(View.GONE);
                } else {
                    holder.audio_iv_play.setVisibility(View.GONE);
                    holder.audio_iv_pause.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击标题记为已读，并回调点击位置
        holder.audio_rl_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //isread添加
                SharedPreferences.Editor editor1 = pre_isreadlist.edit();
                // story_id is stored as both key and value; only the key is checked by
                // isread_changecolor. commit writes before the callback runs.
                if (itemslist.get(position).storyAttachments.size() > 0) {
                    editor1.putString(itemslist.get(position).storyAttachments.get(0).story_id, itemslist.get(position).storyAttachments.get(0).story_id).commit();
                }
                if (audiotitleclick != null) {
                    audiotitleclick.onAudioTitleclick(position);
                }
            }
        });
        // The base title color is set first so that the read check below can override it with
        // gray.
        if (IsNight) {
            holder.audio_rl_list.setBackgroundColor(context.getResources().getColor(R.color.night));
            holder.audio_tv_title.setTextColor(context.getResources().getColor(R.color.day));
        } else {
            holder.audio_rl_list.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.audio_tv_title.setTextColor(context.getResources().getColor(R.color.black));
        }
        //isread设置颜色
        if (itemslist.get(position).storyAttachments.size() > 0) {
            // Read state is keyed by the first attachment's story_id, so rows without attachments
            // never turn gray.
            isread_changecolor(context, pre_isreadlist, holder.audio_tv_title,
                    itemslist.get(position).storyAttachments.get(0).story_id);
        }
    }

    @Override
    public AudioRecycleAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.audiolist_item,
                parent, false);

        return new AudioRecycleAdapterHolder(root,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int type = 3;
        return type;
    }

    /**
     * 是否阅读过重新设置颜色
     */

    public static void isread_changecolor(Context context, SharedPreferences pre_isreadlist, TextView tv1, String ID) {
        Map<String, String> map;
        // Loads every stored entry; values are ignored and only keys are checked.
        map = (Map<String, String>) pre_isreadlist.getAll();

        // Only sets gray; unread titles keep the color set earlier in the bind.
        if (map.containsKey(ID)) {
            tv1.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }



    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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
     * Implemented by the host to start or pause playback; the seek bar, time text and icons belong
     * to the tapped row.
     */
    public interface onAudioPlayClick {
        void onAudioPlayclick(int position, SeekBar musicProgress, TextView tv_playtime
                , ImageView audio_iv_play, ImageView audio_iv_pause);
    }

    public void setAudioPlayClick(AudioRecycleAdapter.onAudioPlayClick audioplayclick) {
        this.audioplayclick = audioplayclick;
    }

    public interface onAudioTitleClick {
        void onAudioTitleclick(int position);
    }

    public void setAudioTitleClick(AudioRecycleAdapter.onAudioTitleClick audiotitleclick) {
        this.audiotitleclick = audiotitleclick;
    }
}
