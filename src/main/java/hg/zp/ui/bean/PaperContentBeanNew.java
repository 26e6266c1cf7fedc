/*
 * Holds one e-paper article: three title levels, its day, body text and a packed images string.
 */
package hg.zp.ui.bean;

/**
 * 电子报文章: images 为 "地址%%说明||地址%%说明"
 */
public class PaperContentBeanNew {
    private String head_title;
    private String main_title;
    private String side_title;
    private String page_day;
    private String content;
    /**
     * To unpack, split on "||" into entries and each entry on "%%" into address and caption;
     * String.split takes a regex, so "||" must be written as "\\|\\|".
     */
    private String images;

    public String getHead_title() {
        return head_title;
    }

    public String getMain_title() {
        return main_title;
    }

    public String getSide_title() {
        return side_title;
    }

    public String getPage_day() {
        return page_day;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }
}
