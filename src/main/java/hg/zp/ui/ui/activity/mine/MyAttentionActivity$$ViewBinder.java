/*
 * Wires MyAttentionActivity's views once its layout is inflated. bind finds six required views by
 * ID in source and casts each one into the matching target field. It also forwards taps on the
 * back arrow to the target's OnClick through a debounced listener. unbind nulls those six fields,
 * while the click listener stays set on the view.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws when its ID is missing from the layout and puts the quoted field name in
    // the message, so all six views must exist.
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitle_tv_tittle'");
    target.commonTitle_tv_tittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitle_tv_tittle'");
    view = finder.findRequiredView(source, R.id.lt_content, "field 'ltContent'");
    target.ltContent = finder.castView(view, R.id.lt_content, "field 'ltContent'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadingTip'");
    target.loadingTip = finder.castView(view, R.id.loadedTip, "field 'loadingTip'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    // llEmpty is declared as a plain View, so it is stored without a cast.
    target.llEmpty = view;
    view = finder.findRequiredView(source, R.id.more_attention_two, "field 'moreAttentionTwo'");
    target.moreAttentionTwo = finder.castView(view, R.id.more_attention_two, "field 'moreAttentionTwo'");
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'OnClick'");
    // DebouncingOnClickListener ignores a tap that arrives right after the previous one, so a
    // quick double tap finishes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    target.commonTitle_tv_tittle = null;
    target.ltContent = null;
    target.loadingTip = null;
    target.rlContent = null;
    target.llEmpty = null;
    target.moreAttentionTwo = null;
  }
}
