/*
 * Holds one comment row's avatar, user, date and text views, looked up once by id so that binding
 * code does not search the layout again.
 */
package hg.zp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hg.zp.ui.R;

/**
 * Comment row for CommentsRecycleAdapter (commentrecycle_item): avatar, user, date and text.
 */
public class CommentsRecycleAdapterHolder extends RecyclerView.ViewHolder {
	public ImageView ivHeader;
	public TextView tvUser, tvDate, tvComment;

	public CommentsRecycleAdapterHolder(View itemView, int viewType) {
		super(itemView);
		// Each lookup gives null if the inflated layout lacks that id, so the holder must be built
		// from the comment row layout.
		ivHeader = (ImageView) itemView.findViewById(R.id.iv_head);
		tvUser = (TextView) itemView.findViewById(R.id.tv_user);
		tvDate = (TextView) itemView.findViewById(R.id.tv_date);
		tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
	}
}
