/*
 * Connects the MineFragment layout to the fragment. bind looks up each required view by id in the
 * source and stores twelve of them in the target's fields, casting where the field has a widget
 * type. It also gives nineteen views a debouncing click listener, and every one of those listeners
 * forwards to the single target.onViewClicked, which branches on the clicked view's id. unbind
 * later nulls the same twelve fields once the fragment's view is gone.
 */
package hg.zp.ui.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

/**
 * T is bounded by MineFragment, so one binder serves that fragment or any subclass of it. The
 * target fields are assigned directly, so they must stay non-private in this package.
 */
public class MineFragment$$ViewBinder<T extends hg.zp.ui.ui.fragment.main.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws when the id is absent from the
    // inflated layout, and the quoted description names the field or method in that error.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    // castView casts the found view to the field's declared type and reports the same description
    // if the cast fails, for example if the layout used a different widget for iv_head.
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // The description mentions both a field and a method because this one view is stored and also
    // receives a click listener.
    view = finder.findRequiredView(source, R.id.rl_manuscript, "field 'rlManuscript' and method 'onViewClicked'");
    target.rlManuscript = finder.castView(view, R.id.rl_manuscript, "field 'rlManuscript'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such listeners
    // and re-enables it on the next main-loop pass. A fast double tap on two bound rows therefore
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Every listener calls the same method with the clicked view, so adding a row means adding
        // its id to onViewClicked's switch as well.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sample, "field 'rlSample' and method 'onViewClicked'");
    target.rlSample = finder.castView(view, R.id.rl_sample, "field 'rlSample'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dividing_line_one, "field 'dividing_line_one'");
    // dividing_line_one and viewMid are plain View fields, so no cast is needed and the found view
    // is assigned as is.
    target.dividing_line_one = view;
    view = finder.findRequiredView(source, R.id.rl_myPunish, "field 'rlMyPunish' and method 'onViewClicked'");
    target.rlMyPunish = finder.castView(view, R.id.rl_myPunish, "field 'rlMyPunish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_mid, "field 'viewMid'");
    target.viewMid = view;
    view = finder.findRequiredView(source, R.id.tv_bubble, "field 'tvBubble'");
    target.tvBubble = finder.castView(view, R.id.tv_bubble, "field 'tvBubble'");
    view = finder.findRequiredView(source, R.id.points_level, "field 'points_level'");
    target.points_level = finder.castView(view, R.id.points_level, "field 'points_level'");
    view = finder.findRequiredView(source, R.id.designation, "field 'designation' and method 'onViewClicked'");
    target.designation = finder.castView(view, R.id.designation, "field 'designation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.points, "field 'points'");
    target.points = finder.castView(view, R.id.points, "field 'points'");
    view = finder.findRequiredView(source, R.id.points_btu, "field 'pointsBtu' and method 'onViewClicked'");
    target.pointsBtu = finder.castView(view, R.id.points_btu, "field 'pointsBtu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // From rl_head onward the views only get a listener and are not stored in any field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_praise, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_history, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shop, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_train, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_system_settings, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invite_friends, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_attention, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.commonTitleTvTittle = null;
    target.rlManuscript = null;
    target.rlSample = null;
    target.dividing_line_one = null;
    target.rlMyPunish = null;
    target.viewMid = null;
    target.tvBubble = null;
    target.points_level = null;
    target.designation = null;
    target.points = null;
    target.pointsBtu = null;
  }
}
