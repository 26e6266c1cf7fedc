/*
 * Connects MainActivity's bottom tab bar to its fields. bind looks up each required view in the
 * source, casts it to the type of the matching target field and stores it. It also gives the five
 * tab containers a debounced click listener that forwards to target.onClick. unbind later clears
 * the same fields, so bind must run before any field is read and unbind only once the views are no
 * longer used.
 */
package hg.zp.ui.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

/**
 * The type bound lets one binder serve MainActivity or any subclass, because every assignment goes
 * through fields declared on MainActivity.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here,
   * with the quoted field description in the error, instead of leaving a null field for later code
   * to trip over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every id. Each pair of lines first finds one view and
    // then casts it to its field's declared type.
    view = finder.findRequiredView(source, R.id.home_tab_layout, "field 'homTabLayout'");
    target.homTabLayout = finder.castView(view, R.id.home_tab_layout, "field 'homTabLayout'");
    view = finder.findRequiredView(source, R.id.tab_iv_home, "field 'tabIvHome'");
    target.tabIvHome = finder.castView(view, R.id.tab_iv_home, "field 'tabIvHome'");
    view = finder.findRequiredView(source, R.id.tab_tv_home, "field 'tabTvHome'");
    target.tabTvHome = finder.castView(view, R.id.tab_tv_home, "field 'tabTvHome'");
    // The description names both the field and onClick because this view is stored and also gets
    // the click listener below.
    view = finder.findRequiredView(source, R.id.tab_ll_home, "field 'tabLlHome' and method 'onClick'");
    target.tabLlHome = finder.castView(view, R.id.tab_ll_home, "field 'tabLlHome'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap on a tab reaches onClick once; the clicked view is passed on
    // so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_iv_paper, "field 'tabIvPaper'");
    target.tabIvPaper = finder.castView(view, R.id.tab_iv_paper, "field 'tabIvPaper'");
    view = finder.findRequiredView(source, R.id.tab_ll_paper, "field 'tabLlPaper' and method 'onClick'");
    target.tabLlPaper = finder.castView(view, R.id.tab_ll_paper, "field 'tabLlPaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_iv_live, "field 'tabIvLive'");
    target.tabIvLive = finder.castView(view, R.id.tab_iv_live, "field 'tabIvLive'");
    view = finder.findRequiredView(source, R.id.tab_tv_paper, "field 'tabTvPaper'");
    target.tabTvPaper = finder.castView(view, R.id.tab_tv_paper, "field 'tabTvPaper'");
    view = finder.findRequiredView(source, R.id.tab_ll_live, "field 'tabLlLive' and method 'onClick'");
    target.tabLlLive = finder.castView(view, R.id.tab_ll_live, "field 'tabLlLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_tv_live, "field 'tabTvLive'");
    target.tabTvLive = finder.castView(view, R.id.tab_tv_live, "field 'tabTvLive'");
    view = finder.findRequiredView(source, R.id.tab_iv_me, "field 'tabIvMe'");
    target.tabIvMe = finder.castView(view, R.id.tab_iv_me, "field 'tabIvMe'");
    view = finder.findRequiredView(source, R.id.tab_tv_me, "field 'tabTvMe'");
    target.tabTvMe = finder.castView(view, R.id.tab_tv_me, "field 'tabTvMe'");
    view = finder.findRequiredView(source, R.id.tab_ll_me, "field 'tabLlMe' and method 'onClick'");
    target.tabLlMe = finder.castView(view, R.id.tab_ll_me, "field 'tabLlMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_iv_transceiver_city, "field 'tabIvTransceiverCity'");
    target.tabIvTransceiverCity = finder.castView(view, R.id.tab_iv_transceiver_city, "field 'tabIvTransceiverCity'");
    view = finder.findRequiredView(source, R.id.tab_tv_transceiver_city, "field 'tabTvTransceiverCity'");
    target.tabTvTransceiverCity = finder.castView(view, R.id.tab_tv_transceiver_city, "field 'tabTvTransceiverCity'");
    // The radio-city container only gets a listener and is not stored in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tab_ll_transceiver_city, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind set, so the activity drops its references to these views;
   * the listeners attached in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.homTabLayout = null;
    target.tabIvHome = null;
    target.tabTvHome = null;
    target.tabLlHome = null;
    target.tabIvPaper = null;
    target.tabLlPaper = null;
    target.tabIvLive = null;
    target.tabTvPaper = null;
    target.tabLlLive = null;
    target.tabTvLive = null;
    target.tabIvMe = null;
    target.tabTvMe = null;
    target.tabLlMe = null;
    target.tabIvTransceiverCity = null;
    target.tabTvTransceiverCity = null;
  }
}
