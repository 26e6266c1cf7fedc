/*
 * User-profile answer wrapping a single entity. Most of its fields are Strings. if_weixin, if_sina
 * and if_qq are the only ints, so they read as 0 when missing, while the String fields read as
 * null.
 */
package hg.zp.ui.bean;

/**
 * 用户信息
 */
public class MemberInfo {
    /**
     * null when the answer has no member_info, so code must check it before reading the entity.
     */
    private MemberInfoEntity member_info;

    public MemberInfoEntity getMember_info() {
        return member_info;
    }

    public static class MemberInfoEntity {
        private String member_id;
        private String nickname;
        private String member_icon;
        private String grade;
        private String honor;
        /**
         * score is a String and must be parsed before any arithmetic.
         */
        private String score;
        private String member_preview;
        private String member_type;
        private String i_invite_code;
        /**
         * Primitive int, so a missing key cannot be told apart from 0.
         */
        private int if_weixin;
        private int if_sina;
        private int if_qq;

        public String getMember_id() {
            return member_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMember_icon() {
            return member_icon;
        }

        public String getGrade() {
            return grade;
        }

        public String getHonor() {
            return honor;
        }

        public String getScore() {
            return score;
        }

        public String getMember_preview() {
            return member_preview;
        }

        public String getMember_type() {
            return member_type;
        }

        public String getI_invite_code() {
            return i_invite_code;
        }

        public int getIf_weixin() {
            return if_weixin;
        }

        public int getIf_sina() {
            return if_sina;
        }

        public int getIf_qq() {
            return if_qq;
        }
    }
}
