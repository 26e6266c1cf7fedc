/*
 * Helpers that the media tests share for driving the app under Robolectric: signing a user in
 * through the stub server, opening MainActivity as a fresh start, finding and clicking visible
 * text, sending touch gestures and reading the page a WebView was given. Lookups walk the view
 * tree depth-first and skip any view that is not VISIBLE, so hidden text is never found, listed or
 * clicked. Most helpers run the main looper through Host.run afterwards, so posted work and
 * network callbacks land before the test looks again.
 */
package hg.zp.ui.media;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** What the media tests share: a signed-in main screen, finding and clicking shown views, taps. */
final class Screens {
    private Screens() {
    }

    /** Signs 13800000001 in at the server (as LoginActivity would) and keeps its token where the app reads it. */
    static void signIn(server.StubServer server) throws Exception {
        // Logs in with a plain OkHttp call outside the app, so no screen is involved. The answer
        // must hold data.token; any other shape throws while the token is read.
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/user/login")
                .post(new FormBody.Builder().add("mobile", "13800000001").add("password", "123456").build()).build())
                .execute().body().string();
        // The token is stored under the "token" key of the SPUtils preferences; ShopTest removes
        // this same key to act signed out.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token",
                JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString());
    }

    /** The main screen as WelcomeActivity opens it, the privacy terms accepted on an earlier start. */
    static MainActivity main() {
        // a fresh process: the main screen's statics are as a first start leaves them
        MainActivity.homeFragment = null;
        // These statics keep their values across activities, so they are cleared to stop fragments
        // or channels left from an earlier run being reused.
        MainActivity.locationCityTownInfoFragment = null;
        HomeFragment.tydt = null;
        // Marks the privacy terms as accepted so the start shows no agreement dialog; WebPagesTest
        // sets FALSE here to get that dialog.
        SPUtils.put(RuntimeEnvironment.getApplication(), "HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG", "TRUE");
        // setup() takes the activity through create, start and resume and makes it visible;
        // Host.run(300) then lets posted startup work run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(300);
        return main;
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView find(View root, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops here rather than
        // matching text the user cannot see.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The whole text must match exactly, so "分类" does not match "全部分类".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first in child order; the first match wins.
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text as a finger would: its nearest clickable view, or its row in a list. */
    static void click(View root, String text) {
        View view = find(root, text);
        // The failure message lists every visible text under root, to show what was on screen
        // instead.
        if (view == null) throw new AssertionError("not shown: " + text + " in " + texts(root));
        // Walks up from the text through its ancestors, so a TextView inside a clickable row or
        // button is clicked through that container.
        for (; view != null; view = (View) view.getParent()) {
            // The parent is checked before the view's own listeners, so a list row is always
            // clicked as a list item, with its position and id passed to performItemClick, even
            // when the row has a listener of its own.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        // Reached when neither the text nor any of its ancestors is a list row or has a click
        // listener.
        throw new AssertionError("not clickable: " + text);
    }

    /** The visible texts under root. */
    static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, java.util.List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Blank texts are left out and the others are trimmed, so the lists compare directly
        // against plain titles.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            // Pre-order: a view's own text comes before its children's texts, so the list keeps
            // the tree's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A finger down at (x, y) in the view, held for holdMs with the looper running, then lifted. */
    static void touch(View view, float x, float y, long holdMs) {
        // Both events share one down time, as in a real gesture; the up time is read after the
        // hold, so the gesture lasts about holdMs.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // With holdMs 0 the up follows at once as a tap; a longer hold lets timers posted on the
        // looper, such as long-press checks, fire.
        if (holdMs > 0) Host.run(holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger pulling the view down from (x, y) by dy pixels, then lifted. */
    static void pull(View view, float x, float y, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move and up are stamped 100 and 200 ms after the down, without running the looper.
        // For example, pull(list, 50, 10, 600) drags from y 10 to y 610 within 200 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Shows the fragment in the main screen's body, as MainActivity shows its tab pages. */
    static void show(MainActivity main, android.support.v4.app.Fragment fragment) {
        // commitNow attaches the fragment and creates its view at once, so getView() is set when
        // this returns; Host.run(1000) then lets its first loads finish.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_body, fragment).commitNow();
        Host.run(1000);
    }

    /**
     * The page the WebView under root was given ("base URL" then the HTML); the WebView then
     * reports it finished, as a device's WebView does once it has drawn the page.
     */
    static String page(View root) {
        android.webkit.WebView web = (android.webkit.WebView) root.findViewById(R.id.webview);
        // Only the most recent loadDataWithBaseURL call is recorded; this is null until the screen
        // has given the WebView its page.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        if (page == null) throw new AssertionError("no page loaded");
        // Robolectric's WebView renders nothing and never finishes a load by itself, so
        // onPageFinished is called here to let the screen leave its loading state.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.baseUrl);
        // Joined with a newline, so tests can check the base URL with startsWith and the HTML with
        // contains.
        return page.baseUrl + "\n" + page.data;
    }

    /** Whether the WebView under root has been given its page (the server's answer came). */
    static boolean paged(View root) {
        android.webkit.WebView web = (android.webkit.WebView) root.findViewById(R.id.webview);
        // Also false when root has no R.id.webview yet, so it can be polled safely before the page
        // is built.
        return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null;
    }

    /** The content of the popup window shown last, once it is laid out. */
    static View popup() {
        // Runs the looper first so that a popup just requested is shown and laid out.
        Host.run(200);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The page (a fragment's view) of the pager's current item. */
    static View shownPage(android.support.v4.view.ViewPager pager) {
        // Gets the fragment at the current index from the adapter and returns its view, which is
        // null until that fragment has created it.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Clicks the tab of that title, as a finger would. */
    static void tab(View root, String title) {
        View text = find(root, title);
        for (View v = text; v != null; v = (View) v.getParent()) {
            // The title's TextView sits inside a TabView that handles the click; matching by
            // simple class name finds it by walking up the tree.
            if (v.getClass().getSimpleName().equals("TabView")) {
                v.performClick();
                // The 800 ms let the pager switch pages and let the new page start its load.
                Host.run(800);
                return;
            }
        }
        // Also reached when the title is not shown at all: find returns null and the loop never
        // runs.
        throw new AssertionError("no tab " + title);
    }
}
