/*
 * Wraps a list of campaign entries under the name news.
 */
package hg.zp.obj;

import java.util.List;

public class CampaignListBean {


    public List<newsBean> news;

    /**
     * is_end is the only boolean in this entry. count, max_join and the image width and height
     * stay Strings, so they must be parsed before any arithmetic.
     */
    public static class newsBean {

        public String max_join;
        public String id;
        public String main_title;
        public String main_abstract;
        public String position;
        public String list_image;
        public boolean is_end;
        public String content_type;
        public String list_image_width;
        public String list_image_height;
        public String main_content;
        public String user_name;
        public String count;
        public String start_time_format;
        public String i_note_id;
        public String create_time_format;
        public String link_url;
        public String end_time_format;
    }
}
