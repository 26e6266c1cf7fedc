/*
 * Sets the title bar to 服务 and makes its back arrow pop the hosting fragment manager's back stack.
 * It then nests a ThemeFragment showing the server's service page inside its own layout.
 */
package hg.zp.ui.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseFragment;

import hg.zp.ui.R;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.ui.fragment.ThemeFragment;

/**
 * 服务页：盖在主界面 fl_body 上（进了返回栈），显示服务网页；返回键或标题栏返回把它移走。
 */
public class ServiceFragmentNew extends BaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        ((TextView) rootView.findViewById(R.id.commonTitle_tv_tittle)).setText("服务");
        rootView.findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        ThemeFragment themeFragment = new ThemeFragment();
        Bundle bundle = new Bundle();
        // The page address is the current server from AppConstant.getServer() plus a fixed path,
        // passed under "url".
        bundle.putSerializable("url", AppConstant.getServer() + "/appAPI/service-index.html");
        themeFragment.setArguments(bundle);
        // The child fragment manager is used because fl_fragment lives in this fragment's own
        // view.
        getChildFragmentManager().beginTransaction().add(R.id.fl_fragment, themeFragment).commit();
    }
}
