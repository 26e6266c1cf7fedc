/*
 * Shows town channel tags as chips that can be tapped and reordered by drag. convert highlights
 * the entry whose name contains the selected town, or the selected city when no town is set, and
 * attaches touch and click handlers. Dragging goes through ItemDragHelperCallback: each touch
 * turns long-press dragging on or off for that entry. onItemMove then reorders the backing list,
 * notifies the RecyclerView and posts a ChannelItemMoveEvent on RxBus. Entries with cate_fixed "1"
 * or type "市州" can be neither dragged nor used as a drop target.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonwidget.OnNoDoubleClickListener;
import com.umeng.analytics.MobclickAgent;

import hg.zp.ui.R;
import hg.zp.ui.bean.ChannelItemMoveEvent;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.widget.ItemDragHelperCallback;

import java.util.Collections;

public class LocationTownRecyclerAdapter extends CommonRecycleViewAdapter<NewsChannelInfo.CategoryListEntity> implements ItemDragHelperCallback.OnItemMoveListener {

    private String defaultSelectedCity;
    /**
     * Defaults to empty so the city-only constructor falls back to city matching in convert.
     */
    private String defaultSelectedTown = "";
    private OnItemClickListener mOnItemClickListener;
    private ItemDragHelperCallback mItemDragHelperCallback;
    private Context context;

    public LocationTownRecyclerAdapter(Context context, int layoutResId, String defaultSelectedCity) {
        super(context, layoutResId);
        this.context = context;
        this.defaultSelectedCity = defaultSelectedCity;
    }

    public LocationTownRecyclerAdapter(Context context, int layoutResId, String defaultSelectedCity, String defaultSelectedTown) {
        super(context, layoutResId);
        this.context = context;
        this.defaultSelectedCity = defaultSelectedCity;
        this.defaultSelectedTown = defaultSelectedTown;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback listener) {
        this.mItemDragHelperCallback = listener;
    }


    @Override
    public void convert(ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity item) {
        TextView textView = holder.getView(R.id.news_channel_tv);
        // With no town set, only city matching decides the red highlight.
        if (TextUtils.isEmpty(defaultSelectedTown)) {
            if (!TextUtils.isEmpty(defaultSelectedCity) && item.getCate_name().contains(defaultSelectedCity)) {
                holder.setText(R.id.news_channel_tv, item.getCate_name())
                        .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner_red)
                        .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.text_red));
            } else {
                holder.setText(R.id.news_channel_tv, item.getCate_name())
                        .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner)
                        .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.text_gray_deep));
            }

        } else {

            if (!TextUtils.isEmpty(defaultSelectedTown) && item.getCate_name().contains(defaultSelectedTown)) {
                holder.setText(R.id.news_channel_tv, item.getCate_name())
                        .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner_red)
                        .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.text_red));
            } else if ((!TextUtils.isEmpty(item.getCate_fixed()) && item.getCate_fixed().equals("1")) || (!TextUtils.isEmpty(item.getType()) && item.getType().equals("市州"))) {
                holder.setText(R.id.news_channel_tv, item.getCate_name())
                        .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner)
                        .setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.tv_talk_content));
            } else {
                holder.setText(R.id.news_channel_tv, item.getCate_name())
                        .setBackgroundRes(R.id.news_channel_tv, R.drawable.shape_corner)
                        .setTextColor(R.id.news_channel_tv, context.getResources().getColor(R.color.text_gray_deep));
            }

            // Drawables and padding are cleared only in this town branch; the city-only branch
            // leaves them as they are.
            textView.setCompoundDrawables(null, null, null, null);
            textView.setPadding(0, 0, 0, 0);
            textView.setCompoundDrawablePadding(0);
        }
        // Same size steps as the city adapter: more than five characters gives 9sp, exactly five
        // gives 11sp, and otherwise 14sp.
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
        // The touch handler is set before the click handler. Each is attached only if its callback
        // or listener was set before binding.
        handleLongPress(holder, item);
        handleOnClick(holder, item);
    }


    private void handleOnClick(final ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity item) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    MobclickAgent.onEvent(context, "ChannelClick");
                    // Only the layout position is reported, not the entity.
                    mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            });
        }
    }

    private void handleLongPress(final ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity item) {
        if (mItemDragHelperCallback != null) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MobclickAgent.onEvent(context, "ChannelLongClick");
                    // Recomputed on every touch, so the drag callback allows a long-press drag
                    // only for an entry that is neither fixed ("1") nor of type "市州".
                    mItemDragHelperCallback.setLongPressEnabled((TextUtils.isEmpty(item.getCate_fixed()) || !item.getCate_fixed().equals("1")) && (TextUtils.isEmpty(item.getType()) || !item.getType().equals("市州")));
                    // Returning false leaves the event unconsumed, so the click listener and
                    // long-press handling still run.
                    return false;
                }
            });
        }
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A refused move returns false and leaves the list untouched.
        if (isChannelFixed(fromPosition, toPosition)) {
            return false;
        }
        // Adjacent swaps carry the item one step at a time. For example, moving 1 to 3 swaps (1,2)
        // then (2,3), so the old items 2 and 3 shift up to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getAll(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getAll(), i, i - 1);
            }
        }
        // The adapter is notified first. The move is then broadcast under the tag
        // LOCATION_TOWN_CHANNELS_SWAP with the same from and to positions.
        notifyItemMoved(fromPosition, toPosition);
        RxBus.getInstance().post("LOCATION_TOWN_CHANNELS_SWAP", new ChannelItemMoveEvent(fromPosition, toPosition));
        return true;
    }


    /**
     * 判断拖动的item是否是固定的，并且原地属于固定的tag
     */
    private boolean isChannelFixed(int fromPosition, int toPosition) {
        // Both ends are checked. Either end being fixed or of type "市州" blocks the move, even when
        // the dragged item itself is movable.
        return (!TextUtils.isEmpty(getAll().get(fromPosition).getCate_fixed()) && getAll().get(fromPosition).getCate_fixed().equals("1")) ||
                (!TextUtils.isEmpty(getAll().get(toPosition).getCate_fixed()) && getAll().get(toPosition).getCate_fixed().equals("1")) ||
                (!TextUtils.isEmpty(getAll().get(fromPosition).getType()) && getAll().get(fromPosition).getType().equals("市州")) ||
                (!TextUtils.isEmpty(getAll().get(toPosition).getType()) && getAll().get(toPosition).getType().equals("市州"));
    }

    /**
     * The click callback carries only the adapter position of the tapped chip.
     */
    public interface OnItemClickListener {
        /**
         * Called when the view is clicked.
         *
         * @param v   view that is clicked
         * @param pos position
         */
        void onItemClick(View v, int pos);

    }

}
