/*
 * Connects FeedbackActivity's annotated fields to the views in its layout, and sends clicks on the
 * submit button and the title back icon to the activity's single onClick method. Every lookup is
 * required, so bind needs the inflated layout. unbind clears the fields again, so the activity
 * keeps no view references afterwards.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the string only names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_id, "field 'feedbackId'");
    target.feedbackId = finder.castView(view, R.id.feedback_id, "field 'feedbackId'");
    view = finder.findRequiredView(source, R.id.textuNumber, "field 'textuNumber'");
    target.textuNumber = finder.castView(view, R.id.textuNumber, "field 'textuNumber'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // The back icon is bound only for its click and no field receives it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.submit = null;
    target.feedbackId = null;
    target.textuNumber = null;
    target.phoneNumber = null;
    target.commonTitleTvTittle = null;
  }
}
