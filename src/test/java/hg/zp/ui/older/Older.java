package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hg.zp.ui.MainActivity;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older app as its users reach its screens: Loading by intent, on to its MainActivity, its
 * drawer and the screens they open. Each screen started is destroyed by close().
 */
class Older {
    final server.StubServer server;
    final JsonObject old;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** A fresh server; a returning user (no guide) and no start-up ad. */
    Older() throws Exception {
        server = Host.startServer();
        old = server.data.getAsJsonObject("old");
        old.getAsJsonObject("app").getAsJsonObject("start").addProperty("is_enable", "false");
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_load", 0).edit().putBoolean("isFirstIn", false).commit();
    }

    /** The store's item of that id in the section. */
    JsonObject byId(String section, String id) {
        for (com.google.gson.JsonElement e : old.getAsJsonArray(section)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + section + " " + id);
    }

    /** The section's last item (what the app sent last). */
    JsonObject last(String section) {
        com.google.gson.JsonArray array = old.getAsJsonArray(section);
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /** Signed in as the store's user 1, as the older login leaves it. */
    static void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).edit()
                .putString("loginid", "1").putString("sUserName", "13800000001").putString("sNickName", "山城读者").commit();
    }

    Activity start(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Host.start(intent);
        started.add(controller);
        return controller.get();
    }

    Activity start(String className) throws ClassNotFoundException {
        return start(new Intent().setClassName(RuntimeEnvironment.getApplication(), className));
    }

    /** Loading by intent, followed to the older main screen. */
    Activity main() throws ClassNotFoundException {
        Activity loading = start("hg.zp.ui.Loading");
        until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(next);
        Host.run(500);
        return main;
    }

    /** Clicks the view and starts the screen the click opened (waiting as until does). */
    Activity open(Activity from, View view) throws ClassNotFoundException {
        view.performClick();
        return next(from);
    }

    Activity open(Activity from, int id) throws ClassNotFoundException {
        return open(from, from.findViewById(id));
    }

    /** Starts the screen the given one started last (waiting as until does), as the system would. */
    Activity next(Activity from) throws ClassNotFoundException {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing started from " + from);
        return start(next);
    }

    /** Gives the caller the result the screen finished with, as the system does. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    void close() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the screen itself
            }
        }
        started.clear();
    }

    /** Runs the looper until done holds (a server answer has been shown): Host.until. */
    static void until(BooleanSupplier done) {
        Host.until(done);
    }

    /**
     * Scrolls the list's tenth row into view and pulls its pull layout up, as a finger does at the
     * end of a list; returns once the load-more task it starts has done its background work (its
     * page not yet handed to the main thread).
     */
    static void pullUpAtTheEnd(RecyclerView list, View pull) throws InterruptedException {
        list.scrollToPosition(9);
        Host.run(100);
        long down = SystemClock.uptimeMillis();
        new Host.Tasks().afterBackgroundOf(() -> {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, pull.getHeight() - 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, 10, 0));
        });
    }

    /** A pull down from the top of the list, as a finger does. */
    static void pull(hg.zp.custom.AutoListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, list.getHeight() / 2, 0));
    }

    /** The visible view showing exactly that text (the first one). */
    static View text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The same within a view tree (a dialog's, a popup's). */
    static View text(View root, String text) {
        View found = find(root, text);
        if (found == null) throw new AssertionError("no \"" + text + "\" shown");
        return found;
    }

    /** The first view of that type in the tree. */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews in the view tree (as Host.visibleTexts for an activity). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
