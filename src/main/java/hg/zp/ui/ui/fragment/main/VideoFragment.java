/*
 * Shows one paged list of video news on top of the refresh base class. init takes the channel id
 * from the arguments. initAdapter wraps the inherited datas in a NewListAdapter. loadDataForNet
 * picks the refresh call for page 1 and the more call for later pages, and both pass their items
 * to returnData. When a list row holding the active player is detached while the player's state is
 * 2, all videos are released. Pausing the fragment releases them as well and closes the analytics
 * page timing that resume opened.
 */
package hg.zp.ui.ui.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.ui.adapter.NewListAdapter;
import hg.zp.ui.widget.BaseNormalRefreshFragment;

import java.util.List;

import rx.Subscriber;

/**
 * describe：视频
 */

public class VideoFragment extends BaseNormalRefreshFragment {
    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Default channel id used when there are no arguments; if arguments exist without "id",
     * getString returns null and replaces it.
     */
    private String id = "10014";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new NewListAdapter(getActivity(), datas);
    }

    @Override
    protected void initListener() {
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    ViewGroup vg = (ViewGroup) view;

                    // indexOfChild checks only the row's direct children, so the release happens
                    // only when the player sits directly in the detached row.
                    if (vg.indexOfChild(videoPlayer) != -1 && videoPlayer.currentState == 2) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Page 1 calls the refresh endpoint and reads the list from a NewsInfo. Later pages call
        // the more endpoint with startPage and get the list directly.
        if (startPage == 1) {
            Api.getInstance(getActivity()).getNewsRefreshList(new Subscriber<NewsInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    stopLoading(loadedTip);
                    showErrorTip();
                }

                @Override
                public void onNext(NewsInfo jokeList) {
                    stopLoading(loadedTip);
                    // A null result skips returnData, but the loading state is still stopped.
                    if (jokeList != null)
                        returnData(jokeList.getList());
                }

            }, id);
        } else {
            Api.getInstance(getActivity()).getNewsMoreList(new Subscriber<List<NewsInfo.ListEntity>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    stopLoading(loadedTip);
                    showErrorTip();
                }

                @Override
                public void onNext(List<NewsInfo.ListEntity> list) {
                    stopLoading(loadedTip);
                    if (list != null)
                        returnData(list);
                }
            }, id, startPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoFragment"); //统计页面
        // Stops any playing video when the page is left, as well as when a row scrolls away.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoFragment");
    }
}
