/*
 * Caches the views of a three-image article row so the adapter can bind images, title, date, tag
 * and source without repeated lookups.
 */
package hg.zp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hg.zp.ui.R;

/**
 * Row with three images, title, date, optional video mark, tag and source (list_articleimg_item).
 */
public class ViewHolder4 extends RecyclerView.ViewHolder {
	public LinearLayout ll_bg2;
	public ImageView img_1, img_2, img_3, imgVideo;
	public TextView title1, tvDate, tvTag, tvSource;

	public ViewHolder4(View itemView) {
		super(itemView);
		// The field ll_bg2 is bound to the layout id ll_bg.
		ll_bg2 = (LinearLayout) itemView.findViewById(R.id.ll_bg);
		// Every field stays null if the inflated layout lacks that id, so the holder must be built
		// from the three-image row layout.
		img_1 = (ImageView) itemView.findViewById(R.id.img_1);
		img_2 = (ImageView) itemView.findViewById(R.id.img_2);
		img_3 = (ImageView) itemView.findViewById(R.id.img_3);
		title1 = (TextView) itemView.findViewById(R.id.title);
		tvDate = (TextView) itemView.findViewById(R.id.tv_date);
		imgVideo = (ImageView) itemView.findViewById(R.id.iv_video);
		tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
		tvSource = (TextView) itemView.findViewById(R.id.tv_source);
	}
}
