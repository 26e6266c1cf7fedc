/*
 * Holds the payload of a comment-reply response: one parent comment, a page block, and the list of
 * replies to that comment. The field names are the snake_case keys of the sample JSON in the class
 * comment, so a parser that binds by field name fills them directly. Renaming a field, even to
 * Java style, leaves that value null or zero after parsing. Nothing here computes or shares state:
 * each nested type is a plain holder, and the outer class only joins them. Most values, ids
 * included, are Strings, which matches the quoted values in the sample; if_like and the page sizes
 * are ints.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * @function 评论回复
 */
public class ReplyListInfo {


    /**
     * comment_info : {"nc_id":"","nc_newsId":"","nc_newsTitle":"","nc_memberId":"","nc_memberName":"","nc_content":"","nc_addtime":"","nc_memberIp":"","nc_status":"","nc_dings":"","pid":"","reply_name":"","member_icon":""}
     * reply_list : [{"nc_id":"","nc_newsId":"","nc_newsTitle":"","nc_memberId":"","nc_memberName":"","nc_content":"","nc_addtime":"","nc_memberIp":"","nc_status":"","nc_dings":"","pid":"","reply_name":"","member_icon":""}]
     * page : {"pageSize":1,"pageIndex":"","totalPage":1}
     */

    private CommentInfoEntity comment_info;
    /**
     * Paging block of the response. In the sample, pageSize and totalPage are numbers while
     * pageIndex is a quoted string, which is why PageEntity mixes int and String.
     */
    private PageEntity page;
    /**
     * Replies are typed as the nested ReplyInfoEntity of CommentInfo, not as ReplyListEntity
     * below, so code that reads them uses that class's getters. The list is null when the response
     * has no reply_list key, so check it before iterating.
     */
    private List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_list;

    /**
     * Returns null until the value is set or parsed, so callers that read the parent comment must
     * handle a response without comment_info.
     */
    public CommentInfoEntity getComment_info() {
        return comment_info;
    }

    public void setComment_info(CommentInfoEntity comment_info) {
        this.comment_info = comment_info;
    }

