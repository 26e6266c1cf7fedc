/*
 * Connects PaperShowDetailActivity's four annotated fields to views found in the given source and
 * sends back-button clicks to the activity's onClick. The activity calls ButterKnife.bind on
 * itself, which runs bind; unbind clears the same four fields.
 */
package hg.zp.ui.ui.activity.paper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class PaperShowDetailActivity$$ViewBinder<T extends hg.zp.ui.ui.activity.paper.PaperShowDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in the message, when the id is absent, so each of
    // these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // Clicks pass through ButterKnife's debouncing listener and then to the activity's onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_totalNum, "field 'tvTotalNum'");
    target.tvTotalNum = finder.castView(view, R.id.tv_totalNum, "field 'tvTotalNum'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references after unbinding, so the fields must not be used after this point.
    target.viewPager = null;
    target.commonTitleIvBack = null;
    target.tvNum = null;
    target.tvTotalNum = null;
  }
}
