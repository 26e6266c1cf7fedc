/*
 * Channel-list answer: top-level categories, each with an optional list of second-level channels.
 * Only id, name and fixed flag have setters, so those three are the only fields code can set on a
 * category after it is filled. Everything is Serializable, so the list can be passed between
 * screens or stored.
 */
package hg.zp.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻频道
 */
public class NewsChannelInfo implements Serializable {
    /**
     * null when the answer has no category_list.
     */
    private List<CategoryListEntity> category_list;

    public List<CategoryListEntity> getCategory_list() {
        return category_list;
    }

    /**
     * cate_fixed "1" 为固定频道; cate_style "1" 政要, "5" 天眼号; type "市州" / "区县" 为城市、区县频道
     */
    public static class CategoryListEntity implements Serializable {
        private String cate_id;
        private String cate_name;
        private String cate_fixed;
        private String cate_style;
        /**
         * A plain String compared against text values such as "市州", so the check is exact and
         * case-sensitive.
         */
        private String type;
        /**
         * null when a category has no second level. The getter does not replace it with an empty
         * list.
         */
        private List<Class2Entity> class2;

        public String getCate_id() {
            return cate_id;
        }

        /**
         * Together with setCate_name and setCate_fixed, this lets code fill in a category itself
         * rather than only read one from an answer.
         */
        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getCate_fixed() {
            return cate_fixed;
        }

        public void setCate_fixed(String cate_fixed) {
            this.cate_fixed = cate_fixed;
        }

        public String getCate_style() {
            return cate_style;
        }

        public String getType() {
            return type;
        }

        public List<Class2Entity> getClass2() {
            return class2;
        }

        /**
         * 二级栏目
         */
        public static class Class2Entity implements Serializable {
            /**
             * A child's cate_id is its own field, separate from the parent's, and is read only
             * through its getter.
             */
            private String cate_id;
            private String cate_name;
            /**
             * img_l is kept as a String.
             */
            private String img_l;

            public String getCate_id() {
                return cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getImg_l() {
                return img_l;
            }
        }
    }
}
