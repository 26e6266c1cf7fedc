/*
 * Caches the views of a row with one picture beside its text, inside a background layout, together
 * with a video marker and title, date, tag and source texts. Each is found by its holder3 id in
 * the constructor, so an adapter can bind the row again and again without repeated lookups.
 */
package hg.zp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hg.zp.ui.R;

public class ViewHolder3 extends RecyclerView.ViewHolder {
	
	public LinearLayout holder3_ll_bg1;
	public ImageView holder3_ivImg, holder3_imgVideo;
	public TextView holder3_tvTitle, holder3_tvDate, holder3_tvTag, holder3_tvSource;	
	public ViewHolder3(View itemView) {
		super(itemView);
		holder3_ll_bg1=  (LinearLayout) itemView.findViewById(R.id.holder3_ll_bg);
		holder3_ivImg = (ImageView) itemView.findViewById(R.id.holder3_iv_hPhoto);
		holder3_tvTitle = (TextView) itemView.findViewById(R.id.holder3_tv_hPhoto);
		holder3_tvDate = (TextView)itemView.findViewById(R.id.holder3_tv_date);
		holder3_imgVideo = (ImageView) itemView.findViewById(R.id.holder3_iv_video);
		holder3_tvTag = (TextView)itemView.findViewById(R.id.holder3_tv_tag);
		holder3_tvSource = (TextView) itemView.findViewById(R.id.holder3_tv_source);
	}

}
