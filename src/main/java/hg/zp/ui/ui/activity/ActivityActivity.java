/*
 * Builds the activity page address with the stored token, writes it into this screen's own Intent
 * and then hands over to WebActivity.
 */
package hg.zp.ui.ui.activity;

import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.app.AppConstant;

/**
 * 活动：用户的活动网页（带登录 token），不分享。
 */
public class ActivityActivity extends WebActivity {

    @Override
    public void initView() {
        // When no token is stored the value is "", and the address ends with "token=".
        String token = (String) SPUtils.get(this, "token", "");
        getIntent().putExtra("url", AppConstant.getServer() + "/api/page/activity?token=" + token);
        getIntent().putExtra("title", "活动");
        getIntent().putExtra("isDetail", "false");
        // The extras are written before super.initView(), so anything it reads from getIntent()
        // sees them.
        super.initView();
    }
}
