/*
 * Fakes the push service's notification-opened broadcast with a JSON extras payload and checks
 * which activity the app starts for each news type. opened() sends the broadcast, waits, and takes
 * the next started activity from the application. Each call therefore consumes one started intent,
 * and the sequence in eachTypeOpensItsScreen relies on every open starting exactly one screen.
 * setUp runs Host.startServer and App.freshProcess before each test.
 */
package hg.zp.ui.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hg.zp.ui.host.App;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.mine.MyMessageActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push notification the user opens (MyReceiver) opens the news it names, on the screen its type selects. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        App.freshProcess();
    }

    /**
     * Gives every varied key a default: an empty adurl and is_special "0" leave news_type and
     * news_id to pick the screen. Tests override single keys to reach the special and link cases.
     */
    private static JsonObject extras(String type, String newsId) {
        JsonObject extras = new JsonObject();
        extras.addProperty("news_type", type);
        extras.addProperty("news_id", newsId);
        extras.addProperty("adurl", "");
        extras.addProperty("is_special", "0");
        extras.addProperty("news_thumb", "");
        extras.addProperty("shareurl", "");
        return extras;
    }

    /** What the push service sends to the app when the user opens its notification; the screen it starts. */
    private Intent opened(JsonObject extras, String alert) {
        // Both the category and the package name this app. The extras travel as one JSON string
        // under the push service's EXTRA key, and the notification text goes under ALERT.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extras.toString())
                .putExtra("cn.jpush.android.ALERT", alert));
        Host.run(50);
        // getNextStartedActivity removes the intent it returns, so a later call sees only the
        // screen started after it. If it returns null, the caller's getComponent throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationShowsTheNewsItNames() throws Exception {
        Intent screen = opened(extras("1", "1001"), "省政府召开常务会议 部署下半年经济工作");
        assertEquals(NewsDetailActivity.class.getName(), screen.getComponent().getClassName());
        // A receiver starts activities from a non-activity context, which on Android requires
        // FLAG_ACTIVITY_NEW_TASK. The test checks that the flag is set.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity news = Host.start(screen).get();
        // Waits until the activity has both a web view and data loaded into it with a base URL,
        // before reading the page.
        Host.until(() -> webView(news.getWindow().getDecorView()) != null
                && shadowOf(webView(news.getWindow().getDecorView())).getLastLoadDataWithBaseURL() != null);
        // the article's page, as its web view shows it
        String page = shadowOf(webView(news.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h1>省政府召开常务会议 部署下半年经济工作</h1>"));
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void assertOpens(Class<?> screen, Intent started, String idKey, String id) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (idKey != null) assertEquals(id, started.getStringExtra(idKey));
    }

    @Test
    public void eachTypeOpensItsScreen() {
        assertOpens(NewsPhotoDetailActivity.class, opened(extras("2", "1101"), "图集"), "id", "1101");
        assertOpens(LiveDetailActivity.class, opened(extras("5", "1601"), "视频"), "id", "1601");
        assertOpens(AudioContentActivity.class, opened(extras("6", "1501"), "音频"), "id", "1501");
        assertOpens(LiveDetailActivity.class, opened(extras("8", "1701"), "直播"), "id", "1701");
        // Type 10 is sent with an empty news_id, so only the screen class is checked and no id
        // extra is compared.
        assertOpens(MyMessageActivity.class, opened(extras("10", ""), "消息"), null, null);
        assertOpens(NewsDetailActivity.class, opened(extras("3", "1002"), "文章"), "id", "1002");

        // With is_special "1" and a special_id, type 1 opens SpecialActivity instead of the detail
        // screen. Its id extra is the special_id s1, not the news_id 1009.
        JsonObject special = extras("1", "1009");
        special.addProperty("is_special", "1");
        special.addProperty("special_id", "s1");
        special.addProperty("news_title", "乡村振兴在行动");
        assertOpens(SpecialActivity.class, opened(special, "专题"), "id", "s1");

        // A non-empty adurl on type 1 opens WebActivity rather than the detail screen, with that
        // address as the url extra.
        JsonObject link = extras("1", "1001");
        link.addProperty("adurl", "http://127.0.0.1/api/page/news?news_id=1001");
        assertOpens(WebActivity.class, opened(link, "链接"), "url", "http://127.0.0.1/api/page/news?news_id=1001");
    }
}
