/*
 * Message-list answer: notices, each with a time and body text, both Strings.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 我的消息
 */
public class MessageInfo {
    /**
     * null when the answer has no notice_list.
     */
    private List<NoticeListEntity> notice_list;

    public List<NoticeListEntity> getNotice_list() {
        return notice_list;
    }

    public static class NoticeListEntity {
        private String add_time;
        private String notice_body;

        public String getAdd_time() {
            return add_time;
        }

        public String getNotice_body() {
            return notice_body;
        }
    }
}
