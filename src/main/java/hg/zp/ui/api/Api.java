/*
 * Each public method names one endpoint and passes alternating parameter names and values to get
 * or post, which build an OkHttp request and hand it to send. send runs the call on the io
 * scheduler, checks the JSON envelope and reads data with Gson. On the main thread it then stores
 * msg through SPUtils before the subscriber's onNext runs, and anything thrown along the way
 * reaches onError. Instances hold only the Context; the OkHttpClient and Gson are shared statics.
 */
package hg.zp.ui.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaydenxiao.common.commonutils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hg.zp.ui.app.AppConstant;
import hg.zp.ui.bean.AddComemntInfo;
import hg.zp.ui.bean.AdvertiseBean;
import hg.zp.ui.bean.CommentInfo;
import hg.zp.ui.bean.EyeNumberList;
import hg.zp.ui.bean.LoginInfo;
import hg.zp.ui.bean.MemberInfo;
import hg.zp.ui.bean.MessageInfo;
import hg.zp.ui.bean.MyCommentInfo;
import hg.zp.ui.bean.MyHistoryInfo;
import hg.zp.ui.bean.MyPaper;
import hg.zp.ui.bean.NewsChannelInfo;
import hg.zp.ui.bean.NewsDetailInfo;
import hg.zp.ui.bean.NewsInfo;
import hg.zp.ui.bean.SearchInfo;
import hg.zp.ui.bean.ThirdLoginInfo;
import hg.zp.ui.bean.VersionInfo;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 接口: the app's calls to its server, {@link AppConstant#getServer()}.
 * Every answer is JSON {"code":200,"msg":"...","data":...}. A failed request, an HTTP status other
 * than 200 or a code other than 200 goes to onError, with the server's msg when the answer is JSON.
 * Otherwise msg is kept under "msg" (SPUtils, the screens show it) and onNext gets data read into
 * the subscriber's bean; a subscriber of Object gets msg. The token goes as the parameter "token".
 */
public class Api {
    /**
     * Shared by every Api, so all calls use one OkHttp connection pool and dispatcher.
     */
    static final OkHttpClient client = new OkHttpClient();
    static final Gson gson = new Gson();
    /**
     * Used only to store msg with SPUtils.
     */
    final Context context;

    Api(Context context) {
        this.context = context;
    }

    /**
     * A new Api per call is cheap because the heavy objects are static.
     */
    public static Api getInstance(Context context) {
        return new Api(context);
    }

    /**
     * Builds the Gson type ArrayList<c>; listOf(String.class) gives ArrayList<String>, which fits
     * the Subscriber<List<String>> callers.
     */
    static Type listOf(Class<?> c) {
        return TypeToken.getParameterized(ArrayList.class, c).getType();
    }

