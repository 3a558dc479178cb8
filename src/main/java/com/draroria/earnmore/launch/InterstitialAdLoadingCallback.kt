/*
 * Logs the end of interstitial ad loading on the launch activity.
 */
package com.draroria.earnmore.launch

internal class InterstitialAdLoadingCallback(private val activity: LaunchActivity) : () -> Unit {
    override fun invoke() {
        activity.log("新插屏loading结束")
    }

}
