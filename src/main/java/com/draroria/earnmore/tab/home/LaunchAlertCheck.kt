/*
 * Launch alert checking simply runs gotoNewDeviceAlertCheck, suspending until it completes.
 */
package com.draroria.earnmore.tab.home

suspend fun HomePresenter.checkLaunchAlert() {
    gotoNewDeviceAlertCheck()
}
