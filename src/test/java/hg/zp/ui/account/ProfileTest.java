/*
 * Logs the first seeded user in on the password tab, opens the mine tab and follows its entries
 * into profile editing, third-party binding and the invite screen. Each change is checked on both
 * sides: the toast the screen shows and the user object in the stub server's data. The head-image
 * test writes a real PNG into DCIM for the picker to list, hands the picker's result back by hand,
 * and compares the upload with the file's size. ShareAction.nextOutcome makes the second share
 * fail.
 */
package hg.zp.ui.account;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.inviteFriendsActivity;
import hg.zp.ui.ui.activity.login.LoginActivity;
import hg.zp.ui.ui.activity.mine.BindActivity;
import hg.zp.ui.ui.activity.mine.PersonInfoActivity;

import static hg.zp.ui.account.Screens.click;
import static hg.zp.ui.account.Screens.tab;
import static hg.zp.ui.account.Screens.toastAfter;
import static hg.zp.ui.account.Screens.type;
import static hg.zp.ui.account.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the mine tab opens for a logged-in user: PersonInfoActivity, BindActivity (from the settings), inviteFriendsActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Screens screens = new Screens();
    /**
     * Kept for its uploads map, keyed by path, which the head-image test reads.
     */
    private server.StubServer server;
    /**
     * The first seeded user, the one mineTab logs in. The tests read it after each change.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** Logs 13800000001 in and returns the main screen on its mine tab, showing the user. */
    private Activity mineTab() throws Exception {
        Activity login = screens.start(LoginActivity.class);
        tab(login, R.id.tab_host, 1);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.tv_login)));
        Activity main = screens.main();
        click(main, R.id.tab_ll_me);
        until(() -> Host.visibleTexts(main).contains("山城读者"));
        return main;
    }

    /**
     * The id must name a TextView on the given screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsAndChangesTheNicknameAndTheHeadImage() throws Exception {
        Activity main = mineTab();
        click(main, R.id.rl_head);
        Activity person = screens.next(main);
        assertEquals(PersonInfoActivity.class, person.getClass());
        // The nickname is loaded from the server, so the test waits for the field to fill before
        // reading it.
        until(() -> text(person, R.id.et_nickname).length() > 0);
        assertEquals("山城读者", text(person, R.id.et_nickname));
        assertEquals("手机号：13800000001", text(person, R.id.tv_phone));
        type(person, R.id.et_nickname, "");
        assertEquals("昵称不能为空", toastAfter(() -> click(person, R.id.tv_save)));
        type(person, R.id.et_nickname, "新昵称");
        assertEquals("修改成功", toastAfter(() -> click(person, R.id.tv_save)));
        assertEquals("新昵称", user.get("nickname").getAsString());

        // A 40×30 PNG in DCIM gives the picker a picture to list. Because its sides differ, a 30
        // px circle later shows this picture came back.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "me.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView head = (ImageView) person.findViewById(R.id.iv_head);
        // Waits for the current head to show before the picker is opened.
        until(() -> head.getDrawable() != null);
        click(person, R.id.iv_head);
        Activity picker = screens.next(person);
        // The picker's root view. Its second child is the grid of pictures.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) content.getChildAt(1)).performItemClick(null, 1, 1); // 0 is the camera
        assertTrue(picker.isFinishing());
        // The picker has already finished, so its result is handed to the profile screen by hand,
        // and that screen then uploads the picture.
        assertEquals("头像已更新", toastAfter(() -> Screens.returnResult(picker, person)));
        String icon = user.get("member_icon").getAsString();
        // The stored icon path keeps the picked file's name. Dropping the leading ~ gives the
        // upload's key, and its byte count must equal the PNG written above.
        assertTrue(icon, icon.startsWith("~/ufile/up/head-1-") && icon.endsWith("me.png"));
        assertEquals(new File(dcim, "me.png").length(), server.uploads.get(icon.substring(1)).length);
        // the new head image is fetched back (the circle of its 30 px side) and shown
        until(() -> side(head) == 30);
        assertEquals(30, side(head));
    }

    /** The side of the picture the image view shows (the circle Glide cut from it), 0 for none. */
    private static int side(ImageView view) {
        Drawable shown = view.getDrawable() == null ? null : view.getDrawable().getCurrent();
        // Drawables that are not Glide's, such as a placeholder, count as 0.
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap().getWidth() : 0;
    }

    @Test
    public void aThirdAccountIsBoundFromTheSettings() throws Exception {
        Activity main = mineTab();
        click(main, R.id.rl_system_settings);
        Activity setting = screens.next(main);
        click(setting, R.id.rl_person);
        Activity bind = screens.next(setting);
        assertEquals(BindActivity.class, bind.getClass());
        // WeChat is already bound for this user in the seeded data, so its entry shows as bound
        // and is disabled.
        until(() -> "已绑定".equals(text(bind, R.id.tv_wx)));
        assertFalse(bind.findViewById(R.id.tv_wx).isEnabled());
        assertFalse("已绑定".equals(text(bind, R.id.tv_qq)));
        // Binding QQ goes through the stubbed authorization and sends qq-uid-1 to the server, as
        // the user's qq field then shows.
        assertEquals("绑定成功", toastAfter(() -> click(bind, R.id.tv_qq)));
        until(() -> "已绑定".equals(text(bind, R.id.tv_qq)));
        assertEquals("qq-uid-1", user.get("qq").getAsString());
        assertFalse("已绑定".equals(text(bind, R.id.tv_wb)));
    }

    @Test
    public void theInviteShowsTheCodeAndIsShared() throws Exception {
        Activity main = mineTab();
        click(main, R.id.rl_invite_friends);
        Activity invite = screens.next(main);
        assertEquals(inviteFriendsActivity.class, invite.getClass());
        // The invitation code comes from the server's answer, so the test waits until the text
        // contains it.
        until(() -> text(invite, R.id.invitation_code).contains("GZ0001"));
        assertEquals("邀请码复制成功", toastAfter(() -> click(invite, R.id.tv_copy)));
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GZ0001", clipboard.getText().toString());
        click(invite, R.id.share_it_button);
        // The share button opens a popup window. Its latest content view holds the platform
        // buttons.
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("分享成功", toastAfter(() -> board.findViewById(R.id.iv_wx).performClick()));
        click(invite, R.id.share_it_button);
        // Set after the popup opens and before a platform is picked, so this second share reports
        // an error.
        ShareAction.nextOutcome = "error";
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("分享失败", toastAfter(() -> again.findViewById(R.id.iv_qq).performClick()));
    }

    @Test
    public void withoutATokenTheInviteHasNoCode() throws Exception {
        // Nothing is logged in, so the invite screen has no token to ask for a code with.
        Activity invite = screens.start(inviteFriendsActivity.class);
        // Gives any request time to finish, so the refusal below does not race a late answer.
        Host.run(500);
        assertEquals("未获取到邀请码", toastAfter(() -> click(invite, R.id.tv_copy)));
    }
}
