/*
 * Binds second-level category entries as image tiles sized so three fit across the screen width
 * less 98dp. Tapping a tile opens NewsSecondActivity for that category.
 */
package hg.zp.ui.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

import hg.zp.ui.R;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.ui.activity.news.NewsSecondActivity;
import hg.zp.ui.utils.DensityUtil;

public class NewsSecondAdapter extends CommonRecycleViewAdapter<NewsChannelInfo.CategoryListEntity.Class2Entity> {


    private Context context;


    public NewsSecondAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;

    }

    @Override
    public void convert(ViewHolderHelper holder, final NewsChannelInfo.CategoryListEntity.Class2Entity info) {
        holder.setImageUrl(R.id.iv_photo, info.getImg_l());
        ImageView photo = holder.getView(R.id.iv_photo);

        // Tile width is one third of the screen width minus 98dp, and tile height is three
        // quarters of that width. For example, 786px remaining gives a tile 262px wide and 196px
        // high, with integer division truncating at each step.
        int mWidth = DensityUtil.getScreenMetrics(context).x - DensityUtil.dip2px(context, 98);
        int imageHeight = mWidth / 3/*每行显示3个*/ * 3 / 4;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth / 3/*每行显示3个*/, imageHeight);
        // Only the first tile gets a 16dp left margin; every tile has 8dp top, right and bottom
        // margins.
        if (holder.getPosition() == 0) {
            layoutParams.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
        } else {
            layoutParams.setMargins(0, DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
        }
        photo.setLayoutParams(layoutParams);

        /**  Item点击事件 */
        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, since it is cast before the screen is started
                // with the entry's id and name.
                NewsSecondActivity.startAction((Activity) context, info.getCate_id(), info.getCate_name());
            }
        });
    }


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
