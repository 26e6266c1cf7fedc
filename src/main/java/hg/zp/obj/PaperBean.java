/*
 * Holds one page with its image and icon, each described by a sha1 and its width and height as
 * Strings, plus its articles.
 */
package hg.zp.obj;

import java.util.List;

public class PaperBean {


    public String name;
    public String number;
    public String id;
    public String image;
    public String image_height;
    public String image_sha1;
    public String image_width;
    public String icon;
    public String icon_width;
    public String icon_height;
    public String icon_sha1;

    public List<Page_ArticlesBean> page_articles;

    /**
     * Here article_images is a single String, whereas PaperContentBean holds it as a list of
     * objects.
     */
    public static class Page_ArticlesBean {
        public String author;
        public String id;
        public String side_title;
        public String point_list;
        public String head_title;
        public String article_images;
        public String main_title;
    }
}