    /**
     * Null if the response carries no page key, and then no paging value can be read.
     */
    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<CommentInfo.CommentListEntity.ReplyInfoEntity> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_list) {
        this.reply_list = reply_list;
    }

    /**
     * The parent comment that the replies belong to. It has the fields of the sample's
     * comment_info object plus if_like.
     */
    public static class CommentInfoEntity {
        /**
         * nc_id :
         * nc_newsId :
         * nc_newsTitle :
         * nc_memberId :
         * nc_memberName :
         * nc_content :
         * nc_addtime :
         * nc_memberIp :
         * nc_status :
         * nc_dings :
         * pid :
         * reply_name :
         * member_icon :
         */

        private String nc_id;
        private String nc_newsId;
        private String nc_newsTitle;
        private String nc_memberId;
        private String nc_memberName;
        private String nc_content;
        private String nc_addtime;
        private String nc_memberIp;
        private String nc_status;
        private String nc_dings;
        private String pid;
        private String reply_name;
        private String member_icon;
        /**
         * if_like is not in the sample and is an int, so it stays 0 when the response omits it.
         */
        private int if_like;

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }
        public String getNc_id() {
            return nc_id;
        }

        public void setNc_id(String nc_id) {
            this.nc_id = nc_id;
        }

        public String getNc_newsId() {
            return nc_newsId;
        }

        public void setNc_newsId(String nc_newsId) {
            this.nc_newsId = nc_newsId;
        }

        public String getNc_newsTitle() {
            return nc_newsTitle;
        }

        public void setNc_newsTitle(String nc_newsTitle) {
            this.nc_newsTitle = nc_newsTitle;
        }

        public String getNc_memberId() {
            return nc_memberId;
        }

        public void setNc_memberId(String nc_memberId) {
            this.nc_memberId = nc_memberId;
        }

        public String getNc_memberName() {
            return nc_memberName;
        }

        public void setNc_memberName(String nc_memberName) {
            this.nc_memberName = nc_memberName;
        }

        public String getNc_content() {
            return nc_content;
        }

        public void setNc_content(String nc_content) {
            this.nc_content = nc_content;
        }

        public String getNc_addtime() {
            return nc_addtime;
        }

        public void setNc_addtime(String nc_addtime) {
            this.nc_addtime = nc_addtime;
        }

        public String getNc_memberIp() {
            return nc_memberIp;
        }

        public void setNc_memberIp(String nc_memberIp) {
            this.nc_memberIp = nc_memberIp;
        }

        public String getNc_status() {
            return nc_status;
        }

        public void setNc_status(String nc_status) {
            this.nc_status = nc_status;
        }

        public String getNc_dings() {
            return nc_dings;
        }

        public void setNc_dings(String nc_dings) {
            this.nc_dings = nc_dings;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getReply_name() {
            return reply_name;
        }

        public void setReply_name(String reply_name) {
            this.reply_name = reply_name;
        }

        public String getMember_icon() {
            return member_icon;
        }

        public void setMember_icon(String member_icon) {
            this.member_icon = member_icon;
        }


    }

    /**
     * Same shape as SearchInfo.PageEntity but a separate class, so one cannot be passed where the
     * other is expected.
     */
    public static class PageEntity {
        /**
         * pageSize : 1
         * pageIndex :
         * totalPage : 1
         */

        private int pageSize;
        /**
         * A String, unlike its int neighbours, so comparing it with totalPage needs parsing first.
         */
        private String pageIndex;
        private int totalPage;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(String pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }


    }

    /**
     * Holds the same fields as CommentInfoEntity plus reply_count; it is not the element type of
     * reply_list in this class.
     */
    public static class ReplyListEntity {

        private String nc_id;
        private String nc_newsId;
        private String nc_newsTitle;
        private String nc_memberId;
        private String nc_memberName;
        private String nc_content;
        private String nc_addtime;
        private String nc_memberIp;
        private String nc_status;
        private String nc_dings;
        private String pid;
        private String reply_name;
        private String member_icon;
        /**
         * reply_count is a String, so any arithmetic on it needs parsing first.
         */
        private String reply_count;
        /**
         * An int that defaults to 0 when the key is absent.
         */
        private int if_like;

        public String getNc_id() {
            return nc_id;
        }

        public void setNc_id(String nc_id) {
            this.nc_id = nc_id;
        }

        public String getNc_newsId() {
            return nc_newsId;
        }

        public void setNc_newsId(String nc_newsId) {
            this.nc_newsId = nc_newsId;
        }

        public String getNc_newsTitle() {
            return nc_newsTitle;
        }

        public void setNc_newsTitle(String nc_newsTitle) {
            this.nc_newsTitle = nc_newsTitle;
        }

        public String getNc_memberId() {
            return nc_memberId;
        }

        public void setNc_memberId(String nc_memberId) {
            this.nc_memberId = nc_memberId;
        }

        public String getNc_memberName() {
            return nc_memberName;
        }

        public void setNc_memberName(String nc_memberName) {
            this.nc_memberName = nc_memberName;
        }

        public String getNc_content() {
            return nc_content;
        }

        public void setNc_content(String nc_content) {
            this.nc_content = nc_content;
        }

        public String getNc_addtime() {
            return nc_addtime;
        }

        public void setNc_addtime(String nc_addtime) {
            this.nc_addtime = nc_addtime;
        }

        public String getNc_memberIp() {
            return nc_memberIp;
        }

        public void setNc_memberIp(String nc_memberIp) {
            this.nc_memberIp = nc_memberIp;
        }

        public String getNc_status() {
            return nc_status;
        }

        public void setNc_status(String nc_status) {
            this.nc_status = nc_status;
        }

        public String getNc_dings() {
            return nc_dings;
        }

        public void setNc_dings(String nc_dings) {
            this.nc_dings = nc_dings;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getReply_name() {
            return reply_name;
        }

        public void setReply_name(String reply_name) {
            this.reply_name = reply_name;
        }

        public String getMember_icon() {
            return member_icon;
        }

        public void setMember_icon(String member_icon) {
            this.member_icon = member_icon;
        }

        public String getReply_count() {
            return reply_count;
        }

        public void setReply_count(String reply_count) {
            this.reply_count = reply_count;
        }

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }
    }
}
