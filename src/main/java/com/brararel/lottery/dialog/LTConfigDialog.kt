/*
 * Shows a home popup image from an icon entity and sends open, close and click events tagged with
 * its title. On every dismissal it tells the callback whether the image was tapped.
 */
package com.brararel.lottery.dialog

import android.content.Context
import android.widget.ImageView
import com.brararel.lottery.R
import com.brararel.lottery.base.LTBaseDialog
import com.brararel.lottery.entity.LTHomeIconEntity
import com.brararel.lottery.utils.LTUmengPointHandler
import com.brararel.lottery.utils.loadNetworkImageLT

class LTConfigDialog(context: Context, private val info: LTHomeIconEntity.Icon) : LTBaseDialog(context) {

    /**
     * Receives true only when the dismissal came from tapping the image.
     */
    var callback: ((isClick: Boolean) -> Unit)? = null
    private var isClick: Boolean = false
    private lateinit var ivClose: ImageView
    private lateinit var ivConfig: ImageView
    override fun addLayout(): Int {
        return R.layout.dialog_lt_config
    }

    override fun setupView() {
        ivClose = findViewById(R.id.iv_close)
        ivConfig = findViewById(R.id.iv_dialog)

        ivConfig.loadNetworkImageLT(info.imageUrl)

        LTUmengPointHandler.send("popup_home_open", mapOf("title" to info.title))

        ivClose.setOnClickListener {
            dismiss()
            LTUmengPointHandler.send("popup_home_close", mapOf("title" to info.title))
        }

        ivConfig.setOnClickListener {
            // Set before dismiss because the overridden dismiss reads it to call the callback; the
            // close button and any other dismissal leave it false.
            isClick = true
            dismiss()
            LTUmengPointHandler.send("popup_home_click", mapOf("title" to info.title))
        }
    }

    override fun dismiss() {
        super.dismiss()
        callback?.invoke(isClick)
    }

}
