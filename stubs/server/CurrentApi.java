package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The current app's calls (hg.zp.ui.api.*): /api/... answered from the data file's sections and
 * what the app has sent. Answers are {"code":200,"msg":...,"data":...}; errors carry another code
 * (401 no or unknown token, 404 unknown id, 400 a missing value, 409 a conflict).
 * The token is the parameter "token", issued by the login calls.
 */
class CurrentApi {
    static final int PAGE_SIZE = 10;
    private final JsonObject data;
    private final StubServer server;
    /** token -> member_id */
    private final Map<String, String> tokens = new HashMap<>();

    private CurrentApi(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    static void install(StubServer server) {
        CurrentApi api = new CurrentApi(server);
        server.route("/api/ad/start", r -> r.ok(api.data.get("ads"), "ok"));
        server.route("/api/app/version", api::version);
        server.route("/api/user/login", api::login);
        server.route("/api/user/quicklogin", api::quickLogin);
        server.route("/api/user/register", api::register);
        server.route("/api/user/resetpwd", api::resetPassword);
        server.route("/api/user/thirdlogin", api::thirdLogin);
        server.route("/api/user/bindmobile", api::bindMobile);
        server.route("/api/user/bindthird", api::bindThird);
        server.route("/api/user/info", api::userInfo);
        server.route("/api/user/device", api::device);
        server.route("/api/user/feedback", api::feedback);
        server.route("/api/user/edit", api::editUser);
        server.route("/api/user/head", api::headImage);
        server.route("/api/channel/all", api::allChannels);
        server.route("/api/channel/mine", api::myChannels);
        server.route("/api/channel/city", api::cityChannels);
        server.route("/api/channel/town", api::townChannels);
        server.route("/api/news/list", api::newsList);
        server.route("/api/special/list", api::specialList);
        server.route("/api/tv/list", api::tvList);
        server.route("/api/news/search", api::search);
        server.route("/api/news/detail", api::detail);
        server.route("/api/news/collect", r -> api.mark(r, "collects", true, "收藏成功"));
        server.route("/api/news/uncollect", r -> api.mark(r, "collects", false, "取消收藏"));
        server.route("/api/news/like", r -> api.mark(r, "likes", true, "点赞成功"));
        server.route("/api/news/unlike", r -> api.mark(r, "likes", false, "取消点赞"));
        server.route("/api/news/share", api::share);
        server.route("/api/news/watch", api::watch);
        server.route("/api/news/comment", api::comment);
        server.route("/api/news/comments", api::comments);
        server.route("/api/eye/news", api::eyeNews);
        server.route("/api/eye/follow", api::follow);
        server.route("/api/eye/info", api::eyeInfo);
        server.route("/api/eye/mine", api::myEyes);
        server.route("/api/eye/all", api::allEyes);
        server.route("/api/eye/articles", api::eyeArticles);
        server.route("/api/eye/keys", api::eyeKeys);
        server.route("/api/user/comments", api::myComments);
        server.route("/api/user/history", api::history);
        server.route("/api/user/history/delete", api::deleteHistory);
        server.route("/api/user/collects", api::myCollects);
        server.route("/api/user/manuscripts", api::myPapers);
        server.route("/api/user/messages", api::messages);
        server.route("/api/integral/list", api::integral);
        server.route("/api/integral/manuscripts", api::manuscripts);
        server.route("/api/integral/manuscript", api::upload);
        server.route("/api/paper/papers", r -> r.ok(api.paper().get("papers"), "ok"));
        server.route("/api/paper/dates", api::paperDates);
        server.route("/api/paper/pages", api::paperPages);
        server.route("/api/paper/article", api::paperArticle);
        server.route("/api/sample", api::sample);
        server.route("/api/shop/index", api::shopIndex);
        server.route("/api/shop/hot", api::shopHot);
        server.route("/api/shop/cartnum", api::cartNum);
        server.route("/api/shop/regist", api::shopRegist);
        server.route("/api/weather", api::weather);
        server.route("/api/page/news", api::newsPage);
        server.route("/api/page/goods", api::goodsPage);
        server.route("/api/page/activity", api::activityPage);
        server.route("/appAPI/score-", api::scorePage);
    }

    // ---- 数据 ----

    private JsonArray list(String section) {
        return data.getAsJsonArray(section);
    }

    private JsonObject paper() {
        return data.getAsJsonObject("paper");
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean has(JsonObject o, String key, String value) {
        return o.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    private static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // ---- 用户与 token ----

    /** The user of the token; null when there is no token. Answers 401 and throws for an unknown one. */
    private JsonObject user(StubServer.Req r) throws IOException {
        if (r.p("token").isEmpty()) return null;
        String id = tokens.get(r.p("token"));
        if (id == null) {
            r.fail(401, "登录已失效，请重新登录");
            throw new StubServer.Answered();
        }
        return find(list("users"), "member_id", id);
    }

    /** The user of the token; answers 401 and throws when there is none. */
    private JsonObject needUser(StubServer.Req r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            r.fail(401, "请先登录");
            throw new StubServer.Answered();
        }
        return user;
    }

    private JsonObject login(JsonObject user, String mobileKey) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "member_id"));
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty(mobileKey, s(user, "mobile"));
        return out;
    }

    private JsonObject newUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("member_id", String.valueOf(list("users").size() + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("member_icon", "~/ufile/img/head.png");
        user.addProperty("grade", "1");
        user.addProperty("honor", "新手");
        user.addProperty("score", "0");
        user.addProperty("member_preview", "1");
        user.addProperty("member_type", "1");
        user.addProperty("i_invite_code", "GZ" + (1000 + list("users").size()));
        user.addProperty("cartnum", 0);
        for (String key : new String[]{"weixin", "sina", "qq"}) user.addProperty(key, "");
        for (String key : new String[]{"channels", "follows", "collects", "likes", "history", "integral"}) user.add(key, new JsonArray());
        list("users").add(user);
        return user;
    }

    /** Adds points to the user's score and a line to its 积分明细. */
    private static void addScore(JsonObject user, int points, String title) {
        user.addProperty("score", String.valueOf(Integer.parseInt(s(user, "score")) + points));
        JsonObject line = new JsonObject();
        line.addProperty("title", title);
        line.addProperty("addtime", now());
        line.addProperty("score", String.valueOf(Math.abs(points)));
        line.addProperty("type", points < 0 ? "dec" : "inc");
        user.getAsJsonArray("integral").add(line);
    }

    /** type 1 微信, 2 微博, 3 QQ */
    private static String thirdKey(String type) {
        return "2".equals(type) ? "sina" : "3".equals(type) ? "qq" : "weixin";
    }

    private void login(StubServer.Req r) throws IOException {
        JsonObject user = find(list("users"), "mobile", r.p("mobile"));
        if (user == null || !s(user, "password").equals(r.p("password"))) {
            r.fail(401, "账号或密码错误");
        } else {
            r.ok(login(user, "mobile"), "登录成功");
        }
    }

    private void quickLogin(StubServer.Req r) throws IOException {
        if (r.p("mobile").isEmpty()) {
            r.fail(400, "请输入手机号");
            return;
        }
        JsonObject user = find(list("users"), "mobile", r.p("mobile"));
        r.ok(login(user != null ? user : newUser(r.p("mobile"), ""), "mobile"), "登录成功");
    }

    private void register(StubServer.Req r) throws IOException {
        if (r.p("mobile").isEmpty() || r.p("password").isEmpty()) {
            r.fail(400, "请输入手机号和密码");
        } else if (find(list("users"), "mobile", r.p("mobile")) != null) {
            r.fail(409, "该手机号已注册");
        } else {
            r.ok(login(newUser(r.p("mobile"), r.p("password")), "mobile"), "注册成功");
        }
    }

    private void resetPassword(StubServer.Req r) throws IOException {
        JsonObject user = find(list("users"), "mobile", r.p("mobile"));
        if (user == null || r.p("password").isEmpty()) {
            r.fail(404, "该手机号未注册");
        } else {
            user.addProperty("password", r.p("password"));
            r.ok(null, "密码修改成功");
        }
    }

    /** A bound third account logs in; an unbound one answers an empty token. */
    private void thirdLogin(StubServer.Req r) throws IOException {
        JsonObject user = r.p("openid").isEmpty() ? null : find(list("users"), thirdKey(r.p("type")), r.p("openid"));
        if (user != null) {
            r.ok(login(user, "mobile"), "登录成功");
        } else {
            JsonObject out = new JsonObject();
            out.addProperty("token", "");
            out.addProperty("mobile", "");
            r.ok(out, "请绑定手机号");
        }
    }

    private void bindMobile(StubServer.Req r) throws IOException {
        if (r.p("mobile").isEmpty() || r.p("openid").isEmpty()) {
            r.fail(400, "请输入手机号");
            return;
        }
        JsonObject user = find(list("users"), "mobile", r.p("mobile"));
        if (user == null) {
            user = newUser(r.p("mobile"), "");
            if (!r.p("name").isEmpty()) user.addProperty("nickname", r.p("name"));
            if (!r.p("head").isEmpty()) user.addProperty("member_icon", r.p("head"));
        }
        user.addProperty(thirdKey(r.p("type")), r.p("openid"));
        r.ok(login(user, "mobile"), "绑定成功");
    }

    private void bindThird(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        JsonObject other = find(list("users"), thirdKey(r.p("type")), r.p("openid"));
        if (r.p("openid").isEmpty()) {
            r.fail(400, "授权失败");
        } else if (other != null && other != user) {
            r.fail(409, "该账号已绑定其他手机号");
        } else {
            user.addProperty(thirdKey(r.p("type")), r.p("openid"));
            r.ok(null, "绑定成功");
        }
    }

    private void userInfo(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"member_id", "nickname", "member_icon", "grade", "honor", "score", "member_preview", "member_type", "i_invite_code", "mobile"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("if_weixin", s(user, "weixin").isEmpty() ? 0 : 1);
        info.addProperty("if_sina", s(user, "sina").isEmpty() ? 0 : 1);
        info.addProperty("if_qq", s(user, "qq").isEmpty() ? 0 : 1);
        JsonObject out = new JsonObject();
        out.add("member_info", info);
        r.ok(out, "ok");
    }

    private void editUser(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        if (r.p("nickname").trim().isEmpty()) {
            r.fail(400, "昵称不能为空");
            return;
        }
        user.addProperty("nickname", r.p("nickname").trim());
        r.ok(null, "修改成功");
    }

    /** 头像: the part "file", kept under /ufile/up/. */
    private void headImage(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        Object[] file = r.files.get("file");
        if (file == null) {
            r.fail(400, "请选择图片");
            return;
        }
        String path = "/ufile/up/head-" + s(user, "member_id") + "-" + System.currentTimeMillis() + "-" + file[0];
        server.uploads.put(path, (byte[]) file[1]);
        user.addProperty("member_icon", "~" + path);
        r.ok(null, "上传成功");
    }

    private void device(StubServer.Req r) throws IOException {
        needUser(r).addProperty("device_id", r.p("device_id"));
        r.ok(null, "ok");
    }

    private void feedback(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        if (r.p("content").isEmpty()) {
            r.fail(400, "请输入反馈内容");
            return;
        }
        JsonObject item = new JsonObject();
        item.add("member_id", user.get("member_id"));
        for (String key : new String[]{"nickname", "content", "phone"}) item.addProperty(key, r.p(key));
        item.addProperty("add_time", now());
        list("feedback").add(item);
        r.ok(null, "提交成功");
    }

    private void version(StubServer.Req r) throws IOException {
        JsonObject out = new JsonObject();
        out.add("version", data.get("version"));
        r.ok(out, "ok");
    }

    // ---- 频道 ----

    private static JsonObject channel(JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("towns");
        out.remove("default");
        return out;
    }

    private JsonObject categories(List<JsonObject> channels) {
        JsonArray array = new JsonArray();
        for (JsonObject c : channels) array.add(channel(c));
        JsonObject out = new JsonObject();
        out.add("category_list", array);
        return out;
    }

    /** Every channel: news channels, then the city channels with their towns. */
    private List<JsonObject> allChannelList() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement c : list("channels")) all.add(c.getAsJsonObject());
        for (JsonElement c : list("city_channels")) {
            all.add(c.getAsJsonObject());
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("towns")) all.add(t.getAsJsonObject());
        }
        return all;
    }

    private JsonObject channelById(String id) {
        for (JsonObject c : allChannelList()) {
            if (id.equals(s(c, "cate_id"))) return c;
        }
        return null;
    }

    private void allChannels(StubServer.Req r) throws IOException {
        r.ok(categories(allChannelList()), "ok");
    }

    /** GET: the user's channels (fixed ones first), or the default ones and the city's; POST: saves them. */
    private void myChannels(StubServer.Req r) throws IOException {
        if ("POST".equals(r.method)) {
            JsonObject user = needUser(r);
            JsonArray ids = new JsonArray();
            for (String id : r.p("cate_ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (channelById(id.trim()) == null) {
                    r.fail(404, "没有这个频道: " + id);
                    return;
                }
                ids.add(id.trim());
            }
            user.add("channels", ids);
            r.ok(null, "保存成功");
            return;
        }
        JsonObject user = user(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list("channels")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(s(c, "cate_fixed"))) mine.add(c);
        }
        if (user != null && user.getAsJsonArray("channels").size() > 0) {
            for (JsonElement id : user.getAsJsonArray("channels")) {
                JsonObject c = channelById(id.getAsString());
                if (c != null && !mine.contains(c)) mine.add(c);
            }
        } else {
            for (JsonElement e : list("channels")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("default") && !mine.contains(c)) mine.add(c);
            }
            JsonObject city = find(list("city_channels"), "cate_name", r.p("city"));
            if (city != null) mine.add(city);
        }
        r.ok(categories(mine), "ok");
    }

    private void cityChannels(StubServer.Req r) throws IOException {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement c : list("city_channels")) cities.add(c.getAsJsonObject());
        r.ok(categories(cities).get("category_list"), "ok");
    }

    /** The city's channel and its towns' (the first city when none is named). */
    private void townChannels(StubServer.Req r) throws IOException {
        JsonObject city = null;
        for (JsonElement c : list("city_channels")) {
            String name = s(c.getAsJsonObject(), "cate_name");
            if (r.p("city").isEmpty() || r.p("city").contains(name) || name.contains(r.p("city"))) {
                city = c.getAsJsonObject();
                break;
            }
        }
        if (city == null) {
            r.fail(404, "没有这个城市: " + r.p("city"));
            return;
        }
        List<JsonObject> out = new ArrayList<>();
        out.add(city);
        for (JsonElement t : city.getAsJsonArray("towns")) out.add(t.getAsJsonObject());
        r.ok(categories(out).get("category_list"), "ok");
    }

    // ---- 新闻 ----

    /** Fields of a list entry that the data file may leave out when empty. */
    private static final String[] NEWS_FIELDS = {"news_info", "label_names", "views", "is_special", "special_id", "adurl", "playurl", "playtime", "playstate", "news_mediaName"};

    /** A news entry as the lists carry it. */
    private JsonObject item(JsonObject news) {
        JsonObject out = news.deepCopy();
        out.remove("news_content");
        out.remove("images");
        for (String key : NEWS_FIELDS) {
            if (!out.has(key)) out.addProperty(key, "is_special".equals(key) ? "0" : "");
        }
        if (!out.has("news_thumb2")) out.add("news_thumb2", new JsonArray());
        out.addProperty("shareurl", "~/api/page/news?news_id=" + s(news, "news_id"));
        JsonObject eye = find(list("eyes"), "tyh_id", s(news, "tyh_id"));
        if (eye != null) out.addProperty("news_mediaName", s(eye, "tyh_name"));
        return out;
    }

    private interface Filter {
        boolean keep(JsonObject news);
    }

    /** News kept by the filter, newest first. */
    private List<JsonObject> news(Filter filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("news")) {
            if (filter.keep(e.getAsJsonObject())) out.add(item(e.getAsJsonObject()));
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(s(b, "news_addtime")), Long.parseLong(s(a, "news_addtime"))));
        return out;
    }

    /** In the banner (hdp) of its list. */
    private static boolean hdp(JsonObject news) {
        return news.has("hdp") && news.get("hdp").getAsBoolean();
    }

    private static JsonArray images(JsonObject news) {
        return news.has("images") ? news.getAsJsonArray("images") : new JsonArray();
    }

    private JsonObject newsById(StubServer.Req r, String id) throws IOException {
        JsonObject news = find(list("news"), "news_id", id);
        if (news == null) {
            r.fail(404, "新闻不存在");
            throw new StubServer.Answered();
        }
        return news;
    }

    /** hdp (page 1 only) and list of a channel. */
    private void newsList(StubServer.Req r) throws IOException {
        final String cate = r.p("cate_id");
        boolean known = find(list("tv_channels"), "cate_id", cate) != null;
        for (JsonObject c : allChannelList()) known |= cate.equals(s(c, "cate_id"));
        if (!known) {
            r.fail(404, "没有这个频道: " + cate);
            return;
        }
        JsonObject out = new JsonObject();
        out.add("hdp", r.page() == 1 ? page(news(n -> cate.equals(s(n, "cate_id")) && hdp(n)), 1, 5) : new JsonArray());
        out.add("list", page(news(n -> cate.equals(s(n, "cate_id"))), r.page(), r.size(PAGE_SIZE)));
        r.ok(out, "ok");
    }

    private void specialList(StubServer.Req r) throws IOException {
        final JsonObject special = find(list("specials"), "special_id", r.p("special_id"));
        if (special == null) {
            r.fail(404, "专题不存在");
            return;
        }
        JsonObject cover = new JsonObject();
        cover.add("news_title", special.get("title"));
        cover.add("news_thumb", special.get("thumb"));
        JsonArray hdp = new JsonArray();
        hdp.add(cover);
        JsonObject out = new JsonObject();
        out.add("hdp", hdp);
        out.add("list", page(news(n -> s(special, "special_id").equals(s(n, "topic"))), r.page(), r.size(PAGE_SIZE)));
        r.ok(out, "ok");
    }

    /** Without cate_id the TV channels; with it, that channel's items. */
    private void tvList(StubServer.Req r) throws IOException {
        final String cate = r.p("cate_id");
        JsonObject out = new JsonObject();
        out.add("second_channel", list("tv_channels"));
        out.add("list", cate.isEmpty() ? new JsonArray() : page(news(n -> cate.equals(s(n, "cate_id"))), r.page(), r.size(PAGE_SIZE)));
        r.ok(out, "ok");
    }

    private void search(StubServer.Req r) throws IOException {
        final String key = r.p("key");
        List<JsonObject> found = news(n -> !key.isEmpty() && (s(n, "news_title").contains(key) || s(n, "news_content").contains(key)));
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", PAGE_SIZE);
        page.addProperty("pageIndex", String.valueOf(r.page()));
        page.addProperty("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonObject out = new JsonObject();
        out.add("page", page);
        out.add("item", page(found, r.page(), PAGE_SIZE));
        r.ok(out, "ok");
    }

    private int count(String userKey, String newsId) {
        int n = 0;
        for (JsonElement u : list("users")) {
            if (has(u.getAsJsonObject(), userKey, newsId)) n++;
        }
        return n;
    }

    private List<JsonObject> commentsOf(String newsId, String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if ((newsId == null || newsId.equals(s(c, "nc_newsId"))) && (memberId == null || memberId.equals(s(c, "member_id")))) {
                JsonObject row = c.deepCopy();
                JsonObject author = find(list("users"), "member_id", s(c, "member_id"));
                row.add("nc_memberName", author.get("nickname"));
                row.add("member_icon", author.get("member_icon"));
                JsonObject news = find(list("news"), "news_id", s(c, "nc_newsId"));
                row.add("news_type", news.get("news_type"));
                row.add("nc_newsTitle", news.get("news_title"));
                out.add(0, row);
            }
        }
        return out;
    }

    /** The detail; with a token it goes into the user's history (the first read of a news scores 1). */
    private void detail(StubServer.Req r) throws IOException {
        JsonObject user = user(r);
        JsonObject news = newsById(r, r.p("news_id"));
        String id = s(news, "news_id");
        JsonObject info = item(news);
        info.add("news_content", news.get("news_content"));
        info.add("images", images(news));
        JsonObject out = new JsonObject();
        out.add("news_info", info);
        out.addProperty("news_url", "~/api/page/news?news_id=" + id);
        out.addProperty("comm_count", String.valueOf(commentsOf(id, null).size()));
        out.addProperty("like_count", String.valueOf(count("likes", id)));
        out.addProperty("if_like", user != null && has(user, "likes", id) ? 1 : 0);
        out.addProperty("if_collect", user != null && has(user, "collects", id) ? 1 : 0);
        out.addProperty("read_news_score", "");
        if (user != null) {
            JsonArray history = user.getAsJsonArray("history");
            if (!history.remove(new JsonPrimitive(id))) {
                addScore(user, 1, "阅读新闻");
                out.addProperty("read_news_score", "阅读新闻，积分加1");
            }
            JsonArray again = new JsonArray();
            again.add(id);
            again.addAll(history);
            user.add("history", again);
        }
        r.ok(out, "ok");
    }

    /** Adds the news to (or takes it from) the user's collects / likes. */
    private void mark(StubServer.Req r, String key, boolean on, String msg) throws IOException {
        JsonObject user = needUser(r);
        String id = s(newsById(r, r.p("news_id")), "news_id");
        JsonArray ids = user.getAsJsonArray(key);
        ids.remove(new JsonPrimitive(id));
        if (on) ids.add(id);
        r.ok(null, msg);
    }

    private void share(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        newsById(r, r.p("news_id"));
        addScore(user, 1, "分享新闻");
        r.ok(null, "分享成功，积分加1");
    }

    private void watch(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        newsById(r, r.p("news_id"));
        addScore(user, 1, "live".equals(r.p("type")) ? "观看直播" : "观看视频");
        r.ok(null, "live".equals(r.p("type")) ? "观看直播，积分加1" : "观看视频，积分加1");
    }

    private void comment(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        String id = s(newsById(r, r.p("news_id")), "news_id");
        if (r.p("content").trim().isEmpty()) {
            r.fail(400, "请输入评论内容");
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("nc_id", String.valueOf(list("comments").size() + 1));
        c.addProperty("nc_newsId", id);
        c.add("member_id", user.get("member_id"));
        c.addProperty("nc_content", r.p("content"));
        c.addProperty("nc_addtime", now());
        c.addProperty("nc_dings", "0");
        list("comments").add(c);
        JsonObject out = new JsonObject();
        out.add("comment_info", commentsOf(id, s(user, "member_id")).get(0));
        r.ok(out, "评论成功");
    }

    private void comments(StubServer.Req r) throws IOException {
        String id = s(newsById(r, r.p("news_id")), "news_id");
        JsonObject out = new JsonObject();
        out.add("comment_list", page(commentsOf(id, null), r.page(), PAGE_SIZE));
        r.ok(out, "ok");
    }

    // ---- 天眼号 ----

    private JsonObject eye(JsonObject eye, JsonObject user) {
        JsonObject out = eye.deepCopy();
        final String id = s(eye, "tyh_id");
        int followers = 0;
        for (JsonElement u : list("users")) {
            if (has(u.getAsJsonObject(), "follows", id)) followers++;
        }
        out.addProperty("fans", String.valueOf(Integer.parseInt(s(eye, "fans")) + followers));
        out.addProperty("news_sum", String.valueOf(news(n -> id.equals(s(n, "tyh_id"))).size()));
        out.addProperty("is_subscribe", user != null && has(user, "follows", id) ? "1" : "0");
        return out;
    }

    /** tab "0" 推荐: list; other tabs: my_subscribe, the news of the followed accounts. */
    private void eyeNews(StubServer.Req r) throws IOException {
        final JsonObject user = user(r);
        int size = r.size(PAGE_SIZE);
        JsonObject out = new JsonObject();
        JsonArray recommend = new JsonArray();
        if (r.page() == 1) {
            for (JsonElement e : list("eyes")) recommend.add(eye(e.getAsJsonObject(), user));
        }
        out.add("recommend", recommend);
        out.add("hdp", r.page() == 1 ? page(news(n -> n.has("tyh_id") && hdp(n)), 1, 5) : new JsonArray());
        out.add("list", page(news(n -> n.has("tyh_id")), r.page(), size));
        out.add("my_subscribe", page(news(n -> user != null && n.has("tyh_id") && has(user, "follows", s(n, "tyh_id"))), r.page(), size));
        r.ok(out, "ok");
    }

    private JsonObject eyeById(StubServer.Req r) throws IOException {
        JsonObject eye = find(list("eyes"), "tyh_id", r.p("tyh_id"));
        if (eye == null) {
            r.fail(404, "天眼号不存在");
            throw new StubServer.Answered();
        }
        return eye;
    }

    /** is_subscribe "1" follows, "2" unfollows. */
    private void follow(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        String id = s(eyeById(r), "tyh_id");
        JsonArray follows = user.getAsJsonArray("follows");
        follows.remove(new JsonPrimitive(id));
        if ("1".equals(r.p("is_subscribe"))) {
            follows.add(id);
            r.ok(null, "关注成功");
        } else {
            r.ok(null, "取消关注成功");
        }
    }

    private void eyeInfo(StubServer.Req r) throws IOException {
        JsonObject user = user(r);
        r.ok(eye(eyeById(r), user), "ok");
    }

    private void myEyes(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("follows")) {
            out.add(eye(find(list("eyes"), "tyh_id", id.getAsString()), user));
        }
        r.ok(page(out, r.page(), r.size(PAGE_SIZE)), "ok");
    }

    private void allEyes(StubServer.Req r) throws IOException {
        JsonObject user = user(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("eyes")) {
            if (s(e.getAsJsonObject(), "tyh_name").contains(r.p("key"))) out.add(eye(e.getAsJsonObject(), user));
        }
        r.ok(page(out, r.page(), r.size(PAGE_SIZE)), "ok");
    }

    private void eyeArticles(StubServer.Req r) throws IOException {
        final String id = s(eyeById(r), "tyh_id");
        r.ok(page(news(n -> id.equals(s(n, "tyh_id"))), r.page(), r.size(PAGE_SIZE)), "ok");
    }

    /** Account names holding the key. */
    private void eyeKeys(StubServer.Req r) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("eyes")) {
            String name = s(e.getAsJsonObject(), "tyh_name");
            if (!r.p("key").isEmpty() && name.contains(r.p("key"))) out.add(name);
        }
        r.ok(out, "ok");
    }

    // ---- 我的 ----

    /** type "1": the user's comments; "2" (我的点赞): those of them others liked. */
    private void myComments(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : commentsOf(null, s(user, "member_id"))) {
            if (!"2".equals(r.p("type")) || Integer.parseInt(s(c, "nc_dings")) > 0) out.add(c);
        }
        JsonObject body = new JsonObject();
        body.add("comment_list", page(out, r.page(), PAGE_SIZE));
        r.ok(body, "ok");
    }

    /** {item: {news_list: the news of the user's list key, in its order}} */
    private void newsOfUser(StubServer.Req r, String key) throws IOException {
        JsonObject user = needUser(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray(key)) {
            out.add(item(find(list("news"), "news_id", id.getAsString())));
        }
        JsonObject item = new JsonObject();
        item.add("news_list", page(out, r.page(), PAGE_SIZE));
        JsonObject body = new JsonObject();
        body.add("item", item);
        r.ok(body, "ok");
    }

    private void history(StubServer.Req r) throws IOException {
        newsOfUser(r, "history");
    }

    private void myCollects(StubServer.Req r) throws IOException {
        newsOfUser(r, "collects");
    }

    private void deleteHistory(StubServer.Req r) throws IOException {
        needUser(r).add("history", new JsonArray());
        r.ok(null, "清空成功");
    }

    private static boolean inRange(String day, StubServer.Req r) {
        return (r.p("start_time").isEmpty() || day.compareTo(r.p("start_time")) >= 0)
                && (r.p("end_time").isEmpty() || day.compareTo(r.p("end_time")) <= 0);
    }

    /** 我的稿件: the news the user wrote (author), within start_time..end_time (yyyy-MM-dd). */
    private void myPapers(StubServer.Req r) throws IOException {
        final JsonObject user = needUser(r);
        final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<JsonObject> out = news(n -> s(user, "member_id").equals(s(n, "author"))
                && inRange(day.format(new Date(Long.parseLong(s(n, "news_addtime")) * 1000)), r));
        JsonObject body = new JsonObject();
        body.add("item", page(out, r.page(), PAGE_SIZE));
        r.ok(body, "ok");
    }

    /** 积分明细 of type "inc" or "dec", newest first. */
    private void integral(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("integral")) {
            if (r.p("type").equals(s(e.getAsJsonObject(), "type"))) out.add(0, e.getAsJsonObject());
        }
        JsonObject body = new JsonObject();
        body.add("list", page(out, r.page(), PAGE_SIZE));
        r.ok(body, "ok");
    }

    private void messages(StubServer.Req r) throws IOException {
        needUser(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("messages")) out.add(0, e.getAsJsonObject());
        JsonObject body = new JsonObject();
        body.add("notice_list", page(out, r.page(), PAGE_SIZE));
        r.ok(body, "ok");
    }

    /** 投稿: title, content, pictures file_img_* and a video playfile; the files are kept under /ufile/up/. */
    private void upload(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        if (r.p("title").trim().isEmpty()) {
            r.fail(400, "请输入标题");
            return;
        }
        String id = String.valueOf(list("manuscripts").size() + 1);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.add("member_id", user.get("member_id"));
        m.addProperty("title", r.p("title"));
        m.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonObject content = new JsonObject();
        content.addProperty("content", r.p("content"));
        m.add("data", content);
        JsonArray thumbs = new JsonArray();
        m.addProperty("playurl", "");
        for (Map.Entry<String, Object[]> file : r.files.entrySet()) {
            String path = "/ufile/up/" + id + "-" + file.getKey() + "-" + file.getValue()[0];
            server.uploads.put(path, (byte[]) file.getValue()[1]);
            if (file.getKey().equals("playfile")) {
                m.addProperty("playurl", "~" + path);
            } else {
                thumbs.add("~" + path);
            }
        }
        m.add("thumbs", thumbs);
        m.addProperty("type", s(m, "playurl").isEmpty() ? "文章" : "视频");
        list("manuscripts").add(m);
        r.ok(null, "发布成功");
    }

    private void manuscripts(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("manuscripts")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "member_id").equals(s(user, "member_id")) && inRange(s(m, "created_at").substring(0, 10), r)) out.add(0, m);
        }
        JsonObject list = new JsonObject();
        list.add("list", page(out, r.page(), PAGE_SIZE));
        JsonObject body = new JsonObject();
        body.addProperty("count", String.valueOf(out.size()));
        body.add("news_list", list);
        r.ok(body, "ok");
    }

    // ---- 电子报、样报 ----

    private List<JsonObject> editions(String paperId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : paper().getAsJsonArray("editions")) {
            if (paperId.equals(s(e.getAsJsonObject(), "paper_id"))) out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> s(b, "day").compareTo(s(a, "day")));
        return out;
    }

    private void paperDates(StubServer.Req r) throws IOException {
        if (find(paper().getAsJsonArray("papers"), "id", r.p("paper_id")) == null) {
            r.fail(404, "没有这份报纸");
            return;
        }
        List<JsonObject> dates = new ArrayList<>();
        for (JsonObject e : editions(r.p("paper_id"))) {
            JsonObject d = new JsonObject();
            for (String key : new String[]{"paper_id", "day", "show_day"}) d.add(key, e.get(key));
            dates.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("data", page(dates, r.page(), PAGE_SIZE));
        r.ok(out, "ok");
    }

    private void paperPages(StubServer.Req r) throws IOException {
        for (JsonObject e : editions(r.p("paper_id"))) {
            if (!s(e, "day").equals(r.p("day"))) continue;
            JsonArray out = new JsonArray();
            for (JsonElement p : e.getAsJsonArray("pages")) {
                JsonObject page = p.getAsJsonObject().deepCopy();
                JsonArray articles = new JsonArray();
                for (JsonElement a : page.getAsJsonArray("articles")) {
                    JsonObject spot = new JsonObject();
                    spot.add("id", a.getAsJsonObject().get("id"));
                    spot.add("point_list", a.getAsJsonObject().get("point_list"));
                    articles.add(spot);
                }
                page.remove("articles");
                page.add("page_articles", articles);
                out.add(page);
            }
            r.ok(out, "ok");
            return;
        }
        r.fail(404, "这一天没有报纸");
    }

    private void paperArticle(StubServer.Req r) throws IOException {
        for (JsonElement e : paper().getAsJsonArray("editions")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("pages")) {
                JsonObject a = find(p.getAsJsonObject().getAsJsonArray("articles"), "id", r.p("id"));
                if (a != null) {
                    JsonObject out = a.deepCopy();
                    out.add("page_day", e.getAsJsonObject().get("day"));
                    r.ok(out, "ok");
                    return;
                }
            }
        }
        r.fail(404, "文章不存在");
    }

    /** Pictures of the paper (media) for the day (yyyyMMdd); a flagName other than 10 carries a message. */
    private void sample(StubServer.Req r) throws IOException {
        JsonArray out = new JsonArray();
        boolean known = false;
        for (JsonElement e : list("samples")) {
            JsonObject sample = e.getAsJsonObject();
            if (!r.p("media").equals(s(sample, "media"))) continue;
            known = true;
            if (!r.p("time").equals(s(sample, "time"))) continue;
            for (JsonElement image : sample.getAsJsonArray("images")) {
                JsonObject one = new JsonObject();
                one.addProperty("flagName", 10);
                one.add("flagValue", image);
                one.add("flagMedia", sample.get("media_name"));
                out.add(one);
            }
        }
        if (!known) {
            JsonObject one = new JsonObject();
            one.addProperty("flagName", 0);
            one.addProperty("flagValue", "没有该报刊的样报");
            out.add(one);
        }
        r.ok(out, "ok");
    }

    // ---- 商城、天气 ----

    private List<JsonObject> hotGoods() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("shop").getAsJsonArray("hotgoods")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The index; the rush session is the current hour. */
    private void shopIndex(StubServer.Req r) throws IOException {
        JsonObject out = data.getAsJsonObject("shop").deepCopy();
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        JsonObject time = new JsonObject();
        time.addProperty("now", String.valueOf(hour.get(Calendar.HOUR_OF_DAY)));
        time.addProperty("start_time", hour.getTimeInMillis() / 1000);
        time.addProperty("end_time", hour.getTimeInMillis() / 1000 + 3600);
        time.addProperty("now_time", System.currentTimeMillis() / 1000);
        out.getAsJsonObject("rush").add("nowTime", time);
        out.add("hotgoods", page(hotGoods(), 1, PAGE_SIZE));
        r.ok(out, "ok");
    }

    private void shopHot(StubServer.Req r) throws IOException {
        JsonObject out = new JsonObject();
        out.add("hotgoods", page(hotGoods(), r.page(), PAGE_SIZE));
        r.ok(out, "ok");
    }

    private void cartNum(StubServer.Req r) throws IOException {
        JsonObject out = new JsonObject();
        out.add("cartnum", needUser(r).get("cartnum"));
        r.ok(out, "ok");
    }

    private void shopRegist(StubServer.Req r) throws IOException {
        needUser(r).addProperty("shop_phone", r.p("phone"));
        r.ok(null, "ok");
    }

    private void weather(StubServer.Req r) throws IOException {
        for (JsonElement e : list("weather")) {
            String city = s(e.getAsJsonObject(), "city");
            if (!r.p("city").isEmpty() && (r.p("city").contains(city) || city.contains(r.p("city")))) {
                r.ok(e, "ok");
                return;
            }
        }
        r.fail(404, "没有这个城市的天气");
    }

    // ---- 网页 ----

    private void newsPage(StubServer.Req r) throws IOException {
        JsonObject news = newsById(r, r.p("news_id"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(s(news, "news_title"))
                .append("</title></head><body><h1>").append(s(news, "news_title")).append("</h1>").append(s(news, "news_content"));
        for (JsonElement image : images(news)) html.append("<img src=\"").append(image.getAsString()).append("\">");
        r.html(html.append("</body></html>").toString());
    }

    /** 活动 (ActivityActivity): the campaigns, for a logged-in user. */
    private void activityPage(StubServer.Req r) throws IOException {
        JsonObject user = needUser(r);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>活动</title></head><body><h1>活动</h1><p>")
                .append(s(user, "nickname")).append("，欢迎参加</p>");
        for (JsonElement e : list("activities")) {
            JsonObject a = e.getAsJsonObject();
            html.append("<h2>").append(s(a, "title")).append("</h2><p>").append(s(a, "time")).append("</p><p>").append(s(a, "content")).append("</p>");
        }
        r.html(html.append("</body></html>").toString());
    }

    /**
     * 积分网页 /appAPI/score-{page}-token-{token}[-app_type-1].html: "index" (积分与明细) and "my_level"
     * (等级与称号). An unknown token answers the JSON {"code":4001,...} as the page.
     */
    private void scorePage(StubServer.Req r) throws IOException {
        String name = r.path.substring("/appAPI/score-".length()).replace(".html", "");
        int at = name.indexOf("-token-");
        String page = at < 0 ? name : name.substring(0, at);
        JsonObject user = at < 0 ? null : find(list("users"), "member_id", String.valueOf(tokens.get(name.substring(at + 7).split("-")[0])));
        if (user == null) {
            r.send(200, "application/json; charset=utf-8",
                    "{\"code\":4001,\"msg\":\"\\u975e\\u6cd5token\",\"data\":{\"token\":false}}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        StringBuilder body = new StringBuilder();
        String title;
        if ("index".equals(page)) {
            title = "我的积分";
            body.append("<p>").append(s(user, "nickname")).append("</p><p>积分：").append(s(user, "score")).append("</p><ul>");
            for (JsonElement e : user.getAsJsonArray("integral")) {
                JsonObject line = e.getAsJsonObject();
                body.append("<li>").append(s(line, "title")).append("dec".equals(s(line, "type")) ? " -" : " +").append(s(line, "score")).append("</li>");
            }
            body.append("</ul>");
        } else if ("my_level".equals(page)) {
            title = "积分等级";
            body.append("<p>Lv").append(s(user, "grade")).append(" ").append(s(user, "honor")).append("</p><p>积分：").append(s(user, "score")).append("</p>");
        } else {
            r.fail(404, "页面不存在: " + page);
            return;
        }
        r.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private void goodsPage(StubServer.Req r) throws IOException {
        JsonObject goods = find(data.getAsJsonObject("shop").getAsJsonArray("hotgoods"), "id", r.p("id"));
        if (goods == null) {
            r.fail(404, "商品不存在");
            return;
        }
        r.html("<html><head><meta charset=\"utf-8\"><title>" + s(goods, "goods_name") + "</title></head><body><h1>"
                + s(goods, "goods_name") + "</h1><p>￥" + s(goods, "price") + "</p><img src=\"" + s(goods, "image") + "\"></body></html>");
    }
}
