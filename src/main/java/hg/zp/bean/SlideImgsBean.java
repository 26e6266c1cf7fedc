/*
 * Holds one slide set split into body and meta, both static nested types; the body holds slide
 * images, recommended entries, and next and previous entries, each in its own small type.
 */
package hg.zp.bean;

import java.util.List;

public class SlideImgsBean {
    public bodys body;
    public metas meta;

    public static class bodys {
        public String cate;
        public List<imgobj> slides;
        public List<recommendobj> recommend;
        public String source;
        public String editTime;
        public String commentsUrl;
        public String shareurl;
        public String wwwurl;
        public String documentId;
        public String text;
        public String title;
        /**
         * nexts and pres have the same three fields but are separate types, so each field takes
         * only its own type.
         */
        public nexts next;
        public pres pre;
        public String url;
    }


    public static class metas {
        public String id;
        public String documentId;
        public String leibie;
        public String type;
    }

    public static class imgobj {
        public String image;
        public String title;
        public String description;
    }

    public static class recommendobj {
        public String type;
        public String id;
        public String thumbnail;
        public String title;
        /**
         * A single String here, unlike the list of link objects in NewsContentBean.
         */
        public String links;
    }

    public static class nexts {
        public String type;
        public String id;
        public String title;
    }

    public static class pres {
        public String type;
        public String id;
        public String title;
    }
}
