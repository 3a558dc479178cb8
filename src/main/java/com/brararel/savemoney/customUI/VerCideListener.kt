package com.brararel.savemoney.customUI

/**
 * Callback receiving the joined text once every verification box is filled.
 */
interface VerCideListener {
    /**
     * 所有输入框已输入完成得回调
     */
    fun onComplete(content: String)
}
