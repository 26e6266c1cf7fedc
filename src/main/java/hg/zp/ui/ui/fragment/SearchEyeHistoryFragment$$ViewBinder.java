/*
 * Binds the history fragment's list, header layout, clear icon and loading tip to their layout
 * views, and routes taps on the clear icon to the fragment's onClick. A missing id fails with a
 * message naming the field and the method. Unbind sets the four fields back to null.
 */
package hg.zp.ui.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class SearchEyeHistoryFragment$$ViewBinder<T extends SearchEyeHistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.lvHistoryContent = finder.castView((View)finder.findRequiredView(source, R.id.lv_history_content, "field 'lvHistoryContent'"), R.id.lv_history_content, "field 'lvHistoryContent'");
        target.rlHistory = finder.castView((View)finder.findRequiredView(source, R.id.rl_history, "field 'rlHistory'"), R.id.rl_history, "field 'rlHistory'");
         View view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
        target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick burst of taps clears the history once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.loadedTip = finder.castView((View)finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'"), R.id.loadedTip, "field 'loadedTip'");
    }

    public void unbind(T target) {
        target.lvHistoryContent = null;
        target.rlHistory = null;
        target.ivClear = null;
        target.loadedTip = null;
    }
}
