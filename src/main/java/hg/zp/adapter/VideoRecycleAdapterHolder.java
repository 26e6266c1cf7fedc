/*
 * Holds the widgets of one video row, found once by view type so binding can reach them without
 * searching the layout again. Type 4 fills the double-card fields and type 3 the single-row
 * fields. Any other type, including the header's 0, leaves them all null, because the adapter
 * keeps the header's widgets itself.
 */
package hg.zp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hg.zp.ui.R;

/** VideoRecyclerView ViewHolder  */
public class VideoRecycleAdapterHolder extends RecyclerView.ViewHolder {
	/** RecyclerView Layout==DoubleItem */
	public ImageView iv_item_icon;
	/**
	 * Handed to the play callback as the double card's control layer.
	 */
	public RelativeLayout rlayPlayerControl1;
	public RelativeLayout rlayPlayer1;
	public TextView tv_title;
      public ImageView iv_share;
	public RelativeLayout videolist_rl_title;
	/** RecyclerView Layout==SingItem */
	public ImageView iv_item_icon_single;
	public TextView tv_item_single;
	public RelativeLayout rlayPlayerControl2;
	public RelativeLayout rlayPlayer2;

	/**
	 * Sets no fields, so every widget field stays null.
	 */
	public VideoRecycleAdapterHolder(View itemView) {
		super(itemView);
	}

	public VideoRecycleAdapterHolder(View itemView,int viewType) {
		super(itemView);
		initView(itemView, viewType);
	}

	private void initView(View view, int viewType) {
		/** RecyclerView Layout==DoubleItem */
		if (viewType == 4) {
			// Each branch fills only its own layout's fields; the other group stays null.
			iv_item_icon = (ImageView) view
					.findViewById(R.id.videolist_double_iv);
			rlayPlayerControl1 = (RelativeLayout) view
					.findViewById(R.id.videolist_double_rl_player_control);
			rlayPlayer1 = (RelativeLayout) view
					.findViewById(R.id.videolist_double_rl);
			tv_title = (TextView) view.findViewById(R.id.videolist_double_tv_title);
			iv_share = (ImageView)view.findViewById(R.id.videolist_double_iv_share);
			videolist_rl_title = (RelativeLayout)view.findViewById(R.id.videolist_double_rl_title);
		}
		/** RecyclerView Layout==SingItem */
		else if (viewType == 3) {
			iv_item_icon_single = (ImageView) view
					.findViewById(R.id.iv_item_icon_single);
			tv_item_single = (TextView) view.findViewById(R.id.tv_item_single);
			rlayPlayerControl2 = (RelativeLayout) view
					.findViewById(R.id.adapter_player_control);
			rlayPlayer2 = (RelativeLayout) view
					.findViewById(R.id.adapter_super_video_layout);
			
			
		}
		}
}
