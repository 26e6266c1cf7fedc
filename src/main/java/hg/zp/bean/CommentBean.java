/*
 * Holds one comment's content with user, position, story_id and ask_politics_id fields, all
 * Strings.
 */
package hg.zp.bean;

public class CommentBean {
    public String story_id;
    public String user_id;
    public String user_name;
    public String main_content;   //内容
    public String position;
    public String ask_politics_id;    //问政id
}
