/*
 * Holds one page of a list: its paging values as Strings and its items. The class and each nested
 * type implement Serializable, because default serialization fails on any field whose type does
 * not.
 */
package hg.zp.obj;

import java.io.Serializable;
import java.util.List;

public class ListBean implements Serializable {

    public String expiredTime;
    public String totalPage;
    public String type;
    public String listId;
    public String currentPage;

    public List<article> item;

    /**
     * Holds one list item. It links to the nested links, liveExts and styles objects, and its
     * other values, such as counts and the hasSlide and hasVideo flags, are Strings.
     */
    public static class article implements Serializable {
        public links link;
        public String documentId;
        public String thumbnail;
        public String updateTime;
        public liveExts liveExt;
        public String source;
        public String id;
        public String comments;
        public String commentsUrl;
        public styles style;
        public String channel;
        public String title;
        public String type;
        public String styleType;
        public String hasSlide;
        public String commentsall;
        public String hasVideo;

    }

    public static class links implements Serializable {
        public String url;
        public String type;
    }

    public static class liveExts implements Serializable {
        public String status;
    }

    /**
     * images is a plain array that stays null unless it is set.
     */
    public static class styles implements Serializable {
        public String type;
        public String[] images;
    }
}
