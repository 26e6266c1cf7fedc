/*
 * Pairs a name with a Bitmap. The name starts as an empty string; the bitmap stays null until
 * setBit is called.
 */
package hg.zp.obj;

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

    /**
     * Stores the reference it is given without copying or recycling the bitmap.
     */
    public void setBit(Bitmap bit) {
        this.bit = bit;
    }
}
