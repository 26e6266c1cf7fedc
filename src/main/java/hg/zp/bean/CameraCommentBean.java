/*
 * Holds four String fields of one comment, all null until set.
 */
package hg.zp.bean;

public class CameraCommentBean {
    public String i_note_id;
    public String user_id;
    public String position;
    public String main_content;
}
