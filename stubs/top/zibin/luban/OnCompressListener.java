// Stand-in replacement for Luban 1.1 (top.zibin.luban), not served by any registry: only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Hears about one launch: onStart, then onSuccess or onError for each file, on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
