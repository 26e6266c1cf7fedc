/*
 * A row holder for relations_item that looks up the row's views once, so binding does not search
 * the layout again. Only the two-argument constructor performs the lookups.
 */
package hg.zp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hg.zp.ui.R;

public class RelationsAdapterHolder extends RecyclerView.ViewHolder {

	public TextView title, mengtitle;
	public ImageView img;
	public LinearLayout llTags;

	public TextView tvTag, tvDes, tvCommentcount, tvDate;

	public RelativeLayout rl_bg;
	
	/**
	 * Leaves every view field null; RelationsAdapter creates holders through the two-argument
	 * constructor, whose fields its binding code uses.
	 */
	public RelationsAdapterHolder(View itemView) {
		super(itemView);
	}

	public RelationsAdapterHolder(View itemView, int viewType) {
		super(itemView);
		initView(itemView, viewType);
	}

	private void initView(View itemView, int viewType) {
		rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
		img = (ImageView) itemView.findViewById(R.id.img1);
		title = (TextView) itemView.findViewById(R.id.title);

		tvCommentcount = (TextView) itemView.findViewById(R.id.tv_commentcount);
		tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
		tvDes = ((TextView) itemView.findViewById(R.id.tv_des));
		tvDate = ((TextView) itemView.findViewById(R.id.tv_date));

	}

}
