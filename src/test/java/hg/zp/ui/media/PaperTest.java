/*
 * Robolectric tests of the paper tab and the screens it opens: the page pager with article
 * hotspots, the date, edition and paper pickers, date paging, retry after a failed load, and the
 * full-size image pager with saving. Each test signs in through Screens, opens MainActivity's
 * paper tab and waits for loaded; where a test needs other data, it edits the stub server's paper
 * editions first. Started intents are taken from the shadow activity and run with Host.start, so
 * each following screen can be checked in turn. Helpers read texts by id, check that pages have
 * pictures, collect the full-size list, and find the save dialog among shown dialogs.
 */
package hg.zp.ui.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.WebActivity;
import hg.zp.ui.ui.activity.paper.PaperDetailNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paper tab: papers, dates and editions from PaperNewApi, a page's articles and its image pager. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {
    /**
     * Kept so tests can edit its paper data, stop it and build expected image addresses from its
     * url.
     */
    private server.StubServer server;
    /**
     * Set by openPaperTab, so every helper that reads views needs that call first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        Screens.signIn(server);
    }

    /**
     * Launches the main screen, clicks the paper tab and returns once the bottom area is no longer
     * loading.
     */
    private void openPaperTab() {
        main = Screens.main();
        main.findViewById(R.id.tab_ll_paper).performClick();
        Host.until(this::loaded);
    }

    /** Whether the paper's loading cover is gone: the server's answers have been shown. */
    private boolean loaded() {
        // Loaded means the bottom area exists and no 加载中... text remains in it. A failure text
        // also counts as loaded, which the retry test relies on.
        View bottom = main.findViewById(R.id.ll_bottom);
        return bottom != null && Screens.find(bottom, "加载中...") == null;
    }

    /** Whether each page of the pager has its picture (its loading view is gone). */
    private static boolean pictured(ViewPager pager) {
        // Each page is a group whose second child is its loading view, and a page still showing
        // that view is not pictured. An empty pager also counts as not pictured, so a wait on it
        // keeps going until pages exist.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ViewGroup) pager.getChildAt(i)).getChildAt(1).getVisibility() == View.VISIBLE) return false;
        }
        return pager.getChildCount() > 0;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The page images the pager shows, as the full-size list the top-right button hands on. */
    private List<String> pages() {
        // The top-right button starts an activity carrying the image list under "url"; reading it
        // here also takes that intent off the shadow's queue.
        main.findViewById(R.id.iv_right).performClick();
        return shadowOf(main).getNextStartedActivity().getStringArrayListExtra("url");
    }

    @Test
    public void tappingAnArticleOnThePageOpensIt() throws Exception {
        openPaperTab();
        assertEquals("2024-05-20", text(R.id.tv_date));
        assertEquals("第01版：要闻", text(R.id.tv_dir));
        // the first article's box on the 64x64 page: left 2, top 4, 28 x 24; tap its middle
        View pager = main.findViewById(R.id.vp_paper);
        Host.until(() -> pictured((ViewPager) pager));
        // The square page is centred in the pager at the scale of the shorter side. The point
        // 16,16 on the 64-unit page lies inside x 2..30 and y 4..28, so it hits the box. For
        // example, a 480x800 pager gives side 480, x 120, and y 160 + 120 = 280.
        float side = Math.min(pager.getWidth(), pager.getHeight());
        Screens.touch(pager, (pager.getWidth() - side) / 2 + 16 * side / 64, (pager.getHeight() - side) / 2 + 16 * side / 64, 0);
        Intent article = shadowOf(main).getNextStartedActivity();
        // The hotspot's article id is passed as sID, and Host.start then opens that detail screen.
        assertEquals("gzrb-20240520-1-1", article.getStringExtra("sID"));

        Activity detail = Host.start(article).get();
        Host.until(() -> Host.visibleTexts(detail).contains("2024-05-20 第1版 文章1"));
        List<String> texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("2024-05-20 第1版 文章1"));
        assertTrue(texts.contains("——贵州日报"));
        assertTrue(texts.contains("2024-05-20，贵州日报第1版第1篇文章正文。"));
        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.ll_pic);
        // The article has two pictures; clicking the second opens the big-image viewer at index 1
        // with the full list.
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(server.url() + "/ufile/paper/gzrb-20240520-1-1-2.png", big.getStringArrayListExtra("imgurls").get(1));
        assertEquals(1, big.getIntExtra("position", -1));
    }

    @Test
    public void choosingADateAndAnEditionChangesThePages() {
        openPaperTab();
        main.findViewById(R.id.ll_date).performClick();
        // Screens.click taps the item with this label in the popup just opened.
        Screens.click(Screens.popup(), "2024年05月19日");
        Host.until(this::loaded);
        assertEquals("2024-05-19", text(R.id.tv_date));
        // After the date changes, the full-size list holds that date's pages; index 1 is its
        // second page.
        assertEquals(server.url() + "/ufile/paper/gzrb-2024-05-19-2-full.png", pages().get(1));

        main.findViewById(R.id.ll_dir).performClick();
        Screens.click(Screens.popup(), "第02版：综合");
        assertEquals("第02版：综合", text(R.id.tv_dir));
        // Choosing the second edition moves the page pager to index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_paper)).getCurrentItem());
    }

    @Test
    public void choosingAPaperLoadsItsDatesOrOpensItsLink() {
        openPaperTab();
        main.findViewById(R.id.rl_choosepaper).performClick();
        View papers = Screens.popup();
        // Only enabled papers are listed in the picker.
        assertNull("a paper that is not enabled is not offered", Screens.find(papers, "贵安新区报"));
        Screens.click(papers, "贵州都市报");
        Host.until(this::loaded);
        assertEquals("贵州都市报", text(R.id.shuzibao_title_tv));
        // Choosing another paper reloads the screen with that paper's title and its first page.
        assertEquals(server.url() + "/ufile/paper/gzdsb-2024-05-20-1-full.png", pages().get(0));

        main.findViewById(R.id.rl_choosepaper).performClick();
        // This entry opens WebActivity on the server's news page instead of loading dates.
        Screens.click(Screens.popup(), "数字报刊网");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/api/page/news?news_id=1001", web.getStringExtra("url"));
    }

    /**
     * Eleven copies of the first edition, with new day and show_day values, give the server more
     * dates than one page. The item count minus 3 goes 10, then 14 after one scroll, and stays 14
     * once the footer reports THE_END.
     */
    @Test
    public void datesPageOnUntilTheServerHasNoMore() {
        JsonArray editions = server.data.getAsJsonObject("paper").getAsJsonArray("editions");
        JsonObject first = editions.get(0).getAsJsonObject();
        for (int day = 1; day <= 11; day++) {
            JsonObject older = first.deepCopy();
            // The day is zero-padded to two digits with %02d, so 1 becomes 01 and each copy is a
            // distinct date.
            older.addProperty("day", String.format("2024-04-%02d", day));
            older.addProperty("show_day", String.format("2024年04月%02d日", day));
            editions.add(older);
        }
        openPaperTab();
        main.findViewById(R.id.ll_date).performClick();
        IRecyclerView dates = (IRecyclerView) Screens.popup().findViewById(R.id.rv_content);
        assertEquals(10, dates.getAdapter().getItemCount() - 3);
        // Scrolling far past the end triggers loading of the next page of dates.
        dates.scrollBy(0, 10000);
        Host.until(() -> dates.getAdapter().getItemCount() - 3 == 14);
        assertEquals(14, dates.getAdapter().getItemCount() - 3);
        dates.scrollBy(0, 10000);
        Host.until(() -> ((LoadMoreFooterView) dates.getLoadMoreFooterView()).getStatus() == LoadMoreFooterView.Status.THE_END);
        assertEquals(14, dates.getAdapter().getItemCount() - 3);
        assertEquals(LoadMoreFooterView.Status.THE_END, ((LoadMoreFooterView) dates.getLoadMoreFooterView()).getStatus());
    }

    @Test
    public void aPaperWithoutDatesShowsNoPages() {
        JsonArray editions = server.data.getAsJsonObject("paper").getAsJsonArray("editions");
        // Iterates from the end so removals do not shift indexes that are still to be visited.
        for (int i = editions.size() - 1; i >= 0; i--) {
            JsonElement e = editions.get(i);
            if ("gzrb".equals(e.getAsJsonObject().get("paper_id").getAsString())) editions.remove(i);
        }
        // With every gzrb edition removed, the default paper has no dates: the label keeps 日期, the
        // pager has no pages, and no loading text remains.
        openPaperTab();
        assertEquals("日期", text(R.id.tv_date));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_paper)).getAdapter().getCount());
        assertNull(Screens.find(main.findViewById(R.id.fl_body), "加载中..."));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsThePaper() throws Exception {
        server.stop();
        openPaperTab();
        // With the server down, the load ends in the retry text. A click while the server is still
        // down leaves 日期, and after a new server starts, a second click loads the latest date and
        // removes the retry text.
        Screens.click(main.findViewById(R.id.ll_bottom), "加载失败，点击重试");
        assertEquals("日期", text(R.id.tv_date));
        Host.startServer();
        Screens.click(main.findViewById(R.id.ll_bottom), "加载失败，点击重试");
        Host.until(() -> "2024-05-20".equals(text(R.id.tv_date)) && !Host.visibleTexts(main).contains("加载失败，点击重试"));
        assertEquals("2024-05-20", text(R.id.tv_date));
        assertFalse(Host.visibleTexts(main).contains("加载失败，点击重试"));
    }

    /** The pager of the page images: "current / total", and a long press saves the page it counts. */
    private Activity imagePager() throws Exception {
        // Opens the paper tab, starts the full-size image activity from the top-right button, and
        // waits until its pages have pictures.
        openPaperTab();
        main.findViewById(R.id.iv_right).performClick();
        Activity pager = Host.start(shadowOf(main).getNextStartedActivity()).get();
        Host.until(() -> pictured((ViewPager) pager.findViewById(R.id.view_pager)));
        return pager;
    }

    /** The save offer of a long press (the main screen's update offer may show after it). */
    private static AlertDialog saveOffer() {
        // Matches on message text across every dialog shown so far instead of taking the latest
        // one, and fails when no save offer was shown.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "是否保存该张图片到手机？".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no save offer");
    }

    /** A long press on a page of the pager (the pager saves the page its count shows). */
    private void longPressAPage(Activity activity) {
        // The image of the pager's first child is pressed; its final argument of 800, against 0
        // for the article tap, makes it a long press.
        View image = ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.image);
        Screens.touch(image, image.getWidth() / 2f, image.getHeight() / 2f, 800);
    }

    @Test
    public void theImagePagerCountsThePagesAndSavesTheShownOne() throws Exception {
        // External storage is marked mounted so the save can write its folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity pager = imagePager();
        // The count starts at 1 of /2 and follows the pager to 2 after it moves to index 1.
        assertEquals("1", ((TextView) pager.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("/2", ((TextView) pager.findViewById(R.id.tv_totalNum)).getText().toString());
        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(1);
        Host.run(300);
        assertEquals("2", ((TextView) pager.findViewById(R.id.tv_num)).getText().toString());

        longPressAPage(pager);
        saveOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "tianyanImage");
        // Waits for tianyanImage to hold a file; File.list returns null while the folder does not
        // exist.
        Host.until(() -> folder.list() != null && folder.list().length > 0);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty file is saved for the single accepted offer.
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void withoutStorageNothingIsSaved() throws Exception {
        // With storage removed, accepting the offer only shows SD卡不存在, and the folder is never
        // created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity pager = imagePager();
        longPressAPage(pager);
        saveOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tianyanImage").exists());
    }
}
