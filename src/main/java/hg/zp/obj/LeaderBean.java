/*
 * Holds one leader profile as 18 public String fields. Dates are text and sort is a String, so
 * ordering by sort compares text, not numbers.
 */
package hg.zp.obj;

public class LeaderBean {

    public String id;
    public String sort;
    public String name;
    public String sex;
    public String sex_format;
    public String nation;
    public String born_date_text;
    public String work_date_text;
    public String party_date_text;
    public String duty;
    public String native_place;
    public String education;
    public String graduate;
    public String is_show;
    public String app_id;
    public String detail_image;
    public String list_image;
    public String comment;
}
