/*
 * Shows a story's images and titles as swipeable slides that advance on their own. init hands the
 * adapter an empty JSON array and starts a background task. That task loads the story named by the
 * intent's "Id" extra from a cache file, or downloads and caches it, then parses it with Gson. On
 * the UI thread the result becomes image URLs and titles, which setupViews appends to that same
 * array. While the activity is visible, a scheduled task moves currentItem on a worker thread and
 * messages a Handler that turns the pager on the main thread.
 */
package hg.zp.viewpager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.bean.NewsContentBean_New;
import hg.zp.custom.MyApp;
import hg.zp.ui.R;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerActivity extends Activity {
    /**
     * 轮播图片数量
     */
    private final static int ALBUM_COUNT = 100;
    private final static String TAG = "Activity";
    /**
     * Set by doInBackground and read by onPostExecute; stays null when there is no cache and no
     * stream, or when any step throws.
     */
    NewsContentBean_New imgsBean;
    /**
     * 图片滚动当前图片下标
     */
    private int currentItem;
    /**
     * 定时任务
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * 图片切换个数
     */
    private int switchImageCount;
    /**
     * The adapter is built around this very array, so appending objects with url and title keys,
     * then notifying, is how slides reach the pager.
     */
    private JSONArray mJsonArray;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    int screenWidth;
    MyApp myApp;
    /**
     * Replaced in init by the Id extra, which goes into both the request and the cache file name,
     * so each story is cached separately.
     */
    String sContentID = "";

    /**
     * Filled in step by onPostExecute; index i of each list belongs to the same attachment.
     */
    List<String> imgUrlList = new ArrayList<String>();
    List<String> imgDesList = new ArrayList<String>();

    List<String> dataList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.viewpagermain);
        init();
    }

    public void init() {
        myApp = (MyApp) getApplication();
        screenWidth = myApp.getScreenWidth();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mJsonArray = new JSONArray();
        mViewPagerAdapter = new ViewPagerAdapter(this, mJsonArray);
        switchImageCount = mViewPagerAdapter.getCount();
        mViewPager.setAdapter(mViewPagerAdapter);
        sContentID = getIntent().getStringExtra("Id");
        AsyncJsonFromCacheorServer mAsyncJson = new AsyncJsonFromCacheorServer();
        mAsyncJson.execute();
    }

    /**
     * 初始化Views等UI
     */
    private void setupViews() {

        for (int i = 0; i < imgUrlList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("url", imgUrlList.get(i));
                // Its own catch keeps the url entry even if reading the title fails.
                try {
                    object.put("title", imgDesList.get(i));
                    Log.i("111", " 幻灯  imgDesList.get(i)  url==" + imgDesList.get(i));
                } catch (Exception e) {
                }
                mJsonArray.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mViewPagerAdapter.notifyDataSetChanged();
        // Refreshed after notifying, so ScrollTask wraps at the new slide count.
        switchImageCount = mViewPagerAdapter.getCount();

    }

    @Override
    protected void onStart() {
        // 延迟10秒后每隔4秒钟切换一张图片
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        Log.i(TAG, "自动切换图片");
        // A new executor is made on each start because onStop shuts the old one down, and a
        // shut-down executor takes no new tasks; the first switch comes after 10 seconds, then
        // every 4.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 4,TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        Log.i(TAG, "准备Stop");
        super.onStop();
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread;
     * the message carries nothing, and the index comes from currentItem.
     */
    private Handler switchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);
        }
    };

    public class AsyncJsonFromCacheorServer extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {

                File file = null;
                file = new File(getExternalCacheDir(), "SlideImgs" + sContentID + ".txt");
                // Once the cache file exists it is parsed directly, so the server is not asked
                // again for this story.
                if (file.exists()) {
                    String jsonStr = new ReadStrFromFile().getJsonStr(file);
                    Gson gson = new Gson();
                    Type type = new TypeToken<NewsContentBean_New>() {
                    }.getType();
                    imgsBean = gson.fromJson(jsonStr, type);
                } else {

                    InputStream inputStream = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/story?storyId=%1$s",sContentID));
                    if (inputStream != null) {
                        // The response is written to the cache, then read back, so both branches
                        // parse the same way.
                        new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(getExternalCacheDir(), "SlideImgs" + sContentID + ".txt",inputStream);
                        File SlideImgsFile = new File(getExternalCacheDir(),"SlideImgs" + sContentID + ".txt");
                        String jsonStr = new ReadStrFromFile().getJsonStr(SlideImgsFile);
                        Gson gson = new Gson();
                        Type type = new TypeToken<NewsContentBean_New>() {}.getType();
                        imgsBean = gson.fromJson(jsonStr, type);
                    }

                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (imgsBean != null) {
                for (int i = 0; i < imgsBean.storyAttachments.size(); i++) {
                    try {
                        // A 640 by 480 crop request is built from each attachment's
                        // list_file_sha1. If anything throws, it does so before either add, which
                        // keeps the two lists aligned.
                        imgUrlList.add(String.format("http://files.example/ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true",imgsBean.storyAttachments.get(i).list_file_sha1.toString(), "640", "480"));
                        imgDesList.add(imgsBean.storyAttachments.get(i).main_title);
                    }catch (Exception e){

                    }

                }
                setupViews();
            } else {
                // Shown whenever imgsBean is null, whether the network failed or parsing threw.
                Toast toast = Toast.makeText(ViewPagerActivity.this,"请检查网络连接",Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * 执行轮播图片切换任务
     *
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread: with 5 slides and currentItem 4, the next value is (4
            // + 1) % 5 = 0, which wraps back to the first slide.
            synchronized (mViewPager) {
                Log.v(TAG, "currentItem" + currentItem);
                // 获取下一个要显示的图片下标
                currentItem = (currentItem + 1) % switchImageCount;
                switchHandler.obtainMessage().sendToTarget();
            }
        }
    }
}
