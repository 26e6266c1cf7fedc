/*
 * Holds registration input as Strings, flags and password included, each null until set; many
 * field names match RegResBean.UserBean.
 */
package hg.zp.bean;

public class RegBean {

    public String user_name;
    public String name;
    public String phone;
    public String code;
    public String password;
    public String device_id;
    public String app_id;
    public String is_admin;
    public String is_enable;
    public String is_pass;
    public String user_type;
    public String reg_type;
    public String head_image;
    public String appKey;
    public String user_Section;   //部门
    public String user_group;//群组

}
