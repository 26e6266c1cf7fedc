/*
 * Holds a single list item with the same fields as ListBean.article except hasVideo. Its nested
 * types are separate classes, so values from one cannot be assigned to the other.
 */
package hg.zp.obj;

import java.io.Serializable;

public class ListNewsObj implements  Serializable{

    public liveExts liveExt;
    public String source;
    public String documentId;
    public links link;
    public String id;
    public String comments;
    public String commentsUrl;
    public String channel;
    public String title;
    public String type;
    public String thumbnail;
    public String updateTime;
    public String styleType;
    public String hasSlide;
    public String commentsall;
    public styles style;

    public static class liveExts implements Serializable {
        public String status;
    }

    public static class links implements Serializable {
        public String url;
        public String type;
    }



    public static class styles implements Serializable {
        public String type;
        public String[] images;
    }
}
