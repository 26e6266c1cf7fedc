/*
 * Helpers that put the app's saved and static state into the shape a test needs before it starts a
 * screen. freshProcess nulls the static screen references and the player singleton. agreedPrivacy
 * and signIn write the SPUtils values the app keeps between runs, and answerPermissions plays the
 * system's permission dialog for an activity. signIn makes a real HTTP request, so a StubServer
 * must already be running, for example from Host.startServer. All writes go to the Robolectric
 * application of the current test.
 */
package hg.zp.ui.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonParser;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import hg.zp.ui.service.AudioPlayer;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;

import static org.robolectric.Shadows.shadowOf;

/** The app's state as a device holds it between runs: a new process, a returning user, a signed-in user. */
public final class App {
    private App() {
    }

    /**
     * A new process: the static screens and player that one run of the app leaves behind (tests
     * share one JVM) are gone.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        // These statics live in classes that stay loaded for the whole JVM, so without this a
        // screen built in an earlier test would be reused.
        MainActivity.homeFragment = null;
        MainActivity.locationCityTownInfoFragment = null;
        MainActivity.downloaders.clear();
        HomeFragment.tydt = null;
        // The singleton field is private, so reflection opens it; on a static field, set ignores
        // its first argument, which is why null is passed.
        Field player = AudioPlayer.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
    }

    /** A user who accepted the privacy terms on an earlier run. */
    public static void agreedPrivacy() {
        // Stored as the string "TRUE" through SPUtils, the same store that signIn writes the phone
        // and token to.
        SPUtils.put(context(), "HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG", "TRUE");
    }

    /** Signs in at the server as the login screen does and keeps what it keeps; returns the token. */
    public static String signIn(server.StubServer server, String mobile, String password) throws IOException {
        // Both credentials are URL-encoded, so a "+" or "&" in a password reaches the server
        // intact instead of splitting the query.
        URL url = new URL(server.url() + "/api/user/login?mobile=" + URLEncoder.encode(mobile, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // HttpURLConnection throws an IOException from getInputStream on an error status, so a
        // refused login ends the call before anything is stored.
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The token is read from data.token in the JSON body; a body without "data" or "token"
            // throws here, before either preference is written.
            String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
            // Phone and token are saved only after parsing succeeds, so a failed sign-in leaves
            // the previous values in place.
            SPUtils.put(context(), "phone", mobile);
            SPUtils.put(context(), "token", token);
            return token;
        }
    }

    /** Answers the system's permission screen the activity opened: grants or refuses all it asks (returned). */
    public static List<String> answerPermissions(Activity activity, boolean grant) {
        // Started activities wait in a queue; this loop consumes and drops every one ahead of the
        // permission request.
        Intent request = shadowOf(activity).getNextStartedActivity();
        while (request != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            request = shadowOf(activity).getNextStartedActivity();
        }
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every permission asked gets the same answer; grants and refusals are never mixed in one
        // reply.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application as well makes later permission checks agree with the
        // result delivered; a refusal leaves the existing grants unchanged.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The answer is matched to the request code the activity used when it started this request
        // intent, as the system's reply would be.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        return Arrays.asList(names);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
