/*
 * Connects MyPunishManuscriptActivity's title, two date fields, count label and right-hand action
 * to their layout views. Clicks on the date fields, the right action and the confirm button are
 * sent to the activity's single onClick(View). The view passed in lets that method tell the
 * sources apart by id. unbind clears every field that bind assigned.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class MyPunishManuscriptActivity$$ViewBinder<T extends MyPunishManuscriptActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // Start date, end date and tvRight each get both a field and a click listener. All three call
    // the same onClick with the clicked view.
    view = finder.findRequiredView(source, R.id.et_startTime, "field 'etStartTime' and method 'onClick'");
    target.etStartTime = finder.castView(view, R.id.et_startTime, "field 'etStartTime'");
    // Debouncing drops a second click that arrives while the first is still being handled. This
    // prevents opening a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_endTime, "field 'etEndTime' and method 'onClick'");
    target.etEndTime = finder.castView(view, R.id.et_endTime, "field 'etEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_sure is only looked up to attach a listener and has no field in the activity. Its missing
    // view still throws because the lookup is required.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * tv_sure is absent here because no field was ever assigned for it.
   */
  @Override
  public void unbind(T target) {
    target.commonTitleTvTittle = null;
    target.etStartTime = null;
    target.etEndTime = null;
    target.tvNum = null;
    target.tvRight = null;
  }
}
