/*
 * Tests ShopFragment and ShopActivity against the stub server, with a user signed in before each
 * test. openShop builds a fresh main screen, attaches a new ShopFragment and keeps its view in
 * shop. shopPage takes the intent that the last click started, checks that it targets
 * ShopActivity, starts it, waits for its WebView page and returns that page as base URL plus HTML.
 * Tests edit server.data before openShop, so the fragment's first requests already see the changed
 * cart count or goods list.
 */
package hg.zp.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.LoginActivity;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.activity.shop.ShopActivity;
import hg.zp.ui.ui.fragment.ShopFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ShopFragment (index, hot goods, cart count from ShopApi) and the shop's web pages in
 * ShopActivity. Nothing in the app shows ShopFragment any more, so it is shown in the main
 * screen's body as the tab pages are; ShopActivity is opened from it and from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Holds the stub's data, which tests edit in place to change what the API answers.
     */
    private server.StubServer server;
    private MainActivity main;
    private View shop;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Every test starts signed in; theCartNeedsASignedInUser removes the token again before
        // opening the shop.
        Screens.signIn(server);
    }

    private void openShop() {
        main = Screens.main();
        ShopFragment fragment = new ShopFragment();
        Screens.show(main, fragment);
        shop = fragment.getView();
    }

    /** Starts the shop page the screen asked for and returns what it shows. */
    private String shopPage(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each click is matched to
        // exactly one page.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Host.start(intent).get();
        Host.until(() -> Screens.paged(page.getWindow().getDecorView()));
        // The opened page must show its 商城 title.
        assertTrue(Host.visibleTexts(page).contains("商城"));
        return Screens.page(page.getWindow().getDecorView());
    }

    @Test
    public void theIndexShowsAndAGoodsOpensItsPage() throws Exception {
        openShop();
        // The badge and the index texts are both filled from the server's answers, so both are
        // awaited before anything is read.
        Host.until(() -> "3".equals(((TextView) shop.findViewById(R.id.tv_car_num)).getText().toString())
                && Screens.texts(shop).containsAll(java.util.Arrays.asList("1/2", "图书", "分类", "￥59", "热卖商品")));
        List<String> texts = Screens.texts(shop);
        assertEquals("3", ((TextView) shop.findViewById(R.id.tv_car_num)).getText().toString());
        assertTrue(texts.toString(), texts.contains("1/2"));
        // nine categories: the first seven and a "分类" entry fill the two rows
        assertTrue(texts.contains("图书"));
        assertTrue(!texts.contains("数码") && texts.contains("分类"));
        assertTrue(texts.contains("￥59") && texts.contains("热卖商品"));
        IRecyclerView list = (IRecyclerView) shop.findViewById(R.id.rv_content);
        // A RecyclerView only creates rows that are on screen, so the hot goods are scrolled into
        // view before one is clicked.
        list.scrollBy(0, 900);
        Host.run(300);
        Screens.click(list, "湄潭翠芽");
        // The goods page is opened with that goods' id, g2, in its query string.
        assertTrue(shopPage(main).startsWith(server.url() + "/api/page/goods?id=g2\n"));
    }

    @Test
    public void searchCategoriesAndCartOpenTheShopsPages() throws Exception {
        openShop();
        shop.findViewById(R.id.ll_search).performClick();
        assertTrue(shopPage(main).contains("<li>都匀毛尖 250g ￥128</li>"));
        // The categories entry is awaited, because it must be shown before it can be clicked.
        Host.until(() -> Screens.find(shop, "分类") != null);
        Screens.click(shop, "分类");
        assertTrue(shopPage(main).contains("<li>美妆</li>"));
        shop.findViewById(R.id.rl_car).performClick();
        assertTrue(shopPage(main).contains("<h1>购物车</h1>"));
    }

    @Test
    public void theCartNeedsASignedInUser() {
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        openShop();
        // With no token, the cart badge stays hidden, and the cart click goes to LoginActivity
        // instead of ShopActivity.
        assertEquals(View.GONE, shop.findViewById(R.id.tv_car_num).getVisibility());
        shop.findViewById(R.id.rl_car).performClick();
        Host.run(50); // ButterKnife lets the next click through once the looper has run
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCartOfAHundredOrMoreShowsDots() {
        // The first user's cart count is raised to 120 before the fragment asks for it; a count of
        // a hundred or more is shown as "..." instead of the number.
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("cartnum", 120);
        openShop();
        Host.until(() -> "...".equals(((TextView) shop.findViewById(R.id.tv_car_num)).getText().toString()));
        assertEquals("...", ((TextView) shop.findViewById(R.id.tv_car_num)).getText().toString());
    }

    @Test
    public void hotGoodsPageToTheEnd() {
        JsonArray goods = server.data.getAsJsonObject("shop").getAsJsonArray("hotgoods");
        // A thirteenth hot goods item, copied from the first with a new id and name, so the list
        // pages as 10 and then 3.
        JsonObject more = goods.get(0).getAsJsonObject().deepCopy();
        more.addProperty("id", "g13");
        more.addProperty("goods_name", "第十三件商品");
        goods.add(more);
        openShop();
        IRecyclerView list = (IRecyclerView) shop.findViewById(R.id.rv_content);
        // The adapter counts three rows besides the goods, so 10 goods give a count of 13.
        Host.until(() -> list.getAdapter().getItemCount() - 3 == 10);
        assertEquals(10, list.getAdapter().getItemCount() - 3);
        // A scroll far past the end reaches the list's last row, which starts the next page's
        // load.
        list.scrollBy(0, 100000);
        Host.until(() -> list.getAdapter().getItemCount() - 3 == 13);
        assertEquals(13, list.getAdapter().getItemCount() - 3);
        // A second scroll asks for a third page; since nothing is left, the footer turns to
        // THE_END.
        list.scrollBy(0, 100000);
        Host.until(() -> ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus() == LoadMoreFooterView.Status.THE_END);
        assertEquals(LoadMoreFooterView.Status.THE_END, ((LoadMoreFooterView) list.getLoadMoreFooterView()).getStatus());
    }

    @Test
    public void theMineTabOpensTheMembersShopPage() throws Exception {
        main = Screens.main();
        main.findViewById(R.id.tab_ll_me).performClick();
        // Lets the mine tab's page show before its shop row is clicked.
        Host.run(600);
        main.findViewById(R.id.rl_shop).performClick();
        assertTrue(shopPage(main).contains("<h1>会员中心</h1>"));
    }
}
