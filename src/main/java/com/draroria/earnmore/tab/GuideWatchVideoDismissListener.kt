package com.draroria.earnmore.tab

import com.draroria.earnmore.DismissListener

/**
 * Forwards a dialog dismissal to the optional callback; when the callback is null, dismissal does
 * nothing.
 */
class GuideWatchVideoDismissListener(private val complete: (() -> Unit)?) : DismissListener {

    override fun dismiss() {
        complete?.invoke()
    }
}
