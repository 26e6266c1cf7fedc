/*
 * Wraps the shared Api for the e-paper endpoints: the list of papers, the dates of one paper, the
 * pages of one day and a single article. List answers are asked for with Api.listOf, so the
 * subscriber receives a typed List instead of one object. The wrapper holds only the Api.
 */
package hg.zp.ui.api;

import android.content.Context;

import java.util.List;

import hg.zp.ui.bean.LocalPaperNamesBeanNew;
import hg.zp.ui.bean.PaperBeanNew;
import hg.zp.ui.bean.PaperContentBeanNew;
import hg.zp.ui.bean.PaperDateBeanNew;
import rx.Subscriber;

/**
 * 电子报接口: 报刊、期次、版面、文章. Answers as in {@link Api}.
 */
public class PaperNewApi {
    private final Api api;

    private PaperNewApi(Api api) {
        this.api = api;
    }

    public static PaperNewApi getInstance(Context context) {
        return new PaperNewApi(Api.getInstance(context));
    }

    public void getPaperList(Subscriber<List<LocalPaperNamesBeanNew>> subscriber) {
        // Takes no query pairs, so the same list comes back for every caller.
        api.get(subscriber, Api.listOf(LocalPaperNamesBeanNew.class), null, "/api/paper/papers");
    }

    public void getPaperTimeList(Subscriber<PaperDateBeanNew> subscriber, String paperId, String page) {
        // page is a String here, unlike the int page of the points and shop wrappers.
        api.get(subscriber, PaperDateBeanNew.class, null, "/api/paper/dates", "paper_id", paperId, "page", page);
    }

    public void getPaperPlateList(Subscriber<List<PaperBeanNew>> subscriber, String paperId, String day) {
        api.get(subscriber, Api.listOf(PaperBeanNew.class), null, "/api/paper/pages", "paper_id", paperId, "day", day);
    }

    public void getPaperDetail(Subscriber<PaperContentBeanNew> subscriber, String articleId) {
        api.get(subscriber, PaperContentBeanNew.class, null, "/api/paper/article", "id", articleId);
    }
}
