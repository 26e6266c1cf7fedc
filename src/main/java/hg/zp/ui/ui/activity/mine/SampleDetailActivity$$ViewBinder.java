/*
 * Connects SampleDetailActivity's pager, back button and counter text views to its fields when
 * ButterKnife binds the activity, and clears them on unbind. The back button also gets a listener
 * that passes the clicked view to the activity's onClick.
 */
package hg.zp.ui.ui.activity.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class SampleDetailActivity$$ViewBinder<T extends SampleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // The clicked view is forwarded so the activity's onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_totalNum, "field 'tvTotalNum'");
    target.tvTotalNum = finder.castView(view, R.id.tv_totalNum, "field 'tvTotalNum'");
  }

  /**
   * Only the field references are cleared; the back button's listener stays attached.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.commonTitleIvBack = null;
    target.tvNum = null;
    target.tvTotalNum = null;
  }
}
