/*
 * Acts on the extras of an intent that reached MainActivity, after a 500 ms pause. The reward and
 * uninstall shortcuts each send their own analytics event, switch to the first tab and open
 * HomeFragment's box alert for the uninstall scene. Separately, a skipUrl taken from the extras
 * picks a web page, a tab, or a tab plus an EventBus event; any other value does nothing.
 */
package com.draroria.earnmore

import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.flutter.FlutterMainActivity
import com.draroria.earnmore.tab.HomeFragment
import com.draroria.earnmore.utils.InitUtils
import com.draroria.earnmore.utils.MyUser
import com.brararel.kwnet.Api
import com.xiaomi.mipush.sdk.MiPushMessage
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

suspend fun handlerIntent(intent: Intent, activity: MainActivity) {
    delay(500)
    intent.extras?.takeIf {
        it.getString("shortcut_name") == "reward"
    }?.let {
        InitUtils.sendEvent("uninstall_zuan100_click")
        activity.mTabUtils.showIndex(0)
        // If fragmentList holds no HomeFragment the alert is skipped, though the event and tab
        // switch have already happened.
        activity.fragmentList.filterIsInstance<HomeFragment>().firstOrNull()?.apply {
            openBoxAlert(MyUser.adConfig?.scene?.uninstall, false)
        }
    }

    intent.extras?.takeIf {
        it.getString("shortcut_name") == "uninstall"
    }?.let {
        InitUtils.sendEvent("uninstall_click")
        activity.mTabUtils.showIndex(0)
        activity.fragmentList.filterIsInstance<HomeFragment>().firstOrNull()?.apply {
            openBoxAlert(MyUser.adConfig?.scene?.uninstall, false)
        }
    }

    // The target page comes either directly, from a JPush payload or from a Mi push message
    when (intent.extras?.let {
        // Checked in order, so a direct skipUrl wins over a JPush payload, which wins over a Mi
        // push message.
        when {
            it.containsKey("skipUrl") -> it.getString("skipUrl")
            it.containsKey("JMessageExtra") -> {
                GsonUtils.fromJson<Map<String, Any?>>(
                    it.getString("JMessageExtra")
                    ,
                    GsonUtils.getMapType(String::class.java, Any::class.java)
                )["n_extras"].let {
                    // The cast checks only that n_extras is a Map; a missing key or a non-string
                    // skipUrl yields null.
                    it as? Map<String, Any>
                }?.get("skipUrl") as? String
            }
            it.containsKey("key_message") -> {
                it.get("key_message").let {
                    it as? MiPushMessage
                }?.extra?.get("skipUrl")
            }
            else -> null
        }
    }) {
        "Reward_pool" -> FlutterMainActivity.startWeb(activity, "瓜分奖池", Api.H5.reward)
        "Punching_task" -> activity.mTabUtils.showFragmentByTitle("打卡")
        "Daily_task" -> activity.mTabUtils.showFragmentByTitle("任务")
        "Sign_in" -> {
            activity.mTabUtils.showFragmentByTitle("首页")
            EventBus.getDefault().post(EventEntity("HOME_SIGN"))
        }
        "With_Drawal" -> {
            activity.mTabUtils.showFragmentByTitle("提现")
            EventBus.getDefault().post(EventEntity("WITHDRAW_ACTIVITY"))
        }
    }
}
