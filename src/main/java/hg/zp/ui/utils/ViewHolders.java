/*
 * Holds one inflated list item view and its child views for adapter reuse: get() inflates a new
 * item when there is no convertView, otherwise it takes the holder stored in the view's tag and
 * updates its position; getView caches lookups by id and the setters chain.
 */
package hg.zp.ui.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的通用 ViewHolder: 缓存 item 布局中的控件，保存当前位置
 */
public class ViewHolders {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolders(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the adapter passes the view back.
        mConvertView.setTag(this);
    }

    /** 复用 convertView 的 ViewHolders，没有时新建 */
    public static ViewHolders get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolders(context, parent, layoutId, position);
        }
        // convertView must have been made by this class, otherwise the tag isn't a ViewHolders and
        // the cast fails.
        ViewHolders holder = (ViewHolders) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing id is cached as null, which reads as absent, so it is looked up again on the
        // next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller.
        return (T) view;
    }

    public ViewHolders setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolders setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
