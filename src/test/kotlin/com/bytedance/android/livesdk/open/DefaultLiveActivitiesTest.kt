package com.bytedance.android.livesdk.open

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.byted.live.api.R
import com.bytedance.android.livesdkapi.feed.constant.FeedStyle
import com.bytedance.android.livesdkapi.feed.constant.FeedType
import com.bytedance.android.livesdkapi.feed.model.OpenFeedParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The two default live pages show the fragments that the live service gives them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultLiveActivitiesTest {

    /**
     * Built lazily through the full lifecycle on first use, so each test gets one host activity
     * that every startedWith call reuses.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * Returns the next intent Robolectric recorded as started from the host; reading it removes
     * it, so each call yields only the intent from that call.
     */
    private fun startedWith(params: OpenFeedParams): Intent {
        DefaultFeedActivity.start(host, params)
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun feedPageShowsTheFeedAndReplacesItOnlyForAnotherFeed() {
        val common = OpenFeedParams.FeedBuilder(FeedType.COMMON_FEED).feedStyle(FeedStyle.SINGLE_LIST_H).build()
        // setup() runs create, start and resume, so the first feed fragment is already committed
        // when it is looked up.
        val controller = Robolectric.buildActivity(DefaultFeedActivity::class.java, startedWith(common)).setup()
        // The same activity stays alive across the newIntent calls below, so this manager is valid
        // for the whole test.
        val fragments = controller.get().supportFragmentManager
        val first = fragments.findFragmentById(R.id.feed_container)
        assertNotNull(first)

        controller.newIntent(startedWith(common))
        // Flushes any transaction the new intent committed, so the lookup sees its result.
        fragments.executePendingTransactions()
        // The same params keep the same fragment instance.
        assertSame(first, fragments.findFragmentById(R.id.feed_container))

        controller.newIntent(startedWith(OpenFeedParams.FeedBuilder(FeedType.FOLLOW_FEED).feedStyle(FeedStyle.SINGLE_LIST_H).build()))
        fragments.executePendingTransactions()
        val follow = fragments.findFragmentById(R.id.feed_container)
        assertNotSame(first, follow)
        // A count of one shows the follow fragment replaced the common one instead of being
        // stacked beside it.
        assertEquals(1, fragments.fragments.size)

        // the first feed asked for again replaces the one shown
        controller.newIntent(startedWith(common))
        fragments.executePendingTransactions()
        assertNotSame(follow, fragments.findFragmentById(R.id.feed_container))
    }

    @Test
    fun startLivePageShowsTheStartFragment() {
        // Built with no intent, unlike the feed page.
        val activity = Robolectric.buildActivity(DefaultLiveStartActivity::class.java).setup().get()
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.fragment_container))
    }
}
