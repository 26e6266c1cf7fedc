package hg.zp.obj;

import java.util.List;

/**
 * Wraps a list of leader entries under the name leader.
 */
public class LeaderGroupListBean {
    public List<leaderBean> leader;

    /**
     * Close to LeaderBean, but it lacks sex and app_id. It adds the boolean is_leader and the list
     * image height and width as Strings.
     */
    public static class leaderBean {

        public boolean is_leader;
        public String born_date_text;
        public String list_image;
        public String work_date_text;
        public String education;
        public String comment;
        public String sex_format;
        public String name;
        public String id;
        public String is_show;
        public String duty;
        public String detail_image;
        public String party_date_text;
        public String sort;
        public String native_place;
        public String nation;
        public String graduate;
        public String list_image_height;
        public String list_image_width;
    }
}
