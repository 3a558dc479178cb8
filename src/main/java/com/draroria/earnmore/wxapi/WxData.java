/*
 * Fixed WeChat SDK settings: the app id, request state and authorization scope.
 */
package com.draroria.earnmore.wxapi;

public class WxData {
    public static final String WEIXIN_APP_ID=""; //appid
    public static final String STATE="wechat_sdk_demo_test_neng";
    public static final String SCOPE="snsapi_userinfo";
}
