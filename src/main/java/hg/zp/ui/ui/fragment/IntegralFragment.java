/*
 * Shows a paged list of score records of one kind, chosen by the "type" argument and fetched with
 * the saved login token and the current page. Each page's list is passed to returnData, and a
 * failed request ends loading and shows the error tip.
 */
package hg.zp.ui.ui.fragment;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import hg.zp.ui.R;
import hg.zp.ui.api.IntegralApi;
import hg.zp.ui.bean.IntegralInfo;
import hg.zp.ui.widget.BaseNormalRefreshFragment;

import rx.Subscriber;

/**
 * 积分明细，参数 "type" 为 "inc"（收入）或 "dec"（支出），分页加载。
 */
public class IntegralFragment extends BaseNormalRefreshFragment<IntegralInfo.ListEntity> {
    private String type;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void init() {
        type = (String) getArguments().getSerializable("type");
        emptyTip = "暂无积分记录";
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<IntegralInfo.ListEntity>(getActivity(), R.layout.item_integral) {
            @Override
            public void convert(ViewHolderHelper helper, IntegralInfo.ListEntity item) {
                // The sign comes from type alone: "dec" gives "-" and any other value, null
                // included, gives "+", so a score of 20 shows as -20 or +20. addtime is in seconds
                // and is multiplied by 1000 for getfriendlyTime.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(item.getAddtime()) * 1000))
                        .setText(R.id.tv_num, ("dec".equals(type) ? "-" : "+") + item.getScore());
            }
        };
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(getActivity(), "token", "");
        IntegralApi.getInstance(getActivity()).getIntegralList(new Subscriber<IntegralInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(IntegralInfo info) {
                stopLoading(loadedTip);
                // A null response only ends loading, and nothing from it is passed to returnData.
                if (info != null) {
                    returnData(info.getList());
                }
            }
        }, token, type, startPage);
    }
}
