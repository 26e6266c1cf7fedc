/*
 * Holds one comment to submit as six String fields, with no behaviour.
 */
package hg.zp.obj;

public class CommentBean {

    public String main_content;
    public String ask_politics_id;
    public String user_id;
    public String user_name;
    public String position;
    public String story_id;
}
