/*
 * Serves the older app's endpoints from the "old" section of the shared server.data, which install
 * reads from DATA when that section is absent, and then routes requests by path prefix. dispatch
 * wraps each /hgcms/v1/ request in a Call that holds the lower-cased name, the parameters under
 * lower-cased keys and the parsed body, then picks a handler by name; for some names a POST picks
 * a write handler instead. Read handlers filter, reverse and page the section's arrays. Write
 * handlers add to or edit those same objects in place, so later reads see the changes. Replies go
 * through json, which turns "~/" into the request's base address, and uploads are stored in
 * server.uploads under down and resize paths.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older app's calls (hg.zp.ui.*, hg.zp.fragment.*): /hgcms/v1/..., answered from the store's
 * "old" section (loaded from stubs/server/old.json unless the data file holds one) and what the
 * app sends. As the older back end did, paths and parameter names are not case-sensitive, and the
 * answers are bare JSON in the shapes of the app's beans (hg.zp.bean): lists as arrays or as
 * {"news":[...]} objects, details as objects, actions as {"isSuccess":..,"message":..}. An unknown
 * id answers 404; a list with nothing in it answers empty. Also /ufile/up/<sha1> (uploads, served
 * back at /ufile/down/<sha1> and /ufile/imgsrv/resize/<sha1>), /home/link/N (the links as a page),
 * document?documentId= (a story in the older document form) and the root files /update.txt (version),
 * /szb.txt ("1": the paper, study and campaign tabs open without login) and the apks.
 */
class OldApi {
    static final String DATA = "stubs/server/old.json";
    private final StubServer server;
    private final JsonObject data;

