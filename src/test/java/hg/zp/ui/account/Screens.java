/*
 * Test helpers shared by the account tests. An instance starts screens through Host.start and
 * keeps their controllers, and closeAll destroys them in reverse order at the end of a test. The
 * static helpers act on views and then run the main looper, so clicks and tab switches take effect
 * before a test reads the result. toastAfter and until wait through Host.until for the stub
 * server's answers.
 */
package hg.zp.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The account tests' screens: each one started is destroyed afterwards, so that the app's static
 * stack (AppManager), its event bus and the SMS handlers hold nothing of an earlier test.
 */
class Screens {
    /**
     * Controllers in start order. closeAll walks the list backwards, so later screens go before
     * the ones that opened them.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    Activity start(Class<? extends Activity> type) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    Activity start(Intent intent) throws ClassNotFoundException {
        // Host.start builds the screen. Its ClassNotFoundException is passed on to the tests.
        ActivityController<? extends Activity> controller = Host.start(intent);
        started.add(controller);
        return controller.get();
    }

    /** The main screen, its privacy terms agreed to as on a first start. */
    Activity main() throws ClassNotFoundException {
        Activity main = start(MainActivity.class);
        // The terms dialog of a first start must be the latest dialog. Its next button is the
        // agreement.
        ShadowDialog.getLatestDialog().findViewById(R.id.next_btn).performClick();
        return main;
    }

    /** Starts the screen the given one started last, as the system would. */
    Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent, so asking twice for the same start gives null
        // and fails below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started from " + from);
        return start(intent);
    }

    /** Leaves the one on top with its result, as the system would (the caller's onActivityResult). */
    static void returnResult(Activity from, Activity to) {
        // Uses from's own intent as the request. from must already have set its result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A click, then the main looper runs what it posted (ButterKnife takes clicks again only then). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A tab is chosen by clicking its indicator. Running 100 ms then lets the tab's content
     * switch.
     */
    static void tab(Activity activity, int tabHostId, int index) {
        ((TabHost) activity.findViewById(tabHostId)).getTabWidget().getChildAt(index).performClick();
        Host.run(100);
    }

    /** Runs the looper until done holds (a server answer has been shown): Host.until. */
    static void until(BooleanSupplier done) {
        Host.until(done);
    }

    /** Does the action, runs the looper until a toast shows and returns its text. */
    static String toastAfter(Runnable action) {
        // Clears earlier toasts, so the wait below ends only on one this action showed.
        ShadowToast.reset();
        action.run();
        until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = started.get(i);
            // A screen that is already destroyed is skipped. The others go through pause, stop and
            // destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Cleared so the same instance can be used again.
        started.clear();
    }
}
