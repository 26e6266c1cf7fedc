/*
 * Wraps the list of available e-paper issues, each with an id and two forms of its day.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 电子报期次
 */
public class PaperDateBeanNew {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Every field is a plain String; the reply's day values are not parsed into dates here.
     */
    public static class DataEntity {
        private String paper_id;
        private String day;
        private String show_day;

        public String getPaper_id() {
            return paper_id;
        }

        public String getDay() {
            return day;
        }

        public String getShow_day() {
            return show_day;
        }
    }
}
