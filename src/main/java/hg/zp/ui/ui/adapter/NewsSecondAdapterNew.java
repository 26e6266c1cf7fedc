/*
 * Binds second-level news categories to circular thumbnails with names, sizes each thumbnail cell
 * in code, and opens that category's page on tap. The base adapter calls convert once per bound
 * row. The only state kept is the Context, which must be an Activity because the click handler
 * casts it.
 */
package hg.zp.ui.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.commonutils.DisplayUtil;

import hg.zp.ui.R;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.ui.activity.news.NewsSecondActivity;
import hg.zp.ui.utils.DensityUtil;

public class NewsSecondAdapterNew extends CommonRecycleViewAdapter<NewsChannelInfo.CategoryListEntity.Class2Entity> {
    /**
     * Used for dp-to-pixel conversion and as the Activity that launches the category screen.
     */
    private Context context;
    public NewsSecondAdapterNew(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
    }

    @Override
    public void convert(ViewHolderHelper helper, final NewsChannelInfo.CategoryListEntity.Class2Entity info) {
        helper.setImageCircleUrl(R.id.iv_photo,info.getImg_l());
        RelativeLayout rl_item= (RelativeLayout) helper.getView(R.id.rl_photo);
        helper.setText(R.id.tv_name,info.getCate_name());
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context,60),DisplayUtil.dip2px(context,60));
        // Only the first item gets a 26dp left margin, so the row starts indented. Every item
        // keeps 16dp top and 20dp right spacing inside a fixed 60x60dp cell.
        if (helper.getPosition()==0) {
            params.setMargins(DensityUtil.dip2px(context,26),DensityUtil.dip2px(context,16),DensityUtil.dip2px(context,20),0);
        }else {
            params.setMargins(0,DensityUtil.dip2px(context,16),DensityUtil.dip2px(context,20),0);
        }
        rl_item.setLayoutParams(params);
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id and name are read from the item captured at bind time, not
                // looked up by position.
                NewsSecondActivity.startAction((Activity) context,info.getCate_id(),info.getCate_name());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
