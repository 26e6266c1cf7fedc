/*
 * Holds one article's fields as public Strings, with counts and flags kept as text, plus an
 * attachment list typed by a class nested in NewsContentBean_New.
 */
package hg.zp.bean;

import java.util.List;

public class ArticleBean {
    public String id;
    public String app_id;
    public String main_title;
    public String main_content;
    public String side_title;
    public String sort_date;
    public String publish_date;
    public String publish_date_format;
    public String author;
    public String source;
    public String share_url;
    public String is_allow_comment;
    public String is_slide_show;
    public String story_type;
    public String story_type_id;
    public String is_publish;
    public String list_image;
    public String create_date;
    public String comment_count;
    public String read_count;
    public String story_abstract;
    public String story_channel_id;
    public String story_status;

    /**
     * Reuses NewsContentBean_New.StoryAttachmentsBean rather than a local type, so any field
     * change there changes what this list holds; null until assigned.
     */
    public List<NewsContentBean_New.StoryAttachmentsBean> storyAttachments;
}
