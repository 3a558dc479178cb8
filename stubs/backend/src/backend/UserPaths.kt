// Backend replacement (stubs/backend): the launch, config and user paths (device token, WeChat and phone login, SMS codes, balances).
package backend

import java.util.Random

private val random = Random()

/** LoginEntity of a device (isNewDevice, login). */
private fun Req.loginEntity() = mapOf(
    "isValidDevice" to true, "token" to dev.token, "userId" to dev.userId, "phone" to dev.phone,
    "nickName" to dev.nickName, "headImage" to dev.headImage, "channelCode" to dev.channel,
    "regTime" to dev.registered.toString(), "isNewDevice" to (dev.keep["newRed"] == null),
    "isReciveNewRed" to (dev.keep["newRed"] != null), "isBind" to dev.wx, "isBindPhone" to (dev.phone != null),
    "isBindTb" to false,
)

/** -1, 0 or 1 as version a is below, at or above version b ("1.2.10" > "1.2.9"). */
private fun compareVersions(a: String, b: String): Int {
    val x = a.split(".").map { it.toIntOrNull() ?: 0 }
    val y = b.split(".").map { it.toIntOrNull() ?: 0 }
    for (k in 0 until maxOf(x.size, y.size)) {
        val c = (x.getOrElse(k) { 0 }).compareTo(y.getOrElse(k) { 0 })
        if (c != 0) return c
    }
    return 0
}

val userRoutes: Map<String, Handler> = mapOf(
    // the new version offered, when it is above the caller's header appVersion
    "/config/appVersion" to {
        val v = data.o("version")
        val have = header("appVersion")
        if (v.s("version") == null || (have != null && compareVersions(v.s("version")!!, have) <= 0)) null else v
    },
    "/config/getAppSwitch" to { data.o("switches") },
    "/user/user/getAdvertisingConfig" to { data.o("ad") },
    // registers the device, counts the login day and issues its token
    "/user/user/isNewDevice" to {
        need(header("deviceId") != null, "当前设备不可用，请检查设备或者稍后再试")
        if (data.getAsJsonArray("blockedDevices")?.any { it.asString == dev.id } == true) {
            msg = "当前设备不可用，请检查设备或者稍后再试"
            mapOf("isValidDevice" to false)
        } else {
            dev.loginDays += today()
            loginEntity()
        }
    },
    "/user/user/V2/setUserEcpm" to { dev.keep["launchEcpm"] = dbl("ecpm") ?: 0.0; null },
    "/video/topon/addToponATAdInfo" to { dev.inc("impressions"); null },
    "/behaviour/addUserBehavior" to {
        val type = int("behaviorType") ?: refuse("缺少行为类型")
        dev.inc("behavior$type"); null
    },
    "/user/jg/addFactoryBindUser" to {
        dev.keep["pushId"] = str("registrationId")?.takeIf { it.isNotEmpty() } ?: refuse("缺少推送注册id")
        dev.keep["pushBrand"] = int("factoryBrand") ?: 0
        null
    },
    // WeChat login: the code stands for WeChat's own sign-in, which is not rebuilt
    "/user/user/login" to {
        need(!str("code").isNullOrEmpty(), "微信授权失败")
        val wx = data.o("wechat")
        dev.wx = true
        dev.nickName = wx.s("nickName") ?: dev.nickName
        dev.headImage = wx.s("headImage")
        loginEntity()
    },
    // makes a code and "sends" it by writing it to the log: it stands for the SMS gateway
    "/user/user/sendCode" to {
        val phone = str("phone") ?: ""
        need(Regex("1\\d{10}").matches(phone), "请输入正确的手机号")
        val code = "%04d".format(random.nextInt(10000))
        srv.sms[phone] = code to now()
        srv.lastSms = code
        log("SMS to $phone: verification code $code")
        null
    },
    // loginType 1: the SMS code; 2: one-tap login, whose carrier check is not rebuilt (its token gives the data file's phone)
    "/user/user/phoneBind" to {
        val phone = when (int("loginType")) {
            1 -> {
                val phone = str("phone") ?: ""
                val sent = srv.sms[phone]
                need(sent != null && sent.first == str("authCode"), "验证码错误")
                need(now() - sent!!.second < 5 * 60_000, "验证码已过期")
                srv.sms.remove(phone)
                phone
            }
            2 -> {
                need(!str("authCode").isNullOrEmpty(), "一键登录失败")
                data.o("wechat").s("oneTapPhone") ?: refuse("一键登录失败")
            }
            else -> refuse("不支持的登录方式")
        }
        need(srv.devices.values.none { it !== dev && it.phone == phone }, "该手机号已绑定其他账号")
        dev.phone = phone
        mapOf("phone" to phone, "token" to dev.token, "isValidDevice" to true, "channelCode" to dev.channel)
    },
    "/user/user/unbindPhone" to {
        need(dev.phone != null, "未绑定手机号")
        dev.phone = null
        true
    },
    "/user/user/getIndexUser" to {
        mapOf(
            "redPacketBalance" to money(dev.red), "diamondBalance" to money(dev.diamond),
            "aroundRedCont" to dev.kept("round"), "watchVideo" to data.o("round").b("watchVideo"),
            "signState" to (dev.keep["signedOn"] == today()), "rewardCoupon" to coupons().isNotEmpty(),
            "userChange" to data.o("round").b("userChange"),
        )
    },
    "/user/user/getAccountBalance" to { mapOf("redPacketBalance" to money(dev.red), "diamondBalance" to money(dev.diamond)) },
    "/user/user/getDrawSpace" to { data.i("drawSpace") },
    "/user/user/getPushSwitchByUser" to { dev.push },
    "/user/user/addOrModifyUserPushSwitch" to {
        dev.push = when (str("pushStatus")) { "1" -> true; "0" -> false; else -> refuse("推送状态错误") }
        null
    },
)
