/*
 * Binds the channel-management activity's views and its back button. `bind` looks up each view by
 * resource id in the given source, casts it to the field's type and assigns it to the target's
 * field. It then routes clicks on the back button to the target's `onClick`. `unbind` clears the
 * same seven fields.
 */
package hg.zp.ui.ui.activity.citytown;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

public class CityTownChannelActivity$$ViewBinder<T extends CityTownChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // `findRequiredView` fails with an exception naming the field when the id is not in the
    // layout, so a missing view stops binding here rather than leaving a null field.
    target.loadedCityTownTip = (LoadingTip) finder.castView((View) finder.findRequiredView(source, R.id.loadedCityTownTip, "field 'loadedCityTownTip'"), R.id.loadedCityTownTip, "field 'loadedCityTownTip'");
    target.cityTownTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.city_town_title_tv, "field 'cityTownTitle'"), R.id.city_town_title_tv, "field 'cityTownTitle'");
    target.rlCityTitleBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_city_channel, "field 'rlCityTitleBar'"), R.id.rl_city_channel, "field 'rlCityTitleBar'");
    target.lyTipLable = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ly_tip_lable, "field 'lyTipLable'"), R.id.ly_tip_lable, "field 'lyTipLable'");
    target.changeCityLable = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.change_city_lan, "field 'changeCityLable'"), R.id.change_city_lan, "field 'changeCityLable'");
    target.moveTownLable = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.move_town_lable, "field 'moveTownLable'"), R.id.move_town_lable, "field 'moveTownLable'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.city_town_channel_list, "field 'recyclerView'"), R.id.city_town_channel_list, "field 'recyclerView'");
    ((View) finder.findRequiredView(source, R.id.channel_city_town_back, "method 'onClick'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The debouncing listener drops a repeated click that arrives before the previous one
          // has been handled, so a double tap on back calls `onClick` only once.
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listener set on the back button stays attached
    // to that view.
    target.loadedCityTownTip = null;
    target.cityTownTitle = null;
    target.rlCityTitleBar = null;
    target.lyTipLable = null;
    target.changeCityLable = null;
    target.moveTownLable = null;
    target.recyclerView = null;
  }
}
