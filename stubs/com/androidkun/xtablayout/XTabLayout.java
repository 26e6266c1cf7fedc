// Stand-in for the (unserved) com.androidkun:XTabLayout library, not served by Maven Central:
// written from its callers in this tree. The design library's TabLayout does the work; callers
// use only members it already has (setupWithViewPager, getTabAt, getChildAt).
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
