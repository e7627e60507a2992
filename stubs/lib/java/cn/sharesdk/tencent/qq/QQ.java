// Stands in for cn.sharesdk.tencent.qq.QQ (ShareSDK, served by no registry): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
