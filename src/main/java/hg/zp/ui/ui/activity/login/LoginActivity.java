/*
 * Hosts a two-tab login screen and closes itself when other flows report success. initView builds
 * a FragmentTabHost whose tabs pair each label in texts with the fragment class at the same index.
 * It then restyles the labels whenever the tab changes. onCreate subscribes to five named events
 * on the shared RxManager, and any non-null event finishes the activity. Back navigation first
 * starts MainActivity if it is not already in the app's activity stack. Activity results and
 * release calls are passed to the share library.
 */
package hg.zp.ui.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import hg.zp.ui.R;
import hg.zp.ui.bean.Event;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.RegistActivity;
import hg.zp.ui.ui.fragment.login.QuickLoginFragment;
import hg.zp.ui.ui.fragment.login.loginFragment;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends BaseActivity {

    private FragmentTabHost fragmentTabHost;
    /**
     * Tab labels. Entry i is paired with FragmentArry[i] by the same loop counter in initView, so
     * both arrays must keep the same length and order.
     */
    private String[] texts = {"快捷登录", "账号密码登录"};
    private Class[] FragmentArry = {QuickLoginFragment.class, loginFragment.class
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The five subscriptions below differ only in the event name. Each one finishes this
        // screen when a non-null Event arrives under that name, so a flow that ends elsewhere,
        // such as registration, also removes login from the stack. A null payload is ignored.
        mRxManager.on("FORGET_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event eventBusModel) {
                if (eventBusModel != null) {
                    LoginActivity.this.finish();
                }
            }
        });
        mRxManager.on("QUICK_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event eventBusModel) {
                if (eventBusModel != null) {
                    LoginActivity.this.finish();
                }
            }
        });
        mRxManager.on("REGIST_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event eventBusModel) {
                if (eventBusModel != null) {
                    LoginActivity.this.finish();
                }
            }
        });
        mRxManager.on("THRID_LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event eventBusModel) {
                if (eventBusModel != null) {
                    LoginActivity.this.finish();
                }
            }
        });

        mRxManager.on("BIND_MOBILE_SUCCESS", new Action1<Event>() {
            @Override
            public void call(Event eventBusModel) {
                if (eventBusModel != null) {
                    LoginActivity.this.finish();
                }
            }
        });

    }


    @Override
    public void initView() {
        // API 23 and up gets a bg_normal status bar with dark icons. Older versions get a black
        // bar with light icons.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setStatusBarColor(LoginActivity.this, getResources().getColor(R.color.bg_normal));
            StatusBarCompat.setStatusBarDarkFont(LoginActivity.this, true);
        } else {
            StatusBarCompat.setStatusBarColor(LoginActivity.this, getResources().getColor(R.color.black));
            StatusBarCompat.setStatusBarDarkFont(LoginActivity.this, false);
        }
        fragmentTabHost = (FragmentTabHost) findViewById(R.id.tab_host);
        // setup must run before addTab. It ties each tab's fragment to the login_content container
        // through the support fragment manager.
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.login_content);
        for (int i = 0; i < texts.length; i++) {
            // The label text doubles as the tab tag, so the two labels must stay distinct.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(texts[i]).setIndicator(getView(i));
            fragmentTabHost.addTab(tabSpec, FragmentArry[i], null);
        }
        fragmentTabHost.setCurrentTab(0);
        // Tab 0 is styled by hand because the change listener is registered only afterwards.
        // Without this, the first label would keep the unselected 12f style that getView gives it.
        TextView textView = (TextView) fragmentTabHost.getTabWidget().getChildAt(0).findViewById(R.id.text_icon);
        textView.setTextColor(getResources().getColor(R.color.tabIconColor));
        textView.setTextSize(15f);
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                // Every indicator is restyled on each change. The current tab gets tabIconColor at
                // 15f and the others get tabUnIconColor at 12f. For example, switching to tab 1
                // enlarges label 1 and shrinks label 0.
                for (int i = 0; i < fragmentTabHost.getTabWidget().getChildCount(); i++) {
                    TextView text = (TextView) fragmentTabHost.getTabWidget().getChildAt(i).findViewById(R.id.text_icon);
                    if (fragmentTabHost.getCurrentTab() == i) {
                        text.setTextColor(getResources().getColor(R.color.tabIconColor));
                        text.setTextSize(15f);
                    } else {
                        text.setTextColor(getResources().getColor(R.color.tabUnIconColor));
                        text.setTextSize(12f);
                    }
                }
            }
        });
    }

    /**
     * 登录标签的指示视图，文字为未选中样式
     */
    private View getView(int i) {
        // Inflated without a parent because addTab attaches it. Both initView and the tab listener
        // later find the label inside it by R.id.text_icon.
        View inflate = android.view.View.inflate(this, R.layout.login_icon, null);
        TextView text = (TextView) inflate.findViewById(R.id.text_icon);
        text.setText(texts[i]);
        text.setTextSize(12f);
        text.setTextColor(getResources().getColor(R.color.tabUnIconColor));
        return inflate;
    }

    @Override
    public void initPresenter() {
    }

    @OnClick({R.id.commonTitle_iv_back, R.id.tv_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow closes without the MainActivity check that onBackPressed performs,
            // but it uses the same slide animation.
            case R.id.commonTitle_iv_back:
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.tv_regist:
                // Logs an analytics event, then opens registration. This screen stays underneath
                // until the REGIST_SUCCEES subscription finishes it.
                MobclickAgent.onEvent(this, "Login_toRegistActivity");
                RegistActivity.startAction(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When AppManager holds no MainActivity, one is started first, so leaving login still
        // lands on the main screen instead of exiting.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        // The exit animation is applied right after finish so the screen slides out to the right.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources for this activity after the base cleanup.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from platform apps to the share library so third-party authorization
        // started from this screen can report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy's font handling applies to views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onPause() {
        // Analytics session tracking is paused and resumed before the base lifecycle calls.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
