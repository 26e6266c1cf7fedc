/*
 * The user's own comments. This entity has news_type and no nc_id, so it is a separate type from
 * CommentInfo's entity and the two cannot be swapped.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 我的评论
 */
public class MyCommentInfo {
    private List<CommentListEntity> comment_list;

    public List<CommentListEntity> getComment_list() {
        return comment_list;
    }

    public static class CommentListEntity {
        /**
         * nc_newsId, with news_type, is the only link from a comment back to its news item.
         */
        private String nc_newsId;
        private String news_type;
        private String nc_memberName;
        private String nc_content;
        private String nc_addtime;
        private String nc_dings;
        private String member_icon;

        public String getNc_newsId() {
            return nc_newsId;
        }

        public String getNews_type() {
            return news_type;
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
    }
}
