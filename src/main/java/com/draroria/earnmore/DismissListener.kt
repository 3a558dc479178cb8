/*
 * Single-method callback contract: implementers supply dismiss, which takes no arguments and
 * returns nothing.
 */
package com.draroria.earnmore

interface DismissListener {
    fun dismiss()
}
