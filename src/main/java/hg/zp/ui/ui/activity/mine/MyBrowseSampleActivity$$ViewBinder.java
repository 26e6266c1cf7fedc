/*
 * Connects the activity's view fields and click handling to its inflated layout. bind finds each
 * id in source, casts the view to the field's type and stores it on target. The five clickable
 * views also get a listener that forwards to the activity's single onClick, which then branches on
 * the view id. unbind clears the same twelve fields, so the activity stops holding the views once
 * binding is released. bind must run before any code that reads these fields.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jaydenxiao.common.commonwidget.NoScrollGridView;

import hg.zp.ui.R;

/**
 * Only fields and the onClick method declared on the activity are touched, so any subclass bound
 * through T is served by this same binder.
 */
public class MyBrowseSampleActivity$$ViewBinder<T extends MyBrowseSampleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field and method from the description string, when the
    // id is absent, so a layout lacking any of these ids stops binding here. The result is kept in
    // view so one object both fills the field and receives the listener.
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // The debouncing listener drops rapid repeat taps, so one tap opens a picker or starts a
    // request only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one expression and need no local
    // variable.
    target.commonTitleTvTittle = finder.castView((View) finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'"), R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleIvSetting = finder.castView((View) finder.findRequiredView(source, R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'"), R.id.commonTitle_iv_setting, "field 'commonTitleIvSetting'");
    target.commonTitleLayout = finder.castView((View) finder.findRequiredView(source, R.id.common_title_layout, "field 'commonTitleLayout'"), R.id.common_title_layout, "field 'commonTitleLayout'");
    view = finder.findRequiredView(source, R.id.et_time, "field 'etTime' and method 'onClick'");
    target.etTime = finder.castView(view, R.id.et_time, "field 'etTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBack = finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.et_media, "field 'etMedia' and method 'onClick'");
    target.etMedia = finder.castView(view, R.id.et_media, "field 'etMedia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMback = finder.castView((View) finder.findRequiredView(source, R.id.iv_mback, "field 'ivMback'"), R.id.iv_mback, "field 'ivMback'");
    view = finder.findRequiredView(source, R.id.et_page, "field 'etPage' and method 'onClick'");
    target.etPage = finder.castView(view, R.id.et_page, "field 'etPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPback = finder.castView((View) finder.findRequiredView(source, R.id.iv_pback, "field 'ivPback'"), R.id.iv_pback, "field 'ivPback'");
    view = finder.findRequiredView(source, R.id.tv_browse, "field 'tvBrowse' and method 'onClick'");
    target.tvBrowse = finder.castView(view, R.id.tv_browse, "field 'tvBrowse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noscrollgridview = finder.castView((View) finder.findRequiredView(source, R.id.noscrollgridview, "field 'noscrollgridview'"), R.id.noscrollgridview, "field 'noscrollgridview'");
  }

  /**
   * Clears the fields in the order bind filled them.
   */
  @Override public void unbind(T target) {
    target.commonTitleIvBack = null;
    target.commonTitleTvTittle = null;
    target.commonTitleIvSetting = null;
    target.commonTitleLayout = null;
    target.etTime = null;
    target.ivBack = null;
    target.etMedia = null;
    target.ivMback = null;
    target.etPage = null;
    target.ivPback = null;
    target.tvBrowse = null;
    target.noscrollgridview = null;
  }
}