    /** GET path?k=v&..., data (or its member field when field is not null) read as type. */
    void get(Subscriber subscriber, Type type, String field, String path, Object... params) {
        HttpUrl.Builder url = HttpUrl.parse(AppConstant.getServer() + path).newBuilder();
        // params must be name, value pairs with String names, and a null value drops its pair, so
        // getChanel with a null version sends no version. For "cate_id","5","page",1 the URL ends
        // in ?cate_id=5&page=1, with the int turned into text by String.valueOf.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) url.addQueryParameter((String) params[i], String.valueOf(params[i + 1]));
        }
        send(subscriber, new Request.Builder().url(url.build()).build(), type, field);
    }

    /** POST of the form k=v&... to path. */
    void post(Subscriber subscriber, Type type, String path, Object... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            // The same pairing rules as get apply, sent as an application/x-www-form-urlencoded
            // body; a null value leaves the field out.
            if (params[i + 1] != null) form.add((String) params[i], String.valueOf(params[i + 1]));
        }
        post(subscriber, type, AppConstant.getServer() + path, form.build());
    }

    void post(Subscriber subscriber, Type type, String url, RequestBody body) {
        // Called directly when the caller needs a full URL or a ready-made body; field is null, so
        // the whole data member is read.
        send(subscriber, new Request.Builder().url(url).post(body).build(), type, null);
    }

    @SuppressWarnings("unchecked")
    private void send(Subscriber subscriber, final Request request, final Type type, final String field) {
        Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                // execute blocks, which is why subscribeOn(Schedulers.io()) is set; a network
                // failure throws here and ends in onError.
                Response response = client.newCall(request).execute();
                try {
                    String body = response.body().string();
                    // A non-200 answer whose body is JSON is read further so that the server's msg
                    // is used. HTTP 500 with {"code":500,"msg":"x"} fails with x, while a non-JSON
                    // body fails with the status and the text.
                    if (response.code() != 200 && !body.trim().startsWith("{")) {
                        throw new IOException("HTTP " + response.code() + " " + body);
                    }
                    // A body that is not a JSON object throws here and reaches onError.
                    JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                    String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    // A missing code counts as failure, as does any code other than 200, even when
                    // the HTTP status was 200.
                    if (!answer.has("code") || answer.get("code").getAsInt() != 200) {
                        throw new IOException(msg);
                    }
                    // For Object subscribers data is not read at all, and onNext receives msg.
                    if (type == Object.class) {
                        return new Object[]{msg, msg};
                    }
                    JsonElement data = answer.get("data");
                    // field picks a member of an object-valued data, such as list in
                    // getNewsMoreList. When data is an array or absent, the field is not applied.
                    // When the member is missing, Gson returns null for it, so onNext gets null.
                    if (field != null && data != null && data.isJsonObject()) {
                        data = data.getAsJsonObject().get(field);
                    }
                    // The first slot is msg for SPUtils and the second is the bean for the
                    // subscriber.
                    return new Object[]{msg, gson.fromJson(data, type)};
                } finally {
                    // Closing in finally releases the connection both on success and on every
                    // throw.
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Object[], Object>() {
            @Override
            public Object call(Object[] answer) {
                // kept on the main thread just before onNext, so that two answers at once don't mix their msg
                SPUtils.put(context, "msg", answer[0]);
                // Only the bean is passed on; msg reaches the screens through SPUtils.
                return answer[1];
            }
        }).subscribe(subscriber);
    }

    // ---- 启动、版本、设备 ----

    public void getAdvertise(Subscriber<AdvertiseBean> subscriber) {
        get(subscriber, AdvertiseBean.class, null, "/api/ad/start");
    }

    /**
     * The startup advert and this version check take no parameters and no token.
     */
    public void getVersionInfo(Subscriber<VersionInfo> subscriber) {
        get(subscriber, VersionInfo.class, null, "/api/app/version");
    }

    /**
     * Object answers here and below give onNext only the server's msg.
     */
    public void bindDevice(Subscriber<Object> subscriber, String token, String devId) {
        post(subscriber, Object.class, "/api/user/device", "token", token, "device_id", devId);
    }

    // ---- 账号 ----

    public void login(Subscriber<LoginInfo> subscriber, String mobile, String password) {
        // Sent as the form fields mobile and password; the answer's data becomes LoginInfo.
        post(subscriber, LoginInfo.class, "/api/user/login", "mobile", mobile, "password", password);
    }

    /** 短信验证码登录: the code is checked on the phone by the SMS SDK, the server logs the mobile in. */
    public void quicklogin(Subscriber<LoginInfo> subscriber, String mobile) {
        // Only the mobile is sent; no code or password goes to the server.
        post(subscriber, LoginInfo.class, "/api/user/quicklogin", "mobile", mobile);
    }

    /** 第三方登录: type 1 微信, 2 微博, 3 QQ. An empty token means the account has no mobile bound yet. */
    public void thirdLogin(Subscriber<ThirdLoginInfo> subscriber, String type, String openid) {
        post(subscriber, ThirdLoginInfo.class, "/api/user/thirdlogin", "type", type, "openid", openid);
    }

    /** 第三方账号绑定手机号 (BindPhoneActivity), then logged in. */
    public void bindMobile(Subscriber<LoginInfo> subscriber, String type, String openid, String name, String head, String mobile) {
        // A null name or head is dropped from the form rather than sent empty.
        post(subscriber, LoginInfo.class, "/api/user/bindmobile", "type", type, "openid", openid, "name", name, "head", head, "mobile", mobile);
    }

    /** 注册 (RegistActivity). */
    public void register(Subscriber<LoginInfo> subscriber, String mobile, String password) {
        post(subscriber, LoginInfo.class, "/api/user/register", "mobile", mobile, "password", password);
    }

    /** 找回密码 (ForgetPasswordActivity). */
    public void resetPassword(Subscriber<Object> subscriber, String mobile, String password) {
        post(subscriber, Object.class, "/api/user/resetpwd", "mobile", mobile, "password", password);
    }

    public void bindThird(Subscriber<Object> subscriber, String token, String type, String openid) {
        // Links a third-party account to the user identified by token.
        post(subscriber, Object.class, "/api/user/bindthird", "token", token, "type", type, "openid", openid);
    }

    public void getUserInfo(Subscriber<MemberInfo> subscriber, String token) {
        get(subscriber, MemberInfo.class, null, "/api/user/info", "token", token);
    }

    public void editUserInfo(Subscriber<Object> subscriber, String token, String nickname) {
        post(subscriber, Object.class, "/api/user/edit", "token", token, "nickname", nickname);
    }

    /** 上传头像: the picture as the part "file". */
    public void uploadHeadImg(Subscriber<Object> subscriber, String token, File file) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
        // The token goes in the query because the body is multipart; this post overload takes a
        // full URL, so the server prefix is added here.
        post(subscriber, Object.class, HttpUrl.parse(AppConstant.getServer() + "/api/user/head").newBuilder()
                .addQueryParameter("token", token).build().toString(), body);
    }

    public void submitFeedback(Subscriber<Object> subscriber, String token, String memberId, String nickname, String content, String phone) {
        // All six fields go as a form; a null phone or nickname is left out.
        post(subscriber, Object.class, "/api/user/feedback", "token", token, "member_id", memberId, "nickname", nickname, "content", content, "phone", phone);
    }

    // ---- 频道 ----

    public void getChanel(Subscriber<NewsChannelInfo> subscriber, Object version) {
        get(subscriber, NewsChannelInfo.class, null, "/api/channel/all", "version", version);
    }

    /**
     * A null city or version leaves that parameter out of the query.
     */
    public void getMyChanel(Subscriber<NewsChannelInfo> subscriber, String token, String city, Object version) {
        get(subscriber, NewsChannelInfo.class, null, "/api/channel/mine", "token", token, "city", city, "version", version);
    }

    /**
     * cate_ids is sent as the single string the caller built.
     */
    public void savaMyChanel(Subscriber<Object> subscriber, String token, String cateIds) {
        post(subscriber, Object.class, "/api/channel/mine", "token", token, "cate_ids", cateIds);
    }

    /**
     * data is read as a list of CategoryListEntity.
     */
    public void getAllCityChannelInfos(Subscriber<ArrayList<NewsChannelInfo.CategoryListEntity>> subscriber) {
        get(subscriber, listOf(NewsChannelInfo.CategoryListEntity.class), null, "/api/channel/city");
    }

    /**
     * A null city is simply not sent.
     */
    public void getLocationCityTownChannelInfos(Subscriber<ArrayList<NewsChannelInfo.CategoryListEntity>> subscriber, String city) {
        get(subscriber, listOf(NewsChannelInfo.CategoryListEntity.class), null, "/api/channel/town", "city", city);
    }

    // ---- 新闻列表 ----

    public void getNewsRefreshList(Subscriber<NewsInfo> subscriber, String cateId) {
        get(subscriber, NewsInfo.class, null, "/api/news/list", "cate_id", cateId, "page", 1);
    }

    /**
     * Same endpoint as the refresh call, but with field list, so only data.list reaches onNext;
     * the refresh call always asks for page 1 and gets the whole NewsInfo.
     */
    public void getNewsMoreList(Subscriber<List<NewsInfo.ListEntity>> subscriber, String cateId, int page) {
        get(subscriber, listOf(NewsInfo.ListEntity.class), "list", "/api/news/list", "cate_id", cateId, "page", page);
    }

    public void getSpecialRefreshList(Subscriber<NewsInfo> subscriber, String specialId) {
        get(subscriber, NewsInfo.class, null, "/api/special/list", "special_id", specialId, "page", 1);
    }

    /**
     * Paging counterpart of getSpecialRefreshList, reading only data.list.
     */
    public void getSpecailMoreList(Subscriber<List<NewsInfo.ListEntity>> subscriber, String specialId, int page) {
        get(subscriber, listOf(NewsInfo.ListEntity.class), "list", "/api/special/list", "special_id", specialId, "page", page);
    }

    /** Without cateId: the TV channels (second_channel); with it: that channel's items (list). */
    public void getTvStationChannelsOrTvStationContentList(Subscriber<NewsInfo> subscriber, String cateId, int page, int pageSize) {
        get(subscriber, NewsInfo.class, null, "/api/tv/list", "cate_id", cateId, "page", page, "size", pageSize);
    }

    /** 搜索新闻 (news.SearchActivity). */
    public void getSearchList(Subscriber<SearchInfo> subscriber, String keyword, int page) {
        get(subscriber, SearchInfo.class, null, "/api/news/search", "key", keyword, "page", page);
    }

    // ---- 天眼号 ----

    /** tab "0": 推荐 (list), other: 我的关注 (my_subscribe). */
    public void getTianyanNoNewsRefreshList(Subscriber<NewsInfo> subscriber, String token, String cateId, String tab) {
        get(subscriber, NewsInfo.class, null, "/api/eye/news", "token", token, "cate_id", cateId, "tab", tab, "page", 1);
    }

    /**
     * tab "0" reads data.list and any other tab reads data.my_subscribe, the same split as the
     * refresh call.
     */
    public void getTyhaoArticleList(Subscriber<List<NewsInfo.ListEntity>> subscriber, String token, String cateId, String tab, int page, int pageSize) {
        get(subscriber, listOf(NewsInfo.ListEntity.class), "0".equals(tab) ? "list" : "my_subscribe", "/api/eye/news",
                "token", token, "cate_id", cateId, "tab", tab, "page", page, "size", pageSize);
    }

    /** is_subscribe "1" 关注, "2" 取消关注; onNext gets the server's message. */
    public void getWithFocusTianyanNo(Subscriber<Object> subscriber, String token, String tyhId, String isSubscribe) {
        // Follow and unfollow share this endpoint and are told apart by is_subscribe.
        post(subscriber, Object.class, "/api/eye/follow", "token", token, "tyh_id", tyhId, "is_subscribe", isSubscribe);
    }

    public void attentionEye(Subscriber<Object> subscriber, String token, String tyhId, String isSubscribe) {
        // Sends the same request as getWithFocusTianyanNo.
        getWithFocusTianyanNo(subscriber, token, tyhId, isSubscribe);
    }

    public void getEyeInfo(Subscriber<EyeNumberList.EyeNumber> subscriber, String token, String tyhId) {
        get(subscriber, EyeNumberList.EyeNumber.class, null, "/api/eye/info", "token", token, "tyh_id", tyhId);
    }

    /**
     * data is a list of EyeNumber, paged by page and size.
     */
    public void getEyeInfoList(Subscriber<ArrayList<EyeNumberList.EyeNumber>> subscriber, String token, int page, int pageSize) {
        get(subscriber, listOf(EyeNumberList.EyeNumber.class), null, "/api/eye/mine", "token", token, "page", page, "size", pageSize);
    }

    /**
     * key narrows the list; a null key is not sent.
     */
    public void getAllEyeInfoList(Subscriber<ArrayList<EyeNumberList.EyeNumber>> subscriber, String token, String key, int page, int pageSize) {
        get(subscriber, listOf(EyeNumberList.EyeNumber.class), null, "/api/eye/all", "token", token, "key", key, "page", page, "size", pageSize);
    }

    public void getAllEyeNews(Subscriber<ArrayList<NewsInfo.ListEntity>> subscriber, String tyhId, int page, int pageSize) {
        get(subscriber, listOf(NewsInfo.ListEntity.class), null, "/api/eye/articles", "tyh_id", tyhId, "page", page, "size", pageSize);
    }

    /**
     * data is a plain list of strings.
     */
    public void getSearchKeyList(Subscriber<List<String>> subscriber, String key) {
        get(subscriber, listOf(String.class), null, "/api/eye/keys", "key", key);
    }

    // ---- 新闻详情与互动 ----

    /** With a valid token the news also goes into the user's history. */
    public void getNewsDetail(Subscriber<NewsDetailInfo> subscriber, String token, String newsId) {
        get(subscriber, NewsDetailInfo.class, null, "/api/news/detail", "token", token, "news_id", newsId);
    }

    /**
     * collect and cancleCollect, like newsLike and cancleNewsLike, are separate endpoints, not one
     * toggle.
     */
    public void collect(Subscriber<Object> subscriber, String token, String newsId) {
        post(subscriber, Object.class, "/api/news/collect", "token", token, "news_id", newsId);
    }

    public void cancleCollect(Subscriber<Object> subscriber, String token, String newsId) {
        post(subscriber, Object.class, "/api/news/uncollect", "token", token, "news_id", newsId);
    }

    public void newsLike(Subscriber<Object> subscriber, String token, String newsId) {
        post(subscriber, Object.class, "/api/news/like", "token", token, "news_id", newsId);
    }

    public void cancleNewsLike(Subscriber<Object> subscriber, String token, String newsId) {
        post(subscriber, Object.class, "/api/news/unlike", "token", token, "news_id", newsId);
    }

    /**
     * Unlike the other interactions, the answer's data is read into AddComemntInfo.
     */
    public void comment(Subscriber<AddComemntInfo> subscriber, String token, String newsId, String content) {
        post(subscriber, AddComemntInfo.class, "/api/news/comment", "token", token, "news_id", newsId, "content", content);
    }

    /** 评论列表 (CommentFragment). */
    public void getCommentList(Subscriber<CommentInfo> subscriber, String token, String newsId, int page) {
        get(subscriber, CommentInfo.class, null, "/api/news/comments", "token", token, "news_id", newsId, "page", page);
    }

    /**
     * Like collect, this sends only token and news_id as a form.
     */
    public void share(Subscriber<Object> subscriber, String token, String newsId) {
        post(subscriber, Object.class, "/api/news/share", "token", token, "news_id", newsId);
    }

    /** 观看视频/直播 (type "video" / "live") 加积分. */
    public void getVideoParameters(Subscriber<Object> subscriber, String token, String newsId, String type) {
        // type goes as given; the Object answer gives onNext only the msg.
        post(subscriber, Object.class, "/api/news/watch", "token", token, "news_id", newsId, "type", type);
    }

    // ---- 我的 ----

    public void getMyComment(Subscriber<MyCommentInfo> subscriber, String token, String type, int page) {
        get(subscriber, MyCommentInfo.class, null, "/api/user/comments", "token", token, "type", type, "page", page);
    }

    public void getMyHistory(Subscriber<MyHistoryInfo> subscriber, String token, String type, int page) {
        get(subscriber, MyHistoryInfo.class, null, "/api/user/history", "token", token, "type", type, "page", page);
    }

    /** 我的收藏 */
    public void getMyCollect(Subscriber<MyHistoryInfo> subscriber, String token, int page) {
        get(subscriber, MyHistoryInfo.class, null, "/api/user/collects", "token", token, "page", page);
    }

    /**
     * Only the token is sent, so no single item is named here.
     */
    public void deleteHistory(Subscriber<Object> subscriber, String token) {
        post(subscriber, Object.class, "/api/user/history/delete", "token", token);
    }

    /**
     * A null start or end time leaves that bound out of the query.
     */
    public void getMyManuscript(Subscriber<MyPaper> subscriber, String token, String type, String startTime, String endTime, int page) {
        get(subscriber, MyPaper.class, null, "/api/user/manuscripts", "token", token, "type", type, "start_time", startTime, "end_time", endTime, "page", page);
    }

    /**
     * No size is sent, only page.
     */
    public void getMyMessageList(Subscriber<MessageInfo> subscriber, String token, int page) {
        get(subscriber, MessageInfo.class, null, "/api/user/messages", "token", token, "page", page);
    }
}
