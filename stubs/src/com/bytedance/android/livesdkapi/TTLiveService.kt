// Stand-in for the live SDK's service entry points (not served here): the live service gives plain fragments for the feed and the start-live page.
package com.bytedance.android.livesdkapi

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.liveplugin.api.IStartLiveListener
import com.bytedance.android.livesdkapi.coin.CoinTaskStatus
import com.bytedance.android.livesdkapi.depend.model.open.OpenRoom
import com.bytedance.android.livesdkapi.feed.model.OpenFeedParams
import com.bytedance.android.livesdkapi.feed.open.IOpenLiveListFactory
import com.bytedance.android.livesdkapi.roomplayer.LiveMetricsParams
import com.bytedance.android.livesdkapi.service.ILiveAnchorCenter
import com.bytedance.android.livesdkapi.service.ILiveCallback
import com.bytedance.android.livesdkapi.service.ILiveService
import com.bytedance.android.livesdkapi.setting.HostSettingKey
import org.json.JSONObject

object TTLiveService {
    @JvmStatic
    fun getLiveService(): ILiveService? = StandInLiveService
}

object LiveSaaSInternalService {
    @JvmStatic
    fun getSaaSInternalService(): ILiveService? = StandInLiveService
}

/** A live service with no live content: the pages it is asked for are empty fragments. */
private object StandInLiveService : ILiveService {
    private val listFactory = object : IOpenLiveListFactory {
        // An empty fragment with no views, where the live SDK's factory gives its live room feed
        // list.
        override fun createLiveFragment(params: OpenFeedParams): Fragment = Fragment()
    }

    override fun getOpenLiveListFactory() = listFactory
    override fun createStartLiveFragment(context: Context?, params: Bundle?, listener: IStartLiveListener?) {
        // Reports success at once with an empty fragment, where the live SDK gives its start-live
        // page.
        listener?.onSuccess(Fragment())
    }

    override fun showLiveWindow(activity: Activity?, params: JSONObject?) {}
    override fun dismissLiveWindow() {}
    override fun createLiveRoomFragment(roomId: Long, args: Bundle?) = null
    override fun enterLiveForTask(callback: ILiveCallback<OpenRoom>?, taskStatus: CoinTaskStatus?, events: MutableMap<String, String>?) {}
    override fun prePullStream(roomId: Long, bundle: Bundle?) = false
    override fun getFeedRepository() = null
    override fun getInteractFeedViewByVer(context: Context?, ver: Int, screenVer: Int) = null
    override fun createLiveEntranceView(context: Context?): View? = null
    override fun roomService() = null
    override fun createLiveBrowserFragment(args: Bundle?) = null
    override fun createSimpleBrowserFragment(args: Bundle?) = null
    override fun createLiveLynxFragment(context: Context?, args: Bundle?): Fragment? = null
    override fun createLiveSettingFragment(): Fragment? = null
    override fun openAnchorCenter(activity: FragmentActivity?, url: String?, anchorCenter: ILiveAnchorCenter?) {}
    override fun handleSchema(context: Context?, schemaUri: Uri?) = false
    override fun handleSchemaFromHost(activity: Context?, schemaUri: Uri?, isLivePush: Boolean) = false
    override fun canHandleScheme(u: Uri?) = false
    override fun getLiveGiftPlayControllerManager() = null
    override fun getLivePush() = null
    override fun eventService() = null
    override fun getAuthLogHelper() = null
    override fun getCustomizeTool() = null
    override fun getLifeCycle() = null
    override fun getDislikeRepository() = null
    override fun makePreviewCoverView(context: Context?) = null
    override fun makePreviewCoverView(context: Context?, metricsParams: LiveMetricsParams?) = null
    override fun makePreviewCoverView(context: Context?, metricsParams: LiveMetricsParams?, bundle: Bundle?) = null
    override fun getLivePreviewFragment(context: Context?, metricsParams: LiveMetricsParams?) = null
    /**
     * Always gives defaultValue, where the live SDK gives the stored value of a setting it holds.
     */
    override fun <T> getLiveSettingValue(settingKey: String?, defaultValue: T): T = defaultValue
    override fun getBroadcastMiniappService() = null
    override fun getLiveStateChecker() = null
    override fun getRecommendController() = null
    override fun authRoutine() = null
    override fun updateSetting(key: HostSettingKey?, value: Any?) {}
    override fun asyncCheckRoomStatus(roomId: Long, topic: String?, callback: ILiveCallback<Int>?) {}
}
