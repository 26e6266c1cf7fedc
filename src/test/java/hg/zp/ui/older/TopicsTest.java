/*
 * Robolectric tests for the topic screens. Each test sets up the OlderNews store, starts a news
 * host or a topic screen, and waits with Older.until for the texts it expects. It then checks row
 * counts, the extras of the intents that were opened, and paging through the list footer. Every
 * test runs between OlderNews.server and OlderNews.end. The helpers host and more hold the shared
 * steps: bringing a news host to a filled screen, and pulling one more page into a list.
 */
package hg.zp.ui.older;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import hg.zp.DragListView.CusDragListView;
import hg.zp.ui.NewsContent_New;
import hg.zp.ui.R;
import hg.zp.ui.TopicDetail;
import hg.zp.ui.VideoFullScreenActivity;
import hg.zp.ui.host.Host;
import hg.zp.viewpager.ViewPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older app's topics: TopicList (the 专题 tab of the news hosts) and TopicList_New (by intent,
 * beside a news host) list the server's topics two to a row, ten a page; a topic opens TopicDetail,
 * its stories ten a page, each opening the screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TopicsTest {

    @Before
    public void setUp() throws Exception {
        OlderNews.server();
    }

    @After
    public void tearDown() {
        OlderNews.end();
    }

    /**
     * Waits until the host reports loaded and also shows a known headline, so later tab clicks and
     * intent checks act on a filled screen. OlderNews.loading is called before the activity
     * starts.
     */
    private static Activity host(String name) throws ClassNotFoundException {
        OlderNews.loading();
        Activity news = OlderNews.start(name);
        Older.until(() -> OlderNews.loaded(news) && Host.visibleTexts(news).contains("全省重点项目建设现场推进会召开"));
        return news;
    }

    /** Clicks the list's footer (查看更多) and lets the next page arrive. */
    private static void more(ListView list) throws InterruptedException {
        // The count is taken before the click, so the assert below can show that the click alone
        // adds no rows.
        int shown = list.getAdapter().getCount();
        // The footer is the view at the last position, list.getCount() - 1. It is clicked inside
        // Host.Tasks().afterBackgroundOf.
        new Host.Tasks().afterBackgroundOf(() -> list.getAdapter().getView(list.getCount() - 1, null, list).performClick());
        // the page waits for the main thread, where the list is told of it
        assertEquals(shown, list.getAdapter().getCount());
        // Gives the main looper 100 ms to deliver the page so the adapter grows; callers read the
        // new count right after.
        Host.run(100);
    }

    @Test
    public void theTopicsTabListsTheTopicsInPairsAndATopicOpensItsStories() throws Exception {
        Activity news = host("hg.zp.ui.News_2");
        ((TabActivity) news).getTabWidget().getChildTabViewAt(3).performClick();
        Older.until(() -> Host.visibleTexts(news).containsAll(Arrays.asList("乡村振兴在行动", "生态文明建设")));
        CusDragListView topics = OlderNews.shown(news, R.id.lv_topic);
        assertTrue(Host.visibleTexts(news).containsAll(Arrays.asList("乡村振兴在行动", "生态文明建设")));
        // getChildAt counts laid-out children, so the pair reached here must contain the topic
        // whose ID, checked below, is 2.
        topics.getChildAt(1).findViewById(R.id.img1).performClick();
        Intent detail = OlderNews.opened(news, TopicDetail.class);
        assertEquals("2", detail.getStringExtra("ID"));
        // The intent returned by OlderNews.opened is started by the test itself, so the detail
        // screen runs against the same store.
        Activity topic = OlderNews.start(detail);
        Older.until(() -> Host.visibleTexts(topic).containsAll(Arrays.asList("生态文明建设", "专题：生态文明建设")));
        assertTrue(Host.visibleTexts(topic).containsAll(Arrays.asList("生态文明建设", "专题：生态文明建设")));
    }

    @Test
    public void topicListNewPagesTheTopicsTenAtATimeToTheEnd() throws Exception {
        // Ten copies of topic 1, with ids t3 to t12, are added to the two stored topics, making
        // twelve: ten on the first page and two on the second.
        for (int i = 3; i <= 12; i++) {
            JsonObject topic = OlderNews.find("topics", "1").deepCopy();
            topic.addProperty("id", "t" + i);
            topic.addProperty("main_title", "专题" + i);
            OlderNews.old.getAsJsonArray("topics").add(topic);
        }
        host("hg.zp.ui.News");
        Activity topics = OlderNews.start("hg.zp.ui.TopicList_New");
        Older.until(() -> Host.visibleTexts(topics).containsAll(Arrays.asList("乡村振兴在行动", "专题3")));
        assertTrue(Host.visibleTexts(topics).containsAll(Arrays.asList("乡村振兴在行动", "专题3")));
        // The adapter count includes a header and a footer, hence the minus two in each row
        // assert.
        ListView list = (ListView) topics.findViewById(R.id.lv_topiclist);
        // ten topics, two to a row
        assertEquals(5, list.getAdapter().getCount() - 2);
        // The first click brings topics 11 and 12, giving 12 topics in 6 rows. The second click
        // finds none, so both passes expect 6.
        for (int i = 0; i < 2; i++) {
            more(list);
            assertEquals(6, list.getAdapter().getCount() - 2);
        }
    }

    @Test
    public void aTopicPagesItsStoriesAndEachOpensTheScreenOfItsType() throws Exception {
        // The asserts below count 10 rows and then 12, so story 5023 and its copies give topic 1
        // twelve stories. s3 is made a Photo and s4 a Video.
        OlderNews.copies("5023", 11, "s");
        OlderNews.story("s3").addProperty("story_type", "Photo");
        OlderNews.story("s4").addProperty("story_type", "Video");
        // deepCopy keeps the attachment list given to s4 separate from story 5032's own.
        OlderNews.story("s4").add("storyAttachments", OlderNews.story("5032").get("storyAttachments").deepCopy());
        Activity topic = OlderNews.start("hg.zp.ui.TopicDetail", "ID", "1");
        Older.until(() -> Host.visibleTexts(topic).containsAll(Arrays.asList("乡村振兴在行动", "专题：乡村振兴在行动")));
        assertTrue(Host.visibleTexts(topic).containsAll(Arrays.asList("乡村振兴在行动", "专题：乡村振兴在行动")));
        ListView list = (ListView) topic.findViewById(R.id.topiclistview);
        assertEquals(10, list.getAdapter().getCount() - 2);
        more(list);
        assertEquals(12, list.getAdapter().getCount() - 2);
        more(list);
        assertEquals(12, list.getAdapter().getCount() - 2);
        // Each type is checked by the screen it opens and the extra that carries the id: a plain
        // story opens NewsContent_New with sContentUrl2, Photo opens ViewPagerActivity with Id,
        // and Video opens VideoFullScreenActivity with sContentID.
        OlderNews.clickRow(list, "5023");
        assertEquals("5023", OlderNews.opened(topic, NewsContent_New.class).getStringExtra("sContentUrl2"));
        OlderNews.clickRow(list, "s3");
        assertEquals("s3", OlderNews.opened(topic, ViewPagerActivity.class).getStringExtra("Id"));
        OlderNews.clickRow(list, "s4");
        assertEquals("s4", OlderNews.opened(topic, VideoFullScreenActivity.class).getStringExtra("sContentID"));
    }
}
