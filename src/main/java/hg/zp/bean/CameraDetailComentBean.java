/*
 * Holds one comment with author, time, pass status and head image fields, all Strings that start
 * as null.
 */
package hg.zp.bean;

public class CameraDetailComentBean {
    public String i_note_id;
    public String user_id;
    public String user_name;
    public String position;
    public String main_content;
    public String id;
    public String create_time;
    public String create_time_format;
    public String pass_user_id;
    public String is_pass;
    public String head_image;
}
