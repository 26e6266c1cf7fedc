/*
 * Holds one item's fields, with style, live status and link in its own nested types. Those types
 * are distinct classes from ListBean's same-named ones, so an article's nested objects can't be
 * assigned here directly and must be copied field by field.
 */
package hg.zp.bean;

import java.io.Serializable;

/**
 * Serializable single list item, matching ListBean.article minus hasVideo; nested types are static
 * and Serializable.
 */
public class ListNewsObj implements Serializable {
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
    public String documentId;
    public String commentsUrl;
    public String updateTime;
    public liveExts liveExt;

    public static class styles implements Serializable {
        public String type;
        public String[] images;
    }

    public static class liveExts implements Serializable {
        public String status;
    }

    public static class links implements Serializable {
        public String type;
        public String url;
    }
}
