/*
 * Keeps the body text size setting in SPUtils under "textsize". SIZES and IDS are parallel arrays,
 * where index i pairs a stored value with its radio button. initView checks the button for the
 * saved value, defaulting to "mid". Then the change listener maps the checked id back to its
 * value, saves it, and posts it in an Event on RxBus "CHANNEL_TEXT_SIZE".
 */
package hg.zp.ui.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;

import hg.zp.ui.R;
import hg.zp.ui.bean.Event;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 正文字号：选中即存 "textsize"（small、mid、big、large），并发 CHANNEL_TEXT_SIZE 让设置页更新显示。
 */
public class TextSizeActivity extends BaseActivity {
    /**
     * The order must match IDS; for example, index 2 is "big" and also R.id.rb_big. Changing one
     * array without the other saves the wrong size.
     */
    private static final String[] SIZES = {"small", "mid", "big", "large"};
    private static final int[] IDS = {R.id.rb_small, R.id.rb_mid, R.id.rb_big, R.id.rb_large};

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, TextSizeActivity.class));
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_size;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.commonTitle_tv_tittle)).setText("字体大小");
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
            }
        });
        RadioGroup rgSize = (RadioGroup) findViewById(R.id.rg_size);
        // A stored value that is not in SIZES leaves every button unchecked.
        String size = (String) SPUtils.get(this, "textsize", "mid");
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i].equals(size)) {
                // This runs before the listener is attached, so restoring the saved choice is
                // neither saved again nor broadcast.
                rgSize.check(IDS[i]);
            }
        }
        rgSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not found in IDS, such as -1 after the group is cleared, saves and posts
                // nothing.
                for (int i = 0; i < IDS.length; i++) {
                    if (IDS[i] == checkedId) {
                        SPUtils.put(TextSizeActivity.this, "textsize", SIZES[i]);
                        RxBus.getInstance().post("CHANNEL_TEXT_SIZE", new Event(SIZES[i]));
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
