/*
 * A shared callback that does nothing when invoked, for use wherever a () -> Unit is required.
 */
package com.draroria.earnmore.tab.question

internal object EmptyAction : () -> Unit {
  override fun invoke() = Unit
}
