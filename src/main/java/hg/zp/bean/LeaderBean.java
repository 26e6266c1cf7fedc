/*
 * Holds one leader profile as Strings, with sex kept both raw in sex and as sex_format, and dates
 * kept as text fields.
 */
package hg.zp.bean;

public class LeaderBean {

    public String id;
    public String app_id;
    public String name;//姓名
    public String nation;//民族
    public String graduate;//毕业院校
    public String education;//学历
    public String duty;//职务
    public String comment;//介绍
    public String sex_format;//性别
    public String party_date_text;
    public String work_date_text;
    public String born_date_text;
    public String list_image;
    public String is_show;
    public String sort;
    public String sex;
    public String native_place;//籍贯
    public String detail_image;

}
