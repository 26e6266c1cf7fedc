/*
 * The driving code shared by the tests and the Start command. startServer brings up the loopback
 * StubServer and publishes its URL in the "server" system property. start, follow, run and until
 * drive activities and the paused main looper in step with real time, so other threads and the
 * server get time to answer. visibleTexts, tap and shows read and touch the view tree, and Tasks
 * gives one AsyncTask a thread of its own so a test can pause between its background work and its
 * result.
 */
package hg.zp.ui.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the host does for the start command and the tests: server, intents, looper, texts. */
public final class Host {
    /**
     * The single server of this process; the next startServer stops it first, which frees its
     * port.
     */
    private static server.StubServer running;

    private Host() {
    }

    /** Starts a fresh server stand-in on a free loopback port and points the server setting at it. */
    public static server.StubServer startServer() throws IOException {
        // under native graphics, the graphics library loads and looks up its buffer classes here, on
        // the test's thread, not on the first app thread that draws a picture (done there, it can
        // abort the process: "JniConstants: Class not found: java/nio/...")
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        if (running != null) running.stop();
        // Port 0 lets the system choose a free port, and url() then carries the port chosen.
        running = server.StubServer.start(0);
        System.setProperty("server", running.url());
        return running;
    }

    /** Starts the activity the intent names, as the system would. */
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // launch does.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper in step with real time, so timers and network callbacks both run. */
    public static void run(long millis) {
        // Each step moves the looper clock 50 ms, then sleeps 50 ms of real time: run(100) takes
        // two steps, run(30) still takes one, and run(0) takes none.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and the final idle is skipped.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs whatever the steps left due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the looper (as run does) until done holds: what another thread, a service or the server
     * does has shown; a view that done looks at and that is not there yet counts as not done. At most
     * a minute of real time, however busy the machine is.
     */
    public static void until(BooleanSupplier done) {
        // The deadline is 60 s in nanoseconds; nanoTime is unaffected by changes to the wall
        // clock.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!holds(done) && System.nanoTime() < end) run(50);
    }

    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (NullPointerException notThereYet) {
            return false;
        }
    }

    /**
     * Runs the looper for millis of the app's time (its clock, which lags real time while the host
     * is busy), starting each activity the shown one starts (the one it leaves is stopped, or
     * destroyed when it finished), and returns the last one shown.
     */
    public static Activity follow(ActivityController<? extends Activity> shown, long millis)
            throws ClassNotFoundException {
        // The deadline is on the app's clock, and each run(200) moves that clock exactly 200 ms,
        // so millis of 8000 takes 40 rounds however slow real time is.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            run(200);
            // One started intent is taken per round and the rest wait for later rounds; an intent
            // without a component is dropped unstarted.
            Intent next = shadowOf(shown.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> left = shown;
                shown = start(next);
                // The screen that was left is paused and stopped after the new one is up, and
                // destroyed only if it is finishing.
                left.pause().stop();
                if (left.get().isFinishing()) left.destroy();
            }
        }
        return shown.get();
    }

    /** The texts of the visible TextViews (buttons included) of the activity's view tree. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so the children of a GONE or
        // INVISIBLE group are never read.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped; the list follows a depth-first walk of the
            // tree.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** A finger's tap at the middle of the control, given to its window as the screen gives it. */
    public static void tap(View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The middle is taken in window coordinates: a 200x80 button at (20, 300) is tapped at
        // (120, 340).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        // The events go to the root view, so they are routed down the hierarchy as a real touch
        // is, and a view on top can take them first.
        View window = control.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms of event time after the down; the run(100) that follows lets the
        // click handlers posted to the looper run.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(100);
    }

    /** Whether the view, drawn as the screen draws it, shows the drawable at its middle (native graphics). */
    public static boolean shows(View view, Drawable drawable) {
        int w = view.getWidth(), h = view.getHeight();
        // A view that has not been laid out has zero width or height, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Bitmap wanted = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(wanted));
        // Only the middle pixel is compared, so any drawable that matches there counts as shown.
        return drawn.getPixel(w / 2, h / 2) == wanted.getPixel(w / 2, h / 2);
    }

    /**
     * Runs the next AsyncTask the app starts on a thread of the host's (the ones after it run as
     * before) and tells when its background work is done, so that a test sees the screen between
     * the task's work and its result's turn on the main thread.
     */
    public static final class Tasks implements Executor {
        /**
         * given counts the tasks handed to a thread and done counts those that finished; the wait
         * compares the two.
         */
        private final AtomicInteger given = new AtomicInteger(), done = new AtomicInteger();

        public Tasks() {
            // Robolectric's AsyncTask executor is replaced by this one as soon as the object is
            // built.
            ShadowPausedAsyncTask.overrideExecutor(this);
        }

        @Override
        public void execute(Runnable task) {
            // Robolectric's executor is restored at the first task, so only that task runs here;
            // later tasks go back to Robolectric's paused handling.
            ShadowPausedAsyncTask.overrideExecutor(null);
            given.incrementAndGet();
            Thread thread = new Thread(() -> {
                try {
                    task.run();
                } finally {
                    done.incrementAndGet();
                }
            });
            // A daemon thread, so a task that is still running never keeps the JVM from exiting.
            thread.setDaemon(true);
            thread.start();
        }

        /** Does the action, then waits (the main looper not run) until the task it started has done its background work. */
        public void afterBackgroundOf(Runnable action) throws InterruptedException {
            action.run();
            // given == 0 means the action has not started a task yet; the wait lasts until a task
            // has been given and finished, or ends silently after 60 s.
            long end = System.nanoTime() + 60_000_000_000L;
            while ((given.get() == 0 || done.get() < given.get()) && System.nanoTime() < end) Thread.sleep(20);
        }
    }
}
