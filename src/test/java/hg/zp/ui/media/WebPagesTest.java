/*
 * Drives the newer main screen under Robolectric against a stub server started before each test,
 * and checks the pages shown in its web views. The pages covered are the service page opened from
 * the mine tab, the user agreement reached from the first-start dialog, and a page whose first
 * load fails and is retried. Each test clicks through to the page, waits on Screens.paged, and
 * then reads Screens.page, whose text starts with the loaded address followed by a newline. The
 * server field is shared by the three tests, and the retry test swaps it for a new server on the
 * same port.
 */
package hg.zp.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.ServiceFragmentNew;
import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ThemeFragment's pages: the service page over the main screen, and pages the code names by a fixed address. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Started fresh in setUp; its url() is the base that every expected page address is built on.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @Test
    public void theServicePageOpensOverTheMineTabAndGoesBack() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.tab_ll_me).performClick();
        // Each click is followed by a wait so that its effects have landed before the next view or
        // fragment is looked up.
        Host.run(500);
        main.findViewById(R.id.rl_service).performClick();
        Host.run(600);
        // The cast throws ClassCastException if the click put some other fragment into fl_body.
        ServiceFragmentNew service = (ServiceFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.fl_body);
        Host.until(() -> Screens.paged(service.getView()));
        assertTrue(Screens.texts(service.getView()).contains("服务"));
        // The page text begins with its address and a newline, so startsWith pins both the server
        // and the exact file; the message argument prints the whole page on failure.
        String page = Screens.page(service.getView());
        assertTrue(page, page.startsWith(server.url() + "/appAPI/service-index.html\n"));
        assertTrue(page.contains("社保查询"));
        // The loading placeholder must be gone once the page has loaded.
        assertFalse(Screens.texts(service.getView()).contains("加载中..."));

        service.getView().findViewById(R.id.commonTitle_iv_back).performClick();
        Host.run(200);
        // instanceof is also false for null, so this passes whether fl_body now holds another
        // fragment or none.
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fl_body) instanceof ServiceFragmentNew);
    }

    @Test
    public void theAgreementOfTheFirstStartLoadsFromTheServer() throws Exception {
        // Setting the agreement flag to FALSE makes the main screen show the first-start dialog;
        // homeFragment is static, so it is cleared to keep another test's fragment out of this
        // start.
        SPUtils.put(RuntimeEnvironment.getApplication(), "HASH_AGREED_APP_AGREEMENT_PRIVACY_INFO_FLAG", "FALSE");
        MainActivity.homeFragment = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(300);
        // The agreement link is taken as the first clickable span in the dialog's second title
        // line; getSpans returns an empty array when there are none, so [0] would then throw.
        TextView terms = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_title2);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // The link starts a new activity rather than loading a page in place, so its intent is
        // started by hand.
        Intent web = shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<? extends Activity> shown = Host.start(web);
        Activity agreement = shown.get();
        Host.until(() -> Screens.paged(agreement.getWindow().getDecorView()));
        assertTrue(Host.visibleTexts(agreement).contains("用户服务协议"));
        // The agreement screen must not offer a share action.
        assertFalse("an agreement is not shared", Host.visibleTexts(agreement).contains("分享"));
        String page = Screens.page(agreement.getWindow().getDecorView());
        assertTrue(page, page.startsWith(server.url() + "/appAPI/service-index-service_type-register_agree.html\n"));
        assertTrue(page.contains("欢迎注册本客户端"));
        android.webkit.WebView view = (android.webkit.WebView) agreement.findViewById(R.id.webview);
        // Taking the screen through pause, stop and destroy checks that its web view is destroyed
        // as part of that teardown.
        shown.pause().stop().destroy();
        assertTrue("the page's view is let go with its screen", shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void aPageThatCouldNotLoadIsRetried() throws Exception {
        // The server is stopped before the screen opens, so the first page load fails and the
        // retry label appears.
        server.stop();
        MainActivity main = Screens.main();
        main.findViewById(R.id.tab_ll_me).performClick();
        Host.run(500);
        main.findViewById(R.id.rl_service).performClick();
        Host.run(600);
        ServiceFragmentNew service = (ServiceFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.fl_body);
        Host.until(() -> Screens.find(service.getView(), "加载失败，点击重试") != null);
        // A new server on the old port lets the retried load reach the same address; setUp's
        // server is already stopped, so the finally only stops this one.
        server = StubServer.start(server.port());
        try {
            Screens.click(service.getView(), "加载失败，点击重试");
            Host.until(() -> Screens.paged(service.getView()));
            assertTrue(Screens.page(service.getView()).contains("社保查询"));
        } finally {
            server.stop();
        }
    }
}
