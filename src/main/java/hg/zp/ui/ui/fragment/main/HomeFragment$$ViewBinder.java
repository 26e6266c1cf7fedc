/*
 * Binds HomeFragment's view fields and its click handling to the views of an inflated layout, and
 * clears those fields again. bind looks up each required view by id, casts it to the type of the
 * target field and assigns it. Five views (ll_weather, iv_search, iv_add, iv_search1 and ll_local)
 * also get a DebouncingOnClickListener that forwards to target.onClick. unbind sets all fourteen
 * bound fields back to null and does not touch the listeners. The description strings name the
 * field or method, so the error raised for a missing view says which member needed it.
 */
package hg.zp.ui.ui.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.androidkun.xtablayout.XTabLayout;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

// Generated code from Butter Knife. Do not modify!
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each listener attaches to whatever view was looked up
    // just before it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout without
    // ll_search cannot be bound at all.
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.tv_temperature, "field 'tvTemperature'");
    target.tvTemperature = finder.castView(view, R.id.tv_temperature, "field 'tvTemperature'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    // ll_weather is both stored in llWeather and wired to onClick, which is why its description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.ll_weather, "field 'llWeather' and method 'onClick'");
    target.llWeather = finder.castView(view, R.id.ll_weather, "field 'llWeather'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; every wired view goes into the
        // same onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.local_img, "field 'localImg'");
    target.localImg = finder.castView(view, R.id.local_img, "field 'localImg'");
    view = finder.findRequiredView(source, R.id.local_img2, "field 'localImg2'");
    target.localImg2 = finder.castView(view, R.id.local_img2, "field 'localImg2'");
    view = finder.findRequiredView(source, R.id.tab_tv_location_city, "field 'tabTvLocationCity'");
    target.tabTvLocationCity = finder.castView(view, R.id.tab_tv_location_city, "field 'tabTvLocationCity'");
    view = finder.findRequiredView(source, R.id.tv_newspaper, "field 'tvNewspaper'");
    target.tvNewspaper = finder.castView(view, R.id.tv_newspaper, "field 'tvNewspaper'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    // iv_search has no field in the fragment, so only its click is wired.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_local, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this, HomeFragment code that reads these fields sees null, which is why showErrorTip
    // and initLoactionCityName() check loadedTip and tabTvLocationCity before use.
    target.llSearch = null;
    target.tabs = null;
    target.viewPager = null;
    target.loadedTip = null;
    target.tvSearch = null;
    target.tvTemperature = null;
    target.tvCity = null;
    target.llWeather = null;
    target.tvState = null;
    target.localImg = null;
    target.localImg2 = null;
    target.tabTvLocationCity = null;
    target.tvNewspaper = null;
    target.tvCompany = null;
  }
}
