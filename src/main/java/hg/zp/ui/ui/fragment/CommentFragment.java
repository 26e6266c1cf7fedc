/*
 * Shows a paged list of comments for one news item, fetched with the saved login token, the news
 * id from its arguments and the base class's current page. Each page's list goes to returnData. A
 * comment posted elsewhere arrives through the COMMENT_SUCCESS event and is put first without a
 * reload.
 */
package hg.zp.ui.ui.fragment;

import android.widget.ImageView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.ComentEvent;
import hg.zp.ui.bean.CommentInfo;
import hg.zp.ui.widget.BaseNormalRefreshFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 一条新闻的评论列表（参数 "id" 为新闻 id），分页加载；详情页发表评论成功（COMMENT_SUCCESS）后新评论放在最前。
 */
public class CommentFragment extends BaseNormalRefreshFragment<CommentInfo.CommentListEntity> {
    private String newsId;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void init() {
        newsId = (String) getArguments().getSerializable("id");
        emptyTip = "还没有评论，快来抢沙发~";
        mRxManager.on("COMMENT_SUCCESS", new Action1<ComentEvent>() {
            @Override
            public void call(ComentEvent event) {
                if (event != null && event.getComment_info() != null && commonAdapter != null) {
                    // The event is ignored unless the event, its comment and the adapter are all
                    // non-null. The adapter's items are copied into a new list before the insert,
                    // so replaceAll is never handed the adapter's own list.
                    List<CommentInfo.CommentListEntity> list = new ArrayList<>(commonAdapter.getAll());
                    list.add(0, event.getComment_info());
                    commonAdapter.replaceAll(list);
                    // stopLoading is called just as after a successful load, since the list now
                    // holds at least this comment.
                    stopLoading(loadedTip);
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<CommentInfo.CommentListEntity>(getActivity(), R.layout.item_news_detail_comment) {
            @Override
            public void convert(ViewHolderHelper helper, CommentInfo.CommentListEntity item) {
                ImageLoaderUtils.displayCircle(getActivity(), (ImageView) helper.getView(R.id.iv_head), item.getMember_icon());
                // nc_addtime is in seconds and is scaled to milliseconds for getfriendlyTime, so
                // 1500000000 becomes 1500000000000. A value that is not a whole number makes
                // Long.valueOf throw.
                helper.setText(R.id.tv_name, item.getNc_memberName())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(item.getNc_addtime()) * 1000))
                        .setText(R.id.tv_like_num, item.getNc_dings())
                        .setText(R.id.tv_content, item.getNc_content());
            }
        };
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(getActivity(), "token", "");
        Api.getInstance(getActivity()).getCommentList(new Subscriber<CommentInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure, loading ends and the error tip shows. On success with a null body,
                // only loading ends and returnData is not called.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(CommentInfo info) {
                stopLoading(loadedTip);
                if (info != null) {
                    returnData(info.getComment_list());
                }
            }
        }, token, newsId, startPage);
    }
}
