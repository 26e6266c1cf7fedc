package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Web pages the app opens in its WebView (ThemeFragment): /appAPI/<name>.html (service index,
 * agreements, about, help) from the data file's "pages" section, and the shop's /index.php?m=&a=
 * pages: goods (a=index, with "key" a search), categories (a=classify) and the rush goods
 * (a=snatch_index) from the "shop" section, other m-a pages from "pages".
 */
class Pages {

    static void install(StubServer server) {
        server.route("/appAPI/", r -> page(r, r.path.substring("/appAPI/".length()).replace(".html", "")));
        server.route("/index.php", Pages::shop);
    }

    static void page(StubServer.Req r, String name) throws IOException {
        JsonElement page = r.server.data.getAsJsonObject("pages").get(name);
        if (page == null) {
            r.fail(404, "页面不存在: " + name);
            return;
        }
        html(r, page.getAsJsonObject().get("title").getAsString(), page.getAsJsonObject().get("content").getAsString());
    }

    static void html(StubServer.Req r, String title, String body) throws IOException {
        r.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    static void shop(StubServer.Req r) throws IOException {
        JsonObject shop = r.server.data.getAsJsonObject("shop");
        String m = r.p("m"), a = r.p("a");
        if (!"goods".equals(m)) {
            page(r, m + "-" + a);
            return;
        }
        String list = "classify".equals(a) ? "category" : "snatch_index".equals(a) ? "rush" : "index".equals(a) ? "hotgoods" : null;
        if (list == null) {
            r.fail(404, "页面不存在: " + a);
            return;
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonElement e : "rush".equals(list) ? shop.getAsJsonObject("rush").getAsJsonArray("goods") : shop.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject();
            String name = item.get(item.has("category_name") ? "category_name" : "goods_name").getAsString();
            if (!name.contains(r.p("key"))) continue;
            String price = item.has("rush_price") ? item.get("rush_price").getAsString() : item.has("price") ? item.get("price").getAsString() : "";
            body.append("<li>").append(name).append(price.isEmpty() ? "" : " ￥" + price).append("</li>");
        }
        html(r, "category".equals(list) ? "商品分类" : "rush".equals(list) ? "限时秒杀" : "全部商品", body.append("</ul>").toString());
    }
}
