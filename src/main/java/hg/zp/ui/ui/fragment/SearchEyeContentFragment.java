/*
 * Shows search results page by page in a ListView, requesting each page from the API with the
 * stored token, the current keyword, the page number and the page size. onResume and each new
 * keyword event posted on the RxManager reset to page 1, clear the rows and request again.
 * Scrolling until the footer is the last visible row, then stopping, moves to the next page and
 * appends its rows. The first page replaces the list and chooses between the result area and the
 * empty view, while a later empty page only switches the footer to its end state.
 */
package hg.zp.ui.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.Event;
import hg.zp.ui.bean.EyeNumberList;
import hg.zp.ui.ui.activity.mine.EyeDetailsActivity;
import hg.zp.ui.ui.adapter.SkyEyeMatrixAdpter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * @功能描述 搜索结果内容 页面
 */
public class SearchEyeContentFragment extends BaseFragment  implements  AdapterView.OnItemClickListener,AbsListView.OnScrollListener{

    /**
     * Footer row holding a progress bar and a text view; loadingCompleted hides the bar and sets
     * the end text.
     */
    private View footerView;//加载提示条
    @Bind(R.id.rv_content)
    ListView rvContent;
    @Bind(R.id.loadedTip)
   LoadingTip loadedTip;
    @Bind(R.id.ll_empty)
    View llEmpty;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;

    /**
     * Rows shown by the list; page 1 replaces this reference with the returned list, and later
     * pages are appended to it.
     */
    private List<EyeNumberList.EyeNumber> datas = new ArrayList<>();
    private SkyEyeMatrixAdpter semAdpter ;//天眼列表适配器
    /**
     * Keyword sent with every request; it stays empty until an EYE_SEARCH_CONTENT event brings a
     * different value.
     */
    private String key="";

    private Integer page = 1;//单前页
    private Integer page_size = 10;//页大小
    /**
     * Written by onScroll and compared with the adapter count when scrolling stops.
     */
    private Integer visibleLastIndex = 0;//最后的可视项索引

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_eye_content;
    }

    @Override
    protected void initView() {
        showLoading(loadedTip);
        datas=new ArrayList<>();
        // The request starts before the adapter below is created; on page 1 the callback builds an
        // adapter itself if none exists yet.
        initData();
        semAdpter=new SkyEyeMatrixAdpter(getContext(),datas);
        rvContent.setAdapter(semAdpter);
        rvContent.setOnScrollListener(this);
        rvContent.setOnItemClickListener(this);//rv的item的点击事件监听

        footerView =getLayoutInflater().inflate(R.layout.loading, null);
        // The footer is added as not selectable, so tapping it does not reach onItemClick.
        rvContent.addFooterView(footerView, "", false);//设置底部加载视图

    }

    /**
     * Clears the rows and reloads page 1 every time the fragment comes back to the foreground.
     */
    public void onResume() {//进入这个页面重新加载数据，刷新数据
        super.onResume();
        page=1;
        datas.clear();
        initData();
    }

    private void initData() {//数据
        /**
         * @参数 token, 关键字, page: 页, page_size: 页大小
         *
         * @功能 查询天眼列表
         */
        String  token = (String) SPUtils.get(getActivity(),"token","");

        Api.getInstance(getActivity()).getAllEyeInfoList(new Subscriber<ArrayList<EyeNumberList.EyeNumber>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                // The toast needs a context, so it is skipped once the fragment is no longer
                // attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onNext(ArrayList<EyeNumberList.EyeNumber> eye) {
                stopLoading(loadedTip);
                if (eye != null) {
                    if (eye.size() == 0) {
                        // An empty first page means no results, so the list area is swapped for
                        // the empty view; an empty later page means the previous page was the last
                        // one.
                        if (page == 1) {
                            rlContent.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                         } else {
                            loadingCompleted();
                        }
                    } else {
                        rlContent.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        if (page == 1) {//首次加载更新列表 ，设置适配器
                            datas = eye;

                            // Example: with page_size 10, a first page of 7 rows switches the
                            // footer to its end text right away.
                            if (eye.size() < page_size)//初始条数小于一页的条数，底部加载提示固定（不可视）
                                loadingCompleted();

                            if (semAdpter == null) {
                                semAdpter = new SkyEyeMatrixAdpter(getActivity(), datas);
                            } else {
                                semAdpter.UpdateList(datas);
                            }
                            // The adapter is set again so the list redraws from the first row for
                            // the new result set.
                            rvContent.setAdapter(semAdpter);//设置适配器
                        } else {//非首次加载，加数据，更新适配器
                            datas.addAll(eye);
                            semAdpter.notifyDataSetChanged();
                        }
                    }

                }

            }
        }, token, key, page, page_size);

    }

    public void loadingCompleted() {//加载完成，刷新提示条
        ProgressBar pb = (ProgressBar) footerView.findViewById(R.id.progressBar1);
        TextView tv= (TextView) footerView.findViewById(R.id.textView2);
        pb.setVisibility(View.GONE);
        tv.setText("没有更多了~");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {//滚动停止在列表底部时加载下一页
        // The adapter count excludes the footer, so the two match only when the footer is the last
        // visible row. Example: 10 rows put the footer at index 10, which equals the count of 10.
        if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE && semAdpter.getCount() == visibleLastIndex) {
            page +=1;
            initData();//重新加载数据
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Example: a first visible index of 3 with 8 visible rows gives 10.
        visibleLastIndex  = firstVisibleItem  + visibleItemCount-1;//最后一个可视项的索引
    }
   @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id){//列表项的点击事件
        // The id comes from the text shown in the tapped row, not from the data list.
        String tyhId=((TextView) view.findViewById(R.id.tv_tyh_id)).getText().toString();
        Intent intent = new Intent(getActivity(), EyeDetailsActivity.class);
        intent.putExtra("tyh_id",tyhId);
        startActivity(intent);
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        mRxManager.on("EYE_SEARCH_CONTENT", new Action1<Event>() {//搜索的关键字事件
            @Override
            public void call(Event event) {
                if(event!=null){//事件不为空，加载搜索结果
                    //关键字不相同才刷新
                     if(!event.getValue().equals(key)){
                         page=1;
                         datas.clear();
                         // Notifying right after clearing removes the old results from the screen
                         // while the new request is still running.
                         semAdpter.notifyDataSetChanged();
                         key=event.getValue();
                         initData();
                     }

                }
            }
        });
        return view;
    }

    @Override
    public void initPresenter() {

    }

}
