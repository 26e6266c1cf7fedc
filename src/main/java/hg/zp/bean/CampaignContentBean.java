/*
 * Holds one campaign's title, content, formatted start and end times and id, all as Strings.
 */
package hg.zp.bean;

public class CampaignContentBean {
    public String main_title;
    public String main_content;
    public String start_time_format;    //活动开始时间
    public String end_time_format;      //活动结束时间
    public String id;
}
