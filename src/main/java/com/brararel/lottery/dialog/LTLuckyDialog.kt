/*
 * A dialog built from the lucky layout whose only wired behavior is closing itself when the close
 * image is tapped.
 */
package com.brararel.lottery.dialog

import android.content.Context
import android.widget.ImageView
import com.brararel.lottery.R
import com.brararel.lottery.base.LTBaseDialog

class LTLuckyDialog(context: Context) : LTBaseDialog(context) {
    override fun addLayout(): Int {
        return R.layout.dialog_lt_lucky
    }

    override fun setupView() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}
