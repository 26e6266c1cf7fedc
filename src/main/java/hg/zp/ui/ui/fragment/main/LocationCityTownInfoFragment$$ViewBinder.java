/*
 * Binds the city/town news fragment's header, tab strip, pager, weather views and buttons to its
 * fields and click handler when the view is created, and clears those fields again on unbind. Each
 * lookup uses findRequiredView, so every listed id must exist in the inflated layout. All four
 * clickable views (the more button, the add-to-desktop button, the city name and the back image)
 * forward to the fragment's single onClick(View), which tells them apart by id.
 */
package hg.zp.ui.ui.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.androidkun.xtablayout.XTabLayout;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

public class LocationCityTownInfoFragment$$ViewBinder<T extends LocationCityTownInfoFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string ends up in the exception message if the id is missing, so it must
    // name the same field as the assignment below it.
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedCityTownTip'");
    target.loadedCityTownTip = finder.castView(view, R.id.loadedTip, "field 'loadedCityTownTip'");
    view = finder.findRequiredView(source, R.id.my_tab_layout, "field 'topTabs'");
    target.topTabs = finder.castView(view, R.id.my_tab_layout, "field 'topTabs'");
    view = finder.findRequiredView(source, R.id.my_view_pager, "field 'locationCityViewPager'");
    target.locationCityViewPager = finder.castView(view, R.id.my_view_pager, "field 'locationCityViewPager'");
    view = finder.findRequiredView(source, R.id.move_location_city_index, "field 'addLocationCityChannelImg' and method 'onClick'");
    target.addLocationCityChannelImg = finder.castView(view, R.id.move_location_city_index, "field 'addLocationCityChannelImg'");
    // ButterKnife's debouncing listener drops a second click that arrives in the same frame, which
    // keeps a double tap from opening two pickers or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_link_2_desk, "field 'addLink2Desk' and method 'onClick'");
    target.addLink2Desk = finder.castView(view, R.id.add_link_2_desk, "field 'addLink2Desk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.location_city_name, "field 'topLocationCityTv' and method 'onClick'");
    target.topLocationCityTv = finder.castView(view, R.id.location_city_name, "field 'topLocationCityTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.wheather_temp, "field 'wheatherTemp'");
    target.wheatherTemp = finder.castView(view, R.id.wheather_temp, "field 'wheatherTemp'");
    view = finder.findRequiredView(source, R.id.wheather_city_tv, "field 'wheatherDescription'");
    target.wheatherDescription = finder.castView(view, R.id.wheather_city_tv, "field 'wheatherDescription'");
    view = finder.findRequiredView(source, R.id.wheather_img, "field 'wheatherImg'");
    target.wheatherImg = finder.castView(view, R.id.wheather_img, "field 'wheatherImg'");
    // The back image is bound only to the click handler and has no field, so there is nothing for
    // unbind to clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are set to null here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.loadedCityTownTip = null;
    target.topTabs = null;
    target.locationCityViewPager = null;
    target.addLocationCityChannelImg = null;
    target.addLink2Desk = null;
    target.topLocationCityTv = null;
    target.wheatherTemp = null;
    target.wheatherDescription = null;
    target.wheatherImg = null;
  }
}
