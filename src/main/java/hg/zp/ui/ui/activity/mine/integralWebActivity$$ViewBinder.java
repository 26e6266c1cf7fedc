/*
 * Binds the activity's WebView and LoadingTip fields to the views with ids integral_web_view and
 * loadedTip, with findRequiredView failing if either view is absent. Unbind nulls both fields so
 * the activity stops holding the views.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

public class integralWebActivity$$ViewBinder<T extends integralWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.integral_web_view, "field 'integralWebView'");
    target.integralWebView = finder.castView(view, R.id.integral_web_view, "field 'integralWebView'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  @Override
  public void unbind(T target) {
    target.integralWebView = null;
    target.loadedTip = null;
  }
}
