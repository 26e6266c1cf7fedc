/*
 * Horizontal strip that holds item views in one inner LinearLayout and, when an item is clicked,
 * smoothly scrolls so that item sits centered on screen.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import hg.zp.ui.utils.DensityUtil;

public class CenterShowHorizontalScrollView extends HorizontalScrollView {
    private Context context;
    private LinearLayout mShowLinear;

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mShowLinear = new LinearLayout(context);
        mShowLinear.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        mShowLinear.setGravity(Gravity.CENTER_VERTICAL);
        addView(mShowLinear, layoutParams);
    }

    public void onClicked(View v) {
        // addItemView stores the index tag under the view's own id; views without that tag are
        // ignored.
        if (v.getTag(v.getId()) != null) {
            int j = (int) v.getTag(v.getId());
            View childView = mShowLinear.getChildAt(j);
            int viewWidth = childView.getWidth(); //获取这个视图的宽度
            int mScreenWidth = DensityUtil.getScreenMetrics(context).x; //获取屏幕宽度
            // Item left minus half the screen plus half the item, e.g. left 600, width 200, screen
            // 1080: 600 - (540 - 100) = 160.
            int newScrollX = childView.getLeft() - (mScreenWidth / 2 - viewWidth / 2); //平滑移动到正好可以放在屏幕中间位置
            smoothScrollTo(newScrollX, 0);
        }

    }

    public LinearLayout getLinear() {
        return mShowLinear;
    }

    public void addItemView(View item, int index) {
        // The index must equal the child's position in mShowLinear, because onClicked looks the
        // child up by it; the item's id serves as the tag key.
        item.setTag(item.getId(), index);
        mShowLinear.addView(item);
    }
}
