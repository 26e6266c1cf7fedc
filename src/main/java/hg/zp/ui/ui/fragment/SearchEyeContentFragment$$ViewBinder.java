/*
 * Binds the search result fragment's four view fields to views in its layout and sets them back to
 * null on unbind. A lookup fails with a message naming the field when its id is missing.
 */
package hg.zp.ui.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import hg.zp.ui.R;

public class SearchEyeContentFragment$$ViewBinder<T extends  hg.zp.ui.ui.fragment.SearchEyeContentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rvContent = finder.castView((View)finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
        target.loadedTip = finder.castView((View)finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'"), R.id.loadedTip, "field 'loadedTip'");
        // llEmpty is only shown or hidden, so it stays a plain View without a cast.
        target.llEmpty = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        target.rlContent = finder.castView((View)finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'"), R.id.rl_content, "field 'rlContent'");
    }

    public void unbind(T target) {
        target.rvContent = null;
        target.loadedTip = null;
        target.llEmpty = null;
        target.rlContent = null;
    }
}
