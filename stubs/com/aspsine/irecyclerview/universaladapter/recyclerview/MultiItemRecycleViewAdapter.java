// Stand-in for the (unserved) com.aspsine:irecyclerview library, not served by Maven Central:
// written from its callers in this tree.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;

import java.util.List;

/** 多布局列表适配器：布局由 MultiItemTypeSupport 按条目类型给出，convert 可按 getLayoutId 区分。 */
public abstract class MultiItemRecycleViewAdapter<T> extends CommonRecycleViewAdapter<T> {
    private final MultiItemTypeSupport<T> support;

    public MultiItemRecycleViewAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> support) {
        super(context, -1, datas);
        this.support = support;
    }

    @Override
    public int getItemViewType(int position) {
        return support.getItemViewType(position, mDatas.get(position));
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHelper(mContext, parent, support.getLayoutId(viewType));
    }
}
