/*
 * A subsidy dialog that only finds its goods image, name, price and button views in setupView,
 * setting no content or listeners of its own.
 */
package com.brararel.lottery.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brararel.lottery.R
import com.brararel.lottery.base.LTBaseDialog

class LTSubsidyDialog(context: Context) : LTBaseDialog(context) {

    /**
     * These public views are assigned only in setupView, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivGoods: ImageView
    lateinit var tvGoodsName: TextView
    lateinit var tvGoodsPrice: TextView
    lateinit var rlSubsidyButton: View

    override fun addLayout(): Int {
        return R.layout.dialog_lt_subsidy
    }

    override fun setupView() {
        ivGoods = findViewById(R.id.ivGoods)
        tvGoodsName = findViewById(R.id.tvGoodsName)
        tvGoodsPrice = findViewById(R.id.tvGoodsPrice)
        rlSubsidyButton = findViewById(R.id.rlSubsidyButton)
    }

}
