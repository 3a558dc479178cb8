// Stand-in for the TopOn (AnyThink) ad SDK's load or play error.
package com.anythink.core.api

class AdError(private val desc: String) {
    fun getDesc(): String? = desc

    override fun toString(): String = "AdError(desc=$desc)"
}
