/*
 * Shows a paged list of video articles in a two-span RecyclerView grid with a header view, and
 * lets the user switch between one and two items per row. On first creation it parses a cached
 * JSON file into templist, then DataLoadTask fetches page 1, writes it to that cache, parses it
 * back with Gson and copies the result into itemslist. Swipe-to-refresh reruns DataLoadTask, and
 * pull-up runs loadMoreTask, which works out the next page index from the size of itemslist and
 * appends to it. Both tasks share templist, datanews and lastbean. Tapping a video opens
 * VideoFullScreenActivity.
 */
package hg.zp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hg.zp.adapter.VideoRecycleAdapter;
import hg.zp.bean.ListBean_New;
import hg.zp.refresh.PullRefreshLayout;
import hg.zp.ui.MainActivity;
import hg.zp.ui.R;
import hg.zp.ui.VideoFullScreenActivity;
import hg.zp.utils.GetInputStreamfromInternet;
import hg.zp.utils.ReadStrFromFile;
import hg.zp.utils.WriteJson2CacheFromInputStream;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the switch button and receives MainActivity's day/night callback, which
 * onCreateView registers with the activity.
 */
public class Fragment_Video extends Fragment implements View.OnClickListener, MainActivity.DayORNightVideo {
    /**
     * View type codes; only 0 is used, compared against adapter.getItemViewType when deciding how
     * many spans the header takes.
     */
    public final static int HEADER_RECYCLER_VIEW_ITEM = 0;
    public final static int NORMAL_RECYCLER_VIEW_ITEM = 1;
    //Video标签页两种recycle列表样式（单列，双列）
    public final static int RECYCLER_VIEW_ITEM_SINGLE = 3;
    public final static int RECYCLER_VIEW_ITEM_DOUBLE = 4;

    /**
     * Built once and kept; a non-null value means the views, adapter and first load already exist.
     */
    private View layout;
    //刷新布局,recycle布局
    private PullRefreshLayout mPull;
    private SwipeRefreshLayout mSwipe;
    private RecyclerView rcv;
    //RecycleView子项切换的ImageView
    private ImageView iv_switch;
    //recycleview管理器
    private GridLayoutManager manager;
    /**
     * Both ctx and context hold the hosting activity, taken in onCreate.
     */
    private FragmentActivity ctx;
    private RelativeLayout rl_bg;
    //数据列表
    private List<ListBean_New.ArticleBean> itemslist = new ArrayList<ListBean_New.ArticleBean>();
    //临时接收list列表数组
    private List<ListBean_New.ArticleBean> templist = new ArrayList<ListBean_New.ArticleBean>();
    String url;
    //新闻类
    private ListBean_New datanews = new ListBean_New();
    private Context context;
    //适配器
    private VideoRecycleAdapter adapter;
    private int postion = -1;
    //列表的最后一个item
    ListBean_New.ArticleBean lastbean;
    //加载更多中的数据接收（页面设定11条）
    private int pagesize = 11;
    //刷新次数
    int refreshcount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreateView and the tasks use the activity through this field rather
        // than through getActivity().
        ctx = getActivity();
        context = ctx;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When onCreateView runs again, the existing view is taken off its old parent and
        // returned. This avoids an error from adding a view that already has a parent, keeps the
        // list as it is, and does not start a second load.
        if (layout == null) {

            // Inflated with no parent; the container passes it on when the method returns.
            layout = ctx.getLayoutInflater().inflate(R.layout.activity_recycle, null);
            ((MainActivity) ctx).setDayORNightVideo(this);

            initView();
            initAdapter();

            // This is the same file that DataLoadTask writes, so it holds the last page 1 that was
            // fetched successfully.
            File f = new File(ctx.getExternalCacheDir(), "videolist.txt");
            if (f.exists()) {
                String jsonStr = new ReadStrFromFile().getJsonStr(f);
                Gson g = new Gson();
                Type lt = new TypeToken<ListBean_New>() {
                }.getType();
                // Bad or empty cache content is ignored, leaving datanews and templist empty.
                try {
                    ListBean_New cached = g.fromJson(jsonStr, lt);
                    if (cached != null && cached.news != null) {
                        datanews = cached;
                        // Only templist is filled here. The cached items reach the screen when
                        // DataLoadTask.onPostExecute copies templist, and that only happens if the
                        // network fetch did not replace it.
                        templist = datanews.news;
                    }
                } catch (Exception e) {
                }
            }

            //加载数据
            new DataLoadTask().execute();

        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        ((MainActivity) ctx).setDayORNightVideo(this);

        rl_bg = (RelativeLayout) layout.findViewById(R.id.video_rl_bg);

        mSwipe = (SwipeRefreshLayout) layout.findViewById(R.id.swipe);
        mPull = (PullRefreshLayout) layout.findViewById(R.id.pull);
        // Sets the colours of the pull-up loading indicator.
        mPull.setColorSchemeColors(Color.BLACK, Color.BLACK, Color.GRAY);

        rcv = (RecyclerView) layout.findViewById(R.id.rcv);
        iv_switch = (ImageView) layout.findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);

