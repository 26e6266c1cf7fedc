/*
 * Checks WebArticle started by intent with a source in "sFrom" and an id in "sContentUrl2",
 * against the test server. page() starts the activity, waits until its web view has been given
 * data and returns that HTML. One test opens story 5001 as an "article"; the other opens paper
 * article 901.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zTest.WebArticle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** hg.zp.zTest.WebArticle, which nothing in the app starts: by intent, a story or a paper article in its web view. */
@RunWith(RobolectricTestRunner.class)
public class WebArticleTest {
    /**
     * Set by page(); tearDown destroys it.
     */
    private ActivityController<? extends Activity> shown;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        shown.pause().stop().destroy();
    }

    private String page(String from, String id) throws Exception {
        shown = Host.start(new Intent(RuntimeEnvironment.getApplication(), WebArticle.class)
                .putExtra("sFrom", from).putExtra("sContentUrl2", id));
        // Waits on the shadow's record of loadDataWithBaseURL, since the page reaches the web view
        // as HTML data.
        Host.until(() -> shadowOf((WebView) shown.get().findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) shown.get().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aStoryShowsItsTitleAndText() throws Exception {
        // The "article" source with 5001 gives that story's title and text in one page.
        String html = page("article", "5001");
        assertTrue(html.contains("全省重点项目建设现场推进会召开"));
        assertTrue(html.contains("相关工作正在有序推进"));
    }

    @Test
    public void aPaperArticleShowsItsText() throws Exception {
        // The "paper" source reads from the paper articles instead, here 901.
        assertTrue(page("paper", "901").contains("推进会现场观摩了十个重点项目"));
    }
}
