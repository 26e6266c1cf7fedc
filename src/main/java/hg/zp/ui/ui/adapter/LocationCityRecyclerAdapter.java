/*
 * Renders city channel tags as selectable chips. A tag whose name contains the default city gets a
 * red background and red text, and every other tag is grey. When the list-taking constructor is
 * used, a parallel list of Boolean flags is built up front and onBindViewHolder styles rows from
 * those flags. Otherwise binding falls to the base class, and convert styles each tag by name
 * match. Clicks are reported through OnItemClickListener; in the convert path, the listener is
 * attached only if it was set before the row binds.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapters;
import com.jaydenxiao.common.commonwidget.OnNoDoubleClickListener;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationCityRecyclerAdapter extends CommonRecycleViewAdapters<NewsChannelInfo.CategoryListEntity> {


    private LocationCityRecyclerAdapter.OnItemClickListener mOnItemClickListener;
    private Context context;

    /**
     * Substring matched against each category name; an empty or null value turns highlighting off.
     */
    private String defaultSelectedCity;

    /**
     * Holds one flag per entry of the list given to the four-argument constructor, indexed by
     * adapter position. It stays empty when the three-argument constructor is used.
     */
    private List<Boolean> isClicks = new ArrayList<>();

    public LocationCityRecyclerAdapter(Context context, int layoutResId, String defaultSelectedCity) {
        super(context, layoutResId);
        this.context = context;
        this.defaultSelectedCity = defaultSelectedCity;
    }

    public LocationCityRecyclerAdapter(Context context, int layoutResId, String defaultSelectedCity, List<NewsChannelInfo.CategoryListEntity> datas) {
        super(context, layoutResId);
        this.context = context;
        this.defaultSelectedCity = defaultSelectedCity;

        // Each name that contains the city gets true. For example, city "X" over names ["X1", "Y"]
        // gives [true, false].
        for (int i = 0; i < datas.size(); i++) {
            if (!TextUtils.isEmpty(defaultSelectedCity) && datas.get(i).getCate_name().contains(defaultSelectedCity)) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    @Override
    public void convert(ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity item) {
        TextView textView = holder.getView(R.id.news_channel_tv);
        if (!TextUtils.isEmpty(defaultSelectedCity) && item.getCate_name().contains(defaultSelectedCity)) {
            holder.setText(R.id.news_channel_tv, item.getCate_name())
                    .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner_red)
                    .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.text_red));
        } else {
            holder.setText(R.id.news_channel_tv, item.getCate_name())
                    .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner)
                    .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.text_gray_deep));
        }

        // Clears drawables and padding so every chip lays out the same regardless of what the view
        // held before.
        textView.setCompoundDrawables(null, null, null, null);
        textView.setPadding(0, 0, 0, 0);
        textView.setCompoundDrawablePadding(0);

        // Longer names get smaller text: more than five characters gives 9sp, exactly five gives
        // 11sp, and anything else gives 14sp. For example, a six-character name is drawn at 9sp.
        if (item.getCate_name().length() > 5) {
            textView.setTextSize(9);
        } else if (item.getCate_name().length() == 5) {
            textView.setTextSize(11);
        } else if (item.getCate_name().length() == 3) {
            textView.setTextSize(14);
        } else if (item.getCate_name().length() == 4) {
            textView.setTextSize(14);
        } else {
            textView.setTextSize(14);
        }

        handleOnClick(holder, item);
    }


    /**
     * Uses the double-click-filtering listener. The analytics event is logged on every accepted
     * click, but entries whose cate_fixed is "1" are not passed on to the listener.
     */
    private void handleOnClick(final ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity item) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    MobclickAgent.onEvent(context, "ChannelClick");
                    if (!item.getCate_fixed().equals("1")) {
                        mOnItemClickListener.onItemClick(view, holder.getLayoutPosition(), item);
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolderHelper viewHolder, final int position) {
        // Non-empty flags switch styling from name matching to the precomputed flags, so a flag
        // must exist at the position of every bound row.
        if (!ListUtil.isEmpty(isClicks) && isClicks.size() > 0) {
            if (isClicks.get(position)) {
                viewHolder.setText(R.id.news_channel_tv, mDatas.get(position).getCate_name())
                        .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner_red)
                        .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.text_red));
            } else {
                viewHolder.setText(R.id.news_channel_tv, mDatas.get(position).getCate_name())
                        .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner)
                        .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.text_gray_deep));
            }
            // This plain listener replaces the base binding. It reports the entity at the bound
            // position, then rebinds every row with notifyDataSetChanged so any flag changes the
            // listener made are redrawn.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition(), mDatas.get(position));
                    notifyDataSetChanged();
                }
            });
        } else {
            super.onBindViewHolder(viewHolder, position);
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Called when the view is clicked.
         *
         * @param v   view that is clicked
         * @param pos position
         */
        void onItemClick(View v, int pos, NewsChannelInfo.CategoryListEntity entity);

    }

    /**
     * Returns the live flag list rather than a copy, so callers can change which chip is
     * highlighted before the next rebind.
     */
    public List<Boolean> getIsClicks() {
        return isClicks;
    }

}
