/*
 * Holds one campaign's title, content and formatted start and end times as Strings.
 */
package hg.zp.obj;

public class CampaignContentBean {


    public String id;
    public String main_title;
    public String main_content;
    public String start_time_format;
    public String end_time_format;
}
