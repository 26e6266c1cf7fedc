/*
 * Holds the twelve views of one audio list row that AudioRecycleAdapter sizes, fills and wires to
 * its callbacks. The two-argument constructor looks each one up by id. The one-argument
 * constructor leaves every field null.
 */
package hg.zp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.ui.R;
import hg.zp.view.TZK1_TextView;

//————————————————音频专区列表Holder————————————————
public class AudioRecycleAdapterHolder extends RecyclerView.ViewHolder {
    /**
     * audioList_tv_playtime is reset to 00:00 on every bind and handed, with the seek bar, to the
     * play callback.
     */
    public TextView audio_tv_date, audio_tv_source,audioList_tv_playtime,audioList_tv_duration;
    public TZK1_TextView audio_tv_title;
    public ImageView audio_iv_play, audio_iv_pause;
    public CircleImageView audio_iv_circleimg;
    public RelativeLayout audio_rl_list,audio_rl_img, audio_rl_title;
    public SeekBar audioList_music_progress;
    public AudioRecycleAdapterHolder(View itemView) {
        super(itemView);
    }

    public AudioRecycleAdapterHolder(View itemView, int viewType) {
        super(itemView);
        initView(itemView, viewType);
    }

    /**
     * viewType is not used; every id is looked up in the row view inflated from audiolist_item.
     */
    private void initView(View itemView, int viewType) {
        audio_rl_list = (RelativeLayout) itemView.findViewById(R.id.audio_rl_list);
        audio_iv_circleimg = (CircleImageView) itemView.findViewById(R.id.audio_iv_circleimg);
        audio_iv_play = (ImageView) itemView.findViewById(R.id.audio_iv_play);
        audio_iv_pause = (ImageView) itemView.findViewById(R.id.audio_iv_pause);
        audio_tv_title = (TZK1_TextView) itemView.findViewById(R.id.audio_tv_title);
        audio_tv_date = (TextView) itemView.findViewById(R.id.audio_tv_date);
        audio_tv_source = (TextView) itemView.findViewById(R.id.audio_tv_source);
        audio_rl_img = (RelativeLayout) itemView.findViewById(R.id.audio_rl_img);
        audio_rl_title = (RelativeLayout) itemView.findViewById(R.id.audio_rl_title);
        audioList_tv_playtime = (TextView)itemView.findViewById(R.id.audioList_tv_playtime);
        audioList_tv_duration = (TextView)itemView.findViewById(R.id.audioList_tv_duration);
        audioList_music_progress = (SeekBar)itemView.findViewById(R.id.audioList_music_progress);
    }
}
