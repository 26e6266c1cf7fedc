/*
 * Drives one landscape audio/video meeting screen on top of the Cloudroom SDK, either entering the
 * meeting held in the static mMeetID/mMeetPswd or first creating one through CloudroomVideoMgr.
 * initView registers the manager and meeting callbacks, asks for microphone and camera permissions
 * and starts the enter or create request; createMeetingSuccess then calls enterMeeting, and
 * enterMeetingRslt opens the devices and starts the headset watch. SDK callbacks keep the mic,
 * camera, speaker and network icons, the IM list and the video-wall/screen-share pager in step
 * with meeting state. A Handler on this activity hides the bottom option bar 10 seconds after it
 * is shown, and onDestroy exits the meeting and undoes every registration.
 */
package hg.zp.ui.ui.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CRMeetingCallback;
import com.cloudroom.cloudroomvideosdk.CRMgrCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.ScreenShareUIView;
import com.cloudroom.cloudroomvideosdk.model.ASTATUS;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;
import com.cloudroom.cloudroomvideosdk.model.UsrVideoInfo;
import com.cloudroom.cloudroomvideosdk.model.VIDEO_SIZE_TYPE;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;
import com.cloudroom.cloudroomvideosdk.model.VideoCfg;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;

import hg.zp.ui.R;
import hg.zp.ui.bean.Event;
import hg.zp.ui.utils.CRLog;
import hg.zp.ui.utils.UITool;
import hg.zp.ui.widget.ButtomDialog;
import hg.zp.ui.widget.IMmsg;
import hg.zp.ui.widget.NoScrollViewpager;
import hg.zp.ui.widget.VideoSDKHelper;
import hg.zp.ui.widget.VideoWallView;
import hg.zp.ui.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

// 音视频会议界面
@SuppressLint({"NewApi","HandlerLeak","ClickableViewAccessibility","DefaultLocale"})
public class MeetingActivity extends BaseActivity implements OnTouchListener, Callback {
	private final static String TAG = "MeetingActivity";
	// 会议号和会议密码,如果是创建会议，则先创建会议，这两个值再自动赋值
	public static int mMeetID = 0;
	public static String mMeetPswd = "";
	// Public static launch flags read by initView and initData; nothing here resets them, so they
	// must be set before the activity starts, and with mMeetID at 0 or below and this flag false
	// the activity finishes at once.
	public static boolean mBCreateMeeting = false;

	// Handled in handleMessage; showOption and hideOption remove any pending copy first, so only
	// one hide is ever queued.
	private final static int MSG_HIDE_OPTION = 1002;// 隐藏选项消息
	private final static int RECORD_AUDIO_REQUEST_CODE = 1;
	private final static int RECORD_CAMERA_REQUEST_CODE = 2;
	// Code for the joint request in requestPermissions; its grantResults follow that request's
	// order, audio at index 0 and camera at index 1.
	private final static int RECORD_BOTH_REQUEST_CODE = 3;
	// Five icons from weakest to strongest; netStateChanged maps the SDK value onto an index here
	// and clamps it into 0..4.
	private final static int[] NET_STATE_RESID = { R.drawable.netstate_1, R.drawable.netstate_2,
			R.drawable.netstate_3, R.drawable.netstate_4, R.drawable.netstate_5 }; // 不同网络状态对应的图标资源
	// Indexed by the resolution dialog, whose default selection counts entries of this array by
	// enum ordinal.
	private final static VIDEO_SIZE_TYPE[] sizeTypes = { VIDEO_SIZE_TYPE.VSIZE_SZ_360,
			VIDEO_SIZE_TYPE.VSIZE_SZ_480, VIDEO_SIZE_TYPE.VSIZE_SZ_720 };// 支持的视频尺寸

	// Pager indices; they must match the order in which initView adds views to mMainPagerViewList,
	// video wall first and screen share second.
	private final static int PAGER_VIDEOWALL = 0;
	private final static int PAGER_SCREENSHGARE = 1;// 用于切换结果显示

