// Stands in for cn.sharesdk.framework.PlatformDb (ShareSDK, served by no registry): the signed-in user's data.
package cn.sharesdk.framework;

/**
 * Only the user id is kept here; ShareSDK's PlatformDb also gives the token, user name and icon.
 */
public class PlatformDb {

    private final String userId;

    PlatformDb(String userId) {
        this.userId = userId;
    }

    /** The user's id on the platform; empty when not authorized. */
    public String getUserId() {
        return userId;
    }
}
