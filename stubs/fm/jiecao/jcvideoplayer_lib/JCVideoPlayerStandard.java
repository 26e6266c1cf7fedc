// Stand-in for fm.jiecao:jiecaovideoplayer: the served versions (4.8.x, 5.5.4) each lack members
// the code calls together (listener(), OnItemClickListener, startPlayLogic(), a boolean setUp), so
// this replacement is written from its callers in this tree.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 带封面图、标题和播放/暂停按钮的播放器。 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public final ImageView thumbImageView;
    private final TextView title;
    private final TextView start;

    /**
     * Only a cover image, a title and a text start control are built here; the library's standard
     * player also has a seek bar, time labels and a full-screen button, none of which exist in
     * this stub.
     */
    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(0xffffffff);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        start = new TextView(context);
        start.setTextColor(0xffffffff);
        start.setTextSize(32);
        start.setPadding(pad, pad, pad, pad);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStart(v);
            }
        });
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onStateChanged();
    }

    /** objects[0], when given, is the title shown over the video. */
    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        boolean setUp = super.setUp(url, screen, objects);
        if (setUp) {
            title.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        }
        return setUp;
    }

    @Override
    protected void onStateChanged() {
        thumbImageView.setVisibility(currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        start.setText(currentState == CURRENT_STATE_PLAYING ? "❚❚" : currentState == CURRENT_STATE_PREPARING ? "…" : "▶");
    }
}
