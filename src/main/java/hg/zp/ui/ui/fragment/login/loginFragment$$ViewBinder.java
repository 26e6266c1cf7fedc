/*
 * Connects the views of the login layout to loginFragment's fields and sends their clicks to its
 * single onClick method. bind looks up each id in source through the finder, casts the view into
 * the matching target field, and gives every view except the two input fields a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears the same nine fields,
 * so bind must run before any of them is read and unbind only once the views are gone.
 */
package hg.zp.ui.ui.fragment.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class loginFragment$$ViewBinder<T extends hg.zp.ui.ui.fragment.login.loginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the view tree, so a
    // layout missing any of these ids stops binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_forgetPwd, "field 'tvforgetpwd' and method 'onClick'");
    target.tvforgetpwd = finder.castView(view, R.id.tv_forgetPwd, "field 'tvforgetpwd'");
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvlogin' and method 'onClick'");
    target.tvlogin = finder.castView(view, R.id.tv_login, "field 'tvlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvpprotocol' and method 'onClick'");
    target.tvpprotocol = finder.castView(view, R.id.tv_protocol, "field 'tvpprotocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private, "field 'tvprivate' and method 'onClick'");
    target.tvprivate = finder.castView(view, R.id.tv_private, "field 'tvprivate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivwx' and method 'onClick'");
    target.ivwx = finder.castView(view, R.id.iv_wx, "field 'ivwx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wb, "field 'ivwb' and method 'onClick'");
    target.ivwb = finder.castView(view, R.id.iv_wb, "field 'ivwb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivqq' and method 'onClick'");
    target.ivqq = finder.castView(view, R.id.iv_qq, "field 'ivqq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etAccount = null;
    target.etPassword = null;
    target.tvforgetpwd = null;
    target.tvlogin = null;
    target.tvpprotocol = null;
    target.tvprivate = null;
    target.ivwx = null;
    target.ivwb = null;
    target.ivqq = null;
  }
}
