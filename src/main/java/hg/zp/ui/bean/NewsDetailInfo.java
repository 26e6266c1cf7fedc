/*
 * Holds one news item's detail as the server returns it. The nested NewsInfoEntity carries the
 * item's own fields. The outer object adds the body page address, counters kept as strings, and
 * the current user's like and collect flags as ints. There are only getters, so the private fields
 * are filled from outside only by reflection.
 */
package hg.zp.ui.bean;

import java.io.Serializable;

/**
 * 新闻详情: news_url 是正文网页
 */
public class NewsDetailInfo implements Serializable {
    private NewsInfoEntity news_info;
    private String news_url;
    /**
     * Counters arrive as strings: parse them before doing arithmetic, and expect null when a key
     * is absent.
     */
    private String comm_count;
    private String like_count;
    private String read_news_score;
    /**
     * Primitive int flags stay 0 when the key is missing, so absent data reads the same as a 0
     * sent by the server.
     */
    private int if_like;
    private int if_collect;

    public NewsInfoEntity getNews_info() {
        return news_info;
    }

    public String getNews_url() {
        return news_url;
    }

    public String getComm_count() {
        return comm_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getRead_news_score() {
        return read_news_score;
    }

    public int getIf_like() {
        return if_like;
    }

    public int getIf_collect() {
        return if_collect;
    }

    /**
     * Its news_info field is separate from the outer field of the same name; the outer one holds
     * this whole entity.
     */
    public static class NewsInfoEntity implements Serializable {
        private String news_id;
        private String news_title;
        private String news_thumb;
        private String news_info;
        private String playurl;
        private String playtime;
        private String shareurl;

        public String getNews_id() {
            return news_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public String getNews_thumb() {
            return news_thumb;
        }

        public String getNews_info() {
            return news_info;
        }

        public String getPlayurl() {
            return playurl;
        }

        public String getPlaytime() {
            return playtime;
        }

        public String getShareurl() {
            return shareurl;
        }
    }
}
