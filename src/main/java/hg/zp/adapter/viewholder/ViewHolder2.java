/*
 * Caches the views of a row that shows a title above three pictures inside a background layout.
 * Each view is looked up by id once in the constructor, so the adapter binding the row can set
 * them directly.
 */
package hg.zp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hg.zp.ui.R;

public class ViewHolder2 extends RecyclerView.ViewHolder {
	public ImageView holder2_img_1, holder2_img_2, holder2_img_3;
	public TextView holder2_title;
	public LinearLayout holder2_ll_bg;
	public ViewHolder2(View itemView) {
		super(itemView);
		holder2_ll_bg=(LinearLayout) itemView.findViewById(R.id.holder2_ll_bg);
		holder2_img_1 = (ImageView) itemView.findViewById(R.id.holder2_img_1);
		holder2_img_2 = (ImageView) itemView.findViewById(R.id.holder2_img_2);
		holder2_img_3 = (ImageView) itemView.findViewById(R.id.holder2_img_3);
		holder2_title = (TextView) itemView.findViewById(R.id.holder2_title);
	}

}
