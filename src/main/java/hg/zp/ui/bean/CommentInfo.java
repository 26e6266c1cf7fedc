/*
 * Comment-list answer. Its entity holds ids, author, text, time, like count and avatar, all as
 * Strings, and is shared by AddComemntInfo and ComentEvent. Everything is Serializable, so a list
 * can be passed between screens.
 */
package hg.zp.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻评论列表
 */
public class CommentInfo implements Serializable {
    /**
     * null when the answer has no list, since there is no initializer or setter.
     */
    private List<CommentListEntity> comment_list;

    public List<CommentListEntity> getComment_list() {
        return comment_list;
    }

    /**
     * Shared with AddComemntInfo and ComentEvent, so a change to its fields reaches both.
     */
    public static class CommentListEntity implements Serializable {
        private String nc_id;
        private String nc_newsId;
        private String nc_memberName;
        private String nc_content;
        private String nc_addtime;
        /**
         * A String, so code must parse it before any arithmetic.
         */
        private String nc_dings;
        private String member_icon;

        public String getNc_id() {
            return nc_id;
        }

        public String getNc_newsId() {
            return nc_newsId;
        }

        public String getNc_memberName() {
            return nc_memberName;
        }

        public String getNc_content() {
            return nc_content;
        }

        public String getNc_addtime() {
            return nc_addtime;
        }

        public String getNc_dings() {
            return nc_dings;
        }

        public String getMember_icon() {
            return member_icon;
        }

        /**
         * 评论的回复 (ReplyListInfo 用到此类型)
         */
        public static class ReplyInfoEntity implements Serializable {
        }
    }
}
