/*
 * Publishes UI commands on the default EventBus. Each command is an EventEntity whose string key
 * tells subscribers what to do. The payload is a fragment title, a fragment index or lottery info,
 * and there is none for the tab-tag refresh and reload signals.
 */
package com.draroria.earnmore.utils

import com.draroria.earnmore.entity.EventEntity
import com.draroria.earnmore.entity.LotteryInfoEntity
import org.greenrobot.eventbus.EventBus

object BusHelper {

    fun showFragmentByTitle(title: String) {
        EventBus.getDefault().post(EventEntity("FRAGMENT_BY_TITLE", title))
    }

    fun showFragmentByIndex(index: Int) {
        EventBus.getDefault().post(EventEntity("FRAGMENT_BY_INDEX", index))
    }

    fun setLotteryProgress(info: LotteryInfoEntity?) {
        EventBus.getDefault().post(EventEntity("LOTTERY_PROGRESS", info))
    }

    fun refreshTabTags() {
        EventBus.getDefault().post(EventEntity("TAB_REFRESH_TAGS"))
    }

    fun reloadTabTags() {
        EventBus.getDefault().post(EventEntity("TAB_RELOAD_TAGS"))
    }
}
