/*
 * Shows a goods card dialog built from one SMGoodsDetailsEntity and reports through callback
 * whether the user left it by the main button. setupView calls initView, which binds the views,
 * wires the close and main-button listeners, records the show event and then calls refreshData to
 * copy the entity's fields into the views. Both listeners end in dismiss(). The overridden
 * dismiss() passes isClick to the callback after the base dismissal.
 */
package com.brararel.savemoney.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.brararel.savemoney.R
import com.brararel.savemoney.base.SMBaseDialog
import com.brararel.savemoney.customUI.SMImageView
import com.brararel.savemoney.customUI.loadNetworkImage
import com.brararel.savemoney.entity.SMGoodsDetailsEntity
import com.brararel.savemoney.utils.UmengPointHandler
import com.brararel.savemoney.utils.smPrice

class SMTaoKeyDialog(context: Context, private val item: SMGoodsDetailsEntity) : SMBaseDialog(context) {

    /**是否点击了立即领取*/
    var callback: ((Boolean)-> Unit)? = null

    /**
     * Only the main button sets this to true, so dismiss() reports false for the close icon or any
     * other path that dismisses the dialog.
     */
    private var isClick = false

    override fun addLayout(): Int {
        return R.layout.dialog_sm_tao_key
    }

    override fun setupView() {
        initView()
    }

    /**
     * These lateinit views are assigned only in initView, and refreshData and the listeners read
     * them, so touching them before setupView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var ivClose: SMImageView
    private lateinit var ivGoodsImage: SMImageView
    private lateinit var tvGoodsName: TextView
    private lateinit var llMoneyBack: LinearLayout
    private lateinit var tvMoneyBack: TextView
    private lateinit var llCoupon: LinearLayout
    private lateinit var tvCoupon: TextView
    private lateinit var llDiscount: LinearLayout
    private lateinit var tvDiscount: TextView
    private lateinit var ivStopType: SMImageView
    private lateinit var tvShopName: TextView
    private lateinit var tvPriceNew: TextView
    private lateinit var tvPriceOld: TextView
    private lateinit var tvSales: TextView
    private lateinit var rlButton: RelativeLayout


    private fun initView() {
        ivClose = findViewById(R.id.iv_close)
        ivGoodsImage = findViewById(R.id.iv_goods_image)
        tvGoodsName = findViewById(R.id.tv_goods_name)
        llMoneyBack = findViewById(R.id.ll_money_back)
        tvMoneyBack = findViewById(R.id.tv_money_back)
        llCoupon = findViewById(R.id.ll_coupon)
        tvCoupon = findViewById(R.id.tv_coupon)
        llDiscount = findViewById(R.id.ll_discount)
        tvDiscount = findViewById(R.id.tv_discount)
        ivStopType = findViewById(R.id.iv_shop_type)
        tvShopName = findViewById(R.id.tv_shop_name)
        tvPriceNew = findViewById(R.id.tv_price_new)
        tvPriceOld = findViewById(R.id.tv_price_old)
        tvSales = findViewById(R.id.tv_sales)
        rlButton = findViewById(R.id.rl_btn)

        // The callback fires inside dismiss(), before isClick = false runs, so it receives the
        // value isClick already held.
        ivClose.setOnClickListener {
            dismiss()
            isClick = false
            UmengPointHandler.send("popup_duanlian_taobao_close")
        }

        UmengPointHandler.send("popup_duanlian_taobao_show")
        // isClick must be set before dismiss() because dismiss() is what invokes the callback.
        rlButton.setOnClickListener {
            isClick = true
            UmengPointHandler.send("popup_duanlian_taobao_click")
            dismiss()
        }
        // 刷新数据
        refreshData()

    }

    private fun refreshData() {
        // A null picList and an empty one both pass null as the image source.
        loadNetworkImage(ivGoodsImage, item.picList?.getOrNull(0))
        tvGoodsName.text = item.title

        tvMoneyBack.text = "￥${smPrice(item.cashBack)}"
        // The cash-back row is hidden only when smPrice returns exactly "0"; any other string
        // keeps it visible.
        llMoneyBack.visibility = if (smPrice(item.cashBack) == "0") View.GONE else View.VISIBLE

        tvCoupon.text = smPrice(item.couponInfo)
        llCoupon.visibility = if (smPrice(item.couponInfo) == "0") View.GONE else View.VISIBLE

        // The discount row is always hidden, and tvDiscount is never filled.
        llDiscount.visibility = View.GONE

        loadNetworkImage(ivStopType, item.shopIcon)
        tvShopName.text = item.shopTitle
        // The currency sign is 11 and the bold price 18, both in the same red, so the symbol reads
        // smaller than the amount.
        SpanUtils.with(tvPriceNew)
            .append("￥")
            .setFontSize(11, true)
            .setForegroundColor(Color.parseColor("#FE1010"))
            .append(smPrice(item.finalPrice))
            .setFontSize(18, true)
            .setForegroundColor(Color.parseColor("#FE1010"))
            .setBold()
            .create()
        SpanUtils.with(tvPriceOld)
            .append("￥${smPrice(item.reservePrice)}")
            .setFontSize(11, true)
            .setForegroundColor(Color.parseColor("#999999"))
            .setStrikethrough()
            .create()
        // The newline puts the label and the volume on separate lines.
        tvSales.text = "已售\n${item.volume}"
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), so the callback gets the final isClick with the dialog
        // already dismissed.
        callback?.invoke(isClick)
    }

}
