/*
 * Declares callbacks. Plain calls open record, coupon and banner pages, and coupon selection
 * accepts a nullable type and price. Payment, login and failure handling are suspend functions,
 * and payment and login return a Boolean result.
 */
package com.brararel.savemoney.mobileCharge

interface SMMobileChargeCallback {

    // 打开充值记录
    fun startChargeRecord()

    // 打开优惠券页面
    fun startCouponPage()

    // 选择优惠券
    fun startCouponSelect(type: Int?, price: Double?)

    // 购买优惠券
    fun startCouponBuy()

    // 发起支付
    suspend fun payStart(
        orderId: String?,
        cert: String?,
        payReferer: String?
    ): Boolean

    // 登录操作
    suspend fun loginAction(): Boolean

    // 支付失败后的处理
    suspend fun payFailAction()

    // 打开充值页 Banner 链接
    fun startChargeBannerUrl(url: String)
}
