/*
 * Holds one topic as ten String fields, with no behaviour.
 */
package hg.zp.obj;

public class TopicBean {


    public String id;
    public String main_title;
    public String main_content;
    public String head_image;
    public String app_id;
    public String list_image;
    public String link_url;
    public String ad_type;
    public String is_enable;
    public String create_time_format;

}
