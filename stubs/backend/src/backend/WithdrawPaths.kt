// Backend replacement (stubs/backend): the withdraw paths (options and their conditions, withdrawals, the no-threshold activity, records).
package backend

import com.google.gson.JsonObject

private val Req.wd get() = data.o("withdraw")

/** 0.3 -> "0.3", 1.0 -> "1" */
private fun fmt(x: Double): String = java.math.BigDecimal.valueOf(x).stripTrailingZeros().toPlainString()

private fun Req.level(): Int = if (dev.wx) 1 + dev.kept("withdraws") else 0
private fun Req.timesLeft(o: JsonObject): Int = o.i("times") - dev.count("withdraw${o.i("id")}")
private fun Req.diamondsTaken(o: JsonObject): Double = o.n("amount") * data.n("diamondPerYuan")
private fun Req.tomorrowOnly(o: JsonObject): Boolean = o.b("tomorrow") && dev.registered == today()

/** Why an option (of kind red, diamond or change) can't be withdrawn now; null when it can. */
private fun Req.reason(kind: String, o: JsonObject): String? {
    val amount = o.n("amount")
    return when {
        kind == "red" && dev.red < amount -> "条件不满足,需要累计红包金额${fmt(amount)}元，当前红包金额${fmt(dev.red)}元"
        kind == "red" && dev.loginDays.size < o.i("loginLimit") ->
            "条件不满足,需要累计登陆${o.i("loginLimit")}天，当前累计登录${dev.loginDays.size}天"
        kind == "red" && level() < o.i("levelLimit") -> "条件不满足,需要等级${o.i("levelLimit")}级，当前等级${level()}级"
        kind == "diamond" && (dev.diamond < o.n("goldCondition") || dev.diamond < diamondsTaken(o)) ->
            "条件不满足,拥有${fmt(maxOf(o.n("goldCondition"), diamondsTaken(o)))}个钻石即可无门槛提现，当前${fmt(dev.diamond)}个"
        kind == "change" && dev.cash < amount -> "零钱不足，当前零钱${fmt(dev.cash)}元"
        timesLeft(o) <= 0 -> "今日提现次数已用完"
        tomorrowOnly(o) -> "该档位次日可提现"
        else -> null
    }
}

private fun Req.option(kind: String, o: JsonObject) = mapOf(
    "id" to o.i("id"), "amount" to o.n("amount"), "loginLimit" to o.i("loginLimit"), "levelLimit" to o.i("levelLimit"),
    "limitWithdrawTime" to timesLeft(o), "tomorrowWithdraw" to tomorrowOnly(o), "disableReason" to reason(kind, o),
) + if (kind != "diamond") emptyMap() else mapOf(
    "goldCondition" to o.n("goldCondition"), "diamondLimit" to o.i("goldCondition"), "diamondWithdrawAmount" to diamondsTaken(o),
)

/** The red and diamond options that can be withdrawn now. */
fun Req.withdrawable(): List<JsonObject> =
    wd.a("red").filter { reason("red", it) == null } + wd.a("diamond").filter { reason("diamond", it) == null }

/** Records a withdrawal (for the barrage and the statistics); each one raises the level. */
private fun Req.record(amount: Double, kind: String) {
    srv.withdrawals += Triple(dev, amount, kind)
    dev.bump("withdraws")
}

/** Withdraws option [id] of the given kinds: the login, its conditions, then the balance it takes. */
private fun Req.withdraw(id: Int?, vararg kinds: String): JsonObject {
    val (kind, o) = kinds.flatMap { k -> wd.a(k).map { k to it } }.firstOrNull { it.second.i("id") == id } ?: refuse("提现档位不存在")
    need(dev.wx, "请先登录微信")
    reason(kind, o)?.let { refuse(it) }
    when (kind) {
        "red" -> dev.red = money(dev.red - o.n("amount"))
        "diamond" -> dev.diamond -= diamondsTaken(o)
        else -> dev.cash = money(dev.cash - o.n("amount"))
    }
    dev.inc("withdraw${o.i("id")}")
    record(o.n("amount"), if (kind == "diamond") "DIAMOND" else "RED")
    if (o.b("audit")) dev.keep["waitChange"] = money(((dev.keep["waitChange"] as? Double) ?: 0.0) + o.n("amount"))
    return o
}

// ---- the no-threshold activity: each day's red packets can be opened once each

@Suppress("UNCHECKED_CAST")
private fun Req.packets(date: java.time.LocalDate): MutableMap<Int, Int> =
    dev.keep.getOrPut("packets$date") { mutableMapOf<Int, Int>() } as MutableMap<Int, Int>

private fun Req.packetAmount(n: Int?): Double =
    data.o("activity").getAsJsonArray("packets")?.let { if (n != null && n in 1..it.size()) it[n - 1].asDouble else null } ?: refuse("红包不存在")

