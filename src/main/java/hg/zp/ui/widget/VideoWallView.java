/*
 * Shows a meeting's videos in a grid whose layout follows the meeting's wall mode, and keeps it in
 * step with meeting events. Every registered meeting event calls updateWatchVideos, which reads
 * the meeting's wall mode, main video and watchable videos. It then switches the wall to the
 * one-video or two-video layout and hands the main video and the logged-in user's own video to the
 * first two VideoView slots. Switching modes inflates a new layout through resetVideoWallLayout
 * and rebuilds the slot list. updateShowSize keeps the two-video layout at a 2:1 aspect ratio as
 * the view's size changes.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cloudroom.cloudroomvideosdk.CRMeetingCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.UsrVideoId;
import com.cloudroom.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;

import hg.zp.ui.R;

import java.util.ArrayList;

public class VideoWallView extends RelativeLayout {

	private static final String TAG = "VideoWallView";

	/**
	 * The layout now shown; setVideoWallMode keeps it to VLO_WALL1_M, VLO_WALL2, VLO_WALL4,
	 * VLO_WALL16 or VLO_WALL9.
	 */
	private VIDEO_WALL_MODE mVideoWallMode = VIDEO_WALL_MODE.VLO_WALL1_M;
	private View mViewContainer;
	/**
	 * The VideoView slots of the current layout, in depth-first order of the inflated view tree,
	 * so index 0 and 1 are the first two VideoViews found.
	 */
	ArrayList<VideoView> mVideoViews = new ArrayList<VideoView>();
	/**
	 * Each event refreshes the whole wall and ignores its arguments, except enterMeetingRslt,
	 * which first records the join result.
	 */
	private CRMeetingCallback mCRMeetingCallback = new CRMeetingCallback(){

		@Override
		public void defVideoChanged(String userId, short status) {
			updateWatchVideos();
		}

		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF retCode) {
			if (retCode == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				mBInMeeting = true;
			} else {
				// A failed join leaves mBInMeeting false and skips the refresh.
				return;
			}

			updateWatchVideos();
		}

		@Override
		public void notifyVideoWallMode(VIDEO_WALL_MODE mode) {
			updateWatchVideos();
		}

		@Override
		public void userEnterMeeting(String userId) {
			updateWatchVideos();

		}

		@Override
		public void userLeftMeeting(String userId) {
			updateWatchVideos();

		}

		@Override
		public void videoDevChanged(String userId) {
			updateWatchVideos();
		}

		@Override
		public void videoStatusChanged(String userId, VSTATUS oldStaus,
									   VSTATUS newStatus) {
			updateWatchVideos();
		}

		@Override
		public void notifyMainVideo(String uid) {
			updateWatchVideos();

		}
	};
	/**
	 * Lets resetVideoWallLayout fill a newly inflated layout only after a successful join.
	 */
	private boolean mBInMeeting = false;
	private boolean mCallbackRegistered = false;
	/**
	 * Main video for slot 0; set back to null on each refresh.
	 */
	private UsrVideoId usrVideoId;
	/**
	 * The logged-in user's video for slot 1; it keeps its last value when the user is not in the
	 * watchable list.
	 */
	private UsrVideoId myVideoId;

	public VideoWallView(Context context) {
		super(context);
		init();
	}

	public VideoWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		resetVideoWallLayout();
		// Registering at construction lets the wall get meeting events before it is attached; the
		// flag stops onAttachedToWindow from registering a second time.
		CloudroomVideoMeeting.getInstance().registerCallback(mCRMeetingCallback);
		mCallbackRegistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again only after onDetachedFromWindow has cleared the flag.
		if (!mCallbackRegistered) {
			CloudroomVideoMeeting.getInstance().registerCallback(mCRMeetingCallback);
			mCallbackRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before the superclass detaches, so no event refreshes a detached wall.
		CloudroomVideoMeeting.getInstance().unregisterCallback(mCRMeetingCallback);
		mCallbackRegistered = false;
		super.onDetachedFromWindow();
	}

	private void resetVideoWallLayout() {

		// Maps modes to layout resources; VLO_WALL25 shares the 16-view layout, and the 6, 9 and
		// any other modes share the 9-view layout.
		int layoutId = 0;
		// 计算模式
		switch (mVideoWallMode) {
			case VLO_1v1_M:
			case VLO_WALL1_M:
				layoutId = R.layout.layout_videowall_1;
				break;
			case VLO_WALL2:
				layoutId = R.layout.layout_videowall_2;
				break;
			case VLO_WALL4:
				layoutId = R.layout.layout_videowall_4;
				break;
			case VLO_WALL16:
			case VLO_WALL25:
				layoutId = R.layout.layout_videowall_16;
				break;
			case VLO_WALL6_M:
			case VLO_WALL9_M:
			case VLO_WALL9:
			default:
				layoutId = R.layout.layout_videowall_9;
				break;
		}
		// The slot list is cleared with the old views so that it holds only the VideoViews of the
		// new layout.
		mVideoViews.clear();
		removeAllViews();
		//加载布局
		mViewContainer = LayoutInflater.from(getContext()).inflate(layoutId, null);

		//设置放在父布局控件的正中间
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Centres the inflated container; its parent is null at inflation, so these params are the
		// only ones it gets.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

		this.addView(mViewContainer, layoutParams);
		addVideoViewToList(mViewContainer);
		// 更新视频
		if (mBInMeeting) {
			// This nested refresh calls setVideoWallMode with the mode just set, which returns at
			// the equality check, so it does not recurse.
			updateWatchVideos();
		}
		//更新显示大小
		updateShowSize();
	}

	/**
	 * Does not look inside a VideoView even if it is a ViewGroup.
	 */
	private void addVideoViewToList(View view) {
		if (view instanceof VideoView) {
			mVideoViews.add((VideoView) view);
		} else {
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				int childCount = viewGroup.getChildCount();
				for (int i = 0; i < childCount; i++) {
					addVideoViewToList(viewGroup.getChildAt(i));
				}
			}
		}
	}


	public void setVideoWallMode(VIDEO_WALL_MODE wallMode) {
		// 重新设置模式
		VIDEO_WALL_MODE mode = VIDEO_WALL_MODE.VLO_1v1_M;
		// Folds equivalent modes into one, so VLO_1v1_M and VLO_WALL1_M give the same layout and
		// VLO_WALL25 gives VLO_WALL16; modes not listed fall to VLO_WALL9.
		switch (wallMode) {
			case VLO_1v1_M:
			case VLO_WALL1_M:
				mode = VIDEO_WALL_MODE.VLO_WALL1_M;
				break;
			case VLO_WALL2:
				mode = VIDEO_WALL_MODE.VLO_WALL2;
				break;
			case VLO_WALL4:
				mode = VIDEO_WALL_MODE.VLO_WALL4;
				break;
			case VLO_WALL16:
			case VLO_WALL25:
				mode = VIDEO_WALL_MODE.VLO_WALL16;
				break;
			case VLO_WALL9:
			default:
				mode = VIDEO_WALL_MODE.VLO_WALL9;
				break;
		}

		// 模式未变则不重建布局
		if (mVideoWallMode == mode) {
			return;
		}
		mVideoWallMode = mode;
		// 重新显示
		resetVideoWallLayout();
	}


	// 更新可用视频列表
	private void updateWatchVideos() {
		ArrayList<UsrVideoId> list = CloudroomVideoMeeting.getInstance()
				.getWatchableVideos();
		// 尝试选择特定用户的视频
		String bigBodyUid = CloudroomVideoMeeting.getInstance()
				.getMainVideo();
		VIDEO_WALL_MODE mode = CloudroomVideoMeeting.getInstance()
				.getVideoWallMode();
		// Any mode other than VLO_WALL1_M becomes the two-video wall, so a meeting mode of
		// VLO_WALL4 still shows two slots.
		if (mode == VIDEO_WALL_MODE.VLO_WALL1_M) {
			setVideoWallMode(VIDEO_WALL_MODE.VLO_WALL1_M);
		} else {
			setVideoWallMode(VIDEO_WALL_MODE.VLO_WALL2);
		}
		this.usrVideoId = null;
		for (int i=0; i<list.size(); i++) {
			UsrVideoId usrVideoId = list.get(i);
			if (!TextUtils.isEmpty(bigBodyUid) &&
					usrVideoId.userId.equals(bigBodyUid)) {
				// The main video is null and myVideoId keeps its previous value when no matching
				// entry is in the list.
				this.usrVideoId = usrVideoId;
			}
			// The own video may be the same entry as the main video when the logged-in user is the
			// main video.
			if (usrVideoId.userId.equals(VideoSDKHelper.getInstance().getLoginUserID())) {
				this.myVideoId = usrVideoId;
			}
		}

		// Slot 0 gets the main video with tag 1; when no main video is set it is cleared with
		// null. Slot 1 gets the own video with tag 2.
		if (mVideoViews.size() >= 2) {
			if (!TextUtils.isEmpty(bigBodyUid)) {
				mVideoViews.get(0).setUsrVideoId(usrVideoId,
						1);
			}else {
				mVideoViews.get(0).setUsrVideoId(null,
						1);
			}
			mVideoViews.get(1).setUsrVideoId(myVideoId, 2);
		}
		// In a one-slot layout only the main video is shown.
		if (mVideoViews.size() == 1) {
			if (!TextUtils.isEmpty(bigBodyUid)) {
				mVideoViews.get(0).setUsrVideoId(usrVideoId,
						1);
			}else {
				mVideoViews.get(0).setUsrVideoId(null,
						1);
			}
		}
	}

	/**
	 * True only while updateShowSize applies new layout params; onLayout skips updateShowSize
	 * while it is set.
	 */
	private boolean mUserLayout = false;

	/*
	* 计算显示大小
	*/
	private void updateShowSize() {
		// Example: a 1000x300 view in VLO_WALL2 has ratio 3.33, above 2, so the width becomes
		// 300*2=600 and the container gets 600x300.
		float ratio = 1.0f;
		// 计算显示大小得
		if (mVideoWallMode == VIDEO_WALL_MODE.VLO_WALL2) {
			ratio = 2.0f;
		}
		int width = getWidth();
		int height = getHeight();

		float width2 = width;
		float height2 = height;

		float tmpRatio = width2 / height2;
		if (tmpRatio > ratio) {
			width = (int)(height2 * ratio);
		} else {
			height = (int)(width2 / ratio);
		}

		// do resize
		if (width == getWidth() && height == getHeight()) {
			// Before the first layout both sizes are 0; 0/0 is NaN, the comparison fails, the
			// height stays 0, and the method returns here.
			return;
		}
		mUserLayout = true;
		LayoutParams layoutParams = (LayoutParams) mViewContainer.getLayoutParams();
		// Only the two-video wall gets a fixed size; every other mode fills the view.
		if (mVideoWallMode == VIDEO_WALL_MODE.VLO_WALL2) {
			layoutParams.width = width;
			layoutParams.height = height;
		} else {
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.MATCH_PARENT;
		}
		mViewContainer.setLayoutParams(layoutParams);
		mUserLayout = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateShowSize();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Refreshes the size only on layout changes that updateShowSize did not start.
		if (changed && !mUserLayout) {
			updateShowSize();
		}
	}
}
