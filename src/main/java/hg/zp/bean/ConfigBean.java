/*
 * Wraps a success flag and one configuration record whose font sizes are ints and whose display
 * flags are booleans.
 */
package hg.zp.bean;

public class ConfigBean {
    public boolean isSuccess;
    public configBean config;

    /**
     * Primitive int and boolean fields default to 0 and false when unset, so a missing font size
     * reads as 0 rather than null.
     */
    public static class configBean {
        public String id;
        public String config_type;
        public String os_type;
        public boolean is_enable;
        public int content_font_size; //  正文字号
        public int content_title_font_size; //正文标题字号
        public int list_title_font_size; //列表标题字号
        public int list_abstract_font_size; //摘要字号
        public boolean is_show_comment_count; //显示评论数
        public String name;   //名称
    }
}
