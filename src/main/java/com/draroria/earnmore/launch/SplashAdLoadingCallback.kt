/*
 * Logs the end of splash ad loading on the launch activity.
 */
package com.draroria.earnmore.launch

internal class SplashAdLoadingCallback(private val activity: LaunchActivity) : () -> Unit {
    override fun invoke() {
        activity.log("开屏loading结束")
    }

}
