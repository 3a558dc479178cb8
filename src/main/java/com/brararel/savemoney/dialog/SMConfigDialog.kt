/*
 * Shows a configurable home popup whose image is loaded from info.imageUrl, and tapping the image
 * counts as accepting it. The open, close and click analytics events all carry info.title, so each
 * popup can be told apart. dismiss reports isClick to callback.
 */
package com.brararel.savemoney.dialog

import android.content.Context
import android.widget.ImageView
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseDialog
import com.brararel.savemoney.entity.SMHomeIconEntity
import com.brararel.savemoney.utils.UmengPointHandler
import com.brararel.savemoney.utils.loadNetworkImageSM

class SMConfigDialog(context: Context, private val info: SMHomeIconEntity.Icon) :
    SMBaseDialog(context) {

    override fun addLayout(): Int {
        return R.layout.dialog_sm_config
    }

    private lateinit var ivClose: ImageView
    private lateinit var ivConfig: ImageView
    var callback: ((Boolean) -> Unit)? = null

    override fun setupView() {
        ivClose = findViewById(R.id.iv_close)
        ivConfig = findViewById(R.id.iv_dialog)

        ivConfig.loadNetworkImageSM(info.imageUrl)

        UmengPointHandler.send("popup_home_open", mapOf("title" to info.title))

        // The close icon never changes isClick, so callback gets false here unless the image was
        // tapped earlier.
        ivClose.setOnClickListener {
            dismiss()
            UmengPointHandler.send("popup_home_close", mapOf("title" to info.title))

        }

        ivConfig.setOnClickListener {
            isClick = true
            dismiss()
            UmengPointHandler.send("popup_home_click", mapOf("title" to info.title))

        }
    }

    override fun dismiss() {
        super.dismiss()
        callback?.invoke(isClick)
    }

    /**
     * Starts false and is only ever set to true, by the image tap.
     */
    private var isClick = false
}
