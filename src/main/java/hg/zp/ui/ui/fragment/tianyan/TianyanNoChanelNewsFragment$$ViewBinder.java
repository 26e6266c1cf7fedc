/*
 * Connects the fragment's fields and click handling to views in its inflated layout. bind looks up
 * each view by resource id in source, casts it to the field's type and assigns it to target. The
 * three tab and button views also get a debounced click listener that forwards to target.onClick.
 * unbind sets the same eight fields back to null, so it undoes one earlier bind.
 */
package hg.zp.ui.ui.fragment.tianyan;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.irecyclerview.IRecyclerView;

import hg.zp.ui.R;

public class TianyanNoChanelNewsFragment$$ViewBinder<T extends TianyanNoChanelNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if the id is missing from source,
    // and castView fails with the same description if the view is not of the expected type.
    target.rvContent = (IRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
    target.hideView = (View) finder.findRequiredView(source, R.id.secondLayout, "field 'hideView'");
    target.tyh_tab_float = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tyh_tab_float, "field 'tyh_tab_float'"), R.id.tyh_tab_float, "field 'tyh_tab_float'");
    target.tyh_tab_float_coordl = (CoordinatorLayout) finder.castView((View) finder.findRequiredView(source, R.id.tyh_tab_float_coordl, "field 'tyh_tab_float_coordl'"), R.id.tyh_tab_float_coordl, "field 'tyh_tab_float_coordl'");
    target.tyh_tab_float_bar = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.tyh_tab_float_bar, "field 'tyh_tab_float_bar'"), R.id.tyh_tab_float_bar, "field 'tyh_tab_float_bar'");
    // One local holds each of the three clickable views in turn: it is assigned to its field and
    // then given a listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tianyan_carefully_choose_tab, "field 'tianyan_carefully_choose_tab' and method 'onClick'");
    target.tianyan_carefully_choose_tab = (TextView) finder.castView(view, R.id.tianyan_carefully_choose_tab, "field 'tianyan_carefully_choose_tab'");
    // The debouncing listener collapses rapid repeated taps into one doClick, which calls the
    // fragment's switch-based onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tianyan_focus_choose_tab, "field 'tianyan_focus_choose_tab' and method 'onClick'");
    target.tianyan_focus_choose_tab = (TextView) finder.castView(view, R.id.tianyan_focus_choose_tab, "field 'tianyan_focus_choose_tab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_go_focus_tianyan_no, "field 'tv_go_focus_tianyan_no' and method 'onClick'");
    target.tv_go_focus_tianyan_no = (TextView) finder.castView(view, R.id.tv_go_focus_tianyan_no, "field 'tv_go_focus_tianyan_no'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.rvContent = null;
    target.hideView = null;
    target.tyh_tab_float = null;
    target.tyh_tab_float_coordl = null;
    target.tyh_tab_float_bar = null;
    target.tianyan_carefully_choose_tab = null;
    target.tianyan_focus_choose_tab = null;
    target.tv_go_focus_tianyan_no = null;
  }
}
