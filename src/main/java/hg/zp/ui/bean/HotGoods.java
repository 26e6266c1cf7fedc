/*
 * Paged hot-goods answer that reuses ShopIndex's item type, so rows from the index and from this
 * list are the same class.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 商城热销商品分页
 */
public class HotGoods {
    private List<ShopIndex.HotgoodsEntity> hotgoods;

    public List<ShopIndex.HotgoodsEntity> getHotgoods() {
        return hotgoods;
    }
}
