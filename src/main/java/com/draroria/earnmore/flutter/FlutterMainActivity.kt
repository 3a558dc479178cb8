package com.draroria.earnmore.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brararel.kwnet.Api
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus

/**
 * Host of the Flutter pages. Each starter names the page to open as the initial route (the
 * intent's "route" extra, which FlutterActivity hands to the engine), with its values as query
 * parameters, e.g. "/web?title=...&url=...". FlutterHandler answers the page's calls on the
 * engine's channels and receives EventBus events while the page lives.
 */
open class FlutterMainActivity : FlutterActivity() {

    private var handler: FlutterHandler? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Registered with the engine and unregistered in onDestroy, so EventBus events reach the
        // handler only while this page lives.
        handler = FlutterHandler(this).also {
            it.configureFlutterEngine(flutterEngine)
            EventBus.getDefault().register(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from a payment that the page launched: the page reloads once.
        handler?.pageRelaunch()
    }

    override fun onDestroy() {
        // the handler's own work may outlive the page (gotoWithdraw posts after finish), so its scope stays
        handler?.let { EventBus.getDefault().unregister(it) }
        handler = null
        super.onDestroy()
    }

    companion object {
        /**
         * The extra FlutterActivity reads as the initial route; FlutterTransparentActivity uses
         * the same key.
         */
        internal const val EXTRA_ROUTE = "route"

        /**
         * The route of page with the non-null params as its query.
         */
        internal fun route(page: String, vararg params: Pair<String, Any?>): String {
            // Example: route("/myOrder", "id" to "7", "money" to null, "tab" to 0) gives
            // "/myOrder?id=7&tab=0", with values encoded by Uri.Builder.
            val builder = Uri.Builder().path(page)
            // Null values are left out rather than sent as the text "null".
            params.forEach { (key, value) ->
                if (value != null) builder.appendQueryParameter(key, value.toString())
            }
            return builder.build().toString()
        }

        private fun start(context: Context, page: String, vararg params: Pair<String, Any?>) {
            val intent = Intent(context, FlutterMainActivity::class.java)
                .putExtra(EXTRA_ROUTE, route(page, *params))
            // Starting an activity from a non-activity context requires a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startWeb(context: Context, title: String, url: String?) {
            // A null url leaves the url parameter out of the route.
            start(context, "/web", "title" to title, "url" to url)
        }

        /**
         * The privacy policy (isPrivacy) or the user agreement.
         */
        fun startWebAgreement(context: Context, isPrivacy: Boolean) {
            if (isPrivacy) startWeb(context, "隐私协议", Api.H5.privacy)
            else startWeb(context, "用户服务协议", Api.H5.user)
        }

        fun startWithdrawRecord(context: Context) {
            start(context, "/withdrawRecord")
        }

        fun startSettings(context: Context) {
            start(context, "/settings")
        }

        /**
         * The orders, at tab; with an order id and its cashback money when coming from a cashback.
         */
        fun startMyOrder(context: Context, id: String?, money: String?, tab: Int = 0) {
            // tab is never null, so it is always sent, 0 by default.
            start(context, "/myOrder", "id" to id, "money" to money, "tab" to tab)
        }

        fun startMobileCharge(context: Context) {
            start(context, "/mobileCharge")
        }

        fun startGoodsDetails(context: Context, id: String?, maxBack: String?) {
            start(context, "/goodsDetails", "id" to id, "maxBack" to maxBack)
        }

        fun startGoodsSearch(context: Context) {
            start(context, "/goodsSearch")
        }

        fun startGoodsSearchResult(context: Context, search: String?) {
            start(context, "/goodsSearchResult", "search" to search)
        }

        fun startSmSettings(context: Context) {
            start(context, "/smSettings")
        }

        fun startLtGoodsDetail(context: Context, skuId: String?) {
            start(context, "/ltGoodsDetail", "skuId" to skuId)
        }
    }
}
