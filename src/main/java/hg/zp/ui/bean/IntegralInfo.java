/*
 * Points-detail answer: a list of entries, each with a title, a time and a score, all Strings.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 积分明细
 */
public class IntegralInfo {
    /**
     * null when the answer has no list.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String title;
        private String addtime;
        private String score;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getScore() {
            return score;
        }
    }
}
