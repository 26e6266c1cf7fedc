/*
 * Holds one page with its icon and image fields and a list of articles in the static nested
 * Page_ArticlesBean.
 */
package hg.zp.bean;

import java.util.List;

public class PaperBean {

    public String id;
    public String name;
    public String number;
    public String icon;          //缩略图
    public String image;        // 原图
    public String icon_sha1;          //缩略图
    public String icon_width;
    public String icon_height;
    public String image_sha1;        // 原图
    public String image_width;
    public String image_height;
    public List<Page_ArticlesBean> page_articles;

    public static class Page_ArticlesBean {
        public String id;
        public String main_title;
        public String side_title;
        public String author;      //文章作者
        public String head_title;   //文章的备注
        /**
         * point_list and article_images are kept as single Strings here, not parsed into lists.
         */
        public String point_list;
        public String article_images;

    }
}
