/*
 * Shows the user's stored integral count above two tabbed pages of IntegralFragment lists.
 * initView sets the title and reads the count saved under "integral". It then builds one fragment
 * with type "inc" and one with "dec" and gives them, with their tab labels, to a pager adapter
 * that the tab strip follows. The back icon closes the screen through normalFinish.
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragmentAdapter;
import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.R;
import hg.zp.ui.ui.fragment.IntegralFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyIntegralActivity extends BaseActivity {
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tabs)
    XTabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private List<Fragment> fragments;
    private BaseFragmentAdapter fragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initPresenter() {

    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyIntegralActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in,
                R.anim.anim_slider_left_out);
    }

    @Override
    public void initView() {
        commonTitleTvTittle.setText("积分中心");
        // The value stored under "integral" must be a String for this cast; when nothing is
        // stored, it shows "0".
        tvNum.setText((String) SPUtils.get(MyIntegralActivity.this, "integral", "0"));
        fragments = new ArrayList<Fragment>();


        IntegralFragment firstFragment = new IntegralFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("type", "inc");
        firstFragment.setArguments(bundle1);
        IntegralFragment secondFragment = new IntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", "dec");
        secondFragment.setArguments(bundle);
        // The fragment list and the title list are parallel: index 0 pairs "inc" with the first
        // label and index 1 pairs "dec" with the second. Reordering one list without the other
        // mislabels the tabs.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        List<String> list = new ArrayList<>();
        list.add("收入");
        list.add("支出");
        fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(fragmentAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // This runs after setAdapter so the tab strip can take its tabs and titles from the
        // adapter.
        tabs.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        // Closing is delegated to BaseActivity's normalFinish.
        normalFinish();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so custom fonts apply here, as on the history
        // screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
