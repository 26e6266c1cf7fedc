/*
 * Entry of the list that getPaperList returns. All five fields are Strings with only getters.
 * Because is_enable and paper_source are text flags, checks on them compare strings.
 */
package hg.zp.ui.bean;

/**
 * 电子报刊名: paper_source 为 "LINK" 时打开 source_link
 */
public class LocalPaperNamesBeanNew {
    private String id;
    private String paper_name;
    private String is_enable;
    private String paper_source;
    private String source_link;

    public String getId() {
        return id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public String getIs_enable() {
        return is_enable;
    }

    public String getPaper_source() {
        return paper_source;
    }

    public String getSource_link() {
        return source_link;
    }
}
