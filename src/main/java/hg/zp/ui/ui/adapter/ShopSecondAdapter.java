/*
 * Binds shop categories to circular icons with names and opens a category's external link in
 * ShopActivity on tap. The entry named "分类" shows a bundled drawable instead of its server image.
 * Entries with an empty out-link do nothing when tapped.
 */
package hg.zp.ui.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

import hg.zp.ui.R;
import hg.zp.ui.bean.ShopIndex;
import hg.zp.ui.ui.activity.shop.ShopActivity;

public class ShopSecondAdapter extends CommonRecycleViewAdapter<ShopIndex.CategoryEntity> {
    /**
     * Used to build the Intent and, cast to Activity, to start ShopActivity, so it must be an
     * Activity.
     */
    private Context context;
    public ShopSecondAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
    }

    @Override
    public void convert(ViewHolderHelper helper, final ShopIndex.CategoryEntity info) {
        // The match is on the display name, so an entry with this exact text always gets the
        // bundled icon.
        if (info.getCategory_name().equals("分类")) {
            helper.setImageCircleUrl(R.id.iv_photo,R.drawable.more);
        }else {
            helper.setImageCircleUrl(R.id.iv_photo,info.getImage());

        }
        helper.setText(R.id.tv_content,info.getCategory_name());
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (!TextUtils.isEmpty(info.getOutlink())) {
                // The link travels as the "url" extra of an Intent that is passed to
                // ShopActivity.startAction.
                Intent intent=new Intent(context,ShopActivity.class);
                intent.putExtra("url",info.getOutlink());
                ShopActivity.startAction((Activity) context,intent);
            }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
