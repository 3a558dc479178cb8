/*
 * A callback that takes an ad result, dismisses the dialog and then resumes the suspended
 * coroutine with that result. It must run at most once per continuation, because a second resume
 * throws.
 */
package com.draroria.earnmore.tab.home

import com.draroria.earnmore.dialog.PersonNewDialog
import com.draroria.earnmore.tdad.TDADUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class HomePresenterInfoResume(
    private val dialog: PersonNewDialog,
    private val continuation: Continuation<TDADUtils.AdInfoM>,
) : (TDADUtils.AdInfoM) -> Unit {
    override fun invoke(info: TDADUtils.AdInfoM) {
        dialog.dismiss()
        continuation.resume(info)
    }
}
