// Stand-in for the (unserved) Luban library (top.zibin.luban), not served by Maven Central:
// written from its callers in this tree.
package top.zibin.luban;

import java.io.File;

/** Luban calls these on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
