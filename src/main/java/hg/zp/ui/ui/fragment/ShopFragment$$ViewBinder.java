/*
 * Binds three views of ShopFragment by id into its fields (llSearch, ivCar, tvCarNum), and routes
 * clicks on ll_search and rl_car to onViewClicked through debouncing listeners; unbind nulls the
 * fields again.
 */
package hg.zp.ui.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a missing ll_search view
    // fails with a message covering both uses.
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = finder.<LinearLayout>castView(view, R.id.ll_search, "field 'llSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCar = finder.<ImageView>castView(finder.<View>findRequiredView(source, R.id.iv_car, "field 'ivCar'"), R.id.iv_car, "field 'ivCar'");
    target.tvCarNum = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_car_num, "field 'tvCarNum'"), R.id.tv_car_num, "field 'tvCarNum'");
    // rl_car is looked up only to attach the click handler; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_car, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the three fields are cleared; listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.llSearch = null;
    target.ivCar = null;
    target.tvCarNum = null;
  }
}
