/*
 * Keeps the search history in shared preferences under EYE_SEARCH_HISTORY, newest first, and shows
 * at most its first ten entries. Each EYE_SEARCH_CONTENT event moves that keyword to the front of
 * the stored list, saves it and refreshes the adapter. Tapping an entry posts it as
 * EYE_SEARCH_KEY_CLICK, and the clear icon empties both the shown list and the stored one.
 * initView builds the first view from stored data, and showErrorTip runs it again on reload.
 */
package hg.zp.ui.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.jaydenxiao.common.commonwidget.NoScrollListview;

import hg.zp.ui.R;
import hg.zp.ui.bean.Event;
import hg.zp.ui.utils.CommonAdapter;
import hg.zp.ui.utils.ViewHolders;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @功能描述 搜索历史记录页面
 */
public class SearchEyeHistoryFragment extends BaseFragment {

    @Bind(R.id.lv_history_content)
    NoScrollListview lvHistoryContent;
    @Bind(R.id.rl_history)
    RelativeLayout rlHistory;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    /**
     * The full stored list, while historyDatas holds the copy given to the adapter, capped at ten.
     */
    private List<String> datas;
    private CommonAdapter<String> adapter;
    private List<String> historyDatas;
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_eye_history;
    }

    @Override
    protected void initView() {
        historyDatas = new ArrayList<>();
        datas= (List<String>) SPUtils.getStrListValue(getActivity(), "EYE_SEARCH_HISTORY");
        if(datas!=null){
            if(datas.size()>0){
                // Example: 14 stored entries show the first ten, and 6 show all six.
                if(datas.size()<10){
                    historyDatas.addAll(datas);
                }else{
                    for(int i=0;i < 10 ;i++){
                        historyDatas.add(datas.get(i));
                    }
                }
                rlHistory.setVisibility(View.VISIBLE);
            }else{
                rlHistory.setVisibility(View.GONE);
            }
        }else{
            // When nothing has been saved yet, the header stays visible over an empty list; a
            // saved empty list hides it instead.
            rlHistory.setVisibility(View.VISIBLE);
        }

        adapter = new CommonAdapter<String>(getActivity(), historyDatas, R.layout.item_hot_history) {
            @Override
            public void convert(ViewHolders holder, String s) {
                holder.setText(R.id.tv_content, s);
            }
        };
        lvHistoryContent.setAdapter(adapter);
        lvHistoryContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the click position is used directly as the
                // adapter index.
                RxBus.getInstance().post("EYE_SEARCH_KEY_CLICK",new Event((String) adapter.getItem(position)));
            }
        });
    }

    /**
     * @desc 显示加载错误提示，点击后重新初始化
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    // Reload builds a new display list and adapter from the stored history.
                    initView();
                }
            });
        }
    }

    @OnClick(R.id.iv_clear)
    public void onClick(){
        rlHistory.setVisibility(View.GONE);
        // The same empty list empties the adapter and is saved, so the cleared history also
        // survives a restart.
        List<String> list = new ArrayList<>();
        adapter.replaceAll(list);
        SPUtils.putStrListValue(getActivity(), "EYE_SEARCH_HISTORY", list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        mRxManager.on("EYE_SEARCH_CONTENT", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if(event!=null){//事件不为空，更新搜索记录
                    List<String> list= (List<String>) SPUtils.getStrListValue(getActivity(),"EYE_SEARCH_HISTORY");
                    String key=event.getValue();
                    //当前的关键字加到首位
                    if(list!=null){
                        //检查记录是否有，有就自动删除之前的，置顶
                        for(int i=0;i<list.size();i++){
                            // Earlier matches of the keyword are removed before it is inserted at
                            // index 0. Example: [a, b, c] searched for b becomes [b, a, c].
                            if(list.get(i).equals(key)){
                                list.remove(i);
                            }

                        }
                        list.add(0,key);
                        // The uncapped list is saved, so older entries beyond the first ten are
                        // kept in storage but not shown.
                        SPUtils.putStrListValue(getActivity(), "EYE_SEARCH_HISTORY", list);
                    }else{
                        list=new ArrayList<>();
                        list.add(0,key);
                        SPUtils.putStrListValue(getActivity(), "EYE_SEARCH_HISTORY", list);
                    }

                    if(list.size()>0){
                        List<String> listHisory = new ArrayList<>();
                        rlHistory.setVisibility(View.VISIBLE);
                        LogUtils.loge("大小"+list.size());
                        // The adapter receives a new list capped at ten, so later changes to the
                        // stored list do not alter what is shown.
                        if(list.size()<10){
                            listHisory.addAll(list);
                            adapter.replaceAll(listHisory);
                        }else{
                            for(int i=0;i < 10 ;i++){
                                listHisory.add(list.get(i));
                            }
                            adapter.replaceAll(listHisory);
                        }
                    }else{
                        rlHistory.setVisibility(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void initPresenter() {

    }
}
