/*
 * Looks up the view with id welcome_img_bg in the source and casts it into the activity's
 * ImageView field, then clears that field again on unbind.
 */
package hg.zp.ui.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import hg.zp.ui.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_img_bg, "field 'welcomeImgBg'");
    target.welcomeImgBg = finder.castView(view, R.id.welcome_img_bg, "field 'welcomeImgBg'");
  }

  @Override public void unbind(T target) {
    target.welcomeImgBg = null;
  }
}
