/*
 * Holds the round image, title text and image container of one channel row; the two-argument
 * constructor looks all three up, while the one-argument constructor leaves them null.
 */
package hg.zp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import hg.zp.ui.R;
import hg.zp.view.TZK1_TextView;

//——————————————————音频专区专栏列表Holder——————————————————
public class AudioHorizontalAdapterHolder extends RecyclerView.ViewHolder {
    public CircleImageView audio_iv_channelimg;
    public TZK1_TextView audio_tv_channeltitle;
    public RelativeLayout audio_rl_img;
    public AudioHorizontalAdapterHolder(View itemView) {
        super(itemView);
    }

    public AudioHorizontalAdapterHolder(View itemView, int viewType) {
        super(itemView);
        initView(itemView, viewType);
    }

    /**
     * viewType is not used; the container field is looked up under the id audio_rl_channel.
     */
    private void initView(View itemView, int viewType) {
        audio_iv_channelimg = (CircleImageView) itemView.findViewById(R.id.audio_iv_channelimg);
        audio_tv_channeltitle = (TZK1_TextView) itemView.findViewById(R.id.audio_tv_channeltitle);
        audio_rl_img = (RelativeLayout) itemView.findViewById(R.id.audio_rl_channel);

    }
}
