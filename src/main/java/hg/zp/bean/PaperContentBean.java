/*
 * Holds one article's text fields, a success value kept as a String, and a list of image records
 * in the static nested Article_ImagesBean.
 */
package hg.zp.bean;

import java.util.List;

public class PaperContentBean {
    public String id;
    public String main_title;
    public String main_content;
    public String side_title;//   侧题
    public String create_time_format;
    public String author;      //文章作者
    public String head_title;   //文章的备注
    public List<Article_ImagesBean> article_images;
    /**
     * A String here, unlike ConfigBean's boolean isSuccess, so it compares as text.
     */
    public String isSuccess;
    public static class Article_ImagesBean {
        public String id;
        public String page_article_id;
        public String image_sha1;
        public String main_content;   //文章图片的备注
        public String original_name;
        public String image_width;
        public String image_height;
    }



}
