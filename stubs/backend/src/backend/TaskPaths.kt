// Backend replacement (stubs/backend): the 7-day sign-in, clock-in, daily task and reward-video paths.
package backend

import com.google.gson.JsonObject

// ---- 7-day sign-in: one day a calendar day; after day 7 a new week starts

private fun Req.signDays(): Int {
    if (dev.kept("signDays") >= 7 && dev.keep["signedOn"] != today()) {
        dev.keep["signDays"] = 0
        cashDays().clear()
    }
    return dev.kept("signDays")
}

/** sign days whose cash waits for its withdraw (false) or was withdrawn (true) */
@Suppress("UNCHECKED_CAST")
fun Req.cashDays(): MutableMap<Int, Boolean> = dev.keep.getOrPut("cashDays") { mutableMapOf<Int, Boolean>() } as MutableMap<Int, Boolean>

private fun Req.signRewards(day: Int): List<JsonObject> = data.getAsJsonArray("sign")[day - 1].asJsonArray.map { it.asJsonObject }

/** Signs today's day: pays its red and diamond (twice with ad data, as the sign screens offer), keeps its cash for signInWithdraw. */
private fun Req.signToday(day: Int?): Pair<Paid, List<JsonObject>> {
    need(dev.keep["signedOn"] != today(), "今日已签到")
    need(day == signDays() + 1, "签到天数错误")
    val rewards = signRewards(day!!)
    val times = if (ad) 2 else 1
    val p = pay(rewards.filter { it.i("rewardType") == 1 }.sumOf { it.n("amount") } * times,
        rewards.filter { it.i("rewardType") == 2 }.sumOf { it.n("amount") } * times, full = true)
    if (rewards.any { it.i("rewardType") == 3 }) cashDays()[day] = false
    dev.bump("signDays")
    dev.keep["signedOn"] = today()
    return p to rewards
}

// ---- clock-in: a day counts when its ad videos reach watchSumCount; each item pays once its days are reached

private fun Req.clockState(o: JsonObject): Int = when {
    dev.keep["clock${o.i("id")}"] != null -> 2
    dev.clockDays.size >= o.i("times") -> 1
    else -> 0
}

// ---- daily tasks: each counts one of the day's counters up to its times

private val Req.tasks get() = data.o("tasks")

private fun Req.taskState(o: JsonObject): Int = when {
    dev.count("task${o.i("id")}") > 0 -> 3
    dev.count(o.s("counter")!!) >= o.i("times") -> 1
    else -> 0
}

fun Req.claimableTasks(): Int = tasks.a("list").count { taskState(it) == 1 }

/** A task (type 1) or clock-in item (type 2) that can be claimed now, marked claimed. */
private fun Req.claim(id: Int?, clockIn: Boolean): JsonObject {
    val items = if (clockIn) data.o("clockIn").a("list") else tasks.a("list")
    val o = items.firstOrNull { it.i("id") == id } ?: refuse("任务不存在")
    need(if (clockIn) clockState(o) == 1 else taskState(o) == 1, "任务未完成或已领取")
    if (clockIn) dev.keep["clock$id"] = true else dev.inc("task$id")
    return o
}

