/*
 * Shows a channel's audio articles in a one-column RecyclerView with pull-down refresh and pull-up
 * paging. onCreate takes the channel id, title and optional header image from the intent, builds
 * the list and adapter, loads any cached JSON for the channel into templist, then starts
 * DataLoadTask for page 1. Each fetch writes the response to the channel's cache file, reads it
 * back, parses it with Gson into newsSlideList and points templist at its news list. The UI-thread
 * onPostExecute then moves that data into itemslist, which backs the adapter. Both loaders finish
 * with onLoad, which stops both spinners.
 */
package hg.zp.zz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.bean.ListBean_New;
import hg.zp.custom.MyApp;
import hg.zp.refresh.PullRefreshLayout;
import hg.zp.ui.R;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioListRecycleActivity extends Activity {
    /**
     * Item-type and span codes; initAdapter passes RECYCLER_VIEW_ITEM_SINGLE to the adapter in
     * both branches.
     */
    public static final int HEADER_RECYCLER_VIEW_ITEM = 0x00;
    public static final int NORMAL_RECYCLER_VIEW_ITEM = 0x01;
    public static final int RECYCLER_VIEW_ITEM_SINGLE = 0x03;
    public static final int RECYCLER_VIEW_ITEM_DOUBLE = 0x04;
    private GridLayoutManager manager;
    private RecyclerView audioListRecycle;
    TextView audio_tv_top;
    ImageView audio_iv_return;

    private PullRefreshLayout mPull;
    private SwipeRefreshLayout mSwipe;
    AudioRecycleAdapter adapter;
    DisplayImageOptions options;
    ImageLoader imageLoader =  ImageLoader.getInstance();
    int w, h;
    String channelID, image, top_text;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * itemslist backs the adapter and is changed only on the UI thread in onPostExecute. templist
     * holds the latest parsed page, or cached data, waiting to be shown.
     */
    private List<ListBean_New.ArticleBean> itemslist = new ArrayList<ListBean_New.ArticleBean>();
    private List<ListBean_New.ArticleBean> templist = new ArrayList<ListBean_New.ArticleBean>();
    ListBean_New newsSlideList = new ListBean_New();
    /**
     * This must match the pageSize=10 in the request URL, because loadMoreTask derives the next
     * page index from itemslist.size() / pagesize.
     */
    public int pagesize = 10;
    /**
     * Set to 1 when a header image was passed and 0 otherwise; initAdapter sets it and hands it to
     * the adapter.
     */
    int ispic = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audio_recycle);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.articleico)
                .showImageForEmptyUri(R.drawable.articleico)
                .showImageOnFail(R.drawable.articleico)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        w = MyApp.screenWidth;//获取屏幕宽度
        h = MyApp.screenHeight;//获取屏幕高度
        image = getIntent().getStringExtra("image");
        top_text = getIntent().getStringExtra("title");
        channelID = getIntent().getStringExtra("channelID");
        init();
        initAdapter();
        //读取缓存数据并显示
        File f = new File(getExternalCacheDir(), "audiolist" + channelID + ".txt");
        if (f.exists()) {
            String jsonStr = new ReadStrFromFile().getJsonStr(f);
            Gson g = new Gson();
            Type listType = new TypeToken<ListBean_New>(){}.getType();
            newsSlideList= g.fromJson(jsonStr,listType);
            templist = newsSlideList.news;
        }
        new DataLoadTask().execute();
    }


    private void init() {
        //标题栏
        audio_tv_top = (TextView) findViewById(R.id.audio_tv_top);
        audio_tv_top.setText(top_text);

        //标题栏返回按钮
        audio_iv_return = (ImageView) findViewById(R.id.audio_iv_return);
        audio_iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.audiolist_swipe);//下刷新
        mPull = (PullRefreshLayout) findViewById(R.id.audiolist_pull);//上加载更多
        mPull.setColorSchemeColors(
                Color.BLACK,
                Color.CYAN,
                Color.YELLOW);
        audioListRecycle=(RecyclerView)findViewById(R.id.audioList_recycle);
        audioListRecycle.setItemAnimator(new DefaultItemAnimator());
        // One span with every item sized 1 makes each row full width, so the grid behaves as a
        // vertical list.
        manager = new GridLayoutManager(this, 1);
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postion) {
                return 1;
            }
        });
        audioListRecycle.setLayoutManager(manager);
    }

    private void initAdapter() {
        // TextUtils.isEmpty treats both null and an empty string as no image, which gives the
        // plain list without a header.
        if (TextUtils.isEmpty(image)) {
            ispic = 0;
            adapter = new AudioRecycleAdapter(this, itemslist,ispic);
            adapter.setSpanSize(RECYCLER_VIEW_ITEM_SINGLE);
        } else {
            ispic = 1;
            adapter = new AudioRecycleAdapter(this, itemslist,ispic);
            adapter.setSpanSize(RECYCLER_VIEW_ITEM_SINGLE);
            // The header layout is inflated without a parent and given to the adapter to show
            // above the items.
            View view = View.inflate(this, R.layout.audiolist_head, null);
            adapter.addHeadView(view);
        }
        audioListRecycle.setAdapter(adapter);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh waits one second off the UI thread, then empties templist. A failed
                // fetch then leaves size 0, so onPostExecute keeps the current items instead of
                // redisplaying stale data.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        templist.clear();
                        new DataLoadTask().execute();
                    }
                }).start();
            }
        });

        mPull.setOnPullListener(new PullRefreshLayout.OnPullListener() {
            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout) {
                // Load-more uses the same delay and clears templist before loadMoreTask runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        templist.clear();
                        new loadMoreTask().execute();
                    }
                }).start();
            }
        });
    }

    class DataLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches page 1. Any exception is swallowed and leaves templist as it was, and a null
         * stream skips parsing.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.11:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=", channelID, 1));
                if (is != null) {
                    // The response is written to the channel's cache file and read back from it,
                    // so parsing always works from the same file the next launch will read.
                    new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(getExternalCacheDir(), "audiolist" + channelID + ".txt", is);
                    File f = new File(getExternalCacheDir(), "audiolist" + channelID + ".txt");
                    String jsonStr = new ReadStrFromFile().getJsonStr(f);
                    Gson g = new Gson();
                    Type listType = new TypeToken<ListBean_New>(){}.getType();
                    newsSlideList= g.fromJson(jsonStr,listType);
                    templist = newsSlideList.news;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Only a non-empty page replaces itemslist. clear followed by addAll keeps the
                // same list object the adapter was built with.
                if (templist.size() > 0) {
                    itemslist.clear();
                    itemslist.addAll(templist);
                    if (itemslist != null) {
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }
                }
            } catch (Exception e) {

            }
            // This runs whatever happened above, so both spinners stop even when nothing loaded.
            onLoad();
        }
    }

    class loadMoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when a fetch was attempted; null tells onPostExecute there is nothing to
         * append.
         */
        private List<ListBean_New.ArticleBean> more;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A full last page means more may exist. For example, 20 items gives 20 % 10 = 0
                // and requests page 20 / 10 + 1 = 3, while 15 items stops here because the last
                // page was short. With 0 items, page 1 is requested.
                if ((itemslist.size() % pagesize) == 0) {
                    int count = (itemslist.size() / pagesize) + 1;
                    templist.clear();
                    InputStream is= new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.11:8093/hgcms/v1/Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=", channelID, count));
                    if (is != null) {
                        // This page overwrites the same cache file that the first page uses.
                        new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(getExternalCacheDir(), "audiolist" + channelID + ".txt", is);
                        File f = new File(getExternalCacheDir(), "audiolist" + channelID + ".txt");
                        String jsonStr = new ReadStrFromFile().getJsonStr(f);
                        Gson g = new Gson();
                        Type listType = new TypeToken<ListBean_New>(){}.getType();
                        newsSlideList= g.fromJson(jsonStr,listType);
                        templist = newsSlideList.news;
                    }
                    // The page is appended on the UI thread in onPostExecute, just before the
                    // adapter is told. If the fetch fails, templist stays cleared and nothing is
                    // added.
                    more = templist;
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (more != null) {
                itemslist.addAll(more);
            }
            // Notifies the adapter and stops the spinners even when nothing was appended.
            adapter.notifyDataSetChanged();
            onLoad();
        }
    }

    //停止更新
    private void onLoad() {
        // Both layouts are reset because either gesture may have started the load.
        mPull.setRefreshing(false);
        mSwipe.setRefreshing(false);
    }

    //内部类
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Shared by every instance in the process. A URI enters the list after its first
         * successful load, so the 500 ms fade plays once per URI.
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
}
