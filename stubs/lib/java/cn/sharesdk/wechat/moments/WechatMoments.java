// Stands in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK, served by no registry): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
