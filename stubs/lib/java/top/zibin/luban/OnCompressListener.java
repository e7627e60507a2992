// Stands in for top.zibin.luban.OnCompressListener (Luban, served by no registry): results of a compression, on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
