/*
 * A single GET wrapper that asks the shared Api for sample issues of one date and media code and
 * delivers them as a typed List of SampleInfo.
 */
package hg.zp.ui.api;

import android.content.Context;

import java.util.List;

import hg.zp.ui.bean.SampleInfo;
import rx.Subscriber;

/**
 * 样报接口. Answers as in {@link Api}.
 */
public class SampleApi {
    private final Api api;

    private SampleApi(Api api) {
        this.api = api;
    }

    public static SampleApi getInstance(Context context) {
        return new SampleApi(Api.getInstance(context));
    }

    /** time: yyyyMMdd; media: gzrb, gzdsb or gaxqb. */
    public void getSample(Subscriber<List<SampleInfo>> subscriber, String time, String media) {
        // time and media pass through unchanged. Nothing here checks them against the formats
        // named above.
        api.get(subscriber, Api.listOf(SampleInfo.class), null, "/api/sample", "time", time, "media", media);
    }
}
