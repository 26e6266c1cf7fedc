/*
 * Holds three lists (channels, slides and news) together with the attachment types their entries
 * point to. ChannelsBean and SlideBean are non-static inner classes, so creating one needs an
 * enclosing ListBean_New instance. StoryAttachmentsBean, ArticleBean and AudioStoryAttachments are
 * static and can be created on their own. Attachments nest two levels deep: a slide or news entry
 * holds StoryAttachmentsBean items, and each of those can hold AudioStoryAttachments items.
 */
package hg.zp.bean;

import java.io.Serializable;
import java.util.List;

public class ListBean_New implements Serializable {
    //channels
    public List<ChannelsBean> channels;
    /**
     * Non-static inner class: each instance needs an enclosing ListBean_New, which is
     * serialized along with it.
     */
    public class ChannelsBean implements Serializable {
        public String id;
        public String app_id;
        public String name;
        public String comment;
        public String represent_image;
        public String head_image;
        public String slide_count;
        public String position;
        public String is_web_show;
        public String is_show_slide;
        public String is_headline;
    }



    //Slide
    public List<SlideBean> slide;

    /**
     * Also non-static inner; the same instantiation and serialization behaviour applies as for
     * ChannelsBean.
     */
    public class SlideBean implements Serializable {
        public String main_title;
        public String topic_id;
        public String story_type;
        public String id;
        public String publish_date;
        public String list_image;
        /**
         * Elements are the static StoryAttachmentsBean declared below, so a slide's attachments
         * can be built without an outer instance.
         */
        public List<StoryAttachmentsBean> storyAttachments;
    }

    /**
     * Static, so it needs no enclosing ListBean_New; SlideBean and ArticleBean both list it, and
     * it carries its own nested audio list.
     */
    public static class StoryAttachmentsBean implements Serializable {
        public String id;
        public String story_id;
        public String list_file_sha1;
        public String main_title;
        public String comment;
        public String duration;
        public String main_content;
        public String story_type;
        public String is_represent;
        public String list_file_width;
        public String list_file_height;
        public String comment_count;
        public String list_image;
        public String praise_count;
        public String publish_date;
        public String publish_date_format;
        public String share_count;
        public String source;
        /**
         * This is the second level of nesting: each attachment can carry its own
         * AudioStoryAttachments list, which stays null when unset.
         */
        public List<AudioStoryAttachments> storyAttachments;
        public String story_abstract;
        public String story_tag;
        public String topic_id;
    }



    //新闻
    public List<ArticleBean> news;
    /**
     * Static and separate from the top-level hg.zp.bean.ArticleBean; inside this class the simple
     * name resolves to this nested type, so news holds these entries.
     */
    public static class ArticleBean {
        public String story_tag;
        public String story_abstract;
        public String source;
        public String story_type_style;
        public String list_image;
        public String main_title;
        public String id;
        public String publish_date;
        public String publish_date_format;
        public String comment_count;
        public String read_count;
        public String create_date;
        public String is_allow_comment;
        public String topic_id;
        public String story_channel_id;
        public String app_id;
        public String author;
        public String main_content;
        public String side_title;
        public String share_url;
        public String story_status;
        public String sort_date;
        public String is_publish;
        public String story_type;
        public String story_type_id;
        public String is_slide_show;
        /**
         * storyAttachments and storys take the same element type but are distinct fields, so
         * filling one leaves the other null.
         */
        public List<StoryAttachmentsBean> storyAttachments;
        public List<StoryAttachmentsBean> storys;
        public String represent_image;
        public String head_image;
        public String name;
    }

    /**
     * Static leaf type with no further nesting; width, height and duration are kept as Strings.
     */
    public static class AudioStoryAttachments implements Serializable {
        public String id;
        public String list_file_sha1;
        public String list_file_width;
        public String list_file_height;
        public String main_title;
        public String main_content;
        public String duration;
        public String comment;
        public String story_id;
        public String is_represent;
    }
}
