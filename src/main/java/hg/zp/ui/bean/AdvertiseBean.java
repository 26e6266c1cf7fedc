/*
 * Start-up ad answer: a type flag plus a list of ads, each with a title, a media URL and a link.
 * Both classes are Serializable, so they can be put into an Intent or Bundle.
 */
package hg.zp.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动广告: apd_type "2" 为视频广告, 其余为图片广告
 */
public class AdvertiseBean implements Serializable {
    private String apd_type;
    /**
     * Has no initializer and no setter, so it is null when the answer lacks it. The getter does
     * not replace null with an empty list.
     */
    private List<AdsListBean> ads_list;

    public String getApd_type() {
        return apd_type;
    }

    public List<AdsListBean> getAds_list() {
        return ads_list;
    }

    /**
     * 一条广告: ads_url 是图片或视频地址, ads_link 是点击后打开的网页
     */
    public static class AdsListBean implements Serializable {
        /**
         * All three fields are Strings with only getters, so an ad cannot be changed after it is
         * filled.
         */
        private String ads_title;
        private String ads_url;
        private String ads_link;

        public String getAds_title() {
            return ads_title;
        }

        public String getAds_url() {
            return ads_url;
        }

        public String getAds_link() {
            return ads_link;
        }
    }
}
