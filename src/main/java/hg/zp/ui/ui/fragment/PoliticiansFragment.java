/*
 * Inherits all loading, header and banner behaviour from NewsFragment and changes only the adapter
 * that draws each row.
 */
package hg.zp.ui.ui.fragment;

import hg.zp.ui.ui.adapter.PoliticainsListAdapter;

/**
 * 政要频道（cate_style 为 "1"）：与 NewsFragment 一样按参数 "info" 的频道取列表，行样式用 PoliticainsListAdapter。
 */
public class PoliticiansFragment extends NewsFragment {
    @Override
    protected void initAdapter() {
        commonAdapter = new PoliticainsListAdapter(getActivity(), datas);
    }
}
