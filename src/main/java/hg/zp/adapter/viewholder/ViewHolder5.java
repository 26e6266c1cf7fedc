/*
 * Declares fields for a video row's title, cover, share icon and player layouts; the constructor
 * only passes the item view to RecyclerView.ViewHolder.
 */
package hg.zp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder5 extends RecyclerView.ViewHolder {

	public TextView tvtitle;
	public ImageView adapter_super_video_iv_cover,iv_share;
	public RelativeLayout rlayPlayer,rlayPlayerControl;

	public ViewHolder5(View itemView) {
		super(itemView);
	}
}
