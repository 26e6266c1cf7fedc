/*
 * Wires the publish-video screen's views into its activity. bind looks up each required id in the
 * source, stores the cast view in its field and attaches click handlers that forward to the
 * activity. The four image views share onClick, which switches on the clicked view's id, while the
 * right-hand text and the cancel text each call their own method. unbind clears the fields again.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PunishVideoVoteActivity$$ViewBinder<T extends hg.zp.ui.ui.activity.mine.PunishVideoVoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted text names
    // the field or method in that error, so a layout that drops one of these ids fails here rather
    // than leaving a null field.
    view = finder.findRequiredView(source, hg.zp.ui.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, hg.zp.ui.R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, hg.zp.ui.R.id.tv_right, "field 'tvRight' and method 'onViewClicked1'");
    target.tvRight = finder.castView(view, hg.zp.ui.R.id.tv_right, "field 'tvRight'");
    // The listener is debounced, so a quick second tap does not submit twice; no view is passed on
    // because onViewClicked1 takes none.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1();
      }
    });
    view = finder.findRequiredView(source, hg.zp.ui.R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, hg.zp.ui.R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, hg.zp.ui.R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, hg.zp.ui.R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, hg.zp.ui.R.id.iv_pic, "field 'ivPic' and method 'onClick'");
    target.ivPic = finder.castView(view, hg.zp.ui.R.id.iv_pic, "field 'ivPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, hg.zp.ui.R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = finder.castView(view, hg.zp.ui.R.id.iv_add, "field 'ivAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, hg.zp.ui.R.id.iv_del, "field 'ivDel' and method 'onClick'");
    target.ivDel = finder.castView(view, hg.zp.ui.R.id.iv_del, "field 'ivDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, hg.zp.ui.R.id.iv_video, "field 'ivVideo' and method 'onClick'");
    target.ivVideo = finder.castView(view, hg.zp.ui.R.id.iv_video, "field 'ivVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel view only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, hg.zp.ui.R.id.tv_cancle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; the listeners stay on the views and still capture the target through
    // the final parameter.
    target.tvTitle = null;
    target.tvRight = null;
    target.etTitle = null;
    target.etContent = null;
    target.ivPic = null;
    target.ivAdd = null;
    target.ivDel = null;
    target.ivVideo = null;
  }
}
