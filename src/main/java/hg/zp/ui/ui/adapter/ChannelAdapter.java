/*
 * RecyclerView adapter for channel categories; a channel is fixed when its cate_fixed value is
 * "1". convert styles each name according to edit_opinion and the fixed flag. It then installs a
 * touch listener, which tells the shared drag callback whether this row may be long-pressed, and a
 * click listener that reports the row's layout position. onItemMove reorders the backing list,
 * notifies the adapter and posts a ChannelItemMoveEvent on RxBus. The click listener and drag
 * callback must be set before rows are bound, because convert installs handlers only when they are
 * present.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonwidget.OnNoDoubleClickListener;

import hg.zp.ui.R;
import hg.zp.ui.bean.ChannelItemMoveEvent;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.widget.ItemDragHelperCallback;

import java.util.Collections;
import java.util.List;

public class ChannelAdapter extends CommonRecycleViewAdapter<NewsChannelInfo.CategoryListEntity> implements ItemDragHelperCallback.OnItemMoveListener {

    private OnItemClickListener mOnItemClickListener;
    private ItemDragHelperCallback mItemDragHelperCallback;
    /**
     * 1 or 0 selects the styling and click rules in convert and handleOnClick; any other value
     * sets only the name and text size.
     */
    private int edit_opinion;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback callback) {
        this.mItemDragHelperCallback = callback;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int positon);
    }

    public ChannelAdapter(Context context, int layoutId,int edit_opinion) {
        super(context, layoutId);
        this.context = context;
        this.edit_opinion =edit_opinion;
    }

    @Override
    public void convert(final ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity newsChannelTable) {
        TextView news_channel_tv = holder.getView(R.id.news_channel_tv);
        holder.setText(R.id.news_channel_tv, newsChannelTable.getCate_name());
        // In mode 1 no row shows an icon. Fixed channels use the tv_talk_content color and the
        // rest use text_gray_deep.
        if (edit_opinion == 1) {
            if (newsChannelTable.getCate_fixed().equals("1")) {
                holder.setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.tv_talk_content));
                news_channel_tv.setCompoundDrawables(null, null, null, null);
                news_channel_tv.setPadding(0, 0, 0, 0);
                news_channel_tv.setCompoundDrawablePadding(0);
            } else {
                holder.setTextColor(R.id.news_channel_tv, context.getResources().getColor(R.color.text_gray_deep));
                news_channel_tv.setCompoundDrawables(null, null, null, null);
                news_channel_tv.setPadding(0, 0, 0, 0);
                news_channel_tv.setCompoundDrawablePadding(0);
            }
        } else if (edit_opinion == 0) {
            if (newsChannelTable.getCate_fixed().equals("1")) {
                holder.setTextColor(R.id.news_channel_tv, ContextCompat.getColor(mContext, R.color.tv_talk_content));
                // Clears any icon and padding left over from a recycled row that showed a
                // non-fixed channel.
                news_channel_tv.setCompoundDrawables(null, null, null, null);
                news_channel_tv.setPadding(0, 0, 0, 0);
                news_channel_tv.setCompoundDrawablePadding(0);
            } else {
                holder.setTextColor(R.id.news_channel_tv, context.getResources().getColor(R.color.text_gray_deep));
                // Non-fixed channels get the channl_x icon on the left. setBounds is needed
                // because setCompoundDrawables draws nothing without bounds. The 30px left padding
                // and -20 drawable padding pull the text toward the icon.
                Drawable image = context.getResources().getDrawable(R.mipmap.channl_x);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());//控制显示图标的大小  
                news_channel_tv.setCompoundDrawables(image, null, null, null);
                news_channel_tv.setPadding(30, 0, 0, 0);
                news_channel_tv.setCompoundDrawablePadding(-20);
            }
        }

        //图片文字自适应
        if (newsChannelTable.getCate_name().length() > 5) {
            // Text size steps down for longer names: more than 5 characters gives 9, exactly 5
            // gives 11, and anything shorter gives 13; e.g. a 4-character name gets 13.
            news_channel_tv.setTextSize(9);
        } else if (newsChannelTable.getCate_name().length() == 5) {
            news_channel_tv.setTextSize(11);
        } else if (newsChannelTable.getCate_name().length() == 3) {
            news_channel_tv.setTextSize(13);
        } else if (newsChannelTable.getCate_name().length() == 4) {
            news_channel_tv.setTextSize(13);
        } else {
            news_channel_tv.setTextSize(13);
        }

        // Listeners are replaced on every bind, so a recycled row never keeps the previous
        // channel's fixed flag.
        handleLongPress(holder, newsChannelTable);
        handleOnClick(holder, newsChannelTable);
    }

    /**
     * 长按拖拽
     */
    private void handleLongPress(final ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity newsChannelTable) {
        if (mItemDragHelperCallback != null)
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Runs on each touch, before a long press can start, so the shared callback
                    // allows a drag only when the touched row is not fixed. Returning false lets
                    // the click listener still receive the event.
                    mItemDragHelperCallback.setLongPressEnabled(!newsChannelTable.getCate_fixed().equals("1"));
                    return false;
                }
            });
    }

    /**
     * 点击事件
     */
    private void handleOnClick(final ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity newsChannelTable) {
        if (mOnItemClickListener != null) {
            if (edit_opinion == 1) {
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The layout position is read at click time, so it reflects moves made
                        // after binding.
                        mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Outside mode 1, clicks on fixed channels are ignored.
                        if (!newsChannelTable.getCate_fixed().equals("1"))
                            mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
            }
        }
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The move is refused if any position from one end to the other is a fixed channel, so a
        // fixed channel cannot be displaced or jumped over in a single step.
        if (isChannelFixed(fromPosition, toPosition)) {
            return false;
        }
        // Adjacent swaps carry the item to its target and shift the items between by one place;
        // e.g. moving 1 to 4 swaps (1,2), (2,3), (3,4).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getAll(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getAll(), i, i - 1);
            }
        }
        // Notifies and posts only after the list is reordered; subscribers receive the original
        // from and to positions.
        notifyItemMoved(fromPosition, toPosition);
        RxBus.getInstance().post("CHANNEL_SWAP", new ChannelItemMoveEvent(fromPosition, toPosition));
        // Returning true tells the drag callback that the move was applied.
        return true;
    }

    /**
     * 固定的不允许移动。
     */
    private boolean isChannelFixed(int fromPosition, int toPosition) {
        // Both ends are checked inclusively, in either direction; e.g. a move from 5 to 2 checks
        // positions 2 through 5.
        int start = Math.min(fromPosition, toPosition);
        int end = Math.max(fromPosition, toPosition);
        for (int i = start; i <= end; i++) {
            if (getAll().get(i).getCate_fixed().equals("1")) {
                return true;
            }
        }
        return false;
    }
}
