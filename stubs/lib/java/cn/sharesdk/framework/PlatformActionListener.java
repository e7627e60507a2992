// Stands in for cn.sharesdk.framework.PlatformActionListener (ShareSDK, served by no registry): the answers of an
// authorize() or share(), called on the main thread. The stand-in never cancels, so onCancel is not called.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
