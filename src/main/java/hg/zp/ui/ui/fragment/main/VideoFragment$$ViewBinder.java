/*
 * Finds the recycler list and the loading tip under the source view by id, casts them and assigns
 * them to the fragment's fields. Unbind nulls both fields again.
 */
package hg.zp.ui.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import hg.zp.ui.R;

public class VideoFragment$$ViewBinder<T extends hg.zp.ui.ui.fragment.main.VideoFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field text in quotes appears only in the finder's report when the view is absent or has
    // another type.
    view = (View) finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = (IRecyclerView) finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = (View) finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
    target.loadedTip = (LoadingTip) finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
  }

  @Override
  public void unbind(T target) {
    target.rvContent = null;
    target.loadedTip = null;
  }
}
