/*
 * Tests Search and CollectList as the News host's menu opens them, on the static OlderNews server
 * that setUp starts and tearDown ends. fromMenu starts News, clicks the menu item, takes the
 * intent News fired for the expected screen and starts that screen, so each test begins where a
 * reader would. The search tests type a word, wait for the matching rows and check which screen
 * each row opens. The collect test plants the preferences and files that collecting leaves, then
 * opens rows from the list and batch-deletes one.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import hg.zp.bean.ColBean;
import hg.zp.ui.AudioContent;
import hg.zp.ui.CollectList;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.PaperContent;
import hg.zp.ui.R;
import hg.zp.ui.Search;
import hg.zp.ui.VideoFullScreenActivity;
import hg.zp.ui.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older app's Search (from the news host's menu: the server's stories matching a word, each
 * opening the screen of its type) and CollectList (from the same menu: the stories the detail
 * screens collected, opened or deleted in a batch).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SearchCollectTest {

    @Before
    public void setUp() throws Exception {
        OlderNews.server();
    }

    @After
    public void tearDown() {
        OlderNews.end();
    }

    private static Activity fromMenu(int item, Class<?> screen) throws ClassNotFoundException {
        OlderNews.loading();
        Activity news = OlderNews.start("hg.zp.ui.News");
        // News gets 1000 ms before the menu click, and the opened screen gets 300 ms before it is
        // returned, so each has run its first load.
        Host.run(1000);
        news.findViewById(item).performClick();
        Activity opened = OlderNews.start(OlderNews.opened(news, screen));
        Host.run(300);
        return opened;
    }

    private static void search(Activity search, String word) {
        ((EditText) search.findViewById(R.id.et_keywords)).setText(word);
        // The text is set before the click so the search reads the new word. A second call on the
        // same screen replaces the word and reloads the same list, which
        // aWordNothingMatchesEmptiesTheList relies on.
        search.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchListsTheMatchingStoriesAndEachOpensItsScreen() throws Exception {
        Activity search = fromMenu(R.id.ll_search, Search.class);
        search(search, "视频");
        Older.until(() -> Host.visibleTexts(search).containsAll(Arrays.asList("视频：夜色中的城市天际线", "视频：跟着镜头看非遗", "视频：山区孩子的足球梦")));
        List<String> texts = Host.visibleTexts(search);
        assertTrue(texts.containsAll(Arrays.asList("视频：夜色中的城市天际线", "视频：跟着镜头看非遗", "视频：山区孩子的足球梦")));
        // A story that does not contain the word must be left out, so the list is filtered rather
        // than showing everything served.
        assertFalse(texts.contains("全省重点项目建设现场推进会召开"));
        ListView list = (ListView) search.findViewById(R.id.lv_search);
        // A video row opens VideoFullScreenActivity with its id as sContentID, and a text row
        // opens NewsContent_New with its id as sContentUrl: the row's type picks both the screen
        // and the extra name.
        OlderNews.clickRow(list, "5032");
        assertEquals("5032", OlderNews.opened(search, VideoFullScreenActivity.class).getStringExtra("sContentID"));
        search(search, "贵阳");
        Older.until(() -> Host.visibleTexts(search).containsAll(Arrays.asList("贵阳新开通两条地铁接驳线", "贵阳市民公园改造完工")));
        assertTrue(Host.visibleTexts(search).containsAll(Arrays.asList("贵阳新开通两条地铁接驳线", "贵阳市民公园改造完工")));
        OlderNews.clickRow(list, "5021");
        assertEquals("5021", OlderNews.opened(search, NewsContent_New.class).getStringExtra("sContentUrl"));
    }

    @Test
    public void aWordNothingMatchesEmptiesTheList() throws Exception {
        Activity search = fromMenu(R.id.ll_search, Search.class);
        search(search, "视频");
        ListView list = (ListView) search.findViewById(R.id.lv_search);
        // Three rows match 視频; the unmatched word must then drop the count to 0 rather than leave
        // the old rows in place.
        Older.until(() -> list.getCount() == 3);
        assertEquals(3, list.getCount());
        search(search, "没有这个词");
        Older.until(() -> list.getCount() == 0);
        assertEquals(0, list.getCount());
    }

    /** What a detail screen leaves when it collects a story: its title under its id, and a file. */
    private static File collected(String id, String title) throws Exception {
        // The stored title may end in a suffix naming its source: fromaudio, fromProvincepaper or
        // fromCitypaper. CollectList shows the title without the suffix and uses it to choose the
        // screen to open.
        RuntimeEnvironment.getApplication().getSharedPreferences("collect", 0).edit().putString(id, title).commit();
        // The file sits at collect/<id>.txt under the app's external files folder, and batch
        // delete removes it together with the preference.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "collect");
        folder.mkdirs();
        File file = new File(folder, id + ".txt");
        // createNewFile returning true proves the file did not exist before, so a later exists()
        // of false can only come from the delete.
        assertTrue(file.createNewFile());
        return file;
    }

    /** Clicks the row of the collected story of that id. */
    private static void click(ListView list, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            if (id.equals(((ColBean) list.getItemAtPosition(i)).sID)) {
                // The row view is built from the adapter rather than taken from the list's
                // children, so a row that is off screen can still be clicked. An id with no row
                // ends in AssertionError.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void collectListShowsTheCollectedStoriesOpensThemAndDeletesTheChosen() throws Exception {
        File text = collected("5001", "全省重点项目建设现场推进会召开");
        collected("5035", "早间新闻播报fromaudio");
        collected("901", "省报头版fromProvincepaper");
        collected("902", "市报头版fromCitypaper");
        Activity collect = fromMenu(R.id.tv_collect, CollectList.class);
        assertTrue(Host.visibleTexts(collect).containsAll(Arrays.asList("全省重点项目建设现场推进会召开", "早间新闻播报", "省报头版", "市报头版")));
        ListView list = (ListView) collect.findViewById(R.id.lv_collect2);
        click(list, "5035");
        // 5035, saved with fromaudio, opens AudioContent, while 5001, saved with no suffix, opens
        // NewsContent_New; both pass the id as sContentUrl2.
        assertEquals("5035", OlderNews.opened(collect, AudioContent.class).getStringExtra("sContentUrl2"));
        click(list, "5001");
        assertEquals("5001", OlderNews.opened(collect, NewsContent_New.class).getStringExtra("sContentUrl2"));
        click(list, "901");
        assertEquals("sProvince", OlderNews.opened(collect, PaperContent.class).getStringExtra("sFrom"));
        click(list, "902");
        Intent city = OlderNews.opened(collect, PaperContent.class);
        assertEquals(Arrays.asList("902", "sCity"), Arrays.asList(city.getStringExtra("sID"), city.getStringExtra("sFrom")));
        // After tv_batchdelete a row click chooses the row instead of opening it, and
        // tv_choose_delete then deletes the chosen rows.
        collect.findViewById(R.id.tv_batchdelete).performClick();
        click(list, "5001");
        collect.findViewById(R.id.tv_choose_delete).performClick();
        Host.run(300);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("collect", 0);
        assertFalse(prefs.contains("5001"));
        assertTrue(prefs.contains("5035"));
        assertFalse(text.exists());
        // Four rows less the one chosen leaves 3, and 5035 keeps its preference, so only the
        // chosen story is removed.
        assertEquals(3, list.getCount());
        assertFalse(Host.visibleTexts(collect).contains("全省重点项目建设现场推进会召开"));
    }
}
