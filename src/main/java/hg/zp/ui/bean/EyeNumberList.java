/*
 * The outer class has no fields of its own and serves only to hold the EyeNumber type. EyeNumber
 * keeps an account's profile and counts as Strings. Its subscription flag is the one field with a
 * setter, so a screen can change its local copy.
 */
package hg.zp.ui.bean;

import java.io.Serializable;

/**
 * 天眼号
 */
public class EyeNumberList implements Serializable {

    public static class EyeNumber implements Serializable {
        private String tyh_id;
        private String tyh_name;
        private String avatar_url;
        private String introduce;
        /**
         * news_sum, fans and like_sum are Strings, so code must parse them before it compares or
         * adds them.
         */
        private String news_sum;
        private String fans;
        private String like_sum;
        /**
         * The only mutable field. setIs_subscribe changes this object alone and sends nothing
         * anywhere.
         */
        private String is_subscribe;

        public String getTyh_id() {
            return tyh_id;
        }

        public String getTyh_name() {
            return tyh_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getNews_sum() {
            return news_sum;
        }

        public String getFans() {
            return fans;
        }

        public String getLike_sum() {
            return like_sum;
        }

        public String getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(String is_subscribe) {
            this.is_subscribe = is_subscribe;
        }
    }
}
