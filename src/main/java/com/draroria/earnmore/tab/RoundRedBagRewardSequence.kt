package com.draroria.earnmore.tab

import com.draroria.earnmore.utils.BusHelper
import com.draroria.earnmore.utils.RoundHandler
import kotlinx.coroutines.delay

// Switches to the first tab, gives it time to show, then clicks the round view there.
suspend fun roundRedBagRewardSequence() {
    BusHelper.showFragmentByIndex(0)
    // The pause gives the first tab time to show, so the click does not land on a view that isn't
    // shown yet.
    delay(500)
    RoundHandler.clickView()
}
