// Stand-in for the (unserved) com.aspsine:irecyclerview library, not served by Maven Central:
// written from its callers in this tree.
package com.aspsine.irecyclerview;

/** Called when IRecyclerView starts refreshing (pulled down, or setRefreshing(true)). */
public interface OnRefreshListener {
    void onRefresh();
}
