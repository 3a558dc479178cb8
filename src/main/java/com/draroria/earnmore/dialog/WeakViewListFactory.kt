/*
 * Supplies a new, empty mutable list of weak view references on each call.
 */
package com.draroria.earnmore.dialog

import android.view.View
import java.lang.ref.WeakReference

internal object WeakViewListFactory : () -> List<WeakReference<View>> {
    override fun invoke(): MutableList<WeakReference<View>> = ArrayList()

}
