/*
 * Wraps a result: a success value and a message as Strings, and a user record in the static nested
 * UserBean, which is null until set.
 */
package hg.zp.bean;

public class RegResBean {

    public UserBean user;
    public String isSuccess;
    public String message;
    public static class UserBean {
        public String id;
        public String user_name;
        public String name;
        public String app_id;
        public String is_admin;
        public String is_enable;
        public String is_pass;
        public String user_type;
        public String head_image;
        public String create_time;
        public String password;
        public String user_Section;
        public String user_group;
    }

}
