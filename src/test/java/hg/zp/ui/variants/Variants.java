/*
 * Helpers that the variant tests share. olderMain must come first: it reaches the older main
 * screen through Loading and records each controller in the caller's started list, which close
 * later destroys. showTab then swaps a fragment into that screen. signIn writes the preferences
 * the older screens read as signed in, and sendComment drives their comment dialog and waits for a
 * toast. bodyShown reports when a story's WebView body has loaded, and item looks up a record in
 * the server's JSON store.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.robolectric.Shadows.shadowOf;

/** Steps the tests of the older screens' variants share. */
final class Variants {
    private Variants() {
    }

    /** Signed in to the older app as user 1, as its Login leaves it. */
    static void signIn() {
        // commit writes synchronously, so the values are already saved when the test goes on to
        // click.
        RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).edit()
                .putString("loginid", "1").putString("sUserName", "13800000001").putString("sNickName", "山城读者").commit();
    }

    /**
     * The older app's main screen, reached as the user reaches it (Loading, by intent as the host
     * starts it, then the screen it opens); both are destroyed by {@link #close}.
     */
    static FragmentActivity olderMain(JsonObject old, List<ActivityController<? extends Activity>> started) throws Exception {
        // Both this store flag and pre_load's isFirstIn are set before Loading is started, as
        // Loading reads them when it runs.
        old.getAsJsonObject("app").getAsJsonObject("start").addProperty("is_enable", "false");
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_load", 0).edit().putBoolean("isFirstIn", false).commit();
        // Loading is started by class name, as the host starts it.
        ActivityController<? extends Activity> loading = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.Loading"));
        started.add(loading);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still finds it.
        Host.until(() -> shadowOf(loading.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading.get()).getNextStartedActivity();
        // The intent Loading started is started for real, since Robolectric only records it.
        ActivityController<? extends Activity> main = Host.start(next);
        started.add(main);
        // 600 ms for the main screen to settle before callers use it.
        Host.run(600);
        return (FragmentActivity) main.get();
    }

    /**
     * Puts the fragment in the main screen's tab area in place of its tabs (their pages too: a
     * news tab's pages are kept in the screen's fragments by the pager's id), as its tabs are shown.
     */
    static void showTab(FragmentActivity main, Fragment tab) {
        FragmentManager manager = main.getSupportFragmentManager();
        FragmentTransaction trx = manager.beginTransaction();
        // Removing every fragment the manager holds clears the tabs and the pages a news tab keeps
        // there, so afterwards only the new fragment's views are found on screen.
        for (Fragment shown : manager.getFragments()) trx.remove(shown);
        // commitNow runs the transaction at once, so the fragment's view exists when this method
        // returns.
        trx.add(R.id.fragment_container, tab).commitNow();
        // 800 ms for the fragment to load its data.
        Host.run(800);
    }

    static void close(List<ActivityController<? extends Activity>> started) {
        // Goes over a copy of the list, closing each controller in the order it was added: Loading
        // before the main screen.
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) c.pause().stop().destroy();
    }

    /** Writes the text in the comment dialog now shown and sends it. */
    static void sendComment(String text) {
        // The latest dialog is taken as the comment dialog the caller has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText(text);
        // The toast count before sending; the wait below ends on any new toast, success or not,
        // and callers then check which toast it was.
        int toasts = ShadowToast.shownToastCount();
        // The send button is found by its label, 发表.
        find(dialog.getWindow().getDecorView(), Button.class, "发表").performClick();
        Host.until(() -> ShadowToast.shownToastCount() != toasts);
    }

    /** Whether the story's body (the WebView last in R.id.rl_container) has been given its page. */
    static boolean bodyShown(Activity story) {
        ViewGroup container = (ViewGroup) story.findViewById(R.id.rl_container);
        // An empty container gives getChildAt(-1), which is null, so the result is false.
        View body = container.getChildAt(container.getChildCount() - 1);
        // True only once the last child is a WebView whose shadow has recorded a
        // loadDataWithBaseURL call.
        return body instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) body).getLastLoadDataWithBaseURL() != null;
    }

    private static View find(View view, Class<?> type, String text) {
        // A match needs the type and, when text is given, that label. The text check casts to
        // Button, so text only works in searches for Button.
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) return view;
        // Depth-first in child order: the first match is returned, so sendComment writes into the
        // dialog's first EditText.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The item of that id in a list of the server's store. */
    static JsonObject item(JsonArray list, String id) {
        for (JsonElement e : list) {
            // getAsString also matches ids stored as JSON numbers: 5002 and "5002" both equal
            // "5002".
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        // null when no item has that id.
        return null;
    }
}
