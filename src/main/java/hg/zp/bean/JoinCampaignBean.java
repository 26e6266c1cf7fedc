/*
 * Holds one sign-up record; unlike most beans here, each field starts as an empty string rather
 * than null.
 */
package hg.zp.bean;

/**
 * activity_bill_id：活动id
 * join_user_name：报名者姓名
 * join_user_phone：用户联系电话
 * user_id：账号id
 */
public class JoinCampaignBean {
    public String activity_bill_id = "";
    public String join_user_name = "";
    public String join_user_phone = "";
    public String user_id = "";
}
