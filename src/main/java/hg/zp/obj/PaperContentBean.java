/*
 * Holds one article's detail: its titles, content, author, formatted time and a String isSuccess.
 */
package hg.zp.obj;

import java.util.List;

public class PaperContentBean {


    public String id;
    public String main_title;
    public String side_title;
    public String main_content;
    public String create_time_format;
    public String author;
    public String head_title;
    public String isSuccess;

    /**
     * Each image entry keeps its sha1 and its height and width as Strings.
     */
    public List<Article_ImagesBean> article_images;

    public static class Article_ImagesBean {
        public String id;
        public String page_article_id;
        public String main_content;
        public String image_sha1;
        public String image_height;
        public String image_width;
        public String original_name;
    }
}
