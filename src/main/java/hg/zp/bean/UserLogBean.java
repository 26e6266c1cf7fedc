/*
 * Holds five String fields of one log entry, each null until set.
 */
package hg.zp.bean;

public class UserLogBean {
    public String device_id;
    public String user_name;
    public String device_type;
    public String log_type;
    public String phone;
}
