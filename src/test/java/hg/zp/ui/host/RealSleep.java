/*
 * A SystemClock shadow that handles sleep differently by thread. On the main looper's thread it
 * defers to Robolectric's paused clock; on any other thread it sleeps in real time. The static run
 * counter and the thread-local born value work together to end old workers: a thread records the
 * counter at its first sleep, and once endWorkers has raised the counter, that thread's next sleep
 * throws ThreadDeath.
 */
package hg.zp.ui.host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock for screens and services whose worker threads poll with SystemClock.sleep
 * (PlayService): a worker thread waits in real time, as on a device, instead of moving the clock
 * on at once; the main thread keeps Robolectric's clock, which Host.run moves in step with real
 * time. Registered for every test in robolectric.properties. endWorkers() ends the worker threads of the
 * run, as the end of the app's process does (a polling loop that never returns would otherwise
 * outlive its test).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {
    /**
     * volatile so that an increment made on the test thread is seen by the worker threads.
     */
    private static volatile int run;
    private static final ThreadLocal<Integer> born = new ThreadLocal<>();

    /** Ends the worker threads that sleep, at their next sleep (call it after each test). */
    public static void endWorkers() {
        run++;
    }

    @Implementation
    protected static void sleep(long millis) {
        // A worker thread with a Looper of its own is not the main one, so it still sleeps in real
        // time.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        // A thread is tied to the run current at its first sleep, not to the run in which it was
        // created.
        if (born.get() == null) born.set(run);
        // Example: a worker first sleeps while run is 3; after endWorkers sets run to 4, its next
        // sleep throws, while a thread sleeping for the first time takes 4.
        if (born.get() != run) throw new ThreadDeath();
        // SystemClock.sleep ignores interrupts and keeps the flag for the caller
        boolean interrupted = Thread.interrupted();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            interrupted = true;
        }
        // The interrupt flag the caller had, or one that arrived during the sleep, is set again
        // and the full sleep is not retried.
        if (interrupted) Thread.currentThread().interrupt();
    }
}
