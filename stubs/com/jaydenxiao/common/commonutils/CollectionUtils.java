// Stand-in for the (unserved) com.jaydenxiao.common library: collection checks.
package com.jaydenxiao.common.commonutils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
