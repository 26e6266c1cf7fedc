/*
 * Holds two lists, news and slide. The class and its nested types are Serializable.
 */
package hg.zp.obj;

import java.io.Serializable;
import java.util.List;

public class ListBean_New implements Serializable {


    /**
     * Within this file, ArticleBean means the nested class below, not the top-level
     * hg.zp.obj.ArticleBean.
     */
    public List<ArticleBean> news;

    public List<SlideBean> slide;

    /**
     * Has topic_id, story_tag and main_content, which the top-level ArticleBean does not, and
     * keeps every value as a String.
     */
    public static class ArticleBean implements Serializable {

            public String story_type_id;
            public String story_channel_id;
            public String main_title;
            public String main_content;
            public String is_slide_show;
            public String id;
            public String story_abstract;
            public String story_type;
            public String is_publish;
            public String list_image;
            public String is_allow_comment;
            public String source;
            public String publish_date;
            public String read_count;
            public String share_url;
            public String comment_count;
            public String create_date;
            public String story_status;
            public String publish_date_format;
            public String sort_date;
            public String app_id;
            public String side_title;
            public String author;
            public String topic_id;
            public String story_tag;
            public List<StoryAttachmentsBean> storyAttachments;

    }

    /**
     * This nested type is also used by the top-level ArticleBean's attachment list.
     */
    public static class StoryAttachmentsBean implements Serializable {

        public String id;
        public String story_id;
        public String list_file_sha1;
        public String is_represent;
        public String main_title;
        public String main_content;
        public String comment;
    }

    /**
     * Unlike its sibling classes, it is not static. An instance therefore needs an enclosing
     * ListBean_New, and serializing it also writes that enclosing object through the hidden
     * reference.
     */
    public class SlideBean implements Serializable
    {
        public String topic_id;
        public String main_title;
        public String story_type;
        public String publish_date;
        public String list_image;
        public String id;

    }
}