val withdrawRoutes: Map<String, Handler> = mapOf(
    "/pay/withdraw/withdrawInfo" to {
        mapOf(
            "redNum" to dev.red, "rpExchangeNum" to dev.red, "diamondNum" to dev.diamond,
            "diamondExchangeNum" to money(dev.diamond / data.n("diamondPerYuan")), "level" to level(), "loginCount" to dev.loginDays.size,
            "redWithdrawList" to wd.a("red").map { option("red", it) }, "diamondWithdrawList" to wd.a("diamond").map { option("diamond", it) },
            "change" to dev.cash, "totalChange" to ((dev.keep["cashTotal"] as? Double) ?: 0.0),
            "waitChange" to ((dev.keep["waitChange"] as? Double) ?: 0.0), "changeWithdrawList" to wd.a("change").map { option("change", it) },
        )
    },
    "/pay/withdraw/withdraw" to {
        val o = withdraw(int("configId"), "red", "diamond")
        dev.keep["continue"] = true
        mapOf("isAudit" to o.b("audit"), "reason" to (if (o.b("audit")) wd.s("auditReason") else null))
    },
    "/pay/withdraw/changeWithdraw" to { withdraw(int("configId"), "change"); true },
    "/pay/withdraw/chanceWithdrawV2" to {
        val o = withdrawable().firstOrNull()
        mapOf("chance" to (if (o == null) 0 else 1), "amount" to o?.n("amount"), "configId" to o?.i("id"))
    },
    // the tag on the bottom tabs: an amount that can be withdrawn now, else a task that can be claimed
    "/pay/withdraw/tab" to {
        val can = wd.a("red").firstOrNull { reason("red", it) == null }
        val task = data.o("tasks").a("list").firstOrNull { dev.count(it.s("counter")!!) >= it.i("times") && dev.count("task${it.i("id")}") == 0 }
        when {
            can != null -> listOf(mapOf("tabType" to "CAN", "amount" to can.n("amount"), "id" to can.i("id"), "tab" to "提现", "top" to "可提现"))
            task != null -> listOf(mapOf("tabType" to "TASK", "amount" to task.n("red"), "id" to task.i("id"), "tab" to "元", "top" to "任务"))
            else -> emptyList()
        }
    },
    // the smallest red and diamond options, shown on the home tab
    "/pay/withdraw/topTab" to {
        listOf("red" to "RED", "diamond" to "DIAMOND").mapNotNull { (k, type) ->
            wd.a(k).minByOrNull { it.n("amount") }?.let { mapOf("tabType" to type, "amount" to it.n("amount"), "id" to "${it.i("id")}", "tab" to "提现") }
        }
    },
    // the barrage: the latest withdrawals of all devices, then the data file's lines
    "/pay/withdraw/recordSuccessList" to {
        srv.withdrawals.takeLast(20).reversed().map { (d, amount, kind) ->
            mapOf("barrageContent" to "${d.nickName}成功提现${fmt(amount)}元", "headImage" to d.headImage, "type" to "${kind}_WITHDRAW")
        } + (data.getAsJsonArray("barrageLines")?.map { mapOf("barrageContent" to it.asString, "type" to "RED_WITHDRAW") } ?: emptyList())
    },
    "/pay/data/withdrawalSucceedUser" to {
        mapOf(
            "amount" to money(srv.withdrawals.sumOf { it.second }), "people" to srv.withdrawals.map { it.first }.distinct().size,
            "strokeCount" to srv.withdrawals.size,
        )
    },
    // sign-in cash (a sign day of rewardType 3)
    "/pay/withdraw/signInWithdraw" to {
        val day = int("redNumber") ?: 0
        need(dev.wx, "请先登录微信")
        need(cashDays()[day] == false, "没有待提现的签到现金")
        cashDays()[day] = true
        record(data.getAsJsonArray("sign")[day - 1].asJsonArray.map { it.asJsonObject }.filter { it.i("rewardType") == 3 }.sumOf { it.n("amount") }, "RED")
        true
    },
    // five days from two days ago; -1/1 lost, 2 not opened, 3 won, 4 won and waiting for the WeChat login
    "/reward/activity/withdrawalActivityList" to {
        val count = data.o("activity").getAsJsonArray("packets")?.size() ?: 0
        (-2L..2L).map { offset ->
            val date = today().plusDays(offset)
            val states = if (offset > 0) emptyMap() else packets(date)
            val vos = (1..count).map { n ->
                val state = states[n] ?: if (offset < 0) 1 else 2
                mapOf("number" to n, "amount" to ((dev.keep["packet$date#$n"] as? Double) ?: 0.0), "withdrawalActivityToReceiveType" to state)
            }
            val dayState = when {
                offset > 0 -> 2
                states.values.any { it >= 3 } -> 3
                offset == 0L && states.size < count -> 2
                else -> 1
            }
            mapOf("day" to date.toString(), "withdrawalActivityToReceiveType" to dayState, "withdrawalActivityRedPacketVos" to vos)
        }
    },
    // opens today's packet: in full with ad data, else the portion; paid out at once when logged in to WeChat
    "/reward/activity/withdrawalActivityVideo" to {
        val n = int("redNumber")
        val amount = money(packetAmount(n) * if (ad) 1.0 else data.n("portion"))
        need(packets(today())[n!!] == null, "该红包已开启")
        packets(today())[n] = when {
            amount == 0.0 -> 1
            dev.wx -> 3.also { record(amount, "RED") }
            else -> 4
        }
        if (amount > 0) dev.keep["packet${today()}#$n"] = amount
        mapOf("amount" to amount)
    },
    "/pay/withdraw/activityWithdraw" to {
        val n = int("redNumber") ?: 0
        need(dev.wx, "请先登录微信")
        need(packets(today())[n] == 4, "没有待提现的红包")
        packets(today())[n] = 3
        record((dev.keep["packet${today()}#$n"] as? Double) ?: 0.0, "RED")
        true
    },
)
