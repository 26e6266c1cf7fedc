/*
 * Base list adapter over one caller-supplied list and one item layout. getView gets a holder from
 * ViewHolders and hands it, with the item, to the subclass's convert.
 */
package hg.zp.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用 BaseAdapter: 一种 item 布局，子类在 convert 中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, though getItem and replaceAll still need it to be
        // non-null.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolders holder = ViewHolders.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** 用新数据替换全部数据并刷新 */
    public void replaceAll(List<T> elements) {
        // Clears the adapter's own list in place before adding, so passing that same list in would
        // leave it empty.
        mDatas.clear();
        mDatas.addAll(elements);
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolders helper, T item);
}
