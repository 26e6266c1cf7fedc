/*
 * Binds SettingActivity's views. bind() looks up each view of the settings layout by id and stores
 * it into the matching activity field. For clickable rows it also installs a debouncing listener
 * that forwards the click back to the activity. Most listeners call onClick(View), which
 * dispatches on the view id; the update row calls the no-argument onClick() instead. unbind() only
 * nulls the fields that bind() filled, so it is meant to run after bind().
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

/**
 * T is bounded by SettingActivity so the package-private view fields and both onClick overloads
 * can be reached directly.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches in. findRequiredView fails with the given description text
   * when an id is absent, so every id below must exist in the inflated layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused; each block overwrites it, and each listener captures target rather than
    // this variable.
    View view;
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // DebouncingOnClickListener suppresses a repeated click that arrives before the previous one
    // has been handled, then calls doClick; this row and most later ones funnel into the same
    // onClick(View) switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_person, "field 'rlPerson' and method 'onClick'");
    target.rlPerson = finder.castView(view, R.id.rl_person, "field 'rlPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fontSize, "field 'rlFontSize' and method 'onClick'");
    target.rlFontSize = finder.castView(view, R.id.rl_fontSize, "field 'rlFontSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_slideSwitch_push, "field 'settingSlideSwitchPush' and method 'onClick'");
    target.settingSlideSwitchPush = finder.castView(view, R.id.setting_slideSwitch_push, "field 'settingSlideSwitchPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_push, "field 'rlPush' and method 'onClick'");
    target.rlPush = finder.castView(view, R.id.rl_push, "field 'rlPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_slideSwitch_wifi, "field 'settingSlideSwitchWifi' and method 'onClick'");
    target.settingSlideSwitchWifi = finder.castView(view, R.id.setting_slideSwitch_wifi, "field 'settingSlideSwitchWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wifi, "field 'rlWifi' and method 'onClick'");
    target.rlWifi = finder.castView(view, R.id.rl_wifi, "field 'rlWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_size is registered as a click source, but the activity's switch has no case for it, so a
    // tap reaches the default branch.
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize' and method 'onClick'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clearCache, "field 'rlClearCache' and method 'onClick'");
    target.rlClearCache = finder.castView(view, R.id.rl_clearCache, "field 'rlClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onClick'");
    target.rlScan = finder.castView(view, R.id.rl_scan, "field 'rlScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onClick'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_version is bound as a field only, with no listener; the activity writes the version name
    // into it.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    // rl_update is the one view routed to the no-argument onClick(), which compares against cached
    // version info instead of switching on an id.
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'onClick'");
    target.rlUpdate = finder.castView(view, R.id.rl_update, "field 'rlUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    // The field tvTextsize is bound to the id tv_font; the names differ, so search by id when
    // editing the layout.
    view = finder.findRequiredView(source, R.id.tv_font, "field 'tvTextsize'");
    target.tvTextsize = finder.castView(view, R.id.tv_font, "field 'tvTextsize'");
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_protocol and rl_private get listeners but no fields, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.rl_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_private, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls each bound field so the activity drops its view references; the click listeners stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.commonTitleIvBack = null;
    target.rlPerson = null;
    target.rlFontSize = null;
    target.settingSlideSwitchPush = null;
    target.rlPush = null;
    target.settingSlideSwitchWifi = null;
    target.rlWifi = null;
    target.tvSize = null;
    target.rlClearCache = null;
    target.rlScan = null;
    target.rlFeedback = null;
    target.rlAbout = null;
    target.tvVersion = null;
    target.rlUpdate = null;
    target.tvTextsize = null;
    target.commonTitleTvTittle = null;
    target.tvLogout = null;
  }
}