        rcv.setItemAnimator(new DefaultItemAnimator());

        //manager在Recycleview切换行列数量的时候用到
        manager = new GridLayoutManager(ctx, 2);
        // The initial layout: position 0 (the header) spans both columns and every other item
        // spans one. This matches setSpanSize(4) in initAdapter.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {//列占比
            @Override
            public int getSpanSize(int postion) {
                return postion == 0 ? 2 : 1;//主体头占2列，下面占一列，即两列
            }
        });
        rcv.setLayoutManager(manager);

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // This header is added to the adapter; the span lookups treat it as position 0.
        View view = View.inflate(ctx, R.layout.videolist_head, null);
        // itemslist is passed in here, and the tasks later change that same list and then notify
        // the adapter.
        adapter = new VideoRecycleAdapter(ctx, itemslist, ctx);
        adapter.setSpanSize(4);    //第一次进入Recycleview子项布局为双列
        adapter.addHeadView(view);
        rcv.setAdapter(adapter);

        //播放监听回调
        adapter.setPlayClick(new VideoRecycleAdapter.onPlayClick() {
            @Override
            public void onPlayclick(int position, RelativeLayout image) {
                try {
                    // Takes the first attachment's list_file_sha1 only to check that a video
                    // exists; the intent itself carries just the title and the article id.
                    url = itemslist.get(position).storyAttachments.get(0).list_file_sha1;
                } catch (Exception e) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }

                if (url != null && !url.equals("")) {
                    // Started through the activity with request code 1, so any result goes to the
                    // activity's onActivityResult, not this fragment's.
                    Intent intent = new Intent(new Intent(context, VideoFullScreenActivity.class));
                    intent.putExtra("title", itemslist.get(position).main_title);
                    intent.putExtra("sContentID", itemslist.get(position).id);
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(context, "视频出错了", Toast.LENGTH_SHORT).show();
                }



            }
        });

        //刷新界面控件
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms off the UI thread, then empties templist before reloading. If the
                // fetch then fails, templist stays empty and onPostExecute keeps the list already
                // shown.
                new Thread(new Runnable() {//休眠1s
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        templist.clear();
                        //加载数据
                        new DataLoadTask().execute();

                    }
                }).start();


            }
        });

        mPull.setOnPullListener(new PullRefreshLayout.OnPullListener() {
            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout) {
                // Same 1 s delay before paging; loadMoreTask clears templist again itself before
                // it fetches.
                new Thread(new Runnable() {//休眠1s
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        templist.clear();

                        //分页更多加载完成后刷新数据
                        new loadMoreTask().execute();

                    }
                }).start();//刷新步骤 -> 刷新 -> 网络访问 -> 访问数据刷新后  结束刷新

            }
        });

        rcv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                rcv.getChildAdapterPosition(view);
            }
        });
    }

    /**
     * 点击事件监听接口方法
     */

    @Override
    public void onClick(View v) {
        // Only the switch button is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.iv_switch:
                changeRecycleViewList();
                break;
        }
    }

    /**
     * RecyclerView改变列表行列数量
     */
    private void changeRecycleViewList() {

        // Toggles between the two modes, starting from 4, which initAdapter sets. The first tap
        // makes every item span 2, giving one per row, and stores 3; the next tap restores header
        // 2 and others 1. Any other code leaves the layout as it is.
        if (adapter != null) {
            //获取RecyclerView视图的行列数量，并设置
            int spanSize = adapter.getSpanSize();
            if (spanSize == RECYCLER_VIEW_ITEM_SINGLE) {
                //当前为单列，现在要切换成双列
                //Header头要占两格（宽）
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (adapter.getItemViewType(position) == HEADER_RECYCLER_VIEW_ITEM)
                            return RECYCLER_VIEW_ITEM_DOUBLE / 2;
                        else
                            return 1;
                    }
                });
                //设置新行列值
                adapter.setSpanSize(RECYCLER_VIEW_ITEM_DOUBLE);//双列

            } else if (spanSize == RECYCLER_VIEW_ITEM_DOUBLE) {
                //如果当前是双列，切换成单列，每项都占2格
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (adapter.getItemViewType(position) == HEADER_RECYCLER_VIEW_ITEM)
                            return RECYCLER_VIEW_ITEM_SINGLE - 1;
                        else
                            return RECYCLER_VIEW_ITEM_SINGLE - 1;
                    }
                });
                adapter.setSpanSize(RECYCLER_VIEW_ITEM_SINGLE);//单列
            }
            //刷新Position之后Item的数据
            adapter.notifyItemRangeChanged(2, adapter.getItemCount());
        }

    }

    //停止刷新
    private void onLoad() {

        // Stops both indicators; called from the tasks' onPostExecute on the UI thread.
        mPull.setRefreshing(false);
        mSwipe.setRefreshing(false);

    }

    /**
     * 生命周期方法（接收恢复前台，销毁）
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void DayORNightVideo() {
        // Rebinds every item when MainActivity switches day/night mode.
        adapter.notifyDataSetChanged();
    }

    /**
     * AsyncTask异步
     */
    //启动刷新异步AsyncTask
    class DataLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Always fetches page 1. The stream is written to videolist.txt, read back and parsed, so
         * the cache always holds the latest successful response. Any exception is swallowed, and
         * templist then keeps whatever it held before.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                //获取网络数据获取刷新数据(先获取网络数据，然后保存到本地，读取本地数据更新)
                InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/video?channelId=0&pageSize=11&pageIndex=%1$s&publishdate=", 1));

            /*
            说明：网络数据的获取已经将网络获取到的数据序列化的本地文件中，然后通过读取本地文件，获取数据
             */

                if (is != null) {
                    //将从网络获取到在InputStrinstream中的数据写入本地cache（类名：WriteJson2CacheFromInputStream）
                    new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(ctx.getExternalCacheDir(), "videolist.txt", is);

                    //获取本地缓存文件封文为File类
                    File f = new File(ctx.getExternalCacheDir(), "videolist.txt");
                    //读取文件中的内容（类名：ReadStrFromFile）with gson
                    String jsonStr = new ReadStrFromFile().getJsonStr(f);
                    Gson g = new Gson();
                    Type lt = new TypeToken<ListBean_New>() {
                    }.getType();
                    datanews = g.fromJson(jsonStr, lt);
                    //获取到刷新的数据
                    templist = datanews.news;

                }
            } catch (Exception e) {
            }

            return null;
        }


        //网络数据获取完成之后更新列表
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //数据更新完之后，更新UI
            try {
                // The list is replaced only when the new data is not empty. If it is empty, the
                // current list is kept.
                if (templist.size() > 0) {
                    itemslist.clear();
                    itemslist.addAll(templist);
                    if (itemslist != null) {

                        //刷新
                        adapter.notifyDataSetChanged();
                        //停止刷新
                        onLoad();
                    }
                }
            } catch (Exception e) {

            }
            // Runs whether or not the list changed, so the indicator stops even after a failed
            // fetch.
            onLoad();

        }
    }

    //分页加载更多 网络访问异步
    class loadMoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * Items gathered on the background thread, appended to itemslist only in onPostExecute.
         */
        private List<ListBean_New.ArticleBean> loaded = new ArrayList<ListBean_New.ArticleBean>();

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Picks the next page from the list size. Example: after page 1, size 11 gives 11
                // % 11 == 0, so count = 11/11 + 1 = 2. A full page 2 has its 11th item held in
                // lastbean and 10 appended, giving 21. Next, 21 % 11 == 10, so the else branch
                // runs. A size that fits neither branch loads nothing.
                if (itemslist.size() % pagesize == 0) {//itemlist中的列表size（数量）与分页pagesize的余 == 0（整数），即有分页时
                    //即包装页所要请求的页面的页面数
                    int count = (int) (itemslist.size() / pagesize + 1);
                    //清空templist
                    templist.clear();

                    //加载更多的网络访问方法，同上的刷新(temp暂存)
                    InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/video?channelId=0&pageSize=11&pageIndex=%1$s&publishdate=", count));

                    if (is != null) {
                        //本地数据缓存
                        new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(ctx.getExternalCacheDir(), "videolist_temp.txt", is);

                        //本地数据缓存文件读取
                        File f = new File(ctx.getExternalCacheDir(), "videolist_temp.txt");
                        String jsonStr = new ReadStrFromFile().getJsonStr(f);
                        Gson g = new Gson();
                        Type lt = new TypeToken<ListBean_New>() {
                        }.getType();
                        datanews = g.fromJson(jsonStr, lt);
                        //读取组网的新闻列表
                        templist = datanews.news;
                    }


                    //更多列表11条，把最后一条从list中取出来，当标题放在下一条视频列表中
                    if (templist.size() == pagesize) {
                        // Index 10 is the last of the 11 items; removing it leaves 10 to append.
                        lastbean = templist.get(10);
                        templist.remove(10);
                    }

                    //加载数据完成
                    loaded.addAll(templist);

                    //if语句是判断如果前一页有分页，那么每页的第一个item为上一页的分页后一条【给下一条做头】
                } else if ((itemslist.size() + 1) % pagesize == 0) {

                    //如果上一页有分页，下一页列表头添加上页的末条列表
                    int count = (int) ((itemslist.size() + 1) / pagesize + 1);

                    //清空templist
                    templist.clear();

                    //加载更多的网络访问方法，同上的刷新(temp暂存)
                    InputStream is = new GetInputStreamfromInternet().getStream(String.format("http://203.0.113.17:8093/hgcms/v1/video?channelId=0&pageSize=11&pageIndex=%1$s&publishdate=", count));

                    if (is != null) {
                        //本地数据缓存
                        new WriteJson2CacheFromInputStream().writeJson2CacheFromInputStream(ctx.getExternalCacheDir(), "videolist_temp.txt", is);

                        //本地数据缓存文件读取
                        File f = new File(ctx.getExternalCacheDir(), "videolist_temp.txt");
                        String jsonStr = new ReadStrFromFile().getJsonStr(f);
                        Gson g = new Gson();
                        Type lt = new TypeToken<ListBean_New>() {
                        }.getType();
                        datanews = g.fromJson(jsonStr, lt);
                        //读取组网的新闻列表
                        templist = datanews.news;
                        int length = templist.size();

                    }

                    // Added even when the fetch failed and templist was cleared; in that case only
                    // the held item is appended, and the list returns to a multiple of 11.
                    templist.add(0, lastbean);
                    loaded.addAll(templist);
                    // Cleared so the held item is used only once.
                    lastbean = null;

                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //加载后添加更新
            itemslist.addAll(loaded);
            // The whole list is rebound because items were appended at the end, after the header.
            adapter.notifyDataSetChanged();
            //停止刷新
            onLoad();
        }
    }


}
