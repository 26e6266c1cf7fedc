/*
 * Holds one slide set split into meta and body. The body holds the slide images, a recommend list
 * and next and previous pointers.
 */
package hg.zp.obj;

import java.util.List;

public class SlideImgsBean {

    public metas meta;
    public bodys body;

    public static class metas {

        public String id;
        public String leibie;
        public String documentId;
        public String type;
    }

    public static class bodys {

        public String cate;

        public nexts next;
        public String commentsUrl;
        public String documentId;
        public String title;
        public String editTime;
        public String url;

        public pres pre;
        public String shareurl;
        public String text;
        public String wwwurl;

        /**
         * links is a single String in each entry, not a nested object.
         */
        public List<recommendobj> recommend;

        public String source;
        public List<imgobj> slides;

    }

    public static class recommendobj {
        public String thumbnail;
        public String type;
        public String title;
        public String id;
        public String links;
    }


    public static class imgobj {
        public String title;
        public String image;
        public String description;
    }

    /**
     * nexts and pres have the same three fields but are separate types.
     */
    public static class nexts {

        public String title;
        public String type;

        public String id;
    }

    public static class pres {
        public String title;
        public String type;
        public String id;

    }
}
