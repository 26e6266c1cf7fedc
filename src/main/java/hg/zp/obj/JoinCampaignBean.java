/*
 * Every field starts as an empty string rather than null.
 */
package hg.zp.obj;

public class JoinCampaignBean {
    public String activity_bill_id = "";
    public String join_user_name = "";
    public String join_user_phone = "";
    public String user_id = "";


}
