/*
 * Wraps a list of leader entries in the static nested leaderBean, which shares most of
 * LeaderBean's fields but drops app_id and sex and adds a boolean is_leader plus image width and
 * height.
 */
package hg.zp.bean;

import java.util.List;

public class LeaderGroupListBean {
    public List<leaderBean> leader;

    public static class leaderBean {
        public String id;                         //id
        public String name;
        public String sex_format;
        public String nation;                  //民族
        public String party_date_text;
        public String work_date_text;
        public String born_date_text;
        public String graduate;                 //毕业院校
        public String education;                 //学历
        public String duty;                 //职务
        public String comment;                 //介绍
        public String is_show;
        /**
         * Defaults to false when unset, unlike the String fields beside it, which stay null.
         */
        public boolean is_leader;
        public String list_image;
        public String list_image_width;
        public String list_image_height;

        public String detail_image;
        public String sort;
        public String native_place;    //籍贯
    }
}
