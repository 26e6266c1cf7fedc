/*
 * Holds the views of a list row that carries a nested pager with a title, an index text and a
 * container layout. Each view is looked up by id once in the constructor, so binding code can
 * reuse them for every bind.
 */
package hg.zp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hg.zp.ui.R;
import hg.zp.custom.CusChildViewPager;

public class ViewHolder0 extends RecyclerView.ViewHolder {
	public TextView titleImg;
	public CusChildViewPager viewpager;
	public TextView tv_index;
	public RelativeLayout rl_viewGroup;
	public ViewHolder0(View itemView) {
		super(itemView);
		titleImg = (TextView)itemView.findViewById(R.id.titleImg_zz);
		viewpager = (CusChildViewPager) itemView.findViewById(R.id.viewpager_newslist_zz);
    	tv_index = (TextView)itemView.findViewById(R.id.tv_index_zz);
    	 rl_viewGroup = (RelativeLayout)itemView.findViewById(R.id.viewGroup_zz);

	}

}