val taskRoutes: Map<String, Handler> = mapOf(
    "/reward/sign/pageV1" to {
        val days = signDays()
        val signed = dev.keep["signedOn"] == today()
        mapOf(
            "day" to days,
            "copy" to data.s("signCopy"),
            "sumAmount" to money((1..7).sumOf { d -> signRewards(d).filter { it.i("rewardType") != 2 }.sumOf { it.n("amount") } }),
            "signList" to (1..7).map { d ->
                val state = when {
                    d <= days -> if (cashDays()[d] == false) 3 else 1
                    d == days + 1 && !signed -> 0
                    else -> 2
                }
                mapOf("day" to d, "toReceiveState" to state, "signListReward" to signRewards(d))
            },
        )
    },
    "/reward/video/configToReward" to {
        val (p, rewards) = signToday(int("numerical"))
        rewards.map {
            val amount = when (it.i("rewardType")) { 1 -> p.red; 2 -> p.diamond; else -> it.n("amount") }
            mapOf("amount" to amount, "rewardType" to it.i("rewardType"))
        }
    },
    "/reward/sign/user" to { rr(signToday(int("id")).first) },
    "/reward/task/getClockInList" to {
        val clock = data.o("clockIn")
        val list = clock.a("list")
        mapOf(
            "clockInDay" to dev.clockDays.size, "stayCount" to list.count { clockState(it) == 1 },
            "watchCount" to minOf(dev.count("videos"), clock.i("watchSumCount")), "watchSumCount" to clock.i("watchSumCount"),
            "clockInList" to list.map {
                it.plus("state" to clockState(it), "allReward" to it.n("reward"), "portionReward" to money(it.n("reward") * data.n("portion")))
            },
        )
    },
    "/reward/task/getDayList" to {
        val hourly = tasks.o("hourly")
        mapOf(
            "times" to tasks.o("diamondVideo").i("times"), "diamondCount" to dev.count("diamondVideo"), "text" to tasks.s("text"),
            "dayTaskList" to listOf(
                // the hourly red bag has no id; its reward is shown in 1/10000 yuan
                mapOf("text" to hourly.s("text"), "reward" to hourly.n("red") * 10000, "redEnvelopeTime" to "${(dev.keep["hourAt"] as? Long) ?: 0L}"),
            ) + tasks.a("list").map {
                mapOf(
                    "id" to it.i("id"), "text" to it.s("text"), "rewardType" to it.i("rewardType"), "times" to it.i("times"),
                    "doneTimes" to minOf(dev.count(it.s("counter")!!), it.i("times")), "state" to taskState(it), "reward" to it.n("red"),
                    "allReward" to it.n("red"), "diamond" to it.n("diamond"), "portionReward" to money(it.n("red") * data.n("portion")),
                )
            },
        )
    },
    // red dots of the tabs: 0 home (sign, full round bag), 1 tasks, 2 clock-in, 3 withdraw
    "/reward/task/getStayCountList" to {
        listOf(
            mapOf("type" to 0, "stayCount" to (if (dev.keep["signedOn"] == today()) 0 else 1) +
                (if (dev.kept("round") >= data.o("round").i("limit")) 1 else 0)),
            mapOf("type" to 1, "stayCount" to claimableTasks()),
            mapOf("type" to 2, "stayCount" to data.o("clockIn").a("list").count { clockState(it) == 1 }),
            mapOf("type" to 3, "stayCount" to withdrawable().size),
        )
    },
    "/reward/to/getTaskToReceive" to {
        val clockIn = int("rewardTaskType") == 2
        val o = claim(int("rewardTaskId"), clockIn)
        val p = pay(o.n(if (clockIn) "reward" else "red"), o.n("diamond"))
        if (clockIn) mapOf("taskReward" to p.red, "taskDiamond" to p.diamond, "lotteryYards" to rr(p)["lotteryYards"]) else rr(p)
    },
    // the portion of a task or clock-in item (the clock-in screen sends rewardTaskType 1 too)
    "/reward/to/getPortionToReceive" to {
        val id = int("rewardTaskId")
        val clockIn = data.o("clockIn").a("list").any { it.i("id") == id }
        val o = claim(id, clockIn)
        val p = pay(o.n(if (clockIn) "reward" else "red"), o.n("diamond"), full = false)
        rr(p, "portionReward" to p.red)
    },
    "/reward/to/getToDiamond" to {
        val video = tasks.o("diamondVideo")
        need(dev.count("diamondVideo") < video.i("times"), "今日钻石视频已看完")
        dev.inc("diamondVideo")
        rr(pay(diamond = video.n("diamond")))
    },
    // 2 first short drama, 6 first live room (once a device, no ad); 3 daily withdraw; 5 hourly red bag
    "/reward/video/rewardVideo" to {
        when (val type = int("rewardVideoType")) {
            2, 6 -> {
                need(dev.keep.put("firstVideo$type", true) == null, "奖励已领取")
                rr(pay(data.o("firstVideo").n("red"), data.o("firstVideo").n("diamond"), full = true))
            }
            3 -> dayWithdrawVideo()
            5 -> {
                val hourly = tasks.o("hourly")
                need(now() >= ((dev.keep["hourAt"] as? Long) ?: 0L), "还未到领取时间")
                dev.keep["hourAt"] = now() + hourly.n("intervalMs").toLong()
                val p = pay(hourly.n("red"))
                rr(p, "flag" to true, "result" to p.red)
            }
            else -> refuse("未知的奖励类型")
        }
    },
)