    private OldApi(StubServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void install(StubServer server) {
        if (!server.data.has("old")) {
            try {
                String text = new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8);
                server.data.add("old", JsonParser.parseString(text));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA, e);
            }
        }
        OldApi api = new OldApi(server, server.data.getAsJsonObject("old"));
        server.route("/hgcms/v1/", api::dispatch);
        server.route("/ufile/up/", api::upload);
        server.route("/home/link/", api::linkPage);
        server.route("/update.txt", r -> r.send(200, "text/plain; charset=utf-8", bytes(s(api.app(), "version"))));
        server.route("/szb.txt", r -> r.send(200, "text/plain; charset=utf-8", bytes(s(api.app(), "szb"))));
        server.route("/News.apk", Media::file);
        server.route("/GZNews.apk", Media::file);
    }

    /** One request: its lower-cased name after /hgcms/v1/, its parameters by lower-cased name, its JSON body. */
    private static class Call {
        final StubServer.Req req;
        final String name;
        final Map<String, String> q = new HashMap<>();
        final JsonObject body;

        Call(StubServer.Req req) {
            this.req = req;
            name = req.path.substring("/hgcms/v1/".length()).toLowerCase();
            for (Map.Entry<String, String> e : req.params.entrySet()) q.put(e.getKey().toLowerCase(), e.getValue());
            JsonObject b = null;
            if (!req.json.trim().isEmpty()) {
                try {
                    b = JsonParser.parseString(req.json).getAsJsonObject();
                } catch (RuntimeException e) {
                    b = null;
                }
            }
            body = b;
        }

        String p(String key) {
            String v = q.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        int num(String key, int otherwise) {
            try {
                return has(key) ? Integer.parseInt(p(key)) : otherwise;
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        String b(String key) {
            return body == null ? "" : s(body, key).trim();
        }
    }

    private void dispatch(StubServer.Req req) throws IOException {
        Call c = new Call(req);
        boolean post = "POST".equals(req.method);
        switch (c.name) {
            case "channel": json(req, list("channels")); break;
            case "start": json(req, app().get("start")); break;
            case "ad": json(req, list("ads")); break;
            case "appconfig": appConfig(c); break;
            case "expo": json(req, filter(list("expo_channels"), "parent", c.p("channelid"))); break;
            case "story": if (post) comment(c); else story(c); break;
            case "comment": news(req, page(newestFirst(filter(list("comments"), "story_id", c.p("storyid"))), c)); break;
            case "audio": audio(c); break;
            case "video": video(c); break;
            case "search": news(req, page(match(c.p("keyword")), c)); break;
            case "document": document(c); break;
            case "dp": paper(c, false); break;
            case "dpnew": paper(c, true); break;
            case "dp/article": case "dpnew/article": detail(req, list("paper_articles"), c.p("id"), "isSuccess", "true"); break;
            case "leader": leader(c); break;
            case "resume": json(req, filter(list("resumes"), "leader_id", c.p("leaderid"))); break;
            case "activity": if (post) join(c); else activity(c); break;
            case "ask": if (post) ask(c); else if (c.has("askid")) detail(req, list("asks"), c.p("askid")); else news(req, page(newestFirst(all(list("asks"))), c)); break;
            case "askreply": askReply(c); break;
            case "topic": topic(c); break;
            case "rss": rss(c); break;
            case "link": link(c); break;
            case "inote": if (post) newNote(c); else if (c.has("inoteid")) count(req, find(list("inotes"), "id", c.p("inoteid")), c.p("updatetype")); else json(req, page(newestFirst(all(list("inotes"))), c)); break;
            case "inotecomment": if (post) noteComment(c); else json(req, page(newestFirst(filter(list("inote_comments"), "i_note_id", c.p("inoteid"))), c)); break;
            case "user": if (post) register(c); else if (c.has("newpassword")) changePassword(c); else login(c); break;
            case "ilogin": thirdLogin(c); break;
            case "userheadimage": nickName(c); break;
            case "userlog": userLog(c); break;
            default: req.fail(404, "没有这个接口: " + req.path);
        }
    }

    // ---- 数据 ----

    private JsonObject app() {
        return data.getAsJsonObject("app");
    }

    private JsonArray list(String section) {
        return data.getAsJsonArray(section);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The first item whose key equals value, ignoring case (the app upper-cases some ids); null when none. */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (!value.isEmpty() && value.equalsIgnoreCase(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> all(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> filter(JsonArray array, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(array)) {
            if (value.equalsIgnoreCase(s(o, key))) out.add(o);
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        java.util.Collections.reverse(out);
        return out;
    }

    /**
     * Page pageIndex (from 1) of pageSize items (all when there is no size); with publishdate (the
     * date of the last item the app holds) the pageSize items published before it.
     */
    private static JsonArray page(List<JsonObject> items, Call c) {
        int size = c.num("pagesize", items.size());
        int page = Math.max(1, c.num("pageindex", 1));
        if (c.has("publishdate")) {
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject o : items) {
                if (s(o, "publish_date").compareTo(c.p("publishdate")) < 0) older.add(o);
            }
            items = older;
            page = 1;
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < items.size() && i < page * size; i++) out.add(items.get(i));
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String nextId(JsonArray array) {
        int max = 0;
        for (JsonObject o : all(array)) {
            try {
                max = Math.max(max, Integer.parseInt(s(o, "id")));
            } catch (NumberFormatException e) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    private JsonObject user(String id) {
        return find(list("users"), "id", id);
    }

    // ---- 回答 ----

    /** Bare JSON; "~/" in strings becomes this server's address. */
    private static void json(StubServer.Req req, Object value) throws IOException {
        JsonElement e = value instanceof JsonElement ? (JsonElement) value : StubServer.gson.toJsonTree(value);
        req.send(200, "application/json; charset=utf-8", bytes(StubServer.gson.toJson(e).replace("~/", req.base + "/")));
    }

    private static void news(StubServer.Req req, JsonArray news) throws IOException {
        JsonObject out = new JsonObject();
        out.add("news", news);
        json(req, out);
    }

    private static void result(StubServer.Req req, boolean ok, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("isSuccess", ok);
        out.addProperty("message", message);
        json(req, out);
    }

    /** The item of that id, with the given extra properties; 404 when there is none. */
    private static void detail(StubServer.Req req, JsonArray array, String id, String... extra) throws IOException {
        JsonObject item = find(array, "id", id);
        if (item == null) {
            req.fail(404, "没有找到: " + id);
            return;
        }
        JsonObject out = item.deepCopy();
        for (int i = 0; i + 1 < extra.length; i += 2) out.addProperty(extra[i], extra[i + 1]);
        json(req, out);
    }

    /** updateType praise / read / share adds one to that count and answers it. */
    private static void count(StubServer.Req req, JsonObject item, String type) throws IOException {
        String key = type.toLowerCase() + "_count";
        if (item == null || !Arrays.asList("praise", "read", "share").contains(type.toLowerCase())) {
            req.fail(404, "没有找到");
            return;
        }
        String count = String.valueOf((s(item, key).isEmpty() ? 0 : Integer.parseInt(s(item, key))) + 1);
        item.addProperty(key, count);
        JsonObject out = new JsonObject();
        out.addProperty("isSuccess", true);
        out.addProperty("count", count);
        json(req, out);
    }

    // ---- 启动、栏目 ----

    private void appConfig(Call c) throws IOException {
        JsonObject out = new JsonObject();
        JsonObject config = app().getAsJsonObject("config");
        boolean ok = config != null && s(config, "os_type").equalsIgnoreCase(c.p("os_type")) && s(config, "config_type").equals(c.p("config_type"));
        out.addProperty("isSuccess", ok);
        if (ok) out.add("config", config);
        json(c.req, out);
    }

    // ---- 文章 ----

    /** story?channelId= (list and slides), ?keyWord= (matching list and its slides: the local channel), ?storyId= (detail), ?storyId=&updateType= (counts). */
    private void story(Call c) throws IOException {
        if (c.has("storyid")) {
            JsonObject item = find(list("stories"), "id", c.p("storyid"));
            if (c.has("updatetype")) {
                count(c.req, item, c.p("updatetype"));
            } else if (item == null) {
                c.req.fail(404, "文章不存在");
            } else {
                JsonObject out = item.deepCopy();
                JsonArray relations = new JsonArray();
                for (JsonObject o : filter(list("stories"), "story_channel_id", s(item, "story_channel_id"))) {
                    if (o != item && relations.size() < 3) relations.add(o);
                }
                out.add("relations", relations);
                out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                json(c.req, out);
            }
        } else if (c.has("keyword") || c.has("channelid")) {
            List<JsonObject> items = c.has("keyword") ? match(c.p("keyword")) : filter(list("stories"), "story_channel_id", c.p("channelid"));
            JsonObject out = new JsonObject();
            out.add("news", page(items, c));
            out.add("slide", slides(items));
            json(c.req, out);
        } else {
            c.req.fail(400, "缺少 channelId、keyWord 或 storyId");
        }
    }

    private static JsonArray slides(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            if ("true".equals(s(o, "is_slide_show"))) out.add(o);
        }
        return out;
    }

    /** Stories whose title or abstract holds the key word. */
    private List<JsonObject> match(String word) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(list("stories"))) {
            if (!word.isEmpty() && (s(o, "main_title").contains(word) || s(o, "story_abstract").contains(word))) out.add(o);
        }
        return out;
    }

    /** Stories of that type: all of them for channelId 0, else of that channel. */
    private List<JsonObject> ofType(String type, String channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : filter(list("stories"), "story_type", type)) {
            if (channel.isEmpty() || "0".equals(channel) || channel.equals(s(o, "story_channel_id"))) out.add(o);
        }
        return out;
    }

    /** Audio?channelId=0: the audio channels, each with its first three stories; ?channelId=: that channel's stories. */
    private void audio(Call c) throws IOException {
        String channel = c.p("channelid");
        List<JsonObject> items = ofType("Audio", channel);
        List<JsonObject> news = items;
        if (channel.isEmpty() || "0".equals(channel)) {
            news = new ArrayList<>();
            for (JsonObject ch : all(list("audio_channels"))) {
                JsonObject group = ch.deepCopy();
                JsonArray storys = new JsonArray();
                for (JsonObject o : ofType("Audio", s(ch, "id"))) {
                    if (storys.size() < 3) storys.add(o);
                }
                group.add("storys", storys);
                news.add(group);
            }
        }
        JsonObject out = new JsonObject();
        out.add("news", page(news, c));
        out.add("slide", slides(items));
        out.add("channels", list("audio_channels"));
        json(c.req, out);
    }

    private void video(Call c) throws IOException {
        news(c.req, page(ofType("Video", c.p("channelid")), c));
    }

    /** document?documentId=: a story in the older document form (NewsContent): body text as paragraphs, a video story's poster and file. */
    private void document(Call c) throws IOException {
        JsonObject story = find(list("stories"), "id", c.p("documentid"));
        if (story == null) {
            c.req.fail(404, "文章不存在");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("documentId", s(story, "id"));
        body.addProperty("title", s(story, "main_title"));
        body.addProperty("editTime", s(story, "publish_date_format"));
        body.addProperty("source", s(story, "source"));
        body.addProperty("text", "<p>" + s(story, "main_content").replace("\n", "</p><p>") + "</p>");
        JsonArray files = story.getAsJsonArray("storyAttachments");
        if ("Video".equals(s(story, "story_type")) && files != null && files.size() > 0) {
            body.addProperty("hasVideo", "true");
            body.addProperty("videoPoster", "~/ufile/imgsrv/resize/" + s(story, "list_image"));
            JsonObject normal = new JsonObject();
            normal.addProperty("src", "~/ufile/app/srv/fileext/" + s(files.get(0).getAsJsonObject(), "list_file_sha1") + ".mp4");
            JsonObject video = new JsonObject();
            video.add("Normal", normal);
            JsonObject item = new JsonObject();
            item.add("video", video);
            JsonArray videos = new JsonArray();
            videos.add(item);
            body.add("videos", videos);
        }
        JsonObject out = new JsonObject();
        out.add("body", body);
        json(c.req, out);
    }

    /** Comment on a story: {story_id, user_id, main_content, position}. */
    private void comment(Call c) throws IOException {
        JsonObject story = find(list("stories"), "id", c.b("story_id"));
        JsonObject user = user(c.b("user_id"));
        if (user == null) {
            result(c.req, false, "请先登录");
        } else if (story == null) {
            result(c.req, false, "文章不存在");
        } else if (c.b("main_content").isEmpty()) {
            result(c.req, false, "评论内容不能为空");
        } else {
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId(list("comments")));
            item.addProperty("story_id", s(story, "id"));
            item.addProperty("user_id", s(user, "id"));
            item.addProperty("user_name", s(user, "name"));
            item.addProperty("head_image", s(user, "head_image"));
            item.addProperty("main_content", c.b("main_content"));
            item.addProperty("position", c.b("position"));
            item.addProperty("create_time_format", now());
            list("comments").add(item);
            story.addProperty("comment_count", String.valueOf(filter(list("comments"), "story_id", s(story, "id")).size()));
            result(c.req, true, "评论成功");
        }
    }

    // ---- 数字报 ----

    /** dp (the province paper) and dpnew (the local papers): ?paperType=local, ?paperId= (issues), ?publishId= (pages). */
    private void paper(Call c, boolean local) throws IOException {
        JsonArray out = new JsonArray();
        if ("local".equals(c.p("papertype"))) {
            for (JsonObject paper : all(list("papers"))) {
                if (paper.get("local").getAsBoolean()) {
                    JsonObject name = new JsonObject();
                    name.addProperty("code", s(paper, "id"));
                    name.addProperty("name", s(paper, "name"));
                    out.add(name);
                }
            }
            json(c.req, out);
            return;
        }
        for (JsonObject paper : all(list("papers"))) {
            if (paper.get("local").getAsBoolean() != local) continue;
            if (c.has("paperid") && c.p("paperid").equalsIgnoreCase(s(paper, "id"))) {
                List<JsonObject> issues = new ArrayList<>();
                for (JsonObject issue : all(paper.getAsJsonArray("issues"))) {
                    JsonObject date = new JsonObject();
                    date.add("id", issue.get("id"));
                    date.add("publish_date_formate", issue.get("publish_date_formate"));
                    issues.add(date);
                }
                out = page(issues, c);
            } else if (c.has("publishid")) {
                JsonObject issue = find(paper.getAsJsonArray("issues"), "id", c.p("publishid"));
                if (issue != null) out = issue.getAsJsonArray("pages");
            }
        }
        json(c.req, out);
    }

    // ---- 领导 ----

    /** leader: the groups; ?deptid= the group's leaders; ?leaderId= the stories about the leader. */
    private void leader(Call c) throws IOException {
        if (c.has("deptid")) {
            JsonObject out = new JsonObject();
            JsonArray leaders = new JsonArray();
            for (JsonObject o : filter(list("leaders"), "dept_id", c.p("deptid"))) leaders.add(o);
            out.add("leader", leaders);
            json(c.req, out);
        } else if (c.has("leaderid")) {
            json(c.req, page(filter(list("stories"), "leader_id", c.p("leaderid")), c));
        } else {
            json(c.req, list("leader_groups"));
        }
    }

    // ---- 活动 ----

    private void activity(Call c) throws IOException {
        if (c.has("activityid")) {
            detail(c.req, list("activities"), c.p("activityid"));
        } else {
            news(c.req, page(all(list("activities")), c));
        }
    }

    /** Joins a campaign: {activity_bill_id, user_id, join_user_name, join_user_phone}. */
    private void join(Call c) throws IOException {
        JsonObject activity = find(list("activities"), "id", c.b("activity_bill_id"));
        if (user(c.b("user_id")) == null) {
            result(c.req, false, "请先登录");
        } else if (activity == null) {
            result(c.req, false, "活动不存在");
        } else if (activity.get("is_end").getAsBoolean()) {
            result(c.req, false, "活动已结束");
        } else if (c.b("join_user_name").isEmpty() || c.b("join_user_phone").isEmpty()) {
            result(c.req, false, "请填写姓名和电话");
        } else {
            for (JsonObject o : filter(list("joins"), "activity_bill_id", s(activity, "id"))) {
                if (s(o, "user_id").equals(c.b("user_id"))) {
                    result(c.req, false, "您已报名该活动");
                    return;
                }
            }
            int count = Integer.parseInt(s(activity, "count"));
            if (count >= Integer.parseInt(s(activity, "max_join"))) {
                result(c.req, false, "报名人数已满");
                return;
            }
            list("joins").add(c.body);
            activity.addProperty("count", String.valueOf(count + 1));
            result(c.req, true, "报名成功");
        }
    }

    // ---- 问政 ----

    /** A new question: {user_id, ask_user_name, ask_user_phone, main_title, main_content}. */
    private void ask(Call c) throws IOException {
        if (user(c.b("user_id")) == null) {
            result(c.req, false, "请先登录");
        } else if (c.b("main_title").isEmpty() || c.b("main_content").isEmpty()) {
            result(c.req, false, "请填写标题和内容");
        } else {
            JsonObject item = c.body.deepCopy();
            item.addProperty("id", nextId(list("asks")));
            item.addProperty("ask_time_format", now().substring(0, 10));
            item.addProperty("is_reply", false);
            item.addProperty("is_pass", true);
            for (String key : new String[]{"category_name", "reply_department", "reply_content", "reply_time_format"}) {
                if (!item.has(key)) item.addProperty(key, "");
            }
            item.add("ask_politics_reply", new JsonArray());
            list("asks").add(item);
            result(c.req, true, "提交成功");
        }
    }

    /** A comment on a question: {ask_politics_id, user_id, main_content}. */
    private void askReply(Call c) throws IOException {
        JsonObject ask = find(list("asks"), "id", c.b("ask_politics_id"));
        JsonObject user = user(c.b("user_id"));
        if (user == null) {
            result(c.req, false, "请先登录");
        } else if (ask == null) {
            result(c.req, false, "问政不存在");
        } else if (c.b("main_content").isEmpty()) {
            result(c.req, false, "评论内容不能为空");
        } else {
            JsonObject item = new JsonObject();
            item.addProperty("main_content", c.b("main_content"));
            item.addProperty("reply_user_name", s(user, "name"));
            item.addProperty("reply_time_format", now());
            ask.getAsJsonArray("ask_politics_reply").add(item);
            result(c.req, true, "评论成功");
        }
    }

    // ---- 专题、订阅、服务 ----

    /** Topic?pageIndex= the topics; topic?topicId=&columnId= one topic with its stories. */
    private void topic(Call c) throws IOException {
        if (!c.has("topicid")) {
            json(c.req, page(all(list("topics")), c));
            return;
        }
        JsonObject topic = find(list("topics"), "id", c.p("topicid"));
        if (topic == null) {
            c.req.fail(404, "专题不存在");
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : filter(list("stories"), "topic_id", s(topic, "id"))) {
            if (!c.has("columnid") || "0".equals(c.p("columnid")) || c.p("columnid").equals(s(o, "topic_column_id"))) items.add(o);
        }
        JsonObject out = topic.deepCopy();
        out.add("storys", page(items, c));
        json(c.req, out);
    }

    /** Rss?pageIndex= the columns; Rss?rssId=A;B; the stories of those columns. */
    private void rss(Call c) throws IOException {
        if (!c.has("rssid")) {
            json(c.req, page(all(list("rss")), c));
            return;
        }
        List<String> ids = Arrays.asList(c.p("rssid").toUpperCase().split(";"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : all(list("stories"))) {
            if (o.has("rss_id") && ids.contains(s(o, "rss_id").toUpperCase())) items.add(o);
        }
        news(c.req, page(items, c));
    }

    private void link(Call c) throws IOException {
        JsonArray out = new JsonArray();
        int count = c.num("count", Integer.MAX_VALUE);
        for (JsonObject o : all(list("links"))) {
            if (out.size() < count && "true".equals(s(o, "is_enable"))) out.add(o);
        }
        json(c.req, out);
    }

    /** /home/link/N (ServiceLink's page): the enabled links, as /hgcms/v1/link gives them, as a list of links. */
    private void linkPage(StubServer.Req req) throws IOException {
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject o : all(list("links"))) {
            if ("true".equals(s(o, "is_enable"))) {
                body.append("<li><a href=\"").append(s(o, "link_url").replaceFirst("^~", "")).append("\">")
                        .append(s(o, "name")).append("</a> ").append(s(o, "comment")).append("</li>");
            }
        }
        Pages.html(req, "便民服务", body.append("</ul>").toString());
    }

    // ---- 在场（爆料） ----

    /** A new note: {app_id, up_user, main_title, main_content, story_type, lists:[{list_file_sha1,...}]}. */
    private void newNote(Call c) throws IOException {
        JsonObject user = user(c.b("up_user"));
        if (user == null) {
            result(c.req, false, "请先登录");
        } else if (c.b("main_title").isEmpty() && c.b("main_content").isEmpty()) {
            result(c.req, false, "请填写内容");
        } else {
            JsonObject item = new JsonObject();
            String id = nextId(list("inotes"));
            item.addProperty("id", id);
            for (String key : new String[]{"app_id", "main_title", "main_content", "story_type", "up_user"}) item.addProperty(key, c.b(key));
            item.addProperty("praise_count", "0");
            item.addProperty("is_pass", "true");
            item.addProperty("user_name", s(user, "name"));
            item.addProperty("create_time_format", now());
            JsonArray files = new JsonArray();
            JsonArray lists = c.body.getAsJsonArray("lists");
            for (JsonElement e : lists == null ? new JsonArray() : lists) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                file.addProperty("id", String.valueOf(files.size() + 1));
                file.addProperty("i_note_id", id);
                files.add(file);
            }
            item.add("iNoteLists", files);
            list("inotes").add(item);
            result(c.req, true, "上传成功");
        }
    }

    /** A comment on a note: {i_note_id, user_id, main_content, position}. */
    private void noteComment(Call c) throws IOException {
        JsonObject note = find(list("inotes"), "id", c.b("i_note_id"));
        JsonObject user = user(c.b("user_id"));
        if (user == null) {
            result(c.req, false, "请先登录");
        } else if (note == null) {
            result(c.req, false, "内容不存在");
        } else if (c.b("main_content").isEmpty()) {
            result(c.req, false, "评论内容不能为空");
        } else {
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId(list("inote_comments")));
            item.addProperty("i_note_id", s(note, "id"));
            item.addProperty("user_id", s(user, "id"));
            item.addProperty("user_name", s(user, "name"));
            item.addProperty("head_image", s(user, "head_image"));
            item.addProperty("main_content", c.b("main_content"));
            item.addProperty("position", c.b("position"));
            item.addProperty("is_pass", "true");
            item.addProperty("create_time_format", now());
            list("inote_comments").add(item);
            result(c.req, true, "评论成功");
        }
    }

    // ---- 用户 ----

    private void login(Call c) throws IOException {
        JsonObject user = find(list("users"), "user_name", c.p("username"));
        if (user == null || !s(user, "password").equals(c.p("password")) || !"ori".equals(s(user, "reg_type"))) {
            result(c.req, false, "用户名或密码错误");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("isSuccess", true);
        out.addProperty("id", s(user, "id"));
        out.addProperty("name", s(user, "name"));
        out.addProperty("userName", s(user, "user_name"));
        out.addProperty("head_image", s(user, "head_image"));
        json(c.req, out);
    }

    /** The code the SMS service (its stand-in, cn.smssdk) last sent to the phone. */
    private static boolean codeFits(String phone, String code) {
        return !code.isEmpty() && code.equals(cn.smssdk.SMSSDK.lastCode(phone));
    }

    /** version=2: by the SMS code sent to the phone; otherwise by the old password. */
    private void changePassword(Call c) throws IOException {
        JsonObject user = find(list("users"), "user_name", c.p("username"));
        String password = c.p("newpassword");
        if (user == null) {
            result(c.req, false, "该用户不存在");
        } else if ("2".equals(c.p("version")) ? !codeFits(c.p("phone"), c.p("code")) : !s(user, "password").equals(c.p("password"))) {
            result(c.req, false, "2".equals(c.p("version")) ? "验证码错误" : "原密码错误");
        } else if (password.length() < 6 || password.length() > 16) {
            result(c.req, false, "请输入6到16位密码");
        } else {
            user.addProperty("password", password);
            result(c.req, true, "密码修改成功");
        }
    }

    /** Registration by phone: RegBean {user_name, phone, password, name, code, ...}; answers RegResBean. */
    private void register(Call c) throws IOException {
        JsonObject out = new JsonObject();
        String message;
        if (c.b("user_name").isEmpty() || c.b("password").isEmpty()) {
            message = "注册信息不完整";
        } else if (find(list("users"), "user_name", c.b("user_name")) != null) {
            message = "该手机号已注册";
        } else if (!codeFits(c.b("phone"), c.b("code"))) {
            message = "验证码错误";
        } else {
            JsonObject user = newUser(c.b("user_name"), c.b("name").isEmpty() ? c.b("user_name") : c.b("name"), c.b("head_image"), "ori");
            user.addProperty("password", c.b("password"));
            user.addProperty("phone", c.b("phone"));
            out.addProperty("isSuccess", "true");
            out.addProperty("message", "注册成功");
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            out.add("user", shown);
            json(c.req, out);
            return;
        }
        out.addProperty("isSuccess", "false");
        out.addProperty("message", message);
        json(c.req, out);
    }

    private JsonObject newUser(String userName, String name, String head, String regType) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId(list("users")));
        user.addProperty("user_name", userName);
        user.addProperty("name", name);
        user.addProperty("head_image", head);
        user.addProperty("reg_type", regType);
        list("users").add(user);
        return user;
    }

    /** QQ / WeChat sign-in: RegBean {user_name: the open id, name, head_image, reg_type}; the account is made the first time. */
    private void thirdLogin(Call c) throws IOException {
        if (c.b("user_name").isEmpty()) {
            result(c.req, false, "授权失败");
            return;
        }
        JsonObject user = null;
        for (JsonObject o : filter(list("users"), "user_name", c.b("user_name"))) {
            if (s(o, "reg_type").equals(c.b("reg_type"))) user = o;
        }
        if (user == null) user = newUser(c.b("user_name"), c.b("name"), c.b("head_image"), c.b("reg_type"));
        if (!c.b("name").isEmpty()) user.addProperty("name", c.b("name"));
        if (!c.b("head_image").isEmpty()) user.addProperty("head_image", c.b("head_image"));
        JsonObject out = new JsonObject();
        out.addProperty("isSuccess", "true");
        out.addProperty("id", s(user, "id"));
        json(c.req, out);
    }

    /** UserHeadImage?userName=&name=: the nickname. */
    private void nickName(Call c) throws IOException {
        JsonObject user = find(list("users"), "user_name", c.p("username"));
        if (user == null) {
            result(c.req, false, "该用户不存在");
        } else if (c.p("name").length() < 2) {
            result(c.req, false, "昵称不能少于两位");
        } else {
            user.addProperty("name", c.p("name"));
            result(c.req, true, "修改成功");
        }
    }

    private void userLog(Call c) throws IOException {
        if (c.body == null) {
            result(c.req, false, "缺少日志内容");
        } else {
            list("userlogs").add(c.body);
            result(c.req, true, "ok");
        }
    }

    // ---- 文件 ----

    /**
     * /ufile/up/<sha1>: the part ufile_upload, kept under /ufile/down/<sha1> and /ufile/imgsrv/resize/<sha1>.
     * A GET of a file the current app uploaded under /ufile/up/ is served back as Media serves it.
     */
    private void upload(StubServer.Req req) throws IOException {
        if ("GET".equals(req.method) && server.uploads.containsKey(req.path)) {
            Media.file(req);
            return;
        }
        Object[] file = req.files.get("ufile_upload");
        String sha1 = req.path.substring("/ufile/up/".length());
        if (file == null || sha1.isEmpty()) {
            req.fail(400, "没有上传文件");
            return;
        }
        server.uploads.put("/ufile/down/" + sha1, (byte[]) file[1]);
        server.uploads.put("/ufile/imgsrv/resize/" + sha1, (byte[]) file[1]);
        result(req, true, sha1);
    }
}
