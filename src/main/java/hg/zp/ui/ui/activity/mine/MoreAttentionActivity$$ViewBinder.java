/*
 * Wires MoreAttentionActivity's views and click handlers once its layout is inflated. bind looks
 * up three required views by ID in source and stores them in the target's fields. It then hooks
 * the search row and the back arrow to the target's single OnClick through debounced listeners.
 * unbind nulls the three fields.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class MoreAttentionActivity$$ViewBinder<T extends MoreAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent and names the quoted field in the message, so
    // a layout missing any of these views stops binding.
    view = finder.findRequiredView(source, R.id.lv_all_eyes, "field 'lvAllEyes'");
    target.lvAllEyes = finder.castView(view, R.id.lv_all_eyes, "field 'lvAllEyes'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadingTip'");
    target.loadingTip = finder.castView(view, R.id.loadedTip, "field 'loadingTip'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = view;
    view = finder.findRequiredView(source, R.id.rl_search, "method 'OnClick'");
    // Both click targets share one handler, which tells them apart by view ID.
    // DebouncingOnClickListener drops a second tap that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    target.lvAllEyes = null;
    target.loadingTip = null;
    target.llEmpty = null;
  }
}
