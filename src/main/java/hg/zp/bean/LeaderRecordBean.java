/*
 * Holds one record tied to a leader_id, with month and year dates, comment, sort and enable fields
 * as Strings.
 */
package hg.zp.bean;

public class LeaderRecordBean {
    public String id;
    public String leader_id;
    public String month_date;
    public String year_date;
    public String user_id;
    public String comment;
    public String is_enable;
    public String sort;
    public String create_date;
}
