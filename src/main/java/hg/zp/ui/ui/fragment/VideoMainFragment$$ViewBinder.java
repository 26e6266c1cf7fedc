/*
 * Wires VideoMainFragment's tabs, viewPager and ivSearch fields to their views by id and routes
 * clicks on the search icon to onViewClicked. unbind clears the three fields.
 */
package hg.zp.ui.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.androidkun.xtablayout.XTabLayout;

import hg.zp.ui.R;
import hg.zp.ui.widget.NoScrollViewpager;

public class VideoMainFragment$$ViewBinder<T extends VideoMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.view_pager1, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager1, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap opens the search screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tabs = null;
        target.viewPager = null;
        // Only the fields are cleared; the click listener stays attached to the view.
        target.ivSearch = null;
    }
}
