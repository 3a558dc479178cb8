/*
 * An EditText that tells an optional ClipInterface listener about cut, copy and paste context-menu
 * actions, then lets the normal handling run.
 */
package com.brararel.savemoney.customUI

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * 重写Edittext，监听粘贴事件
 */
open class ListenPasteEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    var lisenter: ClipInterface? = null


    /**
     * The listener is called before super, so during onPaste the clipboard text has not yet been
     * inserted by this call; the result of super is returned unchanged.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.cut -> lisenter?.onCut()
            android.R.id.copy -> lisenter?.onCopy()
            android.R.id.paste -> lisenter?.onPaste()
        }
        return super.onTextContextMenuItem(id)
    }
}
