/*
 * Binds the keyword fragment's IRecyclerView field to rv_content, failing with a message naming
 * the field if the id is missing, and sets it back to null on unbind.
 */
package hg.zp.ui.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import hg.zp.ui.R;

public class SearchEyeKeyFragment$$ViewBinder<T extends  hg.zp.ui.ui.fragment.SearchEyeKeyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rvContent = finder.castView((View)finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
    }

    public void unbind(T target) {
        target.rvContent = null;
    }
}
