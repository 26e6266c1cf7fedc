/*
 * Holds a page name, starting as an empty string, and a Bitmap, starting as null, behind getters
 * and setters that store and return the references as given.
 */
package hg.zp.bean;

import android.graphics.Bitmap;

public class NewsPaperPojo {
    private String pagerName = "";
    private Bitmap bit;

    public String getPagerName() {
        return pagerName;
    }

    public void setPagerName(String pagerName) {
        this.pagerName = pagerName;
    }

    public Bitmap getBit() {
        return bit;
    }

    public void setBit(Bitmap bit) {
        this.bit = bit;
    }
}
