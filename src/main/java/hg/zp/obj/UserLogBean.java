/*
 * Holds one log entry as five String fields, with no behaviour.
 */
package hg.zp.obj;

public class UserLogBean {

    public String user_name;
    public String log_type;
    public String device_id;
    public String device_type;
    public String phone;
}
