/*
 * A black frame for one video in the video wall, with a white name label in the bottom-left
 * corner. setUsrVideoId looks up the member's nickname from the meeting, and hides the label when
 * there is no video or no name.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.model.UsrVideoId;

/**
 * 视频墙中的一路视频: shows whose camera it holds (the member's nickname); empty when no video
 * is set.
 */
public class VideoView extends FrameLayout {
    private TextView mNameTV;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mNameTV = new TextView(context);
        mNameTV.setTextColor(Color.WHITE);
        addView(mNameTV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }

    /**
     * 设置显示的视频
     *
     * @param usrVideoId 为null时不显示视频
     * @param type       1: 主视频, 2: 自己的视频
     */
    public void setUsrVideoId(UsrVideoId usrVideoId, int type) {
        // The nickname is read from the meeting singleton by user ID at call time, so it reflects
        // the name in effect when this is called.
        String name = usrVideoId == null ? "" : CloudroomVideoMeeting.getInstance().getNickName(usrVideoId.userId);
        mNameTV.setText(name);
        mNameTV.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }
}
