/*
 * Wires the invite screen's views: three TextView fields are looked up by id and cast, and the
 * copy label, back icon and share button each get a debouncing listener that forwards to the
 * activity's onClick. unbind clears the three fields but leaves the listeners in place.
 */
package hg.zp.ui.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class inviteFriendsActivity$$ViewBinder<T extends inviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invitation_code, "field 'invitationCode'");
    target.invitationCode = finder.castView(view, R.id.invitation_code, "field 'invitationCode'");
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // findRequiredView throws if the id is absent from the layout, putting the description string
    // in its message; tv_copy serves both as a field and as a click target.
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = finder.castView(view, R.id.tv_copy, "field 'tvCopy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_it_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.invitationCode = null;
    target.commonTitleTvTittle = null;
    target.tvCopy = null;
  }
}
