/*
 * Binds the activity's views and click handlers by resource id, and clears those references again.
 * bind looks up each required view in the layout and casts it to the field's type. Clickable views
 * get a debounced listener: the tab rows call onViewClicked, the player and action buttons call
 * onClick(View), and the title back arrow calls the no-argument onClick. unbind sets every bound
 * field back to null.
 */
package hg.zp.ui.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hg.zp.ui.R;

/**
 * The type parameter lets the same binder fill subclasses of AudioContentActivity, since it only
 * touches fields and methods declared there.
 */
public class AudioContentActivity$$ViewBinder<T extends AudioContentActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        // A single local is reused for every lookup. Each view is stored in its field before the
        // next lookup overwrites the local.
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so every id listed here must exist in activity_audio_content. castView then
        // converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.fl_fragment, "field 'flFragment'");
        target.flFragment = finder.castView(view, R.id.fl_fragment, "field 'flFragment'");
        view = finder.findRequiredView(source, R.id.tv_tab_left, "field 'tvTabLeft'");
        target.tvTabLeft = finder.castView(view, R.id.tv_tab_left, "field 'tvTabLeft'");
        view = finder.findRequiredView(source, R.id.tv_tab_left_line, "field 'tvTabLeftLine'");
        target.tvTabLeftLine = finder.castView(view, R.id.tv_tab_left_line, "field 'tvTabLeftLine'");
        view = finder.findRequiredView(source, R.id.tv_tab_right, "field 'tvTabRight'");
        target.tvTabRight = finder.castView(view, R.id.tv_tab_right, "field 'tvTabRight'");
        view = finder.findRequiredView(source, R.id.tv_tab_right_line, "field 'tvTabRightLine'");
        target.tvTabRightLine = finder.castView(view, R.id.tv_tab_right_line, "field 'tvTabRightLine'");
        // The description names both the field and the method because this one view also receives
        // a click listener below.
        view = finder.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onClick'");
        target.ivPause = finder.castView(view, R.id.iv_pause, "field 'ivPause'");
        // DebouncingOnClickListener drops a second click that arrives before the main thread has
        // finished dispatching the first one, so a double tap does not send two play or pause
        // orders.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The pause, seek, reply, comment, like, collect and share views all call the same
                // onClick(View), which tells them apart by view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_fast_backward, "field 'ivFastBackward' and method 'onClick'");
        target.ivFastBackward = finder.castView(view, R.id.iv_fast_backward, "field 'ivFastBackward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_fast_forward, "field 'ivFastForward' and method 'onClick'");
        target.ivFastForward = finder.castView(view, R.id.iv_fast_forward, "field 'ivFastForward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
        target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_current_time, "field 'tvCurrentTime'");
        target.tvCurrentTime = finder.castView(view, R.id.tv_current_time, "field 'tvCurrentTime'");
        view = finder.findRequiredView(source, R.id.tv_total_time, "field 'tvTotalTime'");
        target.tvTotalTime = finder.castView(view, R.id.tv_total_time, "field 'tvTotalTime'");
        // The two tab rows go to onViewClicked, which switches the content and comment tabs.
        view = finder.findRequiredView(source, R.id.ll_tab_left, "field 'llTabLeft' and method 'onViewClicked'");
        target.llTabLeft = finder.castView(view, R.id.ll_tab_left, "field 'llTabLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_tab_right, "field 'llTabRight' and method 'onViewClicked'");
        target.llTabRight = finder.castView(view, R.id.ll_tab_right, "field 'llTabRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_reply, "field 'rlReply' and method 'onClick'");
        target.rlReply = finder.castView(view, R.id.rl_reply, "field 'rlReply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClick'");
        target.ivComment = finder.castView(view, R.id.iv_comment, "field 'ivComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
        target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onClick'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum'");
        target.tvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'tvLikeNum'");
        view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
        target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.loadedTip, "field 'loadedTip'");
        target.loadedTip = finder.castView(view, R.id.loadedTip, "field 'loadedTip'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.rl_center, "field 'rlCenter'");
        target.rlCenter = finder.castView(view, R.id.rl_center, "field 'rlCenter'");
        // viewBottom is declared as a plain View, so it is assigned without castView.
        view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        target.viewBottom = view;
        // The back arrow has no field, only a listener. That is why unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.commonTitle_iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This calls the no-argument onClick overload, which closes the page, not the
                // id-switching onClick(View).
                target.onClick();
            }
        });
    }

    /**
     * Only the field references are cleared. Listeners stay attached to the views, so a view that
     * is still alive can call back into the target after unbind.
     */
    @Override
    public void unbind(T target) {
        target.flFragment = null;
        target.tvTabLeft = null;
        target.tvTabLeftLine = null;
        target.tvTabRight = null;
        target.tvTabRightLine = null;
        target.ivPause = null;
        target.ivFastBackward = null;
        target.ivFastForward = null;
        target.tvMark = null;
        target.tvName = null;
        target.tvCurrentTime = null;
        target.tvTotalTime = null;
        target.llTabLeft = null;
        target.llTabRight = null;
        target.rlReply = null;
        target.ivComment = null;
        target.tvCommentNum = null;
        target.ivLike = null;
        target.tvLikeNum = null;
        target.ivCollect = null;
        target.ivShare = null;
        target.loadedTip = null;
        target.progress = null;
        target.rlCenter = null;
        target.viewBottom = null;
    }
}
