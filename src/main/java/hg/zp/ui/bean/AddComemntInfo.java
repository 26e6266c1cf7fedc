/*
 * The answer after posting a comment. It reuses CommentInfo's entity type, which ComentEvent also
 * carries, so the new comment can be passed on without conversion.
 */
package hg.zp.ui.bean;

import java.io.Serializable;

/**
 * 发表评论的返回: 新加的那条评论
 */
public class AddComemntInfo implements Serializable {
    private CommentInfo.CommentListEntity comment_info;

    public CommentInfo.CommentListEntity getComment_info() {
        return comment_info;
    }
}
