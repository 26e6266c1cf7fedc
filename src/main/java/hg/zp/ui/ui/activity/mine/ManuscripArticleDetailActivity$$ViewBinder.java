/*
 * Connects the article detail layout to the activity's fields. bind looks up each view by its
 * resource id in source, casts it to the field's declared type and stores it on target. The back
 * and share icons also get click listeners that forward to target.onClick, which tells them apart
 * by view id. unbind sets the same thirteen fields back to null, so it belongs after bind, once
 * the views are no longer in use.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jaydenxiao.common.commonwidget.LoadingTip;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import hg.zp.ui.R;

public class ManuscripArticleDetailActivity$$ViewBinder<T extends ManuscripArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks one of these ids makes the lookup fail with
   * the quoted description naming the field, instead of leaving a null field behind. The single
   * view variable is reused for each lookup in turn.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // The debouncing listener drops further clicks until the main thread has run again, so a fast
    // double tap on back does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_headTitle, "field 'tvHeadTitle'");
    target.tvHeadTitle = finder.castView(view, R.id.tv_headTitle, "field 'tvHeadTitle'");
    view = finder.findRequiredView(source, R.id.tv_mainTitle, "field 'tvMainTitle'");
    target.tvMainTitle = finder.castView(view, R.id.tv_mainTitle, "field 'tvMainTitle'");
    view = finder.findRequiredView(source, R.id.tv_sideTitle, "field 'tvSideTitle'");
    target.tvSideTitle = finder.castView(view, R.id.tv_sideTitle, "field 'tvSideTitle'");
    view = finder.findRequiredView(source, R.id.ll_pic, "field 'llPic'");
    target.llPic = finder.castView(view, R.id.ll_pic, "field 'llPic'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // Described as both field and method because, like the back icon, this view is stored and also
    // wired to onClick.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting' and method 'onClick'");
    target.commonTitleIvSetting = finder.castView(view, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.activity_live_theme, "field 'activityLiveTheme'");
    target.activityLiveTheme = finder.castView(view, R.id.activity_live_theme, "field 'activityLiveTheme'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.ll_video, "field 'llVideo'");
  }

  /**
   * Only the references are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.commonTitleIvBack = null;
    target.tvHeadTitle = null;
    target.tvMainTitle = null;
    target.tvSideTitle = null;
    target.llPic = null;
    target.tvTime = null;
    target.tvContent = null;
    target.loadedTip = null;
    target.commonTitleTvTittle = null;
    target.commonTitleIvSetting = null;
    target.videoplayer = null;
    target.activityLiveTheme = null;
    target.llVideo = null;
  }
}
