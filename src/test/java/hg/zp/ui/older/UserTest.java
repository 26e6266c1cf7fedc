/*
 * Robolectric tests for the account screens: the update check, changing a password with an SMS
 * code, registration, the nickname, and cutting and uploading an avatar. Each test gets a fresh
 * Older in setUp and closes it in tearDown. Through it the tests open screens (main, open, next),
 * read the store (old, byId, last) and control the server (server.stop, server.uploads). Results
 * are read from toasts captured by ShadowToast, from store rows, and from the preUser shared
 * preferences. Helpers find fields that have no id by their hint and wrap
 * click-then-wait-for-toast.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.smssdk.SMSSDK;
import hg.zp.ui.ChangePwd;
import hg.zp.ui.Login;
import hg.zp.ui.MobileReg;
import hg.zp.ui.R;
import hg.zp.ui.checkupdate;
import hg.zp.ui.cutPic.CutPicActivity;
import hg.zp.ui.cutPic.zhuCePicActivity;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's user screens: UserZone and its update check, ChangePwd, MobileReg, the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class UserTest {
    /**
     * A new Older is made for each test; it holds the store and server that the asserts read back.
     */
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * A missing key reads as an empty string, which the refusal test uses to show that no loginid
     * was stored.
     */
    private static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).getString(key, "");
    }

    /** The EditText with that hint (the screens built in code have no ids). */
    private static EditText field(Activity activity, String hint) {
        return field(activity.getWindow().getDecorView(), hint);
    }

    /**
     * Searches depth-first. The view itself is returned when it is an EditText whose hint, turned
     * into text, equals the one wanted. Otherwise the children are searched in order and the first
     * match wins; null means none matched.
     */
    private static EditText field(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((android.view.ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks and returns the toast shown within 10 s. */
    private static String toastAfter(View view) {
        // The reset stops a toast left from an earlier click from ending the wait, so the returned
        // text belongs to this click. Only the latest toast is returned.
        ShadowToast.reset();
        view.performClick();
        Older.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userZoneChecksForAnUpdateOnTheServer() throws Exception {
        Activity zone = app.start("hg.zp.ui.UserZone");
        // The sound toggle is tapped twice so both of its labels are seen before the about icon
        // opens checkupdate.
        zone.findViewById(R.id.tglSound).performClick();
        Older.text(zone, "已开启");
        zone.findViewById(R.id.tglSound).performClick();
        Older.text(zone, "已关闭");
        Activity check = app.open(zone, R.id.tv_about_icon);
        assertEquals(checkupdate.class, check.getClass());
        // A result is read only after the checking text is gone, since both share the screen.
        Older.until(() -> !Host.visibleTexts(check).contains("正在检查更新"));
        Older.text(check, "当前已是最新版本");
        // Raising the stored app version to 2 makes the second check report a new version, where
        // the first reported the app current.
        app.old.getAsJsonObject("app").addProperty("version", "2");
        Activity again = app.open(zone, R.id.tv_about_icon);
        Older.until(() -> !Host.visibleTexts(again).contains("正在检查更新"));
        Older.text(again, "发现新版本 2");
        assertEquals(Login.class, app.open(zone, R.id.tv_tupulogin).getClass());
    }

    @Test
    public void theUpdateCheckTellsWhenTheServerIsOut() throws Exception {
        Activity zone = app.start("hg.zp.ui.UserZone");
        // With the server stopped, the check must end on the network-unavailable message rather
        // than stay on its checking text.
        app.server.stop();
        Activity check = app.open(zone, R.id.tv_about_icon);
        Older.until(() -> !Host.visibleTexts(check).contains("正在检查更新"));
        Older.text(check, "网络不可用，请检查网络连接");
    }

    private Activity changePwd() throws ClassNotFoundException {
        // The password screen is reached from main through Login's find-password link, and each
        // screen is checked on the way.
        Activity login = app.open(app.main(), R.id.tv_login);
        assertEquals(Login.class, login.getClass());
        Activity change = app.open(login, R.id.tv_findpwd);
        assertEquals(ChangePwd.class, change.getClass());
        return change;
    }

    @Test
    public void changingThePasswordNeedsTheCodeSentToThePhone() throws Exception {
        Activity change = changePwd();
        Older.type(change, R.id.et_num, "13800000002");
        assertEquals("验证码已经发送", toastAfter(change.findViewById(R.id.tv_getcode)));
        // SMSSDK.lastCode gives the code that was sent to this number, so the test never writes a
        // code by hand.
        Older.type(change, R.id.et_code, SMSSDK.lastCode("13800000002"));
        Older.type(change, R.id.et_password, "new&pass#1");
        assertEquals("密码修改成功", toastAfter(change.findViewById(R.id.btn_reg)));
        // Success is shown three ways: user 2 in the store holds the new password, the screen
        // finishes, and Login is the next activity started.
        assertEquals("new&pass#1", app.byId("users", "2").get("password").getAsString());
        assertTrue(change.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingThePasswordRefusesAWrongCodeAndAShortPassword() throws Exception {
        Activity change = changePwd();
        // The checks run in order: an empty phone is refused when a code is requested, and a phone
        // with no code is refused on submit.
        assertEquals("电话不能为空", toastAfter(change.findViewById(R.id.tv_getcode)));
        Older.type(change, R.id.et_num, "13800000002");
        assertEquals("验证码不能为空", toastAfter(change.findViewById(R.id.btn_reg)));
        // Once a code is sent, the button stays disabled while its text counts down, ending in
        // s后重新获取.
        change.findViewById(R.id.tv_getcode).performClick();
        Older.until(() -> ((android.widget.TextView) change.findViewById(R.id.tv_getcode)).getText().toString().endsWith("s后重新获取"));
        assertTrue(!change.findViewById(R.id.tv_getcode).isEnabled());
        assertTrue(((android.widget.TextView) change.findViewById(R.id.tv_getcode)).getText().toString().endsWith("s后重新获取"));
        // The wrong code is picked so it differs from the one sent: 1111 if the sent code is 0000,
        // otherwise 0000.
        Older.type(change, R.id.et_code, "0000".equals(SMSSDK.lastCode("13800000002")) ? "1111" : "0000");
        Older.type(change, R.id.et_password, "newpass1");
        assertEquals("验证码错误", toastAfter(change.findViewById(R.id.btn_reg)));
        Older.type(change, R.id.et_code, SMSSDK.lastCode("13800000002"));
        Older.type(change, R.id.et_password, "12345");
        // This submit uses the right code with a five-character password. The length message is
        // checked with showedToast rather than by the returned latest toast, and afterwards the
        // stored password is still abcdef and the screen is still open.
        toastAfter(change.findViewById(R.id.btn_reg));
        assertTrue(ShadowToast.showedToast("请输入6到16位密码"));
        assertEquals("abcdef", app.byId("users", "2").get("password").getAsString());
        assertTrue(!change.isFinishing());
    }

    @Test
    public void theHeadOpensLoginOrSendsAThirdPartyUserToTheSettings() throws Exception {
        Activity main = app.main();
        // With no login the head opens Login. Once the preferences name a QQ user, the same tap
        // shows a dialog whose positive button leads to SheZhi.
        assertEquals(Login.class, app.open(main, R.id.iv_head).getClass());
        RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).edit().putString("sNickName", "qq user").putString("sFrom", "QQ").commit();
        main.findViewById(R.id.iv_head).performClick();
        Older.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(hg.zp.ui.SheZhi.class, app.next(main).getClass());
    }

    @Test
    public void aReaderChangesTheNickname() throws Exception {
        Older.logIn();
        // sFrom is set to ori after logIn. The one-character name is refused as too short, and the
        // four-character one is saved to user 1 and shown on main.
        RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).edit().putString("sFrom", "ori").commit();
        Activity main = app.main();
        main.findViewById(R.id.tv_nickName).performClick();
        Older.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        EditText name = Older.first(dialog.getWindow().getDecorView(), EditText.class);
        name.setText("黔");
        assertEquals("昵称不能少于两位", toastAfter(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)));
        name.setText("茶乡读者");
        assertEquals("昵称修改成功", toastAfter(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)));
        assertEquals("茶乡读者", app.byId("users", "1").get("name").getAsString());
        assertEquals("茶乡读者", ((android.widget.TextView) main.findViewById(R.id.tv_nickName)).getText().toString());
    }

    private Activity mobileReg(Activity main) throws ClassNotFoundException {
        Activity reg = app.open(main, R.id.tv_reg);
        assertEquals(MobileReg.class, reg.getClass());
        return reg;
    }

    /**
     * Fills the four fields, found by hint, and returns the toast from tapping the 注册 text. The
     * code is used exactly as given, so a caller can submit without ever requesting one.
     */
    private static String register(Activity reg, String phone, String code, String password, String name) {
        field(reg, "手机号").setText(phone);
        field(reg, "验证码").setText(code);
        field(reg, "密码（6到16位）").setText(password);
        field(reg, "昵称").setText(name);
        return toastAfter(Older.text(reg, "注册"));
    }

    @Test
    public void aReaderRegistersWithTheCodeSentToThePhone() throws Exception {
        Activity main = app.main();
        Activity reg = mobileReg(main);
        // A code is requested, then submitted with a seven-character password and a nickname.
        // Afterwards the newest users row and the loginid and sNickName preferences must all
        // match.
        field(reg, "手机号").setText("13900000003");
        assertEquals("验证码已经发送", toastAfter(Older.text(reg, "获取验证码")));
        assertEquals("注册成功", register(reg, "13900000003", SMSSDK.lastCode("13900000003"), "secret1", "新读者"));
        assertTrue(reg.isFinishing());
        com.google.gson.JsonObject user = app.last("users");
        assertEquals("13900000003", user.get("user_name").getAsString());
        assertEquals("secret1", user.get("password").getAsString());
        assertEquals("新读者", user.get("name").getAsString());
        assertEquals(user.get("id").getAsString(), prefs("loginid"));
        assertEquals("新读者", prefs("sNickName"));
        // Resuming main by hand shows what main displays after registration: the nickname view,
        // visible and holding the new name.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_nickName).getVisibility());
        assertEquals("新读者", ((android.widget.TextView) main.findViewById(R.id.tv_nickName)).getText().toString());
    }

    @Test
    public void registeringShowsTheServersRefusals() throws Exception {
        Activity reg = mobileReg(app.main());
        // The user count is taken first, so the end can show that no refusal added a row or stored
        // a loginid.
        int users = app.old.getAsJsonArray("users").size();
        // The refusals come in this order: an empty nickname, a five-character password, a code
        // other than the one sent (4321 if it was 1234, otherwise 1234), and a phone already
        // registered.
        assertEquals("注册信息不完整", register(reg, "13900000003", "1234", "secret1", ""));
        assertEquals("请输入6到16位密码", register(reg, "13900000003", "1234", "12345", "新读者"));
        field(reg, "手机号").setText("13900000003");
        assertEquals("验证码已经发送", toastAfter(Older.text(reg, "获取验证码")));
        String code = SMSSDK.lastCode("13900000003");
        assertEquals("验证码错误", register(reg, "13900000003", code.equals("1234") ? "4321" : "1234", "secret1", "新读者"));
        field(reg, "手机号").setText("13800000001");
        assertEquals("验证码已经发送", toastAfter(Older.text(reg, "获取验证码")));
        assertEquals("该手机号已注册", register(reg, "13800000001", SMSSDK.lastCode("13800000001"), "secret1", "新读者"));
        assertEquals(users, app.old.getAsJsonArray("users").size());
        assertEquals("", prefs("loginid"));
    }

    @Test
    public void aReaderCutsANewAvatarThatIsUploadedAndShown() throws Exception {
        Older.logIn();
        Activity main = app.main();
        Activity avatar = app.open(main, R.id.iv_head);
        assertEquals(zhuCePicActivity.class, avatar.getClass());
        // zhuCePicActivity starts an ACTION_PICK at once, and the test answers it with a file URI.
        Intent pick = shadowOf(avatar).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The picture is 1000 by 1500 and not square, so the square head checked at the end shows
        // that the cut cropped it.
        Bitmap bitmap = Bitmap.createBitmap(1000, 1500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity cut = app.next(avatar);
        assertEquals(CutPicActivity.class, cut.getClass());
        // The cut screen gets 300 ms of main-looper time before done is tapped.
        Host.run(300);
        cut.findViewById(R.id.btn_done).performClick();
        assertTrue(cut.isFinishing());
        // The results are passed back one step at a time: from the cut screen to the avatar
        // screen, then, once the avatar screen finishes, from it to main.
        Older.returnResult(cut, avatar);
        Older.until(avatar::isFinishing);
        assertTrue(avatar.isFinishing());
        Older.returnResult(avatar, main);
        // Afterwards header.jpg must exist, the upload must be stored under /ufile/down/ plus the
        // sha1 kept as user 1's head_image, imgUrl must end in that path, and main's head must be
        // square.
        File header = new File(Environment.getExternalStorageDirectory(), "header.jpg");
        assertTrue(header.exists());
        String sha1 = app.byId("users", "1").get("head_image").getAsString();
        assertNotNull(app.server.uploads.get("/ufile/down/" + sha1));
        assertTrue(prefs("imgUrl").endsWith("/ufile/down/" + sha1));
        android.graphics.drawable.Drawable shown = ((ImageView) main.findViewById(R.id.iv_head)).getDrawable();
        assertTrue(shown instanceof android.graphics.drawable.BitmapDrawable);
        Bitmap head = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
        assertEquals(head.getWidth(), head.getHeight());
    }

    @Test
    public void leavingTheCutScreenKeepsTheOldAvatar() throws Exception {
        Older.logIn();
        Activity avatar = app.open(app.main(), R.id.iv_head);
        Intent pick = shadowOf(avatar).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity cut = app.next(avatar);
        // Pressing back finishes the cut screen without a picture. The avatar screen then finishes
        // too, and nothing is saved or uploaded: head_image stays head1.
        cut.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(cut.isFinishing());
        Older.returnResult(cut, avatar);
        assertTrue(avatar.isFinishing());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "header.jpg").exists());
        assertEquals("head1", app.byId("users", "1").get("head_image").getAsString());
        assertTrue(app.server.uploads.isEmpty());
    }
}
