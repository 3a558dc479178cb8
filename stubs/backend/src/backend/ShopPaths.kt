// Backend replacement (stubs/backend): the shop, rebate and recharge paths (goods, home-page config, phone bills, coupons, orders, pay channels).
package backend

import com.google.gson.JsonObject

/** A recharge order; only a test's own call (BackendServer.markOrderPaid) marks it paid, as billing is not rebuilt. */
class Order(val id: String, val dev: Device, val pays: Double) { var paid = false; var cashbackShown = false }

private val Req.recharge get() = data.o("recharge")

/** One page of a list (pageNum from 1). */
private fun <T> List<T>.page(req: Req): List<T> {
    val size = req.int("pageSize")?.takeIf { it > 0 } ?: 10
    return drop(((req.int("pageNum") ?: 1) - 1).coerceAtLeast(0) * size).take(size)
}

/** Icons grouped by seat, each group in its "sort" order (HomeIcon{seat, configVOList}). */
private fun icons(list: List<JsonObject>) = list.groupBy { it.i("seat") }.toSortedMap().map { (seat, group) ->
    mapOf("seat" to seat, "configVOList" to group.sortedBy { it.i("sort") })
}

/** The coupons granted to the caller that it can still use (not used by an order, not expired). */
fun Req.coupons(): List<JsonObject> {
    val end = dev.registered.plusDays(recharge.n("couponDays").toLong())
    if (today().isAfter(end)) return emptyList()
    return recharge.a("coupons").filter { dev.keep["coupon${it.i("id")}"] == null }.map {
        it.plus("status" to 1, "statusName" to "可使用", "startTime" to dev.registered.toString(), "endTime" to end.toString())
    }
}

private fun Req.good(sku: String?) = data.o("goods").a("items").firstOrNull { it.s("skuId") == sku }

val shopRoutes: Map<String, Handler> = mapOf(
    // ---- 0-yuan lucky-code goods
    "/reward/rewardgood/getGoodTypeList" to { data.o("goods").a("types") },
    "/reward/rewardgood/getGoodList" to {
        val type = str("goodTypeId")
        data.o("goods").a("items").filter { type == null || it.s("typeId") == type }.page(this).map {
            // the caller's lucky codes for this good
            it.plus("lotteryCode" to (dev.keep["codes${it.s("skuId")}"] ?: emptyList<String>()))
        }
    },
    "/reward/rewardgood/getRandomGoodDetails" to {
        val g = data.o("goods").a("items").randomOrNull() ?: refuse("暂无商品")
        mapOf("seat" to (int("type") ?: 0), "configVOList" to listOf(mapOf("title" to g.s("title"), "imageUrl" to g.s("image"), "skipUrl" to g.s("skuId"))))
    },
    // ---- home-page config
    "/cps/homepage/getHomePageConfigList" to { icons(data.a("homePage")) },
    "/cps/homepage/getPageConfigList" to { icons(data.o("pageConfigs").a("${int("type") ?: 0}")) },
    // the cashback of the caller's paid orders, each shown once
    "/cps/homepage/cashbackPopup" to {
        srv.orders.values.filter { it.dev === dev && it.paid && !it.cashbackShown }.map {
            it.cashbackShown = true
            mapOf("id" to it.id, "orderCashBack" to money(it.pays * data.o("cps").n("cashbackRate")).toString())
        }
    },
    // ---- CPS goods
    "/cps/goods/getTopicList" to { data.o("cps").a("topics").sortedBy { it.i("sort") } },
    "/cps/goods/getGoodsListByTopicId" to {
        val topic = str("topicId")
        data.o("cps").a("goods").filter { it.s("topicId") == topic }.page(this).map {
            it.plus("commissionAmount" to money(it.n("zkFinalPrice") * it.n("commissionRate")))
        }
    },
    // the good whose id or title the pasted text holds
    "/cps/goods/itemInfo" to {
        val para = str("para") ?: ""
        val g = data.o("cps").a("goods").firstOrNull { para.contains(it.s("itemId")!!) || para.contains(it.s("title")!!) } ?: refuse("未找到商品")
        mapOf(
            "title" to g.s("title"), "picList" to listOf(g.s("pictUrl")), "reservePrice" to fmtPrice(g.n("reservePrice")),
            "zkFinalPrice" to fmtPrice(g.n("zkFinalPrice")), "finalPrice" to fmtPrice(g.n("zkFinalPrice")),
            "couponInfo" to g.s("couponInfo"), "cashBack" to fmtPrice(money(g.n("zkFinalPrice") * g.n("commissionRate"))),
            "volume" to g.i("volume"), "userType" to g.i("userType"),
        )
    },
    "/cps/order/getIsZeroBuyOrderByUser" to { srv.orders.values.any { it.dev === dev && it.paid && it.pays == 0.0 } },
    // ---- phone recharge
    "/cps/phoneCoupon/getRechargePhoneBillConfig" to { recharge.a("bills") },
    "/cps/phoneCoupon/getPhoneCouponGrantByUser" to { coupons() },
    "/cps/phoneCoupon/getPhoneCouponGrantNumByUser" to { coupons().size },
    // the compensation a bound phone may take once
    "/cps/phoneCoupon/phoneCompensationAmount" to { if (dev.phone != null && dev.keep["compensated"] == null) recharge.n("compensation") else 0.0 },
    "/cps/phoneCoupon/sendPhoneCompensationAmount" to {
        need(dev.phone != null, "请先绑定手机号")
        need(dev.keep.put("compensated", true) == null, "补偿已领取")
        true
    },
    "/pay/pay/getChannelList" to { recharge.a("channels") },
    "/cps/order/createOrder" to {
        need(int("businessType") == 5, "业务类型错误")
        need(dev.phone != null, "请先绑定手机号")
        need(str("rechargeAccount") == dev.phone, "充值号码与绑定手机号不一致")
        val (group, bill) = recharge.a("bills").flatMap { g -> g.a("phoneBillVOList").map { g to it } }
            .firstOrNull { it.second.i("id") == int("rechargeId") } ?: refuse("话费面额不存在")
        val channel = recharge.a("channels").firstOrNull { it.i("payType") == int("payType") } ?: refuse("支付方式不存在")
        var pays = bill.n("price")
        int("couponGrantId")?.let { id ->
            val c = coupons().firstOrNull { it.i("id") == id } ?: refuse("优惠券不可使用")
            need(c.i("rechargeType") == group.i("rechargeType"), "优惠券充值类型不对")
            need(bill.n("price") >= c.n("conditionalPrice"), "优惠券使用条件不足")
            pays -= c.n("denomination")
            dev.keep["coupon$id"] = true
        }
        val order = Order("O${now()}${srv.orders.size + 1}", dev, money(maxOf(0.0, pays)))
        srv.orders[order.id] = order
        mapOf(
            "orderId" to order.id, "payCert" to "pay-${channel.i("payType")}-${order.id}",
            "transferUrl" to recharge.s("transferUrl")?.let { "$it?orderId=${order.id}" },
        )
    },
    "/cps/order/checkOrderPayByUser" to {
        val order = srv.orders[str("orderId")]?.takeIf { it.dev === dev } ?: refuse("订单不存在")
        order.paid
    },
)

private fun fmtPrice(x: Double): String = java.math.BigDecimal.valueOf(x).stripTrailingZeros().toPlainString()
