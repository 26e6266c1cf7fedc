/*
 * Finds the tab strip, view pager and loading tip inside the source view by id, casts each to its
 * field's type and stores it on the target fragment. Unbind clears the same three fields, so the
 * fragment no longer holds those views once they are released.
 */
package hg.zp.ui.ui.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

public class TvStationFragment$$ViewBinder<T extends hg.zp.ui.ui.fragment.main.TvStationFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text is only a description; the finder uses it when it reports a view that
    // is missing or of the wrong type.
    view = (View) finder.findRequiredView(source, R.id.tv_station_tab_layout, "field 'tabs'");
    target.tabs = (XTabLayout) finder.castView(view, R.id.tv_station_tab_layout, "field 'tabs'");
    view = (View) finder.findRequiredView(source, R.id.tv_station_view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.tv_station_view_pager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = (LoadingTip) finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.viewPager = null;
    target.loadedTip = null;
  }
}
