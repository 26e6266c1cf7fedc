/*
 * Hosts a tabbed pager of five VideoFragment pages together with a search button. initView builds
 * the page list and a matching title list, hands both to a BaseFragmentAdapter on the child
 * fragment manager, and links the tab strip to the pager. The search icon's click is routed
 * through the generated binder to onViewClicked.
 */
package hg.zp.ui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.base.BaseFragmentAdapter;

import hg.zp.ui.R;
import hg.zp.ui.ui.activity.news.SearchActivity;
import hg.zp.ui.ui.fragment.main.VideoFragment;
import hg.zp.ui.widget.NoScrollViewpager;

import java.util.ArrayList;
import java.util.List;

public class VideoMainFragment extends BaseFragment {
    @Bind(R.id.tabs)
    XTabLayout tabs;
    @Bind(R.id.view_pager1)
    NoScrollViewpager viewPager;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    private BaseFragmentAdapter fragmentAdapter;

    public VideoMainFragment() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video_main;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {

        // Pages and titles are paired by index, so both lists must keep the same order and length.
        // The second page gets the value "10045" and the other four get "10014".
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(createListFragments("10014"));
        fragments.add(createListFragments("10045"));
        fragments.add(createListFragments("10014"));
        fragments.add(createListFragments("10014"));
        fragments.add(createListFragments("10014"));
        List<String> title = new ArrayList<>();
        title.add("全部");
        title.add("直播");
        title.add("现场");
        title.add("本地");
        title.add("短视频");
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows this fragment's.
        fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments, title);
        viewPager.setNoScroll(false);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps up to two pages on each side of the current one alive. For example, on the middle
        // tab, index 2, all five pages stay created.
        viewPager.setOffscreenPageLimit(2);
        // Called after setAdapter so that the tab strip has the adapter's pages to mirror.
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * The value passed in is stored under the argument key "id".
     */
    private VideoFragment createListFragments(String url) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", url);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // Opens SearchActivity through its static startAction helper, using this fragment's
        // activity as the context.
        SearchActivity.startAction(getActivity(), SearchActivity.class);
    }
}
