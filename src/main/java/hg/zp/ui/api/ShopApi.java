/*
 * Wraps the shared Api for the shop: the index, paged hot goods, the cart count for a token, and
 * account registration. Only regist posts, sending phone and token as pairs. Its answer is read as
 * a plain Object.
 */
package hg.zp.ui.api;

import android.content.Context;

import hg.zp.ui.bean.CarNum;
import hg.zp.ui.bean.HotGoods;
import hg.zp.ui.bean.ShopIndex;
import rx.Subscriber;

/**
 * 商城接口. Answers as in {@link Api}.
 */
public class ShopApi {
    private final Api api;

    private ShopApi(Api api) {
        this.api = api;
    }

    public static ShopApi getInstance(Context context) {
        return new ShopApi(Api.getInstance(context));
    }

    public void getShopIndex(Subscriber<ShopIndex> subscriber) {
        api.get(subscriber, ShopIndex.class, null, "/api/shop/index");
    }

    public void getHotList(Subscriber<HotGoods> subscriber, int page) {
        api.get(subscriber, HotGoods.class, null, "/api/shop/hot", "page", page);
    }

    public void getCartNum(Subscriber<CarNum> subscriber, String token) {
        api.get(subscriber, CarNum.class, null, "/api/shop/cartnum", "token", token);
    }

    /** 商城账号注册: the logged-in user's mobile. */
    public void regist(Subscriber<Object> subscriber, String phone, String token) {
        // This post passes the path and pairs straight to Api and leaves URL building to it,
        // unlike uploadManuscript, which builds its own URL.
        api.post(subscriber, Object.class, "/api/shop/regist", "phone", phone, "token", token);
    }
}
