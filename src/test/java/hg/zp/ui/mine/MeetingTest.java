/*
 * Robolectric tests of the video meeting screens opened from the mine tab's rl_train entry.
 * CloudroomVideoMgr and CloudroomVideoMeeting have static nextCreateError, nextEnterError and
 * nextLoginError fields, which the tests set to make the next call of that kind fail. setUp grants
 * microphone and camera permissions and logs VideoSDKHelper out, so every test starts logged out
 * of the meeting service, and train() brings a new login. enter types a meeting number and returns
 * the started meeting activity, or null when the screen refused to start one.
 */
package hg.zp.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.mine.MeetingActivity;
import hg.zp.ui.widget.VideoSDKHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 视频会议 through the meeting service's stand-in: log in, enter by number or create, and the failures. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Needed before login and for its reset of shared statics; no meeting test reads the
        // returned server.
        Mine.server();
        Mine.login("13800000001", "123456");
        // 用户在系统对话框里允许了麦克风和摄像头
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Logging out keeps an earlier test's session from carrying over, so opening the train
        // screen logs in again.
        VideoSDKHelper.getInstance().logout();
        main = Mine.mineTab().get();
    }

    private Activity train() throws Exception {
        return Mine.open(main, R.id.rl_train, 200).get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Activity enter(Activity train, String number) throws Exception {
        ((EditText) train.findViewById(R.id.et_meetid)).setText(number);
        train.findViewById(R.id.btn_entermeeting).performClick();
        // peekNextStartedActivity leaves the intent in place for Mine.next to take; null means the
        // number was refused before anything started.
        return shadowOf(train).peekNextStartedActivity() == null ? null : Mine.next(train, 300).get();
    }

    @Test
    public void aMeetingIsEnteredByItsNumberAndChattedIn() throws Exception {
        Activity train = train();
        assertTrue(VideoSDKHelper.getInstance().isLogin());
        // Four digits are refused with a toast; the eight-digit number is then accepted and saved
        // under SAVE_MEETING_ID.
        assertNull(enter(train, "1234"));
        assertEquals("请输入8位数字的会议号", ShadowToast.getTextOfLatestToast());
        Activity meeting = enter(train, "12345678");
        assertEquals(MeetingActivity.class, meeting.getClass());
        assertEquals("[12345678]", SPUtils.getStrListValue(train, "SAVE_MEETING_ID").toString());
        assertEquals(android.view.View.VISIBLE, train.findViewById(R.id.iv_more).getVisibility());
        assertEquals("已进入会议", ShadowToast.getTextOfLatestToast());
        // 正在进入会议… was shown and is gone (the main screen's update offer may show meanwhile)
        boolean entering = false;
        // Only ProgressDialog instances are examined, since other dialogs may be shown meanwhile;
        // at least one must have appeared, and each one found must be closed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) {
                entering = true;
                assertFalse(shown.isShowing());
            }
        }
        assertTrue(entering);
        assertEquals("会议号：12345678", text(meeting, R.id.tv_title));
        // The labels name the action each button takes, so with the microphone on it reads 关闭麦克风
        // and after one click 打开麦克风.
        assertEquals("关闭麦克风", text(meeting, R.id.tv_mic));
        assertEquals("关闭摄像头", text(meeting, R.id.tv_camera));
        meeting.findViewById(R.id.btn_mic).performClick();
        Host.run(50);
        assertEquals("打开麦克风", text(meeting, R.id.tv_mic));
        meeting.findViewById(R.id.btn_im).performClick();
        ((EditText) meeting.findViewById(R.id.et_im_input)).setText("大家好");
        meeting.findViewById(R.id.btn_im_send).performClick();
        Host.run(50);
        ListView messages = (ListView) meeting.findViewById(R.id.list_im_message);
        // Sending one message puts exactly one entry in the message list.
        assertEquals(1, messages.getAdapter().getCount());
        assertTrue(Mine.texts(meeting).contains("大家好"));
        meeting.findViewById(R.id.btn_exit_meeting).performClick();
        // Leaving asks for confirmation first; only the positive button finishes the meeting
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(50);
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void aCreatedMeetingIsEntered() throws Exception {
        Activity train = train();
        train.findViewById(R.id.btn_createmeeting).performClick();
        Activity meeting = Mine.next(train, 300).get();
        assertEquals("已进入会议", ShadowToast.getTextOfLatestToast());
        // A created meeting gets an eight-digit number, checked by pattern because its value is
        // not fixed.
        assertTrue(text(meeting, R.id.tv_title).matches("会议号：\\d{8}"));
    }

    @Test
    public void refusedCreationAndEntryCloseTheMeetingScreen() throws Exception {
        Activity train = train();
        // A failed creation still starts the meeting screen, which then shows the error constant's
        // name in a toast and finishes.
        CloudroomVideoMgr.nextCreateError = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
        train.findViewById(R.id.btn_createmeeting).performClick();
        Activity meeting = Mine.next(train, 300).get();
        assertEquals("创建会议失败：CRVIDEOSDK_UNKNOWERR", ShadowToast.getTextOfLatestToast());
        assertTrue(meeting.isFinishing());
        CloudroomVideoMeeting.nextEnterError = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
        // Runs work left from the failed creation before the entry attempt that is also set to
        // fail.
        Host.run(100);
        meeting = enter(train, "87654321");
        assertEquals("进入会议失败：CRVIDEOSDK_UNKNOWERR", ShadowToast.getTextOfLatestToast());
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void aFailedLoginIsTriedAgain() throws Exception {
        // 登录状态错误：注销后立即重登
        CloudroomVideoMgr.nextLoginError = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR;
        // Despite the first error the screen ends logged in, because the helper logs out and
        // retries at once.
        Activity train = train();
        assertTrue(VideoSDKHelper.getInstance().isLogin());
        // The screen is finished and the helper logged out so that the next train() logs in anew.
        train.finish();
        VideoSDKHelper.getInstance().logout();
        // 其他错误：10 秒后重登
        CloudroomVideoMgr.nextLoginError = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
        train();
        // With any other error the helper stays logged out until 10 seconds of looper time pass,
        // after which the scheduled retry succeeds.
        assertFalse(VideoSDKHelper.getInstance().isLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(VideoSDKHelper.getInstance().isLogin());
    }
}
