/*
 * Suspending extension that hands the fragment's data setup to initData.
 */
package com.brararel.savemoney

suspend fun SaveMoneyFragment.initSaveMoneyData() {
    initData()
}
