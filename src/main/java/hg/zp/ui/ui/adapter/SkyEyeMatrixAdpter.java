/*
 * Binds a list of EyeNumberList.EyeNumber entries to rows that show an avatar, name, introduction
 * and id, plus two buttons, only one of which is shown depending on the entry's is_subscribe flag
 * ("0" or "1"). Tapping the visible button calls Api.attentionEye with the saved token, the
 * entry's tyh_id and an action code: "1" from btNoAttention, "2" from btAttention. On an accepted
 * reply it swaps the buttons and writes the new flag back into the list entry. Because of that
 * write-back, later binds of the same position show the updated state without reloading the list.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.commonutils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.EyeNumberList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import rx.Subscriber;

public class SkyEyeMatrixAdpter extends BaseAdapter {

    /**
     * Held by reference, not copied; the click callbacks read it by position at click time, so
     * they see whatever list UpdateList last installed.
     */
    private List<EyeNumberList.EyeNumber> list;
    private Context context;
    private URL urlPath;

    public SkyEyeMatrixAdpter(Context context, List<EyeNumberList.EyeNumber> list){
        this.list = list;
        this.context = context;
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for visible rows
     * to redraw.
     */
    public void UpdateList(List<EyeNumberList.EyeNumber> list){
        this.list = list;
    }



    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the anonymous click and network callbacks below can reach this row's buttons
        // after the reply arrives.
        final ViewHoder vh;
        // A new row inflates all_eyesc_icon once and caches its views in a ViewHoder stored as the
        // tag; a recycled row takes the cached views back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_eyesc_icon, null);
            vh = new ViewHoder();
            vh.ivDefault = (CircleImageView) convertView.findViewById(R.id.iv_default);
            vh.eyeNumberName = (TextView) convertView.findViewById(R.id.eye_number_name);
            vh.eyeNumberIntroduction = (TextView) convertView.findViewById(R.id.eye_number_introduction);
            vh.btNoAttention = (Button) convertView.findViewById(R.id.bt_no_attention);
            vh.btAttention = (Button) convertView.findViewById(R.id.bt_attention);
            vh.tyh_id = (TextView) convertView.findViewById(R.id.tv_tyh_id);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }
        vh.eyeNumberName.setText(list.get(position).getTyh_name());
        // With no avatar URL, Glide is not called at all. A malformed URL only prints a stack
        // trace, and the remaining fields are still bound.
        if(list.get(position).getAvatar_url()!=null){
            try {
                // urlPath is a field shared by every row, but it is read only as the load argument
                // on the next line.
                urlPath = new URL(list.get(position).getAvatar_url());
                Glide.with(context)
                        .load(urlPath)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.icon_no_public)
                        .into(vh.ivDefault);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        vh.tyh_id.setText(list.get(position).getTyh_id());
        vh.eyeNumberIntroduction.setText(list.get(position).getIntroduce());

        // Only "0" and "1" change visibility: "0" shows btNoAttention and hides btAttention, and
        // "1" does the reverse.
        String is_subscribe = list.get(position).getIs_subscribe();
        if ("0".equals(is_subscribe)) {
            vh.btNoAttention.setVisibility(View.VISIBLE);
            vh.btAttention.setVisibility(View.INVISIBLE);
        } else if ("1".equals(is_subscribe)) {
            vh.btNoAttention.setVisibility(View.INVISIBLE);
            vh.btAttention.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, replacing those of the recycled view, so the
        // captured position always matches the row as currently shown.
        vh.btAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btAttention sends a request only while the entry is flagged "1"; otherwise it
                // just shows a toast.
                if ("1".equals(list.get(position).getIs_subscribe())) {
                    // The token comes from SPUtils and defaults to an empty string when none was
                    // saved.
                    String token = (String) SPUtils.get(context, "token", "");
                    Api.getInstance(context).attentionEye(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Any non-null reply counts as success here: it is shown as a toast,
                            // the buttons swap, and the entry's flag becomes "0". Errors reach the
                            // empty onError, and nothing changes.
                            if (o != null) {
                                Toast.makeText(context, o.toString(), Toast.LENGTH_SHORT).show();
                                vh.btNoAttention.setVisibility(View.VISIBLE);
                                vh.btAttention.setVisibility(View.INVISIBLE);
                                list.get(position).setIs_subscribe("0");
                            }
                        }
                    }, token, list.get(position).getTyh_id(), "2");
                }else{
                   Toast.makeText(context,"你已取消关注",Toast.LENGTH_SHORT).show();
                }
            }
        });
        vh.btNoAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the btAttention handler: it sends a request only while the entry is
                // flagged "0".
                if ("0".equals(list.get(position).getIs_subscribe())) {
                    String token = (String) SPUtils.get(context, "token", "");
                    Api.getInstance(context).attentionEye(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Unlike the other button, the reply must be non-empty and contain one
                            // of the two expected phrases. Any other reply is neither shown nor
                            // applied, so the flag stays "0".
                            if (o != null&& !"".equals(o.toString())) {
                                if(o.toString().contains("关注成功")||o.toString().contains("积分加")) {
                                    Toast.makeText(context, o.toString(), Toast.LENGTH_SHORT).show();
                                    vh.btNoAttention.setVisibility(View.INVISIBLE);
                                    vh.btAttention.setVisibility(View.VISIBLE);
                                    list.get(position).setIs_subscribe("1");
                                }
                            }
                        }
                    }, token, list.get(position).getTyh_id(), "1");
                } else {
                    Toast.makeText(context,"您已关注",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of child views, so getView calls findViewById only when it inflates a new row.
     */
    static class ViewHoder {
        CircleImageView ivDefault;
        TextView eyeNumberName;
        Button btNoAttention;
        Button btAttention;
        TextView eyeNumberIntroduction;
        TextView tyh_id;
    }
}
