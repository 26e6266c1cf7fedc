package hg.zp.ui.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app under Robolectric, its host here, as a device would.
 * Without -Dactivity it starts the manifest's launcher activity; with -Dactivity=class (and
 * -Dextras=key=value,key=value) it starts that activity by intent. The main looper runs in step
 * with real time (-Dseconds, default 8), each activity the app starts is started in turn, and the
 * activity shown and the visible texts of its view tree are printed. The server stand-in runs on
 * loopback unless -Dserver names one. -Dprefs=file:key=value,... puts what an earlier run of the app
 * saved in its SharedPreferences (true and false as booleans, other values as strings).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        if (System.getProperty("server") == null) Host.startServer();
        // Example: "user:remember=true,user:city=x" writes the boolean remember and the string
        // city into the preferences file user.
        for (String pref : System.getProperty("prefs", "").split(",")) {
            int colon = pref.indexOf(':'), eq = pref.indexOf('=');
            // Entries without a colon, or with '=' missing or placed before the colon, are
            // skipped; so is the single empty entry an unset property gives.
            if (colon < 0 || eq < colon) continue;
            SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                    .getSharedPreferences(pref.substring(0, colon), Context.MODE_PRIVATE).edit();
            String key = pref.substring(colon + 1, eq), value = pref.substring(eq + 1);
            // Only the exact lowercase "true" and "false" become booleans; "TRUE" is kept as a
            // string.
            if (value.equals("true") || value.equals("false")) editor.putBoolean(key, Boolean.parseBoolean(value));
            else editor.putString(key, value);
            // commit writes synchronously, so the values are saved before the first screen reads
            // them.
            editor.commit();
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The intent is null when the manifest declares no launcher activity.
            if (intent == null) {
                System.out.println("The launcher activity is not in the build yet.");
                return;
            }
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                // eq > 0 drops pairs that have no key or no '='; extras are always strings, and
                // "k=a=b" gives the value "a=b".
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // -Dseconds is read as whole seconds of app time: the default 8 becomes 8000 ms for
        // follow.
        Activity activity = Host.follow(Host.start(intent), Long.getLong("seconds", 8) * 1000);
        System.out.println("Activity shown: " + activity.getClass().getName());
        for (String text : Host.visibleTexts(activity)) System.out.println("  " + text);
    }
}
