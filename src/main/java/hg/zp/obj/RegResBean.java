/*
 * Holds a registration reply: a String isSuccess, a message and the user that was returned.
 */
package hg.zp.obj;

public class RegResBean {


    public String isSuccess;
    public String message;

    public UserBean user;

    /**
     * Mirrors most of RegBean's fields and adds id and create_time, but it has no device_id.
     */
    public static class UserBean {
        public String create_time;
        public String is_pass;
        public String app_id;
        public String is_enable;
        public String user_Section;
        public String is_admin;
        public String id;
        public String password;
        public String user_name;
        public String user_type;
        public String user_group;
        public String head_image;
        public String name;
    }
}
