/*
 * History answer nested one level: item, then news_list. It reuses NewsInfo's list entity, so
 * history rows are the same class as news rows.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 浏览历史
 */
public class MyHistoryInfo {
    /**
     * null when the answer has no item, so getItem().getNews_list() must be guarded.
     */
    private ItemEntity item;

    public ItemEntity getItem() {
        return item;
    }

    public static class ItemEntity {
        private List<NewsInfo.ListEntity> news_list;

        public List<NewsInfo.ListEntity> getNews_list() {
            return news_list;
        }
    }
}
