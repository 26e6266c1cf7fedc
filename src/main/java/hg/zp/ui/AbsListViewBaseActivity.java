package hg.zp.ui;

import android.app.Activity;

/**
 * 新闻列表界面（UiHaveSlide、UiNoSlide）的基类
 */
public abstract class AbsListViewBaseActivity extends Activity {
}
