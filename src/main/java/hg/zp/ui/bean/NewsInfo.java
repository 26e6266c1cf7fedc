/*
 * Holds one news-list reply split into five independent lists, each null when its key is absent.
 * The carousel, the main list and the followed-account list share ListEntity, so one element type
 * serves all three. Recommended accounts and TV channels use their own small entity types, which
 * are the only ones with setters.
 */
package hg.zp.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表: hdp 轮播, list 列表, my_subscribe 已关注天眼号的新闻, recommend 推荐天眼号, second_channel 电视频道
 */
public class NewsInfo implements Serializable {
    /**
     * hdp, list and my_subscribe are separate lists; an item can appear in more than one, and each
     * list must be null-checked on its own.
     */
    private List<ListEntity> hdp;
    private List<ListEntity> list;
    private List<ListEntity> my_subscribe;
    /**
     * Recommended accounts use a different element type from the news lists, so they cannot be
     * mixed into the same collection.
     */
    private List<TianyanNoRecommendEntity> recommend;
    private List<TvStationChannelEntity> second_channel;

    public List<ListEntity> getHdp() {
        return hdp;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public List<ListEntity> getMy_subscribe() {
        return my_subscribe;
    }

    public List<TianyanNoRecommendEntity> getRecommend() {
        return recommend;
    }

    public List<TvStationChannelEntity> getSecond_channel() {
        return second_channel;
    }

    /**
     * news_type: 1 文章, 2 图集, 3 多图, 4 大图, 5 视频, 6 音频, 8 直播
     */
    public static class ListEntity implements Serializable {
        /**
         * Every field is a String, including counts and flags; nothing here is parsed or
         * validated.
         */
        private String news_id;
        private String news_title;
        /**
         * news_type is a String, so compare it with the codes in the class comment as strings,
         * e.g. "5".equals(getNews_type()), not with ints.
         */
        private String news_type;
        private String news_thumb;
        /**
         * A list of image addresses kept beside the single news_thumb; it may be null or empty
         * when only one thumbnail is sent.
         */
        private List<String> news_thumb2;
        private String news_addtime;
        private String news_mediaName;
        private String label_names;
        private String views;
        /**
         * is_special and special_id come as a pair of raw strings; this class neither checks nor
         * links them.
         */
        private String is_special;
        private String special_id;
        private String adurl;
        private String shareurl;
        private String playurl;
        private String playstate;

        public String getNews_id() {
            return news_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public String getNews_type() {
            return news_type;
        }

        public String getNews_thumb() {
            return news_thumb;
        }

        public List<String> getNews_thumb2() {
            return news_thumb2;
        }

        public String getNews_addtime() {
            return news_addtime;
        }

        public String getNews_mediaName() {
            return news_mediaName;
        }

        public String getLabel_names() {
            return label_names;
        }

        public String getViews() {
            return views;
        }

        public String getIs_special() {
            return is_special;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public String getAdurl() {
            return adurl;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getPlayurl() {
            return playurl;
        }

        public String getPlaystate() {
            return playstate;
        }
    }

    /**
     * Only is_subscribe has a setter, so a subscribe toggle can change the item in place while the
     * id, name and avatar stay as received.
     */
    public static class TianyanNoRecommendEntity implements Serializable {
        private String tyh_id;
        private String tyh_name;
        private String avatar_url;
        private String is_subscribe;

        public String getTyh_id() {
            return tyh_id;
        }

        public String getTyh_name() {
            return tyh_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(String is_subscribe) {
            this.is_subscribe = is_subscribe;
        }
    }

    /**
     * Unlike the other entities, every field here has a setter, so a channel entry can also be
     * built or edited locally instead of only parsed.
     */
    public static class TvStationChannelEntity implements Serializable {
        private String cate_id;
        private String cate_name;
        private String isFixed;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getIsFixed() {
            return isFixed;
        }

        public void setIsFixed(String isFixed) {
            this.isFixed = isFixed;
        }
    }
}
