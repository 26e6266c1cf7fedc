// Stand-in for the (unserved) com.aspsine:irecyclerview library, not served by Maven Central:
// written from its callers in this tree.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.content.Context;

/** The same single-layout adapter under the second name its callers use. */
public abstract class CommonRecycleViewAdapters<T> extends CommonRecycleViewAdapter<T> {
    public CommonRecycleViewAdapters(Context context, int layoutId) {
        super(context, layoutId);
    }
}
