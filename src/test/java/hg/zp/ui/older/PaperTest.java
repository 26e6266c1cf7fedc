/*
 * Drives the older paper screens through Robolectric against the data an Older instance serves.
 * setUp makes a fresh Older and tearDown closes it, so each test starts on its own data. The
 * article helper starts PaperContent by intent with the sID and sFrom extras, and returns once the
 * record's main_title is among the visible texts. The tests then click the collect button and read
 * the "collect" preferences, or follow a tap out of a grid or a web view to the intent or activity
 * it starts.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import hg.zp.ui.LoadingUrl;
import hg.zp.ui.R;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older paper screens: a paper article (PaperContent), the local papers' links (PaperLink), a link opened in the app (LoadingUrl). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PaperTest {
    private Older app;

    @Before
    public void setUp() throws Exception {
        app = new Older();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** An article as the paper page opens it (Fragment_NewsPaper) or the collection (CollectList). */
    private Activity article(String id, String from) throws ClassNotFoundException {
        // sFrom decides the suffix that the collect button stores after the title: sProvince gives
        // fromProvincepaper and sCity gives fromCitypaper, as the two collect tests below assert.
        Activity article = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.PaperContent")
                .putExtra("sID", id).putExtra("sFrom", from));
        // The expected title is read from the same "paper_articles" record the screen loads, so
        // the wait follows the data rather than a fixed string.
        String title = app.byId("paper_articles", id).get("main_title").getAsString();
        Older.until(() -> Host.visibleTexts(article).contains(title));
        return article;
    }

    @Test
    public void aProvincePaperArticleShowsItsTextAndPictureAndIsCollected() throws Exception {
        Activity article = article("901", "sProvince");
        List<String> texts = Host.visibleTexts(article);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("全省重点项目建设现场推进会召开", "推进会现场", "　　推进会现场观摩了十个重点项目。")));
        // Collecting stores the title followed by fromProvincepaper under the article id.
        // CollectList reads that suffix back to reopen the story as a province paper, with sFrom
        // sProvince.
        article.findViewById(R.id.tv_collect).performClick();
        assertEquals("全省重点项目建设现场推进会召开fromProvincepaper", article.getSharedPreferences("collect", 0).getString("901", null));
    }

    @Test
    public void aCityPaperArticleIsCollectedAsTheCityPapers() throws Exception {
        Activity article = article("902", "sCity");
        article.findViewById(R.id.tv_collect).performClick();
        assertEquals("夏粮收购工作有序开展fromCitypaper", article.getSharedPreferences("collect", 0).getString("902", null));
    }

    @Test
    public void aLocalPaperLogoOpensThatPaperInTheBrowser() throws Exception {
        Activity links = app.start("hg.zp.ui.PaperLink");
        GridView grid = (GridView) links.findViewById(R.id.grid_top);
        // The adapter is checked only after 100 ms of run time, so the screen has filled the grid.
        // Nine logos are expected, and position 2 is the one whose address the browser intent must
        // carry as its data.
        Host.run(100);
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent browser = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://dzb.qnz.com.cn/dzb/", browser.getDataString());
    }

    @Test
    public void aLinkInAStoryOpensInTheAppThroughTheServer() throws Exception {
        Activity story = app.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.NewsContent_New")
                .putExtra("sContentUrl", "5001").putExtra("sContentUrl2", "5001"));
        Older.until(() -> Host.visibleTexts(story).contains("全省重点项目建设现场推进会召开"));
        WebView web = Older.first(story.getWindow().getDecorView(), WebView.class);
        // the page's script hands a tapped link to the page's contentObj
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("contentObj.loadUrl(t.href)"));
        ((hg.zp.utils.JavaScriptObject) shadowOf(web).getJavascriptInterface("contentObj")).loadUrl("http://www.news.example/appAPI/about.html");
        // The interface call stands for a tapped link. The given host is not the test server, yet
        // LoadingUrl loads the same /appAPI/about.html path on app.server: the path is kept and
        // the host is replaced.
        Activity page = app.next(story);
        assertEquals(LoadingUrl.class, page.getClass());
        WebView shown = (WebView) page.findViewById(R.id.wv_loadingurl);
        assertEquals(app.server.url() + "/appAPI/about.html", shadowOf(shown).getLastLoadedUrl());
        // iv_back finishes LoadingUrl itself rather than starting another screen.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
