/*
 * Callbacks for cut, copy and paste actions reported by an edit field.
 */
package com.brararel.savemoney.customUI

interface ClipInterface {
    fun onCut()
    fun onCopy()
    fun onPaste()
}
