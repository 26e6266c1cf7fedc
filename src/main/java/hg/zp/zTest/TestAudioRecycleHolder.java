/*
 * Holds the views of one audio list row so the adapter can bind them without repeated lookups. The
 * two-argument constructor looks up every view by ID from the row layout.
 */
package hg.zp.zTest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.ui.R;
import hg.zp.view.TZK1_TextView;

public class TestAudioRecycleHolder extends RecyclerView.ViewHolder {
	// 布局
	public RelativeLayout rlayPlayerControl;
	public RelativeLayout audio_rl_img;
	public RelativeLayout audio_rl_list;
	public RelativeLayout audio_rl_title;

	public CircleImageView ivcircle;
	public TZK1_TextView audio_tv_title;
	public TextView audio_tv_date;
	public TextView audio_tv_source;

	/**
	 * Leaves every view field null, so a holder built this way cannot be passed to
	 * TestAudioRecycleAdapter's bind.
	 */
	public TestAudioRecycleHolder(View itemView) {
		super(itemView);
	}

	public TestAudioRecycleHolder(View itemView, int type) {
		super(itemView);
		initView(itemView, type);
	}

	/**
	 * @Description: 初始化控件
	 */
	private void initView(View view, int viewType) {
		// Each cast assumes the row layout declares that ID with a matching widget type; an absent
		// ID leaves the field null.
		rlayPlayerControl = (RelativeLayout) view
				.findViewById(R.id.audio_rl_player_control);
		audio_rl_img = (RelativeLayout) view
				.findViewById(R.id.audio_rl_img);
		ivcircle = (CircleImageView) view
				.findViewById(R.id.audio_iv_circleimg);
		audio_rl_list = (RelativeLayout) view
				.findViewById(R.id.audio_rl_list);
		audio_tv_title = (TZK1_TextView) view
				.findViewById(R.id.audio_tv_title);
		audio_tv_date = (TextView) view.findViewById(R.id.audio_tv_date);
		audio_tv_source = (TextView) view
				.findViewById(R.id.audio_tv_source);
		audio_rl_title = (RelativeLayout) view.findViewById(R.id.audio_rl_title);

	}
}
