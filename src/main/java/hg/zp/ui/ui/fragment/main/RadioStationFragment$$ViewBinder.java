/*
 * Wires the views of a RadioStationFragment layout into its fields: bind looks each one up by id
 * and casts it into the target, and unbind sets both fields back to null.
 */
package hg.zp.ui.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

public class RadioStationFragment$$ViewBinder<T extends RadioStationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the given field, if the id is absent, so the layout must
    // contain both views.
    view = finder.findRequiredView(source, R.id.radio_station_frame, "field 'radioStationFrame'");
    target.radioStationFrame = finder.castView(view, R.id.radio_station_frame, "field 'radioStationFrame'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  @Override public void unbind(T target) {
    target.radioStationFrame = null;
    target.loadedTip = null;
  }
}
