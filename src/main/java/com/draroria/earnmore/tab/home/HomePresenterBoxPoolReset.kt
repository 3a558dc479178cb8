/*
 * A callback that sets the presenter's boxTime back to 0 when invoked.
 */
package com.draroria.earnmore.tab.home

class HomePresenterBoxPoolReset(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() {
        presenter.boxTime = 0
    }
}
