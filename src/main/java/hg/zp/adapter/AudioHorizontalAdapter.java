/*
 * Shows a list of channel beans as rows of a round cropped image over a title. Each row's sizes
 * come from the screen width in MyApp, its title color from the night-mode preference, and its
 * image from the shared ImageLoader. Tapping the image plays a shrink-and-fade animation through
 * animateClickView and, when the animation ends, starts AudioListRecycleActivity with that
 * channel's head image, name and id. The field pos holds the last bound position and is shared
 * with loadImgTask. That task downloads an image off the main thread, saves it to a file named
 * after pos and signals mHandler when a bitmap came back.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.interfaces.ClickAnimation;
import hg.zp.tools.BitmapUtils;
import hg.zp.ui.AudioListRecycleActivity;
import hg.zp.ui.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//——————————————音频专区专栏列表适配器——————————
public class AudioHorizontalAdapter extends RecyclerView.Adapter<AudioHorizontalAdapterHolder> {
    /**
     * Used for preferences, resources, starting the channel activity and showing toasts.
     */
    public Context context;
    private int spanSize;
    /**
     * One listener per adapter, but the list of already displayed URIs inside it is static and so
     * shared by every instance.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();
    ListBean_New.ArticleBean bean = new ListBean_New.ArticleBean();
    private List<ListBean_New.ChannelsBean> itemslist;
    DisplayImageOptions options;
    /**
     * Screen size captured once at construction; binding sizes only from w.
     */
    int w, h;
    String shareSub = "";
    Bitmap shareIco = null;
    String icoUrl = "";
    UMImage image = null;
    String shareText = "";
    Handler mHandler;
    /**
     * Written and returned by loadImgTask, so it keeps the last decoded bitmap between runs.
     */
    public Bitmap bmp_header = null;
    /**
     * Overwritten on every bind, so it holds whichever position was bound most recently when
     * loadImgTask reads it, not a particular channel.
     */
    int pos;
    private boolean IsNight;
    private SharedPreferences NightPreferences = null;

    public AudioHorizontalAdapter(Context mContext, List<ListBean_New.ChannelsBean> itemslist) {

        this.context = mContext;
        this.itemslist = itemslist;
        // The articleico drawable shows while loading, for an empty URI and on failure; results
        // are cached in memory and on disk.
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
    public void onBindViewHolder(final AudioHorizontalAdapterHolder holder, final int position) {

        // Read again on every bind, so a night-mode change appears as soon as rows are rebound,
        // without a new adapter.
        NightPreferences = context.getSharedPreferences("default_night", Context.MODE_PRIVATE);
        IsNight = NightPreferences.getBoolean("default_night", false);
        getItemViewType(position);
        pos = position;
        holder.audio_tv_channeltitle.setText(itemslist.get(position).name);

        // represent_image fills the path segment and 250 fills both w and h, so the server is
        // asked for a 250 by 250 crop.
        String VideoUrl = String.format("http://images.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",
                itemslist.get(position).represent_image, 250, 250);

        imageLoader.displayImage(VideoUrl, holder.audio_iv_channelimg, options, animateFirstListener);

        //宽是屏幕的6分之一
        ViewGroup.LayoutParams params2 = holder.audio_iv_channelimg.getLayoutParams();
        // Square at a sixth of the screen width, for example 1080 / 6 = 180 px.
        params2.width = w / 6;
        params2.height = w / 6;
        holder.audio_iv_channelimg.setLayoutParams(params2);
        //同理，宽是屏幕的44分之9
        ViewGroup.LayoutParams params = holder.audio_rl_img.getLayoutParams();
        // Multiplying before dividing keeps precision: 1080 * 9 / 44 = 9720 / 44 = 220, while 1080
        // / 44 * 9 would give 24 * 9 = 216.
        params.width = w * 9 / 44;
        holder.audio_rl_img.setLayoutParams(params);


        //点击事件
        holder.audio_iv_channelimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts only from the animation's end callback, so the tap effect
                // finishes first.
                animateClickView(v, new ClickAnimation() {
                    @Override
                    public void onClick(View v) {
                        // Extras are read from the item at the position captured when this
                        // listener was installed; each rebind installs a new listener.
                        Intent intent = new Intent(context, AudioListRecycleActivity.class);
                        intent.putExtra("image", itemslist.get(position).head_image);
                        intent.putExtra("title", itemslist.get(position).name);
                        intent.putExtra("channelID", itemslist.get(position).id);
                        context.startActivity(intent);
                    }
                });
            }
        });

        // Both branches set a color because a recycled holder keeps whatever color its previous
        // bind gave it.
        if(IsNight){
            holder.audio_tv_channeltitle.setTextColor(context.getResources().getColor(R.color.day));
        }else{
            holder.audio_tv_channeltitle.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public AudioHorizontalAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        // getItemViewType always returns 3, so this branch inflates audio_h_list_item for every
        // holder.
        if (viewType == 3) {
            root = LayoutInflater.from(context).inflate(R.layout.audio_h_list_item,
                    parent, false);
        }
        return new AudioHorizontalAdapterHolder(root, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int type = 3;
        return type;
    }

    /**
     * Only stored and returned here; nothing in this class uses it for layout.
     */
    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void addHeadView(View view) {

    }


    /**
     * Scales the view to 85% and fades it to fully transparent; the callback, if not null, runs
     * after the view is restored.
     */
    public void animateClickView(final View v, final ClickAnimation callback) {
        final float factor = .85f;
        ViewPropertyAnimator.animate(v).scaleX(factor).scaleY(factor)
                .alpha(.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale and alpha are reset before the callback so the view, which may be reused
                // by another row, is visible again.
                ViewHelper.setScaleX(v, 1f);
                ViewHelper.setScaleY(v, 1f);
                ViewHelper.setAlpha(v, 1f);
                if (callback != null) {
                    callback.onClick(v);
                }
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading in this process;
     * later loads of the same URI, such as cache hits after scrolling back, appear at once.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized; entries are only ever added.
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
     * Shows a toast for each share result; a cancelled share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares the enum name, so only the WEIXIN_FAVORITE platform gets the "collected"
            // message and every other platform gets the "shared" message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(context, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    //异步任务，下载专栏头像并保存到外部存储
    class loadImgTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Relative image address; it is passed through AppConstant.toServer before the request is
         * made.
         */
        String sImgURL = "";

        public loadImgTask(String sImgURL) {
            this.sImgURL = sImgURL;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            try {
                // Inner catches cover protocol and IO errors and the outer catch covers everything
                // else, so every failure falls through silently to the return.
                HttpGet httpRequest = new HttpGet(hg.zp.ui.app.AppConstant.toServer(sImgURL));

                HttpClient httpclient = new DefaultHttpClient();

                try {
                    HttpResponse httpResponse = httpclient.execute(httpRequest);

                    // Only a 200 response is decoded; any other status leaves bmp_header
                    // unchanged.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {

                        HttpEntity httpEntity = httpResponse.getEntity();

                        InputStream is = httpEntity.getContent();

                        System.out.println(is.available());

                        System.out.println("Get, Yes!");

                        bmp_header = BitmapFactory.decodeStream(is);
                        // The file name uses the shared pos field, for example pos 3 gives
                        // channel3.jpg at the external storage root.
                        File destFile = new File(Environment.getExternalStorageDirectory()
                                + "/channel" + pos + ".jpg");
                        // An existing file is deleted and recreated empty before saveBitmap writes
                        // into it.
                        if (destFile.exists()) {
                            destFile.delete();
                            destFile.createNewFile();
                        }
                        BitmapUtils.saveBitmap(bmp_header, destFile);
                        is.close();
                    }

                } catch (ClientProtocolException e) {

                } catch (IOException e) {

                }

            } catch (Exception e) {

            }
            // Returns the field rather than a local, so after a failed request the result is
            // whatever bitmap an earlier run stored, or null.
            return bmp_header;

        }

        @Override
        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);

            // Message 1 is sent only for a non-null bitmap.
            if (result != null) {
                mHandler.sendEmptyMessage(1);
            }

        }
    }

}
