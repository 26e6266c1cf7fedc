/*
 * Holds app-wide constants and the server-address logic, and is also an Activity that builds its
 * screen in code. getServer reads a JVM system property with a fixed fallback. toServer keeps a
 * URL's path and replaces everything before it with that value. The screen loads three meeting
 * settings from the default SharedPreferences into text fields and writes them back on save. It
 * then raises TrainActivity's static flag so the login is redone, and closes.
 */
package hg.zp.ui.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import hg.zp.ui.ui.activity.mine.TrainActivity;

/**
 * 常量, and the meeting server settings screen that TrainActivity opens: it edits the default
 * preferences "server", "account" and "password" that TrainActivity.doLogin reads.
 */
public class AppConstant extends Activity {

    /** 会议账号的默认密码 */
    public static final String DEFAULT_PSWD = "123456";

    /**
     * Created in onCreate and read later by the save listener, so they must be set before the
     * button can be pressed.
     */
    private EditText etServer, etAccount, etPswd;

    /**
     * 服务器地址: the one server setting. Every request of the app goes to this address; the code's
     * own addresses are rewritten to it by {@link #toServer(String)}. Set with -Dserver=http://host:port.
     */
    public static String getServer() {
        // Read again on every call, so a changed property applies to the next request without a
        // restart.
        return System.getProperty("server", "http://203.0.113.17:8093");
    }

    /** The same URL with its scheme, host and port replaced by {@link #getServer()}. */
    public static String toServer(String url) {
        // null and relative URLs are returned unchanged. Only strings starting with "http" are
        // rewritten.
        if (url == null || !url.startsWith("http")) return url;
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        return getServer() + (end < 0 ? "" : url.substring(end));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务器设置");
        // Declared final so the anonymous click listener can use the same instance.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each field shows the stored value, or the built-in default when the key has never been
        // saved.
        etServer = addField(layout, "服务器地址", settings.getString("server", "www.cloudroom.com"));
        etAccount = addField(layout, "账号", settings.getString("account", "demo@cloudroom.com"));
        etPswd = addField(layout, "密码", settings.getString("password", DEFAULT_PSWD));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // server and account are trimmed, but the password is stored exactly as typed.
                // apply writes asynchronously, so the values are in memory at once.
                settings.edit()
                        .putString("server", etServer.getText().toString().trim())
                        .putString("account", etAccount.getText().toString().trim())
                        .putString("password", etPswd.getText().toString())
                        .apply();
                // 配置已修改，返回培训界面时重新登录
                TrainActivity.mBSettingChanged = true;
                // The flag is raised before finish, so it is already set when this screen closes.
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }

    /**
     * Adds a single-line field with the label as its hint and the current value as its text.
     * Fields stack in call order above the save button, and the field is returned so onCreate can
     * keep a reference.
     */
    private EditText addField(LinearLayout layout, String hint, String value) {
        EditText et = new EditText(this);
        et.setHint(hint);
        et.setSingleLine(true);
        et.setText(value);
        layout.addView(et);
        return et;
    }
}
