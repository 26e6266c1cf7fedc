/*
 * Holds one record as nine String fields. The year and month are kept in separate fields,
 * year_date and month_date.
 */
package hg.zp.obj;

public class LeaderRecordBean {

    public String id;
    public String leader_id;
    public String year_date;
    public String month_date;
    public String comment;
    public String sort;
    public String create_date;
    public String is_enable;
    public String user_id;

}
