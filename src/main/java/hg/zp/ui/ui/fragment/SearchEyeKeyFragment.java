/*
 * Lists keyword suggestions fetched from the API for the current key in an IRecyclerView. An
 * EYE_SEARCH_KEY event stores its value as the key and requests the list again, and each non-null
 * reply replaces the adapter's contents. Tapping a row posts its keyword as EYE_SEARCH_KEY_CLICK.
 */
package hg.zp.ui.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxBus;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.Event;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * @功能描述  搜索关键字页面
 */
public class SearchEyeKeyFragment extends BaseFragment {

    @Bind(R.id.rv_content)
    IRecyclerView rvContent;
    /**
     * Empty until the first EYE_SEARCH_KEY event, so the first request is sent with an empty key.
     */
    private String key="";

    private CommonRecycleViewAdapter<String> adapter;
    private List<String> datas ;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_eye_key;
    }

    @Override
    protected void initView() {
        datas=new ArrayList<>();
        getList();//加载关键字列表

       //列表适配器配置
        adapter=new CommonRecycleViewAdapter<String>(getActivity(),R.layout.item_searchkey,datas) {
            @Override
            public void convert(ViewHolderHelper helper, String s) {
                helper.setText(R.id.tv_content,s);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {//设置关键字点击事件
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The click position is shifted back by two before indexing the data, so a click
                // reported at position 2 posts the first keyword.
                RxBus.getInstance().post("EYE_SEARCH_KEY_CLICK",new Event((String) adapter.get(position-2)));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));//LinearLayoutManager管理
        rvContent.setAdapter(adapter);//rv设置适配器
    }

    private void getList() {//关键字列表
        Api.getInstance(getActivity()).getSearchKeyList(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<String> s) {
                // A null reply leaves the current suggestions in place.
                if(s!=null){
                    adapter.replaceAll(s);
                }
            }
        },key);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        mRxManager.on("EYE_SEARCH_KEY", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if(event!=null){//事件不为空，请求关键字接口
                    // The new key is kept in the field, so it is also used by any later call to
                    // getList.
                    key=event.getValue();
                    getList();
                }
            }
        });
        return view;
    }}
