/*
 * Wraps a list of campaign entries under news, each held in the static nested newsBean.
 */
package hg.zp.bean;

import java.util.List;

public class CampaignListBean {
    public List<newsBean> news;



    public static class newsBean {
        public String main_title;
        public String max_join;
        /**
         * The only primitive in the entry: an unset is_end reads as false, while every other field
         * stays null.
         */
        public boolean is_end;
        public String i_note_id;
        public String main_abstract;
        public String main_content;
        public String id;

        public String list_image;
        public String link_url;
        public String content_type;
        public String start_time_format;
        public String end_time_format;
        public String create_time_format;
        public String count;
        public String head_image;
        public String user_name;
        public String position;
        public String list_image_width;
        public String list_image_height;

    }
}
