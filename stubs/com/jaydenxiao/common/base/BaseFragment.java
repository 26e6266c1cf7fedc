// Stand-in for the (unserved) com.jaydenxiao.common library: the base page. onCreateView inflates
// getLayoutResource() once and keeps it as rootView (the same view comes back on later calls); after the
// subclass's onCreateView has bound its views, onViewCreated calls initPresenter() and initView() for a
// newly inflated rootView. RxManager subscriptions end with the view.
package com.jaydenxiao.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonwidget.LoadingTip;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    public RxManager mRxManager = new RxManager();
    private boolean inflated;

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
            inflated = true;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (inflated) {
            inflated = false;
            initPresenter();
            initView();
        }
    }

    public static void startAction(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startAction(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public void showLoading(LoadingTip loadingTip) {
        if (loadingTip != null) loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    public void stopLoading(LoadingTip loadingTip) {
        if (loadingTip != null) loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    public void showEmptyTip(LoadingTip loadingTip, String tip) {
        if (loadingTip != null) {
            loadingTip.setTips(tip);
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRxManager.clear();
    }
}
