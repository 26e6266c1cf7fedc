/*
 * Holds one article as public fields with no behaviour. Counts, flags and dates are all kept as
 * Strings.
 */
package hg.zp.obj;

import java.util.List;

public class ArticleBean {

    public String id;
    public String main_title;
    public String side_title;
    public String author;
    public String publish_date;
    public String read_count;
    public String source;
    public String is_slide_show;
    public String list_image;
    public String share_url;
    public String comment_count;
    public String is_allow_comment;
    public String story_status;
    public String publish_date_format;
    public String create_date;

    public String app_id;
    public String story_channel_id;
    public String is_publish;
    public String sort_date;

    public String story_abstract;
    public String story_type;

    public String story_type_id;



    /**
     * Uses ListBean_New's nested attachment type instead of declaring its own, so changing that
     * class changes this list.
     */
    public List<ListBean_New.StoryAttachmentsBean> storyAttachments;
}
