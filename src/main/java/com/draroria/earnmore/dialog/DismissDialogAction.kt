/*
 * Dismisses the wrapped LotteryDrawDialog whenever this is called as a () -> Unit callback.
 */
package com.draroria.earnmore.dialog

class DismissDialogAction(private val dialog: LotteryDrawDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
