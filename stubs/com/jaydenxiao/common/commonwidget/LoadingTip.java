// Stand-in for the (unserved) com.jaydenxiao.common library: the loading / empty / error cover of a list.
// setLoadingTip(loading) shows a spinner, empty shows the empty text, error shows a retry text; a tap on
// the empty or error cover calls the reload listener; finish hides the cover, as it is before any state
// is set. Its pictures carry the app's ids img_tip_logo (empty) and im_earth (no network), looked up by name.
package com.jaydenxiao.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingTip extends LinearLayout {

    public enum LoadStatus {
        loading, empty, error, finish
    }

    public interface onReloadListener {
        void reload();
    }

    private final ImageView imgTipLogo;
    private final ImageView imEarth;
    private final ProgressBar progress;
    private final TextView tvTips;
    private String emptyTips = "暂无数据";
    private onReloadListener onReloadListener;

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imgTipLogo = new ImageView(context);
        imgTipLogo.setImageResource(android.R.drawable.ic_menu_gallery);
        imgTipLogo.setId(appId("img_tip_logo"));
        imEarth = new ImageView(context);
        imEarth.setImageResource(android.R.drawable.ic_menu_mapmode);
        imEarth.setId(appId("im_earth"));
        imEarth.setVisibility(GONE);
        progress = new ProgressBar(context);
        tvTips = new TextView(context);
        tvTips.setGravity(Gravity.CENTER);
        addView(imgTipLogo);
        addView(imEarth);
        addView(progress);
        addView(tvTips);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null && progress.getVisibility() != VISIBLE) onReloadListener.reload();
            }
        });
        setLoadingTip(LoadStatus.finish); // no cover until a caller sets a state
    }

    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    public void setLoadingTip(LoadStatus status) {
        setVisibility(status == LoadStatus.finish ? GONE : VISIBLE);
        progress.setVisibility(status == LoadStatus.loading ? VISIBLE : GONE);
        imgTipLogo.setVisibility(status == LoadStatus.empty ? VISIBLE : GONE);
        imEarth.setVisibility(status == LoadStatus.error ? VISIBLE : GONE);
        if (status == LoadStatus.loading) tvTips.setText("加载中...");
        else if (status == LoadStatus.empty) tvTips.setText(emptyTips);
        else if (status == LoadStatus.error) tvTips.setText("加载失败，点击重试");
    }

    /** 空数据时的提示文字 */
    public void setTips(String tips) {
        emptyTips = tips;
    }

    public void setBackgroud(int color) {
        setBackgroundColor(color);
    }

    public void setOnReloadListener(onReloadListener listener) {
        this.onReloadListener = listener;
    }
}
