// Stand-in for the AdvancedLuban library's OnCompressListener, written from this app's callers; not the real library.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
