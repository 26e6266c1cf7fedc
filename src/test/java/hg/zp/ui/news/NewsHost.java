/*
 * Drives the app's screens under Robolectric for the news tests and reads what they show. main()
 * builds MainActivity and accepts the privacy dialog, next() starts whatever a screen asked for,
 * and every controller goes into shown so that finish() can end them all after each test; services
 * started through startPlayService are kept the same way. login() posts to the server over OkHttp
 * and stores phone and token in SPUtils, where the app reads them. The other helpers walk view
 * trees, the home ViewPager and RecyclerViews: reading tab titles and row texts, finding rows,
 * scrolling and pulling lists, and telling when a LoadingTip shows an answer rather than its
 * spinner.
 */
package hg.zp.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.app.AppConstant;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: the main screen, the screens it starts, login, lists and tabs. */
final class NewsHost {
    /**
     * The controllers of every screen started, oldest first; finish() walks it backwards and
     * controller() searches it.
     */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    private static final List<org.robolectric.android.controller.ServiceController<?>> services = new ArrayList<>();

    private NewsHost() {
    }

    /** MainActivity as the welcome screen starts it, on its home tab, with the channels loaded. */
    static MainActivity main() {
        // the statics MainActivity clears when the app exits
        MainActivity.homeFragment = null;
        MainActivity.locationCityTownInfoFragment = null;
        // setup() takes the activity through create, start and resume, so its fragments exist when
        // this returns.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shown.add(main);
        // 首次启动：同意隐私政策
        android.app.Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog is clicked only while it is showing and has next_btn, so a dialog left over
        // from some other screen is not touched.
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.next_btn) != null) {
            privacy.findViewById(R.id.next_btn).performClick();
        }
        // Either the tabs are filled or the tip shows an answer; the second case is what a refused
        // channel request leaves, with no tabs.
        Host.until(() -> home() != null && home().getView() != null
                && (!tabs().isEmpty() || answered(home().getView().findViewById(R.id.loadedTip))));
        // its update offer comes 1.5 s after the server's version answer
        Host.until(() -> ACache.get(main.get()).getAsObject("versioninfo") != null);
        // Running the looper past that delay lets the update offer come up before main() returns,
        // not in the middle of a test.
        Host.run(1500);
        return main.get();
    }

    /** Creates PlayService as the system does when MainActivity starts it (the test needs host.RealSleep). */
    static void startPlayService(MainActivity main) {
        // Drains every started service intent; intents for other services are consumed and
        // dropped.
        for (Intent service; (service = shadowOf(main).getNextStartedService()) != null; ) {
            if (hg.zp.ui.service.PlayService.class.getName().equals(service.getComponent().getClassName())) {
                // Flags 0 and start id 1 are passed to onStartCommand, as for a first start.
                services.add(Robolectric.buildService(hg.zp.ui.service.PlayService.class, service).create().startCommand(0, 1));
            }
        }
    }

    /** Starts the activity the given one started last (as the system would) and runs the looper. */
    static Activity next(Activity from, long millis) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so a second call gives the screen started
        // after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        ActivityController<? extends Activity> next = Host.start(intent);
        shown.add(next);
        // With millis 0 the looper is not run on beyond what starting the screen did.
        Host.run(millis);
        return next.get();
    }

    /** The screen's controller, to stop it while another covers it and to bring it back. */
    static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> shownOne : shown) {
            // Screens are matched by identity, so only the exact instance started through main()
            // or next() is found.
            if (shownOne.get() == activity) return shownOne;
        }
        throw new AssertionError("not shown: " + activity);
    }

    /** Ends every screen started, newest first, so their bus subscriptions end too. */
    static void finish() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            // A screen that already ended, such as a login screen that finished itself, can throw
            // here; catching that lets the older screens still be torn down.
            try {
                shown.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        shown.clear();
        for (org.robolectric.android.controller.ServiceController<?> service : services) service.destroy();
        services.clear();
    }

    /** Logs in at the server and keeps the login as loginFragment does ("phone", "token"). */
    static void login(String mobile, String password) throws Exception {
        // The request goes to whatever address AppConstant.getServer() returns, the same place the
        // app sends its own requests.
        Request request = new Request.Builder().url(AppConstant.getServer() + "/api/user/login")
                .post(new FormBody.Builder().add("mobile", mobile).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The answer must hold data.token; an answer without it throws here and fails the test
            // before anything is stored.
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            SPUtils.put(RuntimeEnvironment.getApplication(), "phone", mobile);
            SPUtils.put(RuntimeEnvironment.getApplication(), "token",
                    answer.getAsJsonObject("data").get("token").getAsString());
        }
    }

    static HomeFragment home() {
        // A static of MainActivity, so it is null until a MainActivity sets it, and main() clears
        // it before each start.
        return MainActivity.homeFragment;
    }

    /** The titles of the home tabs. */
    static List<String> tabs() {
        ViewPager pager = (ViewPager) home().getView().findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        // The adapter is checked on every pass; with no adapter the list is empty, which is how a
        // failed channel load shows.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** Selects the home tab of that title and returns its page. */
    static Fragment page(String title) {
        ViewPager pager = (ViewPager) home().getView().findViewById(R.id.view_pager);
        // The index is the tab's position in tabs(), so the title must match a page title exactly.
        int index = tabs().indexOf(title);
        pager.setCurrentItem(index, false);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        // Returns only once the page's list has items or its tip shows an empty or error answer.
        Host.until(() -> loaded(page.getView()));
        return page;
    }

    /** Whether the list under root shows the server's answer: its rows, or a tip's empty or error text. */
    static boolean loaded(View root) {
        if (root == null) return false;
        RecyclerView list = list(root);
        // && binds tighter than ||: either a list with an adapter and more than zero items by
        // count(), or an answered tip anywhere under root.
        return list != null && list.getAdapter() != null && count(list) > 0 || answered(root);
    }

    /** Whether a visible LoadingTip under the view shows an answer (empty or error), not its spinner. */
    private static boolean answered(View view) {
        // An invisible or GONE view hides its whole subtree, even a LoadingTip inside it.
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        // A LoadingTip decides by itself and its children are not searched further.
        if (view instanceof LoadingTip) return !loading(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (answered(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Whether the LoadingTip shows its spinner: a server answer is still to come. */
    static boolean loading(View tip) {
        // Any other text on a visible tip, such as an empty or error text, counts as an answer.
        return tip.getVisibility() == View.VISIBLE && "加载中...".equals(((TextView) lastText(tip)).getText().toString());
    }

    /** Whether the activity's web view shows a page (its content comes from the server). */
    static boolean webShown(Activity activity) {
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // Only content given through loadDataWithBaseURL counts; a web view that was just given a
        // URL shows false here.
        return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null;
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.rv_content);
    }

    /** The titles (tv_tittle / tv_title) of the rows bound in the list. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only the rows currently attached to the RecyclerView are read, not all adapter items.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.tv_tittle);
            // tv_tittle is tried before tv_title; rows with neither are left out, so the result
            // can be shorter than the child count.
            if (title == null) title = (TextView) row.findViewById(R.id.tv_title);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    /** The row of the list showing that text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the first attached row with a visible TextView whose whole text equals text.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + titles(list));
    }

    /** The texts of the visible TextViews under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Both INVISIBLE and GONE views give nothing, and their children are not visited.
        if (view.getVisibility() != View.VISIBLE) return out;
        // TextViews with an empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row of the list item at that index (0: the first item), scrolled into view. */
    static View rowAt(RecyclerView list, int index) {
        // The item index is shifted by 2 into adapter positions: item 0 is adapter position 2,
        // item 9 is position 11.
        list.scrollToPosition(index + 2);
        // The layout pass binds the scrolled-to position, so the holder lookup right below can
        // find it.
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 2);
        assertNotNull("no row " + index, holder);
        return holder.itemView;
    }

    /** The number of items in the list (without its header and footer). */
    static int count(RecyclerView list) {
        // Three adapter items are not news: an adapter count of 13 gives 10 items.
        return list.getAdapter().getItemCount() - 3;
    }

    /** The titles of all items of the list, scrolling through it. */
    static List<String> allTitles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each rowAt scrolls and lays out the list, so every item is bound once in turn; a row
        // with no title gives null.
        for (int i = 0; i < count(list); i++) {
            View row = rowAt(list, i);
            TextView title = (TextView) row.findViewById(R.id.tv_tittle);
            if (title == null) title = (TextView) row.findViewById(R.id.tv_title);
            out.add(title == null ? null : title.getText().toString());
        }
        return out;
    }

    private static void layout(View view) {
        // Measures and lays out again at the view's current size and place, so a scroll takes
        // effect at once, without waiting for a frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The visible view under root showing that text. */
    static View viewWithText(View root, String text) {
        // Depth first; the first TextView whose whole text equals text is returned, or null when
        // none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The last TextView under the view (a LoadingTip's text). */
    static View lastText(View view) {
        // A TextView returns itself; in a ViewGroup each later child's find replaces the earlier
        // one, so the last one in child order wins.
        if (view instanceof TextView) return view;
        View found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View text = lastText(((ViewGroup) view).getChildAt(i));
                if (text != null) found = text;
            }
        }
        return found;
    }

    /** A tap on the view, then what the tap posted (a user's next tap comes a frame later at least). */
    static void tap(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted before the next step of the test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The popup window shown last. */
    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Scrolls the list back to its top. */
    static void toTop(RecyclerView list) {
        list.scrollToPosition(0);
        layout(list);
    }

    /** Scrolls the list to its top and pulls it down by a finger, as far as a refresh needs. */
    static void pull(RecyclerView list) {
        toTop(list);
        // All three events share this down time, and their event times are 50 ms apart.
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves to y 400 and is lifted there: a 390 px pull from the
        // top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Scrolls the list to its end, where the next page is asked for. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        layout(list);
        // 60 steps of 200 px move the list up to 12000 px down from its top, which is where the
        // next page is asked for.
        for (int i = 0; i < 60; i++) list.scrollBy(0, 200);
    }
}
