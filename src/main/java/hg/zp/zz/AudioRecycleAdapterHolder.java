/*
 * Holds references to the child views of one audio row so onBindViewHolder can set text, images,
 * sizes and click listeners without looking them up again. The adapter uses the two-argument
 * constructor, which runs initView to look up every field by id. findViewById returns null for an
 * id the item view lacks, so on the header view these fields may be null.
 */
package hg.zp.zz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.ui.R;
import hg.zp.view.TZK1_TextView;

public class AudioRecycleAdapterHolder extends RecyclerView.ViewHolder
{   
	public CircleImageView audio_iv_circleimg;
	public ImageView audio_iv_play;
	public TZK1_TextView audio_tv_title;
	public TextView audio_tv_date;
	public  TextView audio_tv_source ;
	public  RelativeLayout audio_rl_img ;
	public  RelativeLayout audio_rl_title ;
    /**
     * Skips the lookups, leaving every field null.
     */
    public AudioRecycleAdapterHolder(View itemView) {
		super(itemView);
	}
    
	public AudioRecycleAdapterHolder(View itemView,int viewType) {
		super(itemView);
		initView(itemView,viewType);
	}



	/**
	 * Looks up all seven fields for every viewType.
	 */
	private void initView(View itemView,int viewType) {
		audio_iv_circleimg = (CircleImageView) itemView.findViewById(R.id.audio_iv_circleimg);
		audio_iv_play = (ImageView) itemView.findViewById(R.id.audio_iv_play);
		audio_tv_title = (TZK1_TextView) itemView.findViewById(R.id.audio_tv_title);
		audio_tv_date = (TextView) itemView.findViewById(R.id.audio_tv_date);
		audio_tv_source = (TextView) itemView.findViewById(R.id.audio_tv_source); 
		audio_rl_img = (RelativeLayout) itemView.findViewById(R.id.audio_rl_img);
		audio_rl_title = (RelativeLayout) itemView.findViewById(R.id.audio_rl_title);
	}
}
