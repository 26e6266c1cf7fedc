/*
 * Binds six views from TrainActivity's layout into its fields and hands taps on the back and more
 * icons to the activity's onClick. Each lookup goes through findRequiredView, so the bind fails if
 * the layout lacks any of these ids. Both listeners forward the tapped view, and onClick tells the
 * two icons apart by id. unbind clears every field that bind set.
 */
package hg.zp.ui.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class TrainActivity$$ViewBinder<T extends TrainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call attaches to the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.et_meetid, "field 'mMeetIDTV'");
    target.mMeetIDTV = finder.castView(view, R.id.et_meetid, "field 'mMeetIDTV'");
    view = finder.findRequiredView(source, R.id.btn_entermeeting, "field 'mCreateMeetBtn'");
    target.mCreateMeetBtn = finder.castView(view, R.id.btn_entermeeting, "field 'mCreateMeetBtn'");
    view = finder.findRequiredView(source, R.id.btn_createmeeting, "field 'mEnterMeetBtn'");
    target.mEnterMeetBtn = finder.castView(view, R.id.btn_createmeeting, "field 'mEnterMeetBtn'");
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack' and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    // DebouncingOnClickListener ignores repeated taps and passes the tapped view on to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    target.commonTitleTvTittle = finder.castView(view, R.id.commonTitle_tv_tittle, "field 'commonTitleTvTittle'");
    // This is the same onClick as the back icon's, so any new id it must handle needs a case in
    // TrainActivity.onClick.
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind, all six fields are null, so code that runs later must not touch them.
    target.mMeetIDTV = null;
    target.mCreateMeetBtn = null;
    target.mEnterMeetBtn = null;
    target.commonTitleIvBack = null;
    target.commonTitleTvTittle = null;
    target.ivMore = null;
  }
}
