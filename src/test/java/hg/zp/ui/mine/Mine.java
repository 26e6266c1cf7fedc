/*
 * Shared helpers that bring each mine test to a logged-in mine tab and move between activities
 * under Robolectric. A test calls server first, then login, then mineTab. After that, open, click
 * and next follow what each click started, while list, rows, more and texts read the screens.
 * Every step that waits runs the main looper through Host, so the app's callbacks and posted work
 * finish before anything is asserted.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaydenxiao.common.commonutils.SPUtils;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hg.zp.ui.R;
import hg.zp.ui.api.Api;
import hg.zp.ui.bean.LoginInfo;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import rx.Subscriber;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab as a user reaches it: logged in the way the login screen does it, then MainActivity's tab. */
final class Mine {
    private Mine() {
    }

    /**
     * A fresh server stand-in. ButterKnife lets one click through until the looper runs its
     * re-enable post; a test that ends between the two would swallow the next test's first click,
     * so the flag starts enabled as in a fresh process. Glide's instance and disk cache, kept
     * from an earlier test, would still hold that test's cache directory.
     */
    static server.StubServer server() throws Exception {
        set(DebouncingOnClickListener.class, "enabled", true);
        set(Glide.class, "glide", null);
        set(DiskLruCacheWrapper.class, "wrapper", null);
        return Host.startServer();
    }

    /**
     * Writes a static field by reflection even when it is private; a null value clears a cached
     * singleton.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Logs in through the app's Api and keeps what loginFragment keeps on success: "phone" and "token". */
    static void login(final String mobile, String password) {
        final Context context = RuntimeEnvironment.getApplication();
        // onError does nothing, so a failed login never stores a token and the wait below is never
        // satisfied.
        Api.getInstance(context).login(new Subscriber<LoginInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(LoginInfo info) {
                SPUtils.put(context, "phone", mobile);
                SPUtils.put(context, "token", info.getToken());
            }
        }, mobile, password);
        // The request answers asynchronously; the loop runs until onNext has stored a non-empty
        // token.
        Host.until(() -> !"".equals(SPUtils.get(context, "token", "")));
    }

    /** MainActivity (privacy terms agreed on an earlier start) with its mine tab clicked and a logged-in member's info shown. */
    static ActivityController<MainActivity> mineTab() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG", "TRUE");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_ll_me).performClick();
        Host.run(400);
        // Member info is fetched only when a token is stored, so member_id is waited for only
        // then; a logged-out start returns after the 400 ms run.
        if (!"".equals(SPUtils.get(main.get(), "token", ""))) Host.until(() -> !"".equals(SPUtils.get(main.get(), "member_id", "")));
        return main;
    }

    /** Clicks the view and starts the activity the click opened, running the looper for ms. */
    static ActivityController<? extends Activity> open(Activity from, int id, long ms) throws ClassNotFoundException {
        click(from, id);
        return next(from, ms);
    }

    /** Clicks the view, forgetting what from had started before, and returns the name of the activity the click started. */
    static String click(Activity from, int id) {
        // Idling first runs pending posts, such as ButterKnife's re-enable, so the click is not
        // swallowed; clearing afterwards means the peek sees only what this click started.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).peekNextStartedActivity();
        // Null when the click started nothing or its intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Starts the activity that from started last, running the looper for ms. */
    static ActivityController<? extends Activity> next(Activity from, long ms) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so the same activity is not started twice by
        // repeated calls.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        ActivityController<? extends Activity> shown = Host.start(next);
        Host.run(ms);
        return shown;
    }

    /** The refreshing list (R.id.rv_content) of the screen. */
    static IRecyclerView list(Activity activity) {
        return (IRecyclerView) activity.findViewById(R.id.rv_content);
    }

    /** Rows of data the list holds (its adapter adds the refresh header, the header views and the footer). */
    static int rows(IRecyclerView list) {
        // Three adapter items are never data, so 5 items mean 2 rows and an empty list gives 0.
        return list.getAdapter().getItemCount() - 3;
    }

    /** Scrolls to the list's end, as a user does to load more. */
    static void more(IRecyclerView list, long ms) {
        // 100000 pixels is far past the end of any list here, so the scroll always reaches the
        // bottom.
        list.scrollBy(0, 100000);
        Host.run(ms);
    }

    static String texts(Activity activity) {
        // The visible texts are printed with toString, so callers can test contains on one string.
        return Host.visibleTexts(activity).toString();
    }
}