	private NoScrollViewpager mMainPager = null;
	private ArrayList<View> mMainPagerViewList = new ArrayList<View>();// 显示主体PAGER
	private ImageView mCameraIV = null;
	private ImageView mMicIV = null;
	private TextView mCameraTV = null;
	private TextView mMicTV = null;
	private ImageView mNetStateIV = null;
	private View mOPtionTopBar = null;
	private View mOPtionBottomBar;
	private VideoWallView mVideoWallView = null;// 视频墙
	private ImageView ivSpeaker;
	// Set only by the screen-share start and stop callbacks and read by updateMainPager to choose
	// the visible page.
	private boolean mBScreenShareStarted = false;
	// Tracks whether the bottom option bar is visible, so a tap in onTouch flips between
	// showOption and hideOption.
	private boolean isShow;
	@Override
	public int getLayoutId() {
		return R.layout.activity_meeting;
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public boolean supportSlideBack() {
		return false;// 不需要滑动返回
	}

	// 进入会议，并显示会议号
	private void enterMeeting(int meetID, String meetPswd) {
		// Sends the enter request; the result comes back later through enterMeetingRslt, which
		// hides the progress dialog shown by showEntering.
		VideoSDKHelper.getInstance().enterMeeting(meetID, meetPswd);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(getString(R.string.meet_prompt, meetID));
	}

	// 显示正在处理进度框
	private void showEntering() {
		UITool.showProcessDialog(this, getString(R.string.entering));
	}

	// 会议管理回调
	private CRMgrCallback mMgrCallback = new CRMgrCallback() {
		@Override
		public void createMeetingSuccess(MeetInfo meetInfo, String meetExternInfo) {
			// A newly created meeting is entered with the ID and password the SDK returns, so the
			// title shows the created meeting's number.
			enterMeeting(meetInfo.ID, meetInfo.pswd);
		}

		@Override
		public void createMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String meetExternInfo) {
			// On a failed create the progress dialog is hidden and the activity closes, since no
			// meeting exists to enter.
			VideoSDKHelper.getInstance().showToast(R.string.create_meet_fail, sdkErr);
			UITool.hideProcessDialog(MeetingActivity.this);
			finish();
		}
	};
	// 视频会议回调
	private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF errDef) {
			// The progress dialog is hidden in both branches before anything else, so a failed
			// entry does not leave it on screen.
			UITool.hideProcessDialog(MeetingActivity.this);
			if (errDef != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				VideoSDKHelper.getInstance().showToast(R.string.enter_fail, errDef);
				exitMeeting();
				return;
			}

			// Devices are opened before the buttons refresh, so updateCameraBtn and updateMicBtn
			// read the new, usually opening, statuses.
			enterMeetingSuccess();
			watchHeadset();
			VideoSDKHelper.getInstance().showToast(R.string.enter_success);
			updateCameraBtn();
			updateMicBtn();
			updateSpeakerBtn();
			showOption();
		}

		@Override
		public void netStateChanged(int netState) {
			// 网络状态回调，折算成图标级别

			int netStateLevel = (netState + 1) / 2;
			// The level is (netState + 1) / 2 with truncating integer division: netState 3 gives
			// 2, netState 9 gives 5 and is clamped to the last icon, and -3 gives -1 and is
			// clamped to the first.
			int stateResID;
			if (netStateLevel < 0)
				stateResID = NET_STATE_RESID[0];
			else if (netStateLevel >= NET_STATE_RESID.length)
				stateResID = NET_STATE_RESID[NET_STATE_RESID.length - 1];
			else
				stateResID = NET_STATE_RESID[netStateLevel];
			mNetStateIV.setImageResource(stateResID);
		}

		@Override
		public void notifyIMmsg(String fromUserID, String msg, int msgtype) {
			// 收到IM消息回调
			mIMAdapter.notifyDataSetChanged();
			// The adapter shares VideoSDKHelper's message list, so only a refresh is needed; the
			// selection then scrolls to the newest message at the end.
			mIMListView.setSelection(mIMAdapter.getCount() - 1);

		}

		@Override
		public void sendIMmsgRlst(String taskId, CRVIDEOSDK_ERR_DEF sdkErr, String toUserID) {
			// 发送IM消息的结果回调
			if (sdkErr != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR)
				CRLog.debug(TAG, "sendIMmsg fail, taskID:" + taskId + " sdkErr:" + sdkErr);
			else
				CRLog.debug(TAG, "sendIMmsg success, taskID:" + taskId);
		}

		@Override
		public void notifyMainVideo(String userID) {
			// 主视频通知
		}

		@Override
		public void meetingDropped() {
			// 会议掉线回调
			// 此时界面要回到主界面
			VideoSDKHelper.getInstance().showToast(R.string.meet_dropped);
			exitMeeting();
		}

		@Override
		public void meetingStopped() {
			// 会议解散回调
			// 注意：界面要回到主界面
			VideoSDKHelper.getInstance().showToast(R.string.meet_stopped);
			exitMeeting();
		}

		@Override
		public void micEnergyUpdate(String userID, int energy, int playInterval) {
			// Both branches are empty, so energy updates currently change nothing on screen.
			if (CloudroomVideoMeeting.getInstance().getMyUserID().equals(userID)) {
				// 自己麦克风输入音量的回调
			} else {
				// 其他与会者的音量
			}
		}

		@Override
		public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
			// 音频状态通知
			updateMicBtn();
		}

		@Override
		public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
			// 视频状态通知
			updateCameraBtn();
		}

		@Override
		public void notifyNickNameChanged(String userID, String oldNickName, String newNickName) {
			// 昵称变换通知
		}

		@Override
		public void notifyScreenShareStarted() {
			// 屏幕共享开始的通知
			mBScreenShareStarted = true;
			// The flag must be set before screenshareStateChanged, which reads it to pick the
			// toast text and the pager page.
			screenshareStateChanged();
		}

		@Override
		public void notifyScreenShareStopped() {
			// 屏幕共享结束的通知
			mBScreenShareStarted = false;
			screenshareStateChanged();
		}

		@Override
		public void setNickNameRsp(CRVIDEOSDK_ERR_DEF sdkErr, String userID, String newNickName) {
			// 设置昵称的结果通知
		}

		@Override
		public void videoDevChanged(String devName) {
			// 视频设备变化的通知
		}
	};

	// Built with this activity as its Callback, so every message it delivers goes to handleMessage
	// on the main thread.
	public Handler mMainHandler = new Handler(this);

	// 主PAGER的适配器
	private PagerAdapter mMainPagerAdapter = new PagerAdapter() {
		// The page count is the size of mMainPagerViewList, which holds two views once initView
		// has run.
		@Override
		public int getCount() {
			return mMainPagerViewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are fixed views held in the list, so destroy only detaches the view and keeps
			// it for reuse.
			container.removeView(mMainPagerViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is added to the container at full size and returned itself as the key
			// object.
			container.addView(mMainPagerViewList.get(position), new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			return mMainPagerViewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to the channel-rate event through the base activity's mRxManager; the handler
		// body is empty, so events are received and ignored.
		mRxManager.on("CHANNEL_RATE", new Action1<Event>() {
			@Override
			public void call(Event event) {
			}
		});
	}
	public void initView() {
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Without a meeting ID above zero and without a create request there is nothing to join,
		// so the screen closes before any view or SDK setup.
		if (mMeetID <= 0 && !mBCreateMeeting) {
			finish();// 要么进入默认会议，要么是创建的会议
			return;
		}
		// Permissions are requested before the meeting is entered; if they arrive later,
		// onRequestPermissionsResult opens the devices.
		requestPermissions();
		mOPtionTopBar = findViewById(R.id.view_option_topbar);
		mOPtionBottomBar = findViewById(R.id.view_option_bottombar);
		mMicIV = (ImageView) findViewById(R.id.iv_mic);
		mCameraIV = (ImageView) findViewById(R.id.iv_camera);
		mMicTV = (TextView) findViewById(R.id.tv_mic);
		mCameraTV = (TextView) findViewById(R.id.tv_camera);
		ivSpeaker = (ImageView) findViewById(R.id.iv_speacker);
		mNetStateIV = (ImageView) findViewById(R.id.iv_network_state);
		mIMInputBar = findViewById(R.id.view_im_input_bar);
		mIMInputET = (EditText) findViewById(R.id.et_im_input);
		mIMListView = (ListView) findViewById(R.id.list_im_message);
		ArrayList<IMmsg> arrayList = VideoSDKHelper.getInstance().getIMmsgList();
		// The list is shared with VideoSDKHelper, so clearing it here drops the previous meeting's
		// chat before the adapter wraps it.
		arrayList.clear();// 每次进会议都清空聊天记录
		mIMAdapter = new IMAdapter(this, R.layout.layout_immsg_item, arrayList);
		mIMListView.setAdapter(mIMAdapter);

		mMainPager = (NoScrollViewpager) findViewById(R.id.vp_main);
		// Swiping is turned off; pages change only through updateMainPager when screen sharing
		// starts or stops.
		mMainPager.setNoScroll(true);
		mVideoWallView = new VideoWallView(this); // 视频墙
		mMainPagerViewList.add(mVideoWallView);
		mMainPagerViewList.add(new ScreenShareUIView(this)); // 屏幕共享
		mMainPager.setAdapter(mMainPagerAdapter);


		// The decor view receives touches so a tap anywhere on the screen toggles the option bar
		// through onTouch.
		getWindow().getDecorView().setOnTouchListener(this);// 获取焦点进行触屏处理
		// The overlay bars and IM views are drawn in software layers over the video pages.
		mOPtionBottomBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mOPtionTopBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mIMInputBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mIMListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// 注册SDK回调通知
		CloudroomVideoMeeting.getInstance().registerCallback(mMeetingCallback);
		// Callbacks are registered before initData starts the create or enter request, so the
		// result callbacks reach this activity.
		CloudroomVideoMgr.getInstance().registerCallback(mMgrCallback);
		updateCameraBtn();
		updateMicBtn();
		updateSpeakerBtn();
		// initData repeats the check made at the top of initView and returns false only when
		// neither an ID nor a create request is present.
		if (!initData()) // 没有会议ID，结束界面
		{
			finish();
			return;
		}

		// Posting runs showEntering only after initView has returned, instead of during view
		// setup.
		mMainHandler.post(new Runnable() { // 延后显示进度框
			public void run() {
				showEntering();
			}
		});
		// 开始app后台检测
		VideoSDKHelper.getInstance().startCheckBackground(new VideoSDKHelper.CheckBackgroundCallback() {
			@Override
			public void backgroundLongTime() {
				// 很长时间处于后台，退出会议
				exitMeeting();
			}
		});
		// Hardware volume keys then adjust the voice-call stream used by the meeting audio.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissions() {
		// Both permissions are asked in one request; grantResults keeps this order, audio at index
		// 0 and camera at index 1.
		ActivityCompat.requestPermissions(this, new String[] { "android.permission.RECORD_AUDIO",
				"android.permission.CAMERA" }, RECORD_BOTH_REQUEST_CODE);
	}

	// 根据传入的会议信息创建或进入会议
	private boolean initData() {
		// Creation wins over an ID: with mBCreateMeeting set, any mMeetID is ignored and a new
		// meeting is made.
		if (mBCreateMeeting) {
			createMeeting();
			return true;
		} else if (mMeetID > 0) {
			enterMeeting(mMeetID, mMeetPswd);
			return true;
		} else
			return false;
	}

	// 创建会议
	private void createMeeting() {
		String meetName = "Android Meeting";
		boolean publicMeet = false;
		String extraStr = "MeetingActivity";
		CloudroomVideoMgr.getInstance().createMeeting(meetName, publicMeet, extraStr);
	}

	protected void onDestroy() {
		super.onDestroy();
		unwatchHeadset();
		// 解除SDK回调注册
		CloudroomVideoMeeting.getInstance().exitMeeting();
		CloudroomVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
		CloudroomVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		VideoSDKHelper.getInstance().stopCheckBackground();
	}

	// 退出会议
	 private void exitMeeting(){
		 // Leaves the meeting, then closes the screen; onDestroy calls exitMeeting again during
		 // teardown.
		 CloudroomVideoMeeting.getInstance().exitMeeting();
		 finish();
	 }

	// 显示退出对话框
	private void showExitDialog(){
		// Both buttons dismiss the dialog; only the positive button leaves the meeting.
		new IosAlertDialog(this).builder().setMsg( "是否退出培训？" )
										  .setPositiveButton("确认", new OnClickListener() {
											  @Override
											  public void onClick(View arg0) {
												  exitMeeting();
											  }
										  }).setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show() ;
	}

	// 拦截后退按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down so the default handling does not close the activity; the
		// real handling is in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back hides the option bar and asks for confirmation instead of leaving at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 当接收到后退键时关闭选项栏
			hideOption();
			// 显示退出对话框
			showExitDialog();
			// 结束事件
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	// 成功进入会议后处理逻辑,这里默认做了打开麦克风和摄像头的事情
	private void enterMeetingSuccess() {
		// Fixed starting video settings: 15 fps, no bitrate cap (maxbps -1), quality 22 to 25 and
		// 360 size; the fps and resolution dialogs later change single fields of this config.
		VideoCfg videoCfg = new VideoCfg();
		videoCfg.fps = 15;
		videoCfg.maxbps = -1;
		videoCfg.minQuality = 22;
		videoCfg.maxQuality = 25;
		videoCfg.sizeType = VIDEO_SIZE_TYPE.VSIZE_SZ_360;
		videoCfg.whRate = 0;
		CloudroomVideoMeeting.getInstance().setVideoCfg(videoCfg);
		// 默认打开摄像头和麦克风
		String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
		ArrayList<UsrVideoInfo> videoList = CloudroomVideoMeeting.getInstance().getAllVideoInfo(myUserID);
		// The first camera whose name contains FRONT becomes the default; if none matches, the
		// SDK's current default stays.
		for (UsrVideoInfo videoInfo : videoList) {
			if (videoInfo.videoName.contains("FRONT")) {
				CloudroomVideoMeeting.getInstance().setDefaultVideo(myUserID, videoInfo.videoID);
				break;
			}
		}

		// Devices open only if permission is already granted; otherwise onRequestPermissionsResult
		// opens them once the user grants it.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			// 已获得麦克风权限才打开麦克风
			CloudroomVideoMeeting.getInstance().openMic(myUserID);
			CloudroomVideoMeeting.getInstance().setSpeakerOut(true);
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			CloudroomVideoMeeting.getInstance().openVideo(myUserID);
		}
	}

	// 更新摄像头按钮图标
	private void updateCameraBtn() {
		String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
		// Both VOPEN and VOPENING count as on, so the button shows close while the camera is still
		// starting.
		VSTATUS vSTATUS = CloudroomVideoMeeting.getInstance().getVideoStatus(myUserID);
		// 根据摄像头状态显示UI图标
		if (vSTATUS == VSTATUS.VOPEN || vSTATUS == VSTATUS.VOPENING) {
			mCameraIV.setImageResource(R.drawable.camera_opened);
			mCameraTV.setText(R.string.close_camera);
		} else {
			mCameraIV.setImageResource(R.drawable.camera_closed);
			mCameraTV.setText(R.string.open_camera);
		}
	}

	// 更新麦克风按钮图标
	private void updateMicBtn() {
		String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
		ASTATUS status = CloudroomVideoMeeting.getInstance().getAudioStatus(myUserID);
		// 根据麦克风状态显示UI图标
		if (status == ASTATUS.AOPEN || status == ASTATUS.AOPENING) {
			mMicIV.setImageResource(R.drawable.mic_opened);
			mMicTV.setText(R.string.close_mic);
		} else {
			mMicIV.setImageResource(R.drawable.mic_closed);
			mMicTV.setText(R.string.open_mic);
		}
	}

	// 更新扬声器按钮图标
	private void updateSpeakerBtn() {
		// The icon follows the SDK's speaker-out flag, which the speaker button and the headset
		// receiver both change.
		if (CloudroomVideoMeeting.getInstance().getSpeakerOut()) {
			ivSpeaker.setImageResource(R.drawable.speaker_open);
		} else {
			ivSpeaker.setImageResource(R.drawable.speaker_close);
		}
	}

	// 屏幕共享状态改变
	private void screenshareStateChanged() {
		VideoSDKHelper.getInstance().showToast(
				mBScreenShareStarted ? R.string.screenshare_started : R.string.screenshare_stopped);
		// The toast and page switch both read mBScreenShareStarted, which the calling callback has
		// already updated.
		updateMainPager();
	}

	// 更新主显示面
	private void updateMainPager() {
		// setCurrentItem is called with smoothScroll false, so the page changes without animation.
		if (mBScreenShareStarted)
			mMainPager.setCurrentItem(PAGER_SCREENSHGARE, false);
		else
			mMainPager.setCurrentItem(PAGER_VIDEOWALL, false);
	}

	// 响应各个点击事件
	public void onViewClick(View view) {
		String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
		switch (view.getId()) {
			case R.id.btn_mic:
				// With permission the button toggles the mic by its current status; without it the
				// click only requests permission, and a grant opens the mic in
				// onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
					ASTATUS astatus = CloudroomVideoMeeting.getInstance().getAudioStatus(myUserID);
					if (astatus == ASTATUS.AOPEN || astatus == ASTATUS.AOPENING) {
						CloudroomVideoMeeting.getInstance().closeMic(myUserID);
					} else {
						CloudroomVideoMeeting.getInstance().openMic(myUserID);
					}
				} else
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO },
							RECORD_AUDIO_REQUEST_CODE);
				break;
			case R.id.btn_camera:
				// Same pattern as the mic: toggle when permitted, otherwise request and open the
				// camera on grant.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					VSTATUS vSTATUS = CloudroomVideoMeeting.getInstance().getVideoStatus(myUserID);
					if (vSTATUS == VSTATUS.VOPEN || vSTATUS == VSTATUS.VOPENING) {
						CloudroomVideoMeeting.getInstance().closeVideo(myUserID);
					} else {
						CloudroomVideoMeeting.getInstance().openVideo(myUserID);
					}
				} else
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.CAMERA }, RECORD_CAMERA_REQUEST_CODE);
				break;
			case R.id.btn_exit_meeting: // 退出
				hideOption();
				showExitDialog();
				break;
			case R.id.btn_switchcamera:
				switchCamera();
				break;
			case R.id.btn_im:
				showImMsg(true);
				break;
			case R.id.btn_im_down:
				showImMsg(false);
				break;
			case R.id.btn_im_send:
				sendMsg();
				break;
			// Speaker output is flipped and the icon refreshed at once, since this change does not
			// pass through a status callback here.
			case R.id.btn_switchspeack :{
				boolean speakerOut = CloudroomVideoMeeting.getInstance().getSpeakerOut();
				CloudroomVideoMeeting.getInstance().setSpeakerOut(!speakerOut);
				updateSpeakerBtn();
			}break;
			case R.id.btn_fps:
				showVideoFpsDialog();
				break;
			case R.id.btn_resolution:
				showVideoResolutionDialog();
				break;
		}
	}

	// 切换摄像头：选用当前默认摄像头之后的最后一个，当前为最后一个时选用第一个
	private void switchCamera() {
		String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
		short curDefaultVideoID = CloudroomVideoMeeting.getInstance().getDefaultVideo(myUserID);
		ArrayList<UsrVideoInfo> videoList = CloudroomVideoMeeting.getInstance().getAllVideoInfo(myUserID);
		// With one camera or none there is nothing to switch to, so the default is left unchanged.
		if (videoList.size() > 1) {
			UsrVideoInfo newVideoInfo = videoList.get(0);
			boolean find = false;
			// After the current camera is found, each later entry overwrites the choice, so the
			// result is the last entry; with cameras A, B, C and A current, C is chosen, and with
			// C current no later entry exists and A, the first, is kept.
			for (UsrVideoInfo videoInfo : videoList) {
				if (find) {
					newVideoInfo = videoInfo;
					continue;
				}
				if (videoInfo.videoID == curDefaultVideoID) {
					find = true;
					continue;
				}
			}
			// The chosen entry's own userId is passed with its videoID to set the new default
			// camera.
			CloudroomVideoMeeting.getInstance().setDefaultVideo(newVideoInfo.userId, newVideoInfo.videoID);
		}
	}

	// 监听耳机插拔的广播
	private class HeadsetReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 耳机插拔广播
			if (intent.hasExtra("state")) {
				int state = intent.getIntExtra("state", 0);
				if (state == 1) {
					CloudroomVideoMeeting.getInstance().setSpeakerOut(false);
				} else {
					CloudroomVideoMeeting.getInstance().setSpeakerOut(true);
				}
				boolean bspek = CloudroomVideoMeeting.getInstance().getSpeakerOut();
			}
		}
	};

	private HeadsetReceiver mHeadsetReceiver = null;
	private void watchHeadset() {
		// Guarded so repeated calls register one receiver only; watchHeadset is called once the
		// meeting is entered.
		if (mHeadsetReceiver != null)
			return;
		mHeadsetReceiver = new HeadsetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(mHeadsetReceiver, intentFilter);
	}

	// 取消监听耳机插拔广播
	private void unwatchHeadset() {
		// The null check makes this safe to call from onDestroy even when the meeting was never
		// entered and no receiver was registered.
		if (mHeadsetReceiver == null)
			return;
		unregisterReceiver(mHeadsetReceiver);
		mHeadsetReceiver = null;
	}

	// 处理隐藏选项消息
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_HIDE_OPTION :
				hideOption();
				break;
			default :
				break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	// 触屏切换选项栏的显示
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP toggles the bar, so one tap flips visibility once.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				break;
			case MotionEvent.ACTION_UP :
				if (isShow) {
					hideOption();
				} else {
					showOption();
				}
				break;
			default :
				break;
		}
		// Every event is consumed; returning false on ACTION_DOWN would stop the later ACTION_UP
		// from reaching this listener.
		return true;
	}

	// 显示选项
	private void showOption() {
		isShow = true;
		// Any pending hide is removed first, so each show restarts a full 10-second timer.
		mMainHandler.removeMessages(MSG_HIDE_OPTION);
		mOPtionBottomBar.setVisibility(View.VISIBLE);
		// 10秒后自动隐藏
		mMainHandler.sendEmptyMessageDelayed(MSG_HIDE_OPTION, 10000);
	}

	// 隐藏选项
	private void hideOption() {
		isShow = false;
		// Removing the pending message keeps a later timer from firing after a manual hide.
		mMainHandler.removeMessages(MSG_HIDE_OPTION);
		mOPtionBottomBar.setVisibility(View.GONE);
	}

	// 选择回调
	private interface SelectListener {
		void onSelect(int item);
	}

	// 显示滚轮单选对话框
	@SuppressLint("InflateParams")
	private void showSingleChoiceDialog(String title, String[] items, int checkedItem,
	                                    final SelectListener listener) {
		// Inflates a wheel picker into a bottom dialog; the listener receives the chosen index
		// only when OK is pressed.
		final View view = getLayoutInflater().inflate(R.layout.layout_select_dailog, null);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView ok = (TextView) view.findViewById(R.id.ok);
		TextView titleTV = (TextView) view.findViewById(R.id.title);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.view_wheel);
		titleTV.setText(title);
		wheelView.setItems(items);
		wheelView.setSeletion(checkedItem);// 设置当前默认值
		final ButtomDialog dialog = new ButtomDialog(this, view);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is read when OK is pressed, so scrolling the wheel and then cancelling
				// changes nothing.
				int index = wheelView.getSeletedIndex();
				listener.onSelect(index);
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	// 显示设置视频尺寸选择框
	private void showVideoResolutionDialog() {
		String[] strSize = getResources().getStringArray(R.array.videosizes);
		// 根据当前设置设置默认选中的项
		int seletedItem = 0, size = CloudroomVideoMeeting.getInstance().getVideoCfg().sizeType.ordinal();
		// The default index counts leading entries whose ordinal is below the current size's
		// ordinal and stops at the first that is not, so a current size at or below the first
		// entry selects index 0.
		for (VIDEO_SIZE_TYPE type : sizeTypes) {
			if (size > type.ordinal())
				seletedItem++;
			else
				break;
		}
		showSingleChoiceDialog(getString(R.string.video_resolution), strSize, seletedItem,
				new SelectListener() {

					@Override
					public void onSelect(int item) {
						VIDEO_SIZE_TYPE type = sizeTypes[item + VIDEO_SIZE_TYPE.VSIZE_SZ_128.ordinal()];
						VideoCfg videoCfg = CloudroomVideoMeeting.getInstance().getVideoCfg();
						videoCfg.sizeType = type;
						// Changing the resolution also clears any bitrate cap in the fetched
						// config before it is written back.
						videoCfg.maxbps=-1;//不限制最大码率
						CloudroomVideoMeeting.getInstance().setVideoCfg(videoCfg);
					}
				});
	}

	// 显示设置视频FPS选择框
	private void showVideoFpsDialog() {
		final String[] videoFps = getResources().getStringArray(R.array.fps);
		// 根据当前设置设置默认选中的项
		int seletedItem = 0, size = CloudroomVideoMeeting.getInstance().getVideoCfg().fps;
		// Same counting as for resolution, on the parsed fps strings: with entries 10, 15, 20 and
		// a current fps of 15, only 10 is counted and index 1 is preselected.
		for (String str : videoFps) {
			if (size > Integer.parseInt(str))
				seletedItem++;
			else
				break;
		}
		showSingleChoiceDialog(getString(R.string.video_fps), videoFps, seletedItem,
				new SelectListener() {

					@Override
					public void onSelect(int item) {
						// The chosen string is parsed and written into the current config, leaving
						// its other fields as they were apart from maxbps.
						int fps = Integer.parseInt(videoFps[item]);
						VideoCfg videoCfg = CloudroomVideoMeeting.getInstance().getVideoCfg();
						videoCfg.fps = fps;
						videoCfg.maxbps=-1;//不限制最大码率
						CloudroomVideoMeeting.getInstance().setVideoCfg(videoCfg);
					}
				});
	}

	/**************************************************************/
	/* IM输入部分 */
	/**************************************************************/
	private ListView mIMListView = null;
	private View mIMInputBar = null;
	private EditText mIMInputET = null;
	private IMAdapter mIMAdapter = null;

	@SuppressLint("InflateParams")
	private class IMAdapter extends ArrayAdapter<IMmsg> {
		public IMAdapter(Context context, int resource, List<IMmsg> objects) {
			super(context, resource, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused when the list provides one; otherwise a new row is
			// inflated.
			if (view == null)
				view = getLayoutInflater().inflate(R.layout.layout_immsg_item, null);
			updateItemView(view, getItem(position));
			return view;
		}

		public void updateItemView(int position, IMmsg imm) {
			// Updates a row in place only when it is visible; off-screen rows are rebuilt by
			// getView when they scroll into view.
			int first = mIMListView.getFirstVisiblePosition();
			int last = mIMListView.getLastVisiblePosition();
			if (position < first || position > last) {
				return;
			}

			// Child views are indexed from the first visible row, so list position minus first
			// gives the child index.
			View view = mIMListView.getChildAt(position - first);
			updateItemView(view, imm);
		}

		public void updateItemView(View view, IMmsg imm) {
			TextView nickNameTV = (TextView) view.findViewById(R.id.tv_name);
			TextView textTV = (TextView) view.findViewById(R.id.tv_msg_text);
			textTV.setText(imm.text);
			// The nickname is looked up live from the sender ID, and the name view is hidden when
			// it is empty.
			String nickName = CloudroomVideoMeeting.getInstance().getNickName(imm.fromUserID);
			nickNameTV.setText(nickName);
			nickNameTV.setVisibility(TextUtils.isEmpty(nickName) ? View.GONE : View.VISIBLE);

		}
	}

	// 显示消息显示框
	private void showImMsg(boolean bshow) {
		// Showing forces the soft keyboard onto the input field; hiding closes the keyboard before
		// the bar is hidden.
		if (bshow) {
			mIMInputBar.setVisibility(View.VISIBLE);
			mIMInputET.requestFocusFromTouch();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(mIMInputET, InputMethodManager.SHOW_FORCED);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mIMInputET.getWindowToken(), 0);
			mIMInputBar.setVisibility(View.GONE);
		}
	}

	// 发送消息
	private void sendMsg() {
		String msg = mIMInputET.getEditableText().toString();
		// Empty input shows a toast and sends nothing.
		if (TextUtils.isEmpty(msg)) {
			VideoSDKHelper.getInstance().showToast(R.string.send_null);
			return;
		}
		// The send result comes back through sendIMmsgRlst, and the input is cleared at once
		// without waiting for it.
		CloudroomVideoMeeting.getInstance().sendIMmsg(msg, "");
		mIMInputET.setText("");
	}

	// 动态权限申请结果回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each code opens only the devices it asked for; in the joint case each index is checked
		// on its own, so a granted microphone is opened even if the camera is refused.
		switch (requestCode) {
			case RECORD_AUDIO_REQUEST_CODE :
				if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 允许拿到RECORD_AUDIO权限需要做的处理!
					String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
					CloudroomVideoMeeting.getInstance().openMic(myUserID);
					CloudroomVideoMeeting.getInstance().setSpeakerOut(true);
				}
				break;
			case RECORD_CAMERA_REQUEST_CODE :
				if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 允许拿到CAMERA权限需要做的处理!
					String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
					CloudroomVideoMeeting.getInstance().openVideo(myUserID);
				}
				break;
			case RECORD_BOTH_REQUEST_CODE : {
				if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 允许拿到RECORD_AUDIO权限需要做的处理!
					String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
					CloudroomVideoMeeting.getInstance().openMic(myUserID);
					CloudroomVideoMeeting.getInstance().setSpeakerOut(true);
				}
				if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					// 允许拿到CAMERA权限需要做的处理!
					String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
					CloudroomVideoMeeting.getInstance().openVideo(myUserID);
				}
			}
			break;
		}
	}

}
