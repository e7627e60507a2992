// Stands in for cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK, served by no registry): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
