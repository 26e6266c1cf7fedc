/*
 * Caches the views of a news row built around one picture, together with its title, date, tag,
 * source and description texts and a video marker. They are found by id when the holder is
 * created, so the adapter that recycles the row can fill them without further lookups.
 */
package hg.zp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hg.zp.ui.R;

public class ViewHolder1 extends RecyclerView.ViewHolder {
	
	public ImageView img, imgVideo;
	public TextView title, tvDate, tvTag, tvSource, tvDes, mengtitle;	 
	public LinearLayout llTags;
	public RelativeLayout rl_bg;
	public ViewHolder1(View itemView) {
		super(itemView);
		 rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
		 img = (ImageView) itemView.findViewById(R.id.img1);
		 title = (TextView) itemView.findViewById(R.id.title);
		 tvDate = (TextView)itemView.findViewById(R.id.tv_date);
		 imgVideo = (ImageView) itemView.findViewById(R.id.iv_video);
		 tvTag = (TextView)itemView.findViewById(R.id.tv_tag);
		 tvDes = (TextView)itemView.findViewById(R.id.tv_des);						
		 tvSource = (TextView) itemView.findViewById(R.id.tv_source);
	}

}
