package hg.zp.ui.older;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import hg.zp.ui.host.Host;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ScratchTest {
    server.StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        server.data.getAsJsonObject("old").getAsJsonObject("app").getAsJsonObject("start").addProperty("is_enable", "false");
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_load", 0).edit().putBoolean("isFirstIn", false).commit();
        Activity loading = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.Loading")).get();
        for (int i = 0; i < 40 && shadowOf(loading).getNextStartedActivity() == null; i++) Host.run(100);
    }

    void show(String name, String... extras) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Throwable err = null;
        Activity a = null;
        try {
            a = Host.start(intent).get();
            Host.run(2500);
        } catch (Throwable t) {
            err = t;
        }
        System.out.println("######## " + name);
        if (err != null) err.printStackTrace(System.out);
        if (a != null) {
            System.out.println("TEXTS " + Host.visibleTexts(a));
            StringBuilder sb = new StringBuilder();
            dump(a.getWindow().getDecorView(), sb, "");
            System.out.println("TREE\n" + sb);
            Intent next = shadowOf(a).peekNextStartedActivity();
            if (next != null) System.out.println("NEXT " + next);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable != null || item.msg.contains("ex") || item.type >= 5) System.out.println("LOG " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
    }

    static void dump(android.view.View v, StringBuilder sb, String ind) {
        sb.append(ind).append(v.getClass().getSimpleName()).append(v.getVisibility() == 0 ? "" : " vis=" + v.getVisibility()).append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof android.widget.TextView) sb.append(" '").append(((android.widget.TextView) v).getText()).append("'");
        if (v instanceof android.widget.AdapterView) sb.append(" count=").append(((android.widget.AdapterView) v).getCount());
        sb.append("\n");
        if (v instanceof android.view.ViewGroup && ind.length() < 60) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), sb, ind + "  ");
    }

    @Test public void inflate() throws Exception {
        android.view.View v = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(hg.zp.ui.R.layout.news_2, null);
        System.out.println("TABHOST " + v + " tabs=" + v.findViewById(android.R.id.tabs) + " tabhostid=" + Integer.toHexString(v.getId()) + " exp=" + Integer.toHexString(android.R.id.tabhost) + " " + Integer.toHexString(android.R.id.tabs));
        StringBuilder sb = new StringBuilder(); dump(v, sb, ""); System.out.println(sb);
        android.widget.TabHost th = (android.widget.TabHost) v;
        try { th.setup(); System.out.println("SETUP OK"); } catch (Throwable t) { t.printStackTrace(System.out); }
        android.app.TabActivity ta = (android.app.TabActivity) Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.News_2")).get();
        android.widget.TabHost h = ta.getTabHost();
        System.out.println("GOT " + h + " tw=" + h.findViewById(android.R.id.tabs) + " inwin=" + ta.findViewById(android.R.id.tabs) + " cls=" + h.getClass() + " " + org.robolectric.shadow.api.Shadow.extract(h).getClass());
        try { h.setup(); System.out.println("SETUP2 OK"); } catch (Throwable t) { t.printStackTrace(System.out); }
    }

    @Test public void news() throws Exception { show("hg.zp.ui.News"); }
    @Test public void newsMore() throws Exception {
        Activity a = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.News")).get();
        Host.run(1500);
        hg.zp.custom.AutoListView list = OlderNews.list(a, hg.zp.custom.AutoListView.class, "10010");
        System.out.println("DBG count=" + list.getCount() + " h=" + list.getHeight() + " last=" + list.getLastVisiblePosition() + " shown=" + list.isShown() + " attached=" + list.isAttachedToWindow());
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) { list.scrollListBy(list.getHeight()); System.out.println("DBG last=" + list.getLastVisiblePosition()); }
        list.onScrollStateChanged(list, 0);
        Host.run(1500);
        System.out.println("DBG after count=" + list.getCount());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.tag.matches("031|123|158|wh|UiHaveSlide")) System.out.println("LOG " + item.tag + ": " + item.msg);
    }
    @Test public void news2() throws Exception {
        Activity a = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "hg.zp.ui.News_2")).get();
        Host.run(1500);
        Throwable err = null;
        try { ((android.app.TabActivity) a).getTabWidget().getChildTabViewAt(3).performClick(); } catch (Throwable t) { t.printStackTrace(System.out); }
        Host.run(300);
        System.out.println("DBG find=" + a.findViewById(hg.zp.ui.R.id.lv_topic) + " " + a.getWindow().getDecorView().findViewById(hg.zp.ui.R.id.lv_topic)+ " " + a.getWindow());
        System.out.println("DBG cur=" + ((android.support.v4.view.ViewPager) a.findViewById(hg.zp.ui.R.id.viewpager)).getCurrentItem() + " tab=" + ((android.app.TabActivity) a).getTabHost().getCurrentTab());
        StringBuilder sb = new StringBuilder();
        dump(a.getWindow().getDecorView(), sb, "");
        System.out.println("TREE\n" + sb);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.throwable != null || item.tag.matches("158|tom3|TopicList.*")) System.out.println("LOG " + item.tag + ": " + item.msg + " " + item.throwable);
    }
    @Test public void newsMain() throws Exception { show("hg.zp.ui.News_Main"); }
    @Test public void content() throws Exception { show("hg.zp.ui.NewsContent_New", "sContentUrl", "5001", "sContentUrl2", "5001"); }
    @Test public void contentOld() throws Exception { show("hg.zp.ui.NewsContent", "sContentUrl", "5001"); }
    @Test public void comments() throws Exception { show("hg.zp.ui.CommentsLoadMore", "CommentID", "5001"); }
    @Test public void audio() throws Exception { show("hg.zp.ui.AudioContent", "sContentUrl2", "5035"); }
    @Test public void audioList() throws Exception { show("hg.zp.ui.AudioListActivity"); }
    @Test public void audioRecycle() throws Exception { show("hg.zp.ui.AudioListRecycleActivity"); }
    @Test public void videoPlayer() throws Exception { show("hg.zp.ui.VideoPlayer"); }
    @Test public void videoFull() throws Exception { show("hg.zp.ui.VideoFullScreenActivity", "sContentID", "5032", "title", "t"); }
    @Test public void topicList() throws Exception { show("hg.zp.ui.TopicList"); }
    @Test public void topicListNew() throws Exception { show("hg.zp.ui.TopicList_New"); }
    @Test public void topicDetail() throws Exception { show("hg.zp.ui.TopicDetail", "ID", "1"); }
    @Test public void slideImgs() throws Exception { show("hg.zp.ui.SlideImgs"); }
    @Test public void search() throws Exception { show("hg.zp.ui.Search"); }
    @Test public void paperContent() throws Exception { show("hg.zp.ui.PaperContent", "sID", "901"); }
    @Test public void paperLink() throws Exception { show("hg.zp.ui.PaperLink"); }
    @Test public void loadingUrl() throws Exception { show("hg.zp.ui.LoadingUrl"); }
    @Test public void imageZoom() throws Exception { show("hg.zp.ui.ImageZoom"); }
    @Test public void viewPager() throws Exception { show("hg.zp.viewpager.ViewPagerActivity", "Id", "5001"); }
    @Test public void collect() throws Exception { show("hg.zp.ui.CollectList"); }
    @Test public void noSlide() throws Exception { show("hg.zp.ui.UiNoSlide", "KEY", "10010"); }
}
