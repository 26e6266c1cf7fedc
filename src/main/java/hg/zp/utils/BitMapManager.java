/*
 * Keeps a static list of bitmaps registered with putBitmap so recycleBitmap can free them all at
 * once; recycleSingleBitmap frees one bitmap without touching the list.
 */
package hg.zp.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * BitMap的管理类
 */
public class BitMapManager {
    public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    
    public static void putBitmap(Bitmap b){
        bitmapList.add(b);
    }
    
    public static void recycleBitmap(){
        // Each pass recycles and removes the head, skipping null or already-recycled entries, so
        // the list ends empty.
        while(bitmapList.size() > 0){
            Bitmap b = bitmapList.get(0);
            if(b != null){
                if(! b.isRecycled()){
                    b.recycle();
                }
            }
            bitmapList.remove(0);
        }
    }
    
    public static void recycleSingleBitmap(Bitmap b){
        if(b != null){
            if(! b.isRecycled()){
                b.recycle();
            }
        }
    }
}
