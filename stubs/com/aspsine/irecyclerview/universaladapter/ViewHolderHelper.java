// Stand-in for the (unserved) com.aspsine:irecyclerview library, not served by Maven Central:
// written from its callers in this tree.
package com.aspsine.irecyclerview.universaladapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/** 列表条目的 ViewHolder：按 id 缓存子视图，并提供常用的设置方法（可链式调用）。 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final int layoutId;

    public ViewHolderHelper(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolderHelper setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolderHelper setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).centerCrop().into(view);
        return this;
    }

    public ViewHolderHelper setMidImageUrl(int viewId, String url) {
        return setImageUrl(viewId, url);
    }

    public ViewHolderHelper setBigImageUrl(int viewId, String url) {
        return setImageUrl(viewId, url);
    }

    public ViewHolderHelper setImageCircleUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).asBitmap().centerCrop().into(circle(view));
        return this;
    }

    public ViewHolderHelper setImageCircleUrl(int viewId, int resId) {
        ImageView view = getView(viewId);
        Glide.with(context).load(resId).asBitmap().centerCrop().into(circle(view));
        return this;
    }

    private BitmapImageViewTarget circle(final ImageView view) {
        return new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                round.setCircular(true);
                view.setImageDrawable(round);
            }
        };
    }
}
