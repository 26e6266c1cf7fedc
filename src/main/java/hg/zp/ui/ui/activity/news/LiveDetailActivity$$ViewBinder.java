/*
 * Connects a LiveDetailActivity to its inflated layout. bind finds each required view by resource
 * id, casts it to the type of the matching target field and stores it. For the tappable views it
 * also installs a debouncing click listener that forwards to the activity's handlers. unbind
 * clears the same fields, so bind must run before any bound field is used, and unbind afterwards
 * once the views are no longer needed.
 */
package hg.zp.ui.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

public class LiveDetailActivity$$ViewBinder<T extends hg.zp.ui.ui.activity.news.LiveDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each result is cast into its field and, when it is
    // clickable, given a listener before the next lookup overwrites the variable.
    View view;
    // findRequiredView fails with an error that includes the quoted description when the id is not
    // found in source, so every id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_tab_left, "field 'tvTabLeft'");
    target.tvTabLeft = finder.castView(view, R.id.tv_tab_left, "field 'tvTabLeft'");
    view = finder.findRequiredView(source, R.id.tv_tab_left_line, "field 'tvTabLeftLine'");
    target.tvTabLeftLine = finder.castView(view, R.id.tv_tab_left_line, "field 'tvTabLeftLine'");
    view = finder.findRequiredView(source, R.id.tv_tab_right, "field 'tvTabRight'");
    target.tvTabRight = finder.castView(view, R.id.tv_tab_right, "field 'tvTabRight'");
    view = finder.findRequiredView(source, R.id.tv_tab_right_line, "field 'tvTabRightLine'");
    target.tvTabRightLine = finder.castView(view, R.id.tv_tab_right_line, "field 'tvTabRightLine'");
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = finder.castView(view, R.id.videoplayer, "field 'videoplayer'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.rl_reply, "field 'rlReply' and method 'onClick'");
    target.rlReply = finder.castView(view, R.id.rl_reply, "field 'rlReply'");
    // Taps go through ButterKnife's debouncing wrapper, which filters rapid repeated clicks, and
    // then reach the activity's shared onClick(View), which dispatches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClick'");
    target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onClick'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum'");
    target.tvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'tvLikeNum'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip' and method 'onClick'");
    target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "field 'commonTitleIvBack', method 'onClick', and method 'onClick'");
    target.commonTitleIvBack = finder.castView(view, R.id.commonTitle_iv_back, "field 'commonTitleIvBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The back arrow is bound to both handlers: the no-argument onClick runs first and
          // finishes the activity, then onClick(View) runs its id switch, which has no branch for
          // this id.
          target.onClick();
          target.onClick(p0);
        }
      });
    // The two tab containers have no fields on the activity; only their clicks are wired, to
    // onViewClicked, which picks the tab from the view id.
    view = finder.findRequiredView(source, R.id.ll_tab_left, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_tab_right, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Every field that bind stored is cleared here; the two tab containers are skipped because
    // bind never stored them.
    target.tvTabLeft = null;
    target.tvTabLeftLine = null;
    target.tvTabRight = null;
    target.tvTabRightLine = null;
    target.videoplayer = null;
    target.rlBottom = null;
    target.rlReply = null;
    target.ivComment = null;
    target.tvCommentNum = null;
    target.ivLike = null;
    target.tvLikeNum = null;
    target.ivCollect = null;
    target.ivShare = null;
    target.loadedTip = null;
    target.commonTitleIvBack = null;
  }
}
