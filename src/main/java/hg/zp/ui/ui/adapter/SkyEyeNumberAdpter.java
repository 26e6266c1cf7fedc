/*
 * Displays EyeNumberList.EyeNumber entries as no_public_icon rows with name, introduction, id and
 * avatar. It binds them the same way as SkyEyeMatrixAdpter, but with no buttons or click handling.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import hg.zp.ui.R;
import hg.zp.ui.bean.EyeNumberList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SkyEyeNumberAdpter extends BaseAdapter{
    private Context context;
    private URL urlPath;
    /**
     * Kept by reference; UpdateLsit replaces it, and getView reads it by position.
     */
    private List<EyeNumberList.EyeNumber> list;
    public SkyEyeNumberAdpter(Context context,List<EyeNumberList.EyeNumber> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Only replaces the reference; redrawing through notifyDataSetChanged is left to the caller.
     */
    public void UpdateLsit(List<EyeNumberList.EyeNumber> list){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder vh;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // them.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.no_public_icon,null);
            vh = new ViewHoder();
            vh.ivDefault = (CircleImageView) convertView.findViewById(R.id.iv_default);
            vh. eyeNumberName = (TextView) convertView.findViewById(R.id.eye_number_name);
            vh. eyeNumberIntroduction = (TextView) convertView.findViewById(R.id.eye_number_introduction);
            // This layout's id view is R.id.tyh_id, not R.id.tv_tyh_id as in the all_eyesc_icon
            // layout.
            vh.tyh_id = (TextView) convertView.findViewById(R.id.tyh_id) ;
            convertView.setTag(vh);
        }else{
            vh = (ViewHoder) convertView.getTag();
        }
        vh.eyeNumberName.setText(list.get(position).getTyh_name());
        vh.eyeNumberIntroduction.setText(list.get(position).getIntroduce());
        vh.tyh_id.setText(list.get(position).getTyh_id());
        // Glide runs only when an avatar URL string is present. A malformed one prints a stack
        // trace and leaves the text fields already set.
        if(list.get(position).getAvatar_url()!=null){
            try {
                urlPath = new URL(list.get(position).getAvatar_url());
                Glide.with(context)
                        .load(urlPath)
                        .asBitmap()
                        .placeholder(R.mipmap.icon_no_public)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(vh.ivDefault);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    /**
     * Child views of one row, held as the convertView tag.
     */
    static class ViewHoder{
        CircleImageView ivDefault;
        TextView eyeNumberName;
        TextView eyeNumberIntroduction;
        TextView tyh_id;
    }
}
