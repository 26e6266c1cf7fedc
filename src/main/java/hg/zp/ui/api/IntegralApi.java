/*
 * Wraps the shared Api for the points-detail and manuscript endpoints. Each method turns its
 * arguments into a path plus alternating key/value pairs and hands the subscriber on. The two list
 * calls are plain GETs. The upload builds its own multipart form and URL, so the token goes in the
 * query string rather than in the form. getInstance makes a new wrapper on every call, and the
 * wrapper keeps no state beyond the Api it holds.
 */
package hg.zp.ui.api;

import android.content.Context;

import java.util.Map;

import hg.zp.ui.app.AppConstant;
import hg.zp.ui.bean.IntegralInfo;
import hg.zp.ui.bean.MyManuscripInfo;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;

/**
 * 积分、投稿 (爆料) 接口. Answers as in {@link Api}.
 */
public class IntegralApi {
    private final Api api;

    private IntegralApi(Api api) {
        this.api = api;
    }

    public static IntegralApi getInstance(Context context) {
        return new IntegralApi(Api.getInstance(context));
    }

    /** 积分明细: type "inc" 收入, "dec" 支出. */
    public void getIntegralList(Subscriber<IntegralInfo> subscriber, String token, String type, int page) {
        // page goes in as an int among the String values, so the pairs after the path mix types.
        api.get(subscriber, IntegralInfo.class, null, "/api/integral/list", "token", token, "type", type, "page", page);
    }

    public void getMyManuscript(Subscriber<MyManuscripInfo> subscriber, String token, String startTime, String endTime, int page) {
        api.get(subscriber, MyManuscripInfo.class, null, "/api/integral/manuscripts", "token", token, "start_time", startTime, "end_time", endTime, "page", page);
    }

    /**
     * 投稿: a multipart form of the given parts. A key may carry a file name the way the callers
     * write it (name"; filename="x.jpg), which goes into the part's Content-Disposition as it is.
     */
    public void uploadManuscript(Subscriber<Object> subscriber, String token, Map<String, RequestBody> parts) {
        // FORM sets the body's content type to multipart/form-data, which the server needs to read
        // the parts as form fields.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each map entry becomes one part named by its key as given, added in the map's iteration
        // order. An empty map gives a form with no parts.
        for (Map.Entry<String, RequestBody> part : parts.entrySet()) {
            body.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + part.getKey() + "\""), part.getValue());
        }
        // addQueryParameter percent-encodes the token, so a token "a b" is sent as token=a%20b.
        HttpUrl url = HttpUrl.parse(AppConstant.getServer() + "/api/integral/manuscript").newBuilder()
                .addQueryParameter("token", token).build();
        api.post(subscriber, Object.class, url.toString(), body.build());
    }
}
