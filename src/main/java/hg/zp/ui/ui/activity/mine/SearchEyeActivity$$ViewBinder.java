/*
 * Connects SearchEyeActivity's layout to its fields and its click handler. bind looks up the
 * search box and two icons by id and casts them into the target's fields. It then routes clicks on
 * the cancel, voice and back views to the single onViewClicked method, which tells them apart by
 * view id. unbind clears the three view fields.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class SearchEyeActivity$$ViewBinder<T extends hg.zp.ui.ui.activity.mine.SearchEyeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout missing one of these ids fails here instead of leaving
     * a null field. Every listener is a debouncing listener, so a rapid repeat tap is ignored.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
        target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
        target.ivVoice = finder.castView(view, R.id.iv_voice, "field 'ivVoice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back view has no field, so only its click listener is attached.
        view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.etSearch = null;
        target.ivCancel = null;
        target.ivVoice = null;
    }
}
