/*
 * Holds one stored comment as ten String fields. Its flag is_pass and its times are Strings.
 */
package hg.zp.obj;

public class CameraDetailComentBean {

    public String id;
    public String user_id;
    public String main_content;
    public String create_time;
    public String i_note_id;
    public String create_time_format;
    public String position;
    public String user_name;
    public String is_pass;
    public String pass_user_id;
}
