/*
 * Static helpers for tests that run the older app's screens by intent, as the host does, instead
 * of walking from its main screen. server sets the shared static server and store, loading runs
 * Loading so the start data is cached, start records each controller in one static list, and end
 * destroys them newest first. setUp and tearDown must call server and end, since the list and
 * store outlive a single test. The rest finds lists, rows and views in a screen's tree, edits the
 * store, and checks which screen a click started.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older app as the host runs it: its server, Loading's start data, its screens by intent, and their end. */
final class OlderNews {
    /**
     * Static, so it outlives a test; only end clears it.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Replaced by each call to server().
     */
    static server.StubServer server;
    static JsonObject old;

    private OlderNews() {
    }

    /** A fresh server (the start ad off) and a returning user (no guide pages). */
    static void server() throws IOException {
        server = Host.startServer();
        old = server.data.getAsJsonObject("old");
        old.getAsJsonObject("app").getAsJsonObject("start").addProperty("is_enable", "false");
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_load", 0).edit().putBoolean("isFirstIn", false).commit();
    }

    /** The host starts Loading; it caches the start data (channels...) and opens the main screen, whose intent is returned. */
    static Intent loading() throws ClassNotFoundException {
        // Started through start, so end destroys Loading as well.
        Activity loading = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.Loading"));
        Older.until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        // Taken off the queue; callers start this intent when they need the main screen.
        return shadowOf(loading).getNextStartedActivity();
    }

    /** The older main screen, reached from Loading. */
    static Activity main() throws ClassNotFoundException {
        Activity main = start(loading());
        // Gives the main screen 800 ms of run time.
        Host.run(800);
        return main;
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Host.start(intent);
        started.add(controller);
        return controller.get();
    }

    /** A screen by intent as the host starts it, with string extras. */
    static Activity start(String name, String... extras) throws ClassNotFoundException {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // Extras come in key/value pairs; an odd trailing key is dropped because the loop needs i
        // + 1 in range.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return start(intent);
    }

    /** The screen the activity opened last: the intent names that class. */
    static Intent opened(Activity activity, Class<?> screen) {
        // Takes the intent off the queue, so each check sees a fresh one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With nothing started, null is compared with the expected name and the failure message
        // shows which screen was missing.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** What Login leaves behind for a signed-in user. */
    static void logIn(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).edit()
                .putString("loginid", id).putString("sUserName", "13800000001").putString("sNickName", "山城读者").commit();
    }

    /** Whether each channel page of the news host has had its first answer (its progress hidden). */
    @SuppressWarnings("unchecked")
    static boolean loaded(Activity news) {
        try {
            // Reads the screen's own listViews field, so a screen without it fails with an
            // AssertionError.
            java.lang.reflect.Field pages = news.getClass().getDeclaredField("listViews");
            pages.setAccessible(true);
            for (View page : (List<View>) pages.get(news)) {
                View progress = page.findViewById(R.id.progress_layout);
                // A page without a progress layout counts as loaded.
                if (progress != null && progress.getVisibility() == View.VISIBLE) return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens the test started, newest first. */
    static void end() {
        // Newest first, so screens opened from others are destroyed before the screens that opened
        // them.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that already finished itself
            }
        }
        started.clear();
    }

    /** Clicks the list row whose item has that id (the item is read through the list's own adapter). */
    static void clickRow(AdapterView<?> list, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows are matched by a public id field read by reflection; items without one give
            // null and never match.
            if (item != null && id.equals(field(item, "id"))) {
                // getView builds a fresh row view for the click, which works even when the row is
                // off screen.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static String field(Object item, String name) {
        try {
            // String.valueOf turns a null field into the text null, which no real id equals.
            return String.valueOf(item.getClass().getField(name).get(item));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A story of the store by id. */
    static JsonObject story(String id) {
        return find("stories", id);
    }

    static JsonObject find(String section, String id) {
        // Unlike Older.byId, an unknown id returns null, so callers fail on the value they then
        // use.
        for (JsonElement e : old.getAsJsonArray(section)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies of a story under new ids in the store (for lists longer than a page). */
    static void copies(String id, int count, String prefix) {
        JsonArray stories = old.getAsJsonArray("stories");
        JsonObject story = story(id);
        for (int i = 1; i <= count; i++) {
            // deepCopy, so edits to one copy's nested objects do not reach the original.
            JsonObject copy = story.deepCopy();
            copy.addProperty("id", prefix + i);
            copy.addProperty("main_title", story.get("main_title").getAsString() + i);
            // Each copy's publish time differs by its index, zero-padded to two digits: i = 3
            // gives 03, i = 10 gives 10.
            copy.addProperty("publish_date", "2024-01-01T00:" + (i < 10 ? "0" : "") + i + ":00");
            stories.add(copy);
        }
    }

    /** The list (of that type) shown in the screen's tree whose first story is of that channel. */
    static <T extends AdapterView<?>> T list(Activity activity, Class<T> type, String channel) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        for (T list : found) {
            if (list.getHeight() == 0) continue; // a tab's page held out of sight (the tab content), not the one shown
            // Only the first non-null item decides; a list whose first story is of another channel
            // is passed over.
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item != null) {
                    if (channel.equals(field(item, "story_channel_id"))) return list;
                    break;
                }
            }
        }
        throw new AssertionError("no list of channel " + channel);
    }

    /** The view of that id shown in the screen's tree, tab pages included (findViewById stops at their windows). */
    static <T extends View> T shown(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), View.class, found);
        for (View view : found) {
            // The first view of that id with a height is taken; the cast is unchecked, so a wrong
            // type fails at the caller.
            if (view.getId() == id && view.getHeight() > 0) return (T) view;
        }
        throw new AssertionError("no view shown of id " + id);
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }

    static boolean visible(Activity activity, int id) {
        // Throws if the id is not in the activity's own tree.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
