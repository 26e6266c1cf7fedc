/*
 * Hosts a NewsFragment inside a frame and chooses the channel data it receives in one of two ways.
 * Each time this fragment resumes, initView checks the shared HomeFragment.tydt; if it is set and
 * its cate_id is "10001", it goes straight to the child. Otherwise a loading tip appears, the
 * channel list is fetched through Api, and the entry with cate_id "10001" is handed over instead.
 * In both cases the child is added once and later only shown again with new arguments, and a
 * failed fetch shows an error tip whose reload starts the fetch over.
 */
package hg.zp.ui.ui.fragment.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.ui.fragment.NewsFragment;
import hg.zp.ui.utils.AppStatusUtils;

import rx.Subscriber;

public class RadioStationFragment extends BaseFragment {
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.radio_station_frame)
    FrameLayout radioStationFrame;
    private Context mContext;
    private NewsFragment newsFragment;
    /**
     * Set to the first fetched entry whose cate_id is "10001"; it keeps its old value when no
     * entry matches and is passed to NewsFragment under the key "info".
     */
    public NewsChannelInfo.CategoryListEntity date;

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Comparing from the literal side means a null cate_id falls through to the fetch instead
        // of throwing.
        if (HomeFragment.tydt != null && "10001".equals(HomeFragment.tydt.getCate_id())){
            haveDateNewFragment();
        }else {
            noDateNewFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here fills loadedTip and radioStationFrame before onResume calls initView, which
        // uses both.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    private void haveDateNewFragment() {
        // The child fragment manager ties NewsFragment to this fragment's lifecycle and places it
        // in radio_station_frame.
        FragmentTransaction mTransaction = this.getChildFragmentManager().beginTransaction();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("info",HomeFragment.tydt);
        // newsFragment is null only on the first pass, and reusing it later keeps a second copy
        // out of the frame.
        if (newsFragment == null) {
            newsFragment = new NewsFragment();
            newsFragment.setArguments(bundle1);
            mTransaction.add(R.id.radio_station_frame, newsFragment);
        } else {
            // Updating the existing arguments bundle of a fragment that is already added only
            // changes its contents; the running fragment is not re-created.
            newsFragment.getArguments().putAll(bundle1);
            mTransaction.show(newsFragment);
        }
        // The commit goes ahead even after state has been saved instead of throwing
        // IllegalStateException, but the change may be lost on restore.
        mTransaction.commitAllowingStateLoss();
    }

    private void noDateNewFragment() {
        // Every callback path of the fetch below stops this loading tip.
        showLoading(loadedTip);
        initDtae();
    }

    private void initDtae() {
        // Results arrive in onNext and failures in onError; onCompleted does nothing.
        Api.getInstance(getActivity()).getChanel(new Subscriber<NewsChannelInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsChannelInfo category_list) {
                stopLoading(loadedTip);
                if (category_list != null && !CollectionUtils.isNullOrEmpty(category_list.getCategory_list())) {
                    // The scan stops at the first match; with three entries matching at index 1,
                    // date takes that entry and index 2 is never read.
                    for (int i = 0; i < category_list.getCategory_list().size(); i++) {
                        if ("10001".equals(category_list.getCategory_list().get(i).getCate_id())) {
                             date = category_list.getCategory_list().get(i);
                            break;
                        }
                    }
                    FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
                    if (newsFragment == null) {
                        newsFragment = new NewsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info",date);
                        newsFragment.setArguments(bundle);
                        mTransaction.add(R.id.radio_station_frame, newsFragment);
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("info", date);
                        newsFragment.getArguments().putAll(bundle1);
                        mTransaction.show(newsFragment);
                    }
                    mTransaction.commitAllowingStateLoss();
                } else {
                    stopLoading(loadedTip);
                    showErrorTip();
                }
            }
        },AppStatusUtils.getVersionNum());
    }
    public void showErrorTip() {
        // Nothing is shown when loadedTip is not bound.
        if (loadedTip!=null){
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    // Reload reruns the whole fetch path, including the loading tip.
                    noDateNewFragment();
                }
            });
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * API 23 以下的版本在此处保存 Context。
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later, onAttach(Context) already stores the context and
        // super.onAttach(context) still calls this overload, so the check keeps the context from
        // being stored twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            onAttachToContext(activity);
    }

    protected void onAttachToContext(Context context) {
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerunning initView on every resume either shows the child again with current data or
        // refetches the channel list.
        initView();
    }

    @Override
    protected int getLayoutResource() {
        // The layout must provide the radio_station_frame and loadedTip ids that the binder looks
        // up.
        return R.layout.fragment_radio_station;
    }
}
