/*
 * Holds the shop home page reply: categories, banners, ads, one flash-sale block and hot goods.
 * Banners and ads share BannerEntity because each is just an image plus a link. All prices, flags
 * and counts are strings except the flash-sale times, which are longs.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 商城首页
 */
public class ShopIndex {
    /**
     * Each list is null when its key is missing, so check every one before use.
     */
    private List<CategoryEntity> category;
    private List<BannerEntity> banner;
    /**
     * ad reuses BannerEntity, so ad entries carry only image and outlink.
     */
    private List<BannerEntity> ad;
    /**
     * A single object rather than a list; it is null when the reply has no rush key.
     */
    private RushEntity rush;
    private List<HotgoodsEntity> hotgoods;

    public List<CategoryEntity> getCategory() {
        return category;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<BannerEntity> getAd() {
        return ad;
    }

    public RushEntity getRush() {
        return rush;
    }

    public List<HotgoodsEntity> getHotgoods() {
        return hotgoods;
    }

    /**
     * The only entity with a constructor, so category entries can also be built in code with all
     * three values given at once.
     */
    public static class CategoryEntity {
        private String category_name;
        private String image;
        private String outlink;

        public CategoryEntity(String category_name, String image, String outlink) {
            this.category_name = category_name;
            this.image = image;
            this.outlink = outlink;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImage() {
            return image;
        }

        public String getOutlink() {
            return outlink;
        }
    }

    public static class BannerEntity {
        private String image;
        private String outlink;

        public String getImage() {
            return image;
        }

        public String getOutlink() {
            return outlink;
        }
    }

    /**
     * 秒杀
     */
    public static class RushEntity {
        /**
         * if_show is a String flag; its accepted values are not checked here.
         */
        private String if_show;
        private NowTimeEntity nowTime;
        private List<GoodsEntity> goods;

        public String getIf_show() {
            return if_show;
        }

        public NowTimeEntity getNowTime() {
            return nowTime;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }
    }

    /**
     * The three times are longs, so a countdown can be worked out from the reply alone: with
     * start_time 100, end_time 160 and now_time 130, end_time - now_time leaves 30 units. The now
     * field is a separate String.
     */
    public static class NowTimeEntity {
        private String now;
        /**
         * Primitive longs default to 0 when absent, which would make any remaining time equal
         * end_time itself.
         */
        private long start_time;
        private long end_time;
        private long now_time;

        public String getNow() {
            return now;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public long getNow_time() {
            return now_time;
        }
    }

    public static class GoodsEntity {
        private String goods_image;
        /**
         * Prices are strings, so show them as received; parse them before comparing rush_price
         * with market_price.
         */
        private String rush_price;
        private String market_price;

        public String getGoods_image() {
            return goods_image;
        }

        public String getRush_price() {
            return rush_price;
        }

        public String getMarket_price() {
            return market_price;
        }
    }

    /**
     * Hot goods carry their own outlink, so each entry links on its own, like the categories do.
     */
    public static class HotgoodsEntity {
        private String goods_name;
        private String image;
        private String price;
        private String sales;
        private String outlink;

        public String getGoods_name() {
            return goods_name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getSales() {
            return sales;
        }

        public String getOutlink() {
            return outlink;
        }
    }
}
