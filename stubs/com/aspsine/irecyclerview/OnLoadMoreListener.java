// Stand-in for the (unserved) com.aspsine:irecyclerview library, not served by Maven Central:
// written from its callers in this tree.
package com.aspsine.irecyclerview;

import android.view.View;

/** Called when IRecyclerView is scrolled to its load-more footer. */
public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
