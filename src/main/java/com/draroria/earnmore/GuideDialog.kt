/*
 * Single-method callback contract: implementers supply action, which takes no arguments and
 * returns nothing.
 */
package com.draroria.earnmore

interface GuideDialog {
    fun action()
}
