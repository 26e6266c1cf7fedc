// Stand-in for the (unserved) ImageSelector library (com.yuyh.library.imgsel), not served by
// Maven Central: written from its callers in this tree.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

/** Supplied by the caller: shows the image at path in imageView. */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
