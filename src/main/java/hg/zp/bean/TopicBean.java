/*
 * Holds one topic entry's fields as Strings, each null until set, with head_image kept alongside
 * list_image.
 */
package hg.zp.bean;

public class TopicBean {
    public String id;
    public String app_id;
    public String main_title;     //  标题
    public String main_content;     //内容
    public String list_image;
    public String link_url;
    public String is_enable;
    public String create_time_format;
    public String ad_type;
    public String head_image;  //banner图片文件标识串
}
