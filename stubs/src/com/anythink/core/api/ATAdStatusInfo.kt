// Stand-in for the TopOn (AnyThink) ad SDK's ad status (whether a load is running).
package com.anythink.core.api

class ATAdStatusInfo(private val loading: Boolean) {
    fun isLoading(): Boolean = loading
}
