/*
 * Hosts a live feed screen, started with OpenFeedParams serialized to JSON or with a ready JSON
 * string under one intent extra. onCreate parses that extra with GsonHelper and adds the fragment
 * that the live service's list factory builds into the feed container. A later intent reaching
 * onNewIntent is parsed the same way. It replaces the shown fragment unless its feed type and
 * style match the last recorded pair. Parse and fragment errors are caught rather than propagated:
 * onCreate prints them, and onNewIntent drops them.
 */
package com.bytedance.android.livesdk.open

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

import com.byted.live.api.R
import com.bytedance.android.live.GsonHelper
import com.bytedance.android.livesdkapi.TTLiveService
import com.bytedance.android.livesdkapi.feed.constant.FeedStyle
import com.bytedance.android.livesdkapi.feed.constant.FeedType
import com.bytedance.android.livesdkapi.feed.model.OpenFeedParams

import kotlin.jvm.JvmStatic

class DefaultFeedActivity : AppCompatActivity() {

    companion object {

        /**
         * Intent extra key shared by both start overloads, onCreate and onNewIntent. Its value is
         * OpenFeedParams as JSON.
         */
        private const val FEED_PRAMS = "feed_prams"

        @JvmStatic
        fun start(context: Context, openFeedParams: OpenFeedParams) {
            val intent = Intent(context, DefaultFeedActivity::class.java)
            intent.putExtra(
                FEED_PRAMS,
                GsonHelper.get().toJson(openFeedParams, OpenFeedParams::class.java)
            )
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, openFeedParamsString: String) {
            val intent = Intent(context, DefaultFeedActivity::class.java)
            intent.putExtra(FEED_PRAMS, openFeedParamsString)
            context.startActivity(intent)
        }
    }

    /**
     * Type and style last passed to addFragment. Both stay null until onCreate adds a feed, and
     * onNewIntent compares new params against them.
     */
    private var lastFeedType: FeedType? = null
    private var lastFeedStyle: FeedStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ttlive_activty_feed)

        val okFeedParams = intent.getStringExtra(FEED_PRAMS)

        try {
            val openFeedParams = GsonHelper.get()
                .fromJson(okFeedParams, OpenFeedParams::class.java)
            addFragment(false, openFeedParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The shown type and style are recorded, whether the fragment is added or replaced.
     */
    private fun addFragment(replace: Boolean, feedParams: OpenFeedParams) {
        try {
            lastFeedStyle = feedParams.feedStyle
            lastFeedType = feedParams.feedType
            val liveService = TTLiveService.getLiveService()
            val fragment = liveService?.openLiveListFactory?.createLiveFragment(feedParams)
            fragment ?: finish()
            val supportFragmentManager = supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (replace) {
                // replace removes whatever fragment sits in the container before adding, so the
                // new feed takes its place.
                fragmentTransaction.replace(R.id.feed_container, fragment!!)
            } else {
                fragmentTransaction.add(R.id.feed_container, fragment!!)
            }
            // The commit goes ahead even after state has been saved. The transaction may then be
            // lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent without the extra is ignored, and the current feed stays shown.
        val okFeedNewParams = intent?.getStringExtra(FEED_PRAMS) ?: return
        try {
            val openFeedParams = GsonHelper.get()
                .fromJson(okFeedNewParams, OpenFeedParams::class.java)
            // Same feed already shown: nothing to replace
            if (openFeedParams.feedType == lastFeedType && openFeedParams.feedStyle == lastFeedStyle) {
                return
            }
            addFragment(true, openFeedParams)
        } catch (e: Exception) {
        }
    }
}
