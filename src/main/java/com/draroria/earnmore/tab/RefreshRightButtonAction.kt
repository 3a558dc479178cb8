/*
 * Adapts QuestionFragment's right-button refresh into a () -> Unit callback.
 */
package com.draroria.earnmore.tab

class RefreshRightButtonAction(private val fragment: QuestionFragment) : () -> Unit {
    override fun invoke() {
        fragment.requestToRefreshRightQuestionButton()
    }
}
