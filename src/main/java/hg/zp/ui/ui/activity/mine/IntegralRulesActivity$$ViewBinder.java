/*
 * Finds the rules WebView and the loadedTip widget in IntegralRulesActivity's layout, failing if
 * either is missing.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

public class IntegralRulesActivity$$ViewBinder<T extends IntegralRulesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rules, "field 'rules'");
    target.rules = finder.castView(view, R.id.rules, "field 'rules'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  /**
   * Clearing both fields lets the views be collected once the activity is gone.
   */
  @Override
  public void unbind(T target) {
    target.rules = null;
    target.loadedTip = null;
  }
}
