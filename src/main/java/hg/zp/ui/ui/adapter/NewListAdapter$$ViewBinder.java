/*
 * Looks up the iv_like and tv_like_num views through ButterKnife's Finder and assigns them to the
 * adapter's ivLike and tvLikeNum fields on bind, then sets both fields back to null on unbind.
 */
package hg.zp.ui.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import hg.zp.ui.R;

public class NewListAdapter$$ViewBinder<T extends hg.zp.ui.ui.adapter.NewListAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the source lacks the id, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum'");
    target.tvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'tvLikeNum'");
  }

  @Override public void unbind(T target) {
    target.ivLike = null;
    target.tvLikeNum = null;
  }
}
