/*
 * Connects the activity's layout to its fields and to its single click handler. bind finds each
 * required view by id in source, casts it to the field's type and stores it on the target. For
 * five ids it also attaches a debouncing listener that passes the clicked view to target.OnClick.
 * ButterKnife's finder throws when an id is missing or a view has the wrong type, and the quoted
 * text names the field or method in that error. unbind clears the sixteen fields set here but
 * leaves the listeners on their views.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

@SuppressWarnings("ALL")
public class EyeDetailsActivity$$ViewBinder<T extends hg.zp.ui.ui.activity.mine.EyeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.bg_eye_details, "field 'bgEyeDetails'");
    target.bgEyeDetails = finder.castView(view, R.id.bg_eye_details, "field 'bgEyeDetails'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    view = finder.findRequiredView(source, R.id.iv_eye_avatar, "field 'ivEyeAvatar'");
    target.ivEyeAvatar = finder.castView(view, R.id.iv_eye_avatar, "field 'ivEyeAvatar'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish'");
    target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    view = finder.findRequiredView(source, R.id.tv_fan, "field 'tvFan'");
    target.tvFan = finder.castView(view, R.id.tv_fan, "field 'tvFan'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    // This view is both a field and a click target, so the description names both. The field is
    // assigned before the listener is attached.
    view = finder.findRequiredView(source, R.id.lv_attention, "field 'lvAttenttion' and method 'OnClick'");
    target.lvAttenttion = finder.castView(view, R.id.lv_attention, "field 'lvAttenttion'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The debouncing listener lets a rapid double tap reach OnClick once instead of twice.
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_has_attention, "field 'lvHasAttenttion' and method 'OnClick'");
    target.lvHasAttenttion = finder.castView(view, R.id.lv_has_attention, "field 'lvHasAttenttion'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eye_name, "field 'eyeName'");
    target.eyeName = finder.castView(view, R.id.eye_name, "field 'eyeName'");
    view = finder.findRequiredView(source, R.id.loadedTip1, "field 'loadingTip1'");
    target.loadingTip1 = finder.castView(view, R.id.loadedTip1, "field 'loadingTip1'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    // llEmpty is declared as a plain View, so the found view is stored without a cast.
    target.llEmpty = view;
    view = finder.findRequiredView(source, R.id.eye_introduction_complete_two, "field 'eyeIntroductionCompleteTwo'");
    target.eyeIntroductionCompleteTwo = finder.castView(view, R.id.eye_introduction_complete_two, "field 'eyeIntroductionCompleteTwo'");
    view = finder.findRequiredView(source, R.id.eye_introduction_two, "field 'eyeIntroductionTwo'");
    target.eyeIntroductionTwo = finder.castView(view, R.id.eye_introduction_two, "field 'eyeIntroductionTwo'");
    view = finder.findRequiredView(source, R.id.lv_complete_two, "field 'lvCompleteTwo' and method 'OnClick'");
    target.lvCompleteTwo = finder.castView(view, R.id.lv_complete_two, "field 'lvCompleteTwo'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_synopsis, "field 'rvSynopsis'");
    target.rvSynopsis = finder.castView(view, R.id.rv_synopsis, "field 'rvSynopsis'");
    // The title and share views are bound only for clicks, so unbind has no field to clear for
    // them.
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_eye_share_it, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rvContent = null;
    target.bgEyeDetails = null;
    target.loadedTip = null;
    target.ivEyeAvatar = null;
    target.tvPublish = null;
    target.tvFan = null;
    target.tvLike = null;
    target.lvAttenttion = null;
    target.lvHasAttenttion = null;
    target.eyeName = null;
    target.loadingTip1 = null;
    target.llEmpty = null;
    target.eyeIntroductionCompleteTwo = null;
    target.eyeIntroductionTwo = null;
    target.lvCompleteTwo = null;
    target.rvSynopsis = null;
  }
}
