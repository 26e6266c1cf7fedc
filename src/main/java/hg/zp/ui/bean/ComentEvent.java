/*
 * Event carrying a newly posted comment. It holds the same entity type that
 * AddComemntInfo.getComment_info returns, so that result can be passed straight in.
 */
package hg.zp.ui.bean;

/**
 * 评论成功事件, 带上新评论
 */
public class ComentEvent {
    private CommentInfo.CommentListEntity comment_info;

    public ComentEvent(CommentInfo.CommentListEntity comment_info) {
        this.comment_info = comment_info;
    }

    public CommentInfo.CommentListEntity getComment_info() {
        return comment_info;
    }
}
