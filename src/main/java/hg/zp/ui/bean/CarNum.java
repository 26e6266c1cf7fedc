/*
 * Cart-count answer with a single int, which stays 0 when the answer has no cartnum.
 */
package hg.zp.ui.bean;

/**
 * 购物车数量
 */
public class CarNum {
    private int cartnum;

    public int getCartnum() {
        return cartnum;
    }
}
