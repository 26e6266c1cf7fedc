/*
 * Holds one page of list items, with paging fields as Strings; the bean and all four nested types
 * implement Serializable, so a filled tree can pass through Java serialization.
 */
package hg.zp.bean;

import java.io.Serializable;
import java.util.List;

public class ListBean implements Serializable {

    public String type;
    public String listId;
    /**
     * currentPage and totalPage are text, so comparing or stepping pages means parsing them first.
     */
    public String currentPage;
    public String totalPage;
    public String expiredTime;
    public List<article> item;


    /**
     * Lowercase nested types are used as named; all are static and implement Serializable,
     * so a filled item list can be serialized with the outer bean.
     */
    public static class article implements Serializable {
        public String channel;
        public links link;
        public String id;
        public String title;
        public styles style;
        public String comments;
        public String commentsall;
        public String thumbnail;
        public String hasSlide;
        public String type;
        public String source;
        public String styleType;
        public String hasVideo;
        public String documentId;
        public String commentsUrl;
        public String updateTime;
        public liveExts liveExt;

    }

    public static class liveExts implements Serializable {
        public String status;
    }

    public static class links implements Serializable {
        public String type;
        public String url;
    }

    public static class styles implements Serializable {
        public String type;
        /**
         * A plain array that is null when unset; indexing it then throws NullPointerException.
         */
        public String[] images;
    }

}
