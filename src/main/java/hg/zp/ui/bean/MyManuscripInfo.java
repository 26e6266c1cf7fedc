/*
 * Manuscript answer: a count plus a nested list of entries. Each entry has a title, type, time,
 * play URL and thumbnails, and its text sits one level down in data. All classes are Serializable,
 * so entries can be passed between screens.
 */
package hg.zp.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的投稿 (爆料)
 */
public class MyManuscripInfo implements Serializable {
    /**
     * count is a String, separate from the length of the list on the current page.
     */
    private String count;
    /**
     * An object, not a list. Entries are reached through getNews_list().getList(), and either step
     * may be null.
     */
    private NewsListEntity news_list;

    public String getCount() {
        return count;
    }

    public NewsListEntity getNews_list() {
        return news_list;
    }

    public static class NewsListEntity implements Serializable {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }
    }

    public static class ListEntity implements Serializable {
        private String title;
        private String type;
        private String created_at;
        private String playurl;
        /**
         * Holds plain URL strings, and may be null or empty.
         */
        private List<String> thumbs;
        /**
         * The body text is read as getData().getContent().
         */
        private DataEntity data;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getPlayurl() {
            return playurl;
        }

        public List<String> getThumbs() {
            return thumbs;
        }

        public DataEntity getData() {
            return data;
        }
    }

    public static class DataEntity implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
