/*
 * Binds NewsInfo.TianyanNoRecommendEntity items in a recycler list, each row with a circular
 * avatar, a name and a follow label whose text, left icon and colour follow is_subscribe. Taps on
 * the row and taps on the follow area both go to one OnItemClickListener with the bound entity;
 * the adapter sends no follow request itself. The listener should be set before rows bind. The row
 * handler is attached only if a listener exists at bind time, while the follow-area handler checks
 * for it when clicked.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.GlideCircleTransfromUtil;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.OnNoDoubleClickListener;

import hg.zp.ui.R;
import hg.zp.ui.app.AppApplication;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.utils.AppStatusUtils;

public class TianyanNoSecondNewsAdapter extends CommonRecycleViewAdapter<NewsInfo.TianyanNoRecommendEntity> {

    private Context context;
    /**
     * Null until setOnItemClickListener is called; both click paths test it before use.
     */
    private OnItemClickListener mOnItemClickListener;

    public TianyanNoSecondNewsAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }


    @Override
    public void convert(ViewHolderHelper helper,final NewsInfo.TianyanNoRecommendEntity info) {
        final ImageView iv_activity_photo = helper.getView(R.id.iv_photo);
        // "iswifi": load avatars only over Wi-Fi
        Boolean phone_url = (Boolean) SPUtils.get(context, "iswifi", false);
        String url = "";
        // With the setting on and no Wi-Fi connection, Glide gets an empty string in place of the
        // avatar URL.
        if (phone_url) {
            url = NetWorkUtils.isWifiConnected(context) ? info.getAvatar_url() : "";
        } else {
            url = info.getAvatar_url();
        }
        // Center-cropped, then made round by GlideCircleTransfromUtil; the same icon serves as
        // both placeholder and error image.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.tianyan_home_no_border_icon)
                .error(R.mipmap.tianyan_home_no_border_icon)
                .centerCrop()
                .transform(new GlideCircleTransfromUtil(context))
                .into(iv_activity_photo);
        TextView tv_tianyan_name = helper.getView(R.id.tv_name);
        // Names longer than six characters get a smaller size, 12dp converted to pixels and then
        // to sp. For example, a seven-character name shrinks while a six-character name keeps the
        // layout's size.
        if(info.getTyh_name().length()>6){
            tv_tianyan_name.setTextSize(DisplayUtil.px2sp(context,DisplayUtil.dip2px(context,12)));
        }
        tv_tianyan_name.setText(info.getTyh_name());
        final TextView tv_tianyan_focus = helper.getView(R.id.tv_tianyan_focus);
        // Only "1" counts as followed; any other value, including null, shows the unfollowed text,
        // icon and colour.
        if ("1".equals(info.getIs_subscribe())) {
            tv_tianyan_focus.setText("已关注");
            AppStatusUtils.setDrawableImg2LeftOrRight(AppApplication.getAppContext(), R.mipmap.icon_focus, tv_tianyan_focus, "left",DisplayUtil.dip2px(mContext,4));
            helper.setTextColor(R.id.tv_tianyan_focus, ContextCompat.getColor(mContext, R.color.tianyan_is_focus_color));
        } else {
            tv_tianyan_focus.setText("关注");
            AppStatusUtils.setDrawableImg2LeftOrRight(AppApplication.getAppContext(), R.mipmap.icon_without_focus, tv_tianyan_focus, "left",DisplayUtil.dip2px(mContext,4));
            helper.setTextColor(R.id.tv_tianyan_focus, ContextCompat.getColor(mContext, R.color.tianyan_without_focus_color));
        }
        handleOnClick(helper, info);
        // Forwards taps on the follow area; the listener is looked up when clicked, so it may be
        // set after binding.
        helper.setOnClickListener(R.id.tv_tianyan_focus_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemFocusClick(v, info);
                }
            }
        });
    }


    /**
     * Wraps the whole row in OnNoDoubleClickListener when a listener is present, forwarding the
     * entity from this bind.
     */
    private void handleOnClick(ViewHolderHelper holder, final NewsInfo.TianyanNoRecommendEntity info) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    mOnItemClickListener.onItemClick(v, info);
                }
            });
        }
    }

    /**
     * 点击
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Receives the bound entity with the tapped view; the adapter leaves following and navigation
     * to the implementer.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, NewsInfo.TianyanNoRecommendEntity info);

        void onItemFocusClick(View view, NewsInfo.TianyanNoRecommendEntity info);
    }
}
