// Stand-in for the (unserved) com.jaydenxiao.common library: the base screen of the app. onCreate sets
// the content view from getLayoutId(), binds the @Bind views (ButterKnife), then calls initPresenter()
// and initView(); it keeps the screen on the AppManager stack and ends its RxManager subscriptions.
package com.jaydenxiao.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonwidget.LoadingTip;

public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    public RxManager mRxManager;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    /** 是否支持滑动返回（子类覆盖） */
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRxManager = new RxManager();
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // 子类在 super.onCreate 之后才 bind，而 initView 已要用到控件，这里先绑定一次
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    public static void startAction(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startAction(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** 关闭本页 */
    public void normalFinish() {
        finish();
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
    protected void onDestroy() {
        super.onDestroy();
        mRxManager.clear();
        AppManager.getAppManager().removeActivity(this);
    }
}
