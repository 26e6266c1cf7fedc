/*
 * Sets the shop title and an isDetail value of "false" on the intent that opened it, then runs
 * WebActivity's own view setup.
 */
package hg.zp.ui.ui.activity.shop;

import hg.zp.ui.ui.activity.WebActivity;

/**
 * 商城网页：打开 "url"（商品、分类、购物车、会员页），标题为商城，不分享。
 */
public class ShopActivity extends WebActivity {

    @Override
    public void initView() {
        getIntent().putExtra("title", "商城");
        getIntent().putExtra("isDetail", "false");
        super.initView();
    }
}
