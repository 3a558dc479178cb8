/*
 * Resets the handler's box time to zero whenever it is invoked as a plain function.
 */
package com.draroria.earnmore.tab.question

class BoxPoolReset(private val handler: QuestionHandler) : () -> Unit {
    override fun invoke() {
        // 重置宝箱时间
        handler.boxTime = 0
    }
}
