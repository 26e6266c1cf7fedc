/*
 * Holds a comment to send, as four String fields, with no behaviour.
 */
package hg.zp.obj;

public class CameraCommentBean {

    public String i_note_id;
    public String main_content;
    public String user_id;
    public String position;
}
