/*
 * Connects QuickLoginFragment to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching target field. For the seven clickable views it also
 * installs a DebouncingOnClickListener that forwards the click to target.onClick, where the view
 * id picks the action. unbind clears the same nine fields so the fragment drops its references to
 * the old view tree. The fragment calls bind from onCreateView and unbind from onDestroyView, so
 * any callback that outlives the view must null-check these fields.
 */
package hg.zp.ui.ui.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class QuickLoginFragment$$ViewBinder<T extends QuickLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every id listed here must exist in the layout; the two edit fields get only a field
    // assignment, no listener.
    target.etAccount = finder.castView((View) finder.findRequiredView(source, R.id.et_account, "field 'etAccount'"), R.id.et_account, "field 'etAccount'");
    target.etcode = finder.castView((View) finder.findRequiredView(source, R.id.et_code, "field 'etcode'"), R.id.et_code, "field 'etcode'");
    View view;
    // One local view is reused for every clickable widget, so each lookup must stay next to its
    // own cast and listener; reordering them would attach a listener to the wrong widget.
    view = (View) finder.findRequiredView(source, R.id.tv_getCode, "field 'tvgetCode' and method 'onClick'");
    target.tvgetCode = finder.castView(view, R.id.tv_getCode, "field 'tvgetCode'");
    // DebouncingOnClickListener ignores further clicks on bound views until a re-enable posted to
    // the main thread runs, so a rapid double tap on the code or login button produces a single
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_login, "field 'tvlogin' and method 'onClick'");
    target.tvlogin = finder.castView(view, R.id.tv_login, "field 'tvlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_wx, "field 'ivwx' and method 'onClick'");
    target.ivwx = finder.castView(view, R.id.iv_wx, "field 'ivwx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_wb, "field 'ivwb' and method 'onClick'");
    target.ivwb = finder.castView(view, R.id.iv_wb, "field 'ivwb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_qq, "field 'ivqq' and method 'onClick'");
    target.ivqq = finder.castView(view, R.id.iv_qq, "field 'ivqq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_protocol, "field 'tvprotocol' and method 'onClick'");
    target.tvprotocol = finder.castView(view, R.id.tv_protocol, "field 'tvprotocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_private, "field 'tvprivate' and method 'onClick'");
    target.tvprivate = finder.castView(view, R.id.tv_private, "field 'tvprivate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields filled in bind; a field added to bind must also be cleared here,
    // or the fragment keeps a view from a destroyed hierarchy.
    target.etAccount = null;
    target.etcode = null;
    target.tvgetCode = null;
    target.tvlogin = null;
    target.ivwx = null;
    target.ivwb = null;
    target.ivqq = null;
    target.tvprotocol = null;
    target.tvprivate = null;
  }
}
