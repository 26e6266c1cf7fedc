/*
 * Binds the integral screen's title, tab strip, pager and number label into MyIntegralActivity
 * fields, and sends back-icon clicks to the target's no-argument onClick. The back icon is looked
 * up only to attach its listener and has no field, so unbind clears just these four fields.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class MyIntegralActivity$$ViewBinder<T extends hg.zp.ui.ui.activity.mine.MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    // The back icon is still required, so a layout without it fails binding even though no field
    // keeps it.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.commonTitleTvTittle = null;
    target.tabs = null;
    target.viewPager = null;
    target.tvNum = null;
  }
}
