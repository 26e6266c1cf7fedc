/*
 * Connects PunishVoteActivity's layout views to its fields and click methods when ButterKnife
 * binds the activity, and clears those fields again on unbind. bind looks up each required view by
 * id and casts it into the matching field. It also attaches click listeners that forward taps on
 * the right-hand text view and on the cancel view to the activity's two click methods. unbind
 * nulls the five view fields but leaves the listeners on the views.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jaydenxiao.common.commonwidget.NoScrollGridView;

import hg.zp.ui.R;

public class PunishVoteActivity$$ViewBinder<T extends PunishVoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.noscrollgridview, "field 'noscrollgridview'");
    target.noscrollgridview = finder.castView(view, R.id.noscrollgridview, "field 'noscrollgridview'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked1'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The debouncing listener filters out taps that arrive in quick succession, so a double tap
    // runs onViewClicked1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1();
      }
    });
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    // The cancel view is only given a listener, not a field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the field references are dropped; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.noscrollgridview = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etTitle = null;
    target.etContent = null;
  }
}
