/*
 * Describes one e-paper page: its name, two image addresses and the articles placed on it. It is
 * not Serializable, unlike the news beans.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 电子报版面
 */
public class PaperBeanNew {
    private String page_name;
    private String image;
    private String image_full;
    /**
     * Each article pairs an id with its area on the page image, so an area on the image can be
     * mapped back to an article id.
     */
    private List<PageArticlesEntity> page_articles;

    public String getPage_name() {
        return page_name;
    }

    public String getImage() {
        return image;
    }

    public String getImage_full() {
        return image_full;
    }

    public List<PageArticlesEntity> getPage_articles() {
        return page_articles;
    }

    /**
     * point_list: 文章在版面图上的区域
     */
    public static class PageArticlesEntity {
        private String id;
        private String point_list;

        public String getId() {
            return id;
        }

        public String getPoint_list() {
            return point_list;
        }
    }
}
