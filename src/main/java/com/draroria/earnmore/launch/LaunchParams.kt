/*
 * Builds the string map of device, app, channel and account fields for launch requests, reading
 * Api.SP and the device again on each call.
 */
package com.draroria.earnmore.launch

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.draroria.earnmore.utils.getAppStore
import com.draroria.earnmore.utils.getReChannel
import com.brararel.kwnet.Api

fun launchParams():Map<String,String>{
    return mutableMapOf<String, String>().apply {
        //设备id
        put("deviceId",Api.SP.deviceId)
        //平台
        put("platformId", "1")
        //渠道
        put("channelCode",getReChannel())
        //安卓id
        if(Api.SP.userAccept && Api.SP.secAccept){
            put("androidId", DeviceUtils.getAndroidID())
        }
//        app版本
        put("appVersion", AppUtils.getAppVersionName())
//        app商城
        put("appStore",getAppStore())
//        oaid
        put("oaid", Api.SP.oaId)
//        token
        put("zt",Api.SP.token)
//        包名
        put("packageName","zdd13")
//        ua
        put("ua", "${System.getProperty("http.agent")}")
//        登陆状态
        put("loginState","${Api.SP.login}")
//        机型 model
        put("model",android.os.Build.MODEL);
//        机型 brand
        put("brand",android.os.Build.BRAND);
//        机型 manufacturer
        put("manufacturer",android.os.Build.MANUFACTURER);
//        账号类型
        put("accountType","${com.draroria.earnmore.BuildConfig.accountType}")
    }
}
