/*
 * Holds registration data as twelve String fields, including password, device_id and flags such as
 * is_admin.
 */
package hg.zp.obj;

public class RegBean {

    public String user_name;
    public String password;
    public String app_id;
    public String head_image;

    public String device_id;
    public String is_enable;
    public String user_group;
    public String user_Section;
    public String user_type;
    public String name;
    public String is_pass;
    public String is_admin;
}
