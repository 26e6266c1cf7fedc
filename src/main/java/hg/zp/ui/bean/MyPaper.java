/*
 * The user's published items: a list of entries, each with an id, title, type, thumbnail and share
 * URL, all Strings.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 我的稿件 (已发表的新闻)
 */
public class MyPaper {
    /**
     * A list here, unlike MyHistoryInfo's item, which is a single object.
     */
    private List<ItemEntity> item;

    public List<ItemEntity> getItem() {
        return item;
    }

    public static class ItemEntity {
        private String news_id;
        private String news_title;
        private String news_type;
        private String news_thumb;
        private String shareurl;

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

        public String getShareurl() {
            return shareurl;
        }
    }
}
