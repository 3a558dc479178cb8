// Backend replacement (stubs/backend): the reward paths of the home and quiz tabs (round red bag, box, barrage, new-user bag, jackpot, quiz, prize draw, daily withdraw).
package backend

import com.google.gson.JsonObject

private val Req.round get() = data.o("round")
private val Req.quiz get() = data.o("quiz")
private val Req.jackpot get() = data.o("jackpot")

/** The offer of a red bag (HomeCircleEntity): what an ad pays, and the portion without one. */
private fun Req.offer(o: JsonObject) = mapOf(
    "allRed" to o.n("red"), "allDiamond" to o.n("diamond"), "portionRed" to money(o.n("red") * data.n("portion")),
)

/** Pays the full round red bag (with ad data) or its portion, and starts a new round; a round the app filled itself (isCompletely) counts as full. */
private fun Req.roundReward(): Map<String, Any?> {
    need(dev.kept("round") >= round.i("limit") || body.b("isCompletely"), "转圈红包还未集满")
    dev.keep["round"] = 0
    dev.inc("rounds")
    if (ad && (dbl("adrecourcePrice") ?: 0.0) >= round.n("decideEcpm")) dev.keep["decide"] = true
    val p = pay(round.n("red"), round.n("diamond"))
    return rr(p, "portionReward" to p.red, "aroundTime" to round.i("aroundTime"), "dialogTime" to round.i("dialogTime"))
}

/** key of this week's jackpot sum */
private fun weekSum() = "jackpotSum" + today().with(java.time.DayOfWeek.MONDAY)

// ---- quiz

private fun Req.question(id: Int?): JsonObject =
    quiz.a("questions").firstOrNull { id == null || it.i("id") == id } ?: refuse("题目不存在")

private fun Req.nextId(id: Int): Int {
    val qs = quiz.a("questions")
    return qs[(qs.indexOfFirst { it.i("id") == id } + 1) % qs.size].i("id")
}

/** The streak reached a multiple of the quiz's "continuous" and its reward is not taken yet. */
private fun Req.streakDue(): Boolean {
    val s = dev.kept("streak")
    return s > 0 && s % quiz.i("continuous") == 0 && dev.keep["streakPaid"] != s
}

/** A right answer: the streak and the counters of the prize draw and the daily withdraw go up. */
private fun Req.rightAnswer() {
    dev.bump("streak")
    dev.inc("correct")
    dev.bump("prizeCorrect")
}

private fun Req.quizAnswer(id: Int?, p: Paid?, correct: Boolean = true) = mapOf(
    "correct" to correct, "nextId" to id?.let { nextId(it) }, "redAmount" to (p?.red ?: 0.0),
    "diamond" to (p?.diamond ?: 0.0), "doubleAmount" to quiz.n("double"),
    "subjectResurgenceTime" to quiz.i("resurgenceTime"), "subjectDoubleTime" to quiz.i("doubleTime"),
)

/** Marks a question answered today; each is answered once a day. */
private fun Req.answerOnce(id: Int) = need(dev.daily().put("answered$id", true) == null, "该题已作答")

// ---- daily withdraw (每日提现): a grade opens at its count of right answers, its turntable sets the amount

private class DayGrade(val amount: Double, val at: Long) { var temp = 0.0; var done = false }

private fun Req.grade(g: Int?): JsonObject = data.o("dayWithdraw").a("grades").firstOrNull { it.i("grade") == g } ?: refuse("档位不存在")
private fun Req.won(g: Int): DayGrade? = dev.daily()["grade$g"] as? DayGrade

/** ms left to take a drawn grade; -1 when it is done or expired */
private fun Req.countdown(d: DayGrade?): Int {
    if (d == null) return 0
    val left = data.o("dayWithdraw").n("windowMs").toLong() - (now() - d.at)
    return if (d.done || left <= 0) -1 else left.toInt()
}

private fun Req.dayEntry(o: JsonObject): Map<String, Any?> {
    val d = won(o.i("grade"))
    return mapOf(
        "grade" to o.i("grade"), "amount" to (d?.amount ?: 0.0), "maxAmount" to o.n("maxAmount"),
        "correctCount" to dev.count("correct"), "limitSubjectNum" to o.i("limitSubjectNum"),
        "isReceive" to (if (d == null) 0 else 1), "countdown" to countdown(d), "isAllReceive" to (if (d?.done == true) 1 else 0),
    )
}

/** rewardVideo type 3: an ad adds its red to the grade's progress; reaching the amount takes the grade. */
fun Req.dayWithdrawVideo(): Map<String, Any?> {
    val g = int("grade") ?: refuse("档位不存在")
    val d = won(g)
    need(d != null && countdown(d) > 0, "提现已失效")
    val p = pay(data.o("dayWithdraw").n("videoRed"))
    d!!.temp = money(d.temp + p.red)
    if (d.temp >= d.amount) d.done = true
    return rr(p)
}

val rewardRoutes: Map<String, Handler> = mapOf(
    // ---- round red bag: rounds 1 and 2 count up; at the limit the bag pays in full with an ad, else its portion
    "/reward/to/getAroundConfig" to { mapOf("aroundTime" to round.i("aroundTime"), "dialogTime" to round.i("dialogTime")) },
    "/reward/home/aroundToReceive" to {
        if ((int("aroundCount") ?: 0) < round.i("limit")) {
            need(dev.kept("round") < round.i("limit"), "转圈红包已集满")
            dev.bump("round")
            mapOf("aroundTime" to round.i("aroundTime"), "dialogTime" to round.i("dialogTime"))
        } else roundReward()
    },
    // asked at the app's third circle, counted or forced (a new user's or a sign's third circle)
    "/reward/home/aroundRedReward" to { offer(round) },
    "/reward/home/aroundAllReward" to { roundReward() },
    // a round paid with an ecpm at the data file's decideEcpm offers one extra reward
    "/reward/home/decideCountEcpm" to { mapOf("isDecide" to (if (dev.keep["decide"] == true) 1 else 0)) },
    "/reward/to/getTotalReward" to {
        need(dev.keep.remove("decide") != null, "暂无额外奖励")
        rr(pay(data.o("total").n("red"), data.o("total").n("diamond")))
    },
    // ---- box: one every cooldown, up to its daily limit; a box in its cooldown is refused before its ad, and an
    // open one answers the ms gone of its cycle (the app's countdown counts up to its 2 minutes): all of the cooldown
    "/reward/home/aroundBox" to {
        val box = data.o("box")
        val next = (dev.keep["boxAt"] as? Long) ?: 0L
        need(now() >= next, "宝箱还未开启")
        mapOf(
            "beginAroundTime" to "$next", "count" to dev.count("box"), "diamond" to box.i("diamond"),
            "countdown" to box.i("cooldownMs"),
        )
    },
    "/reward/home/boxToReceive" to {
        val box = data.o("box")
        val next = (dev.keep["boxAt"] as? Long) ?: 0L
        need(dev.count("box") < box.i("limit"), "今日宝箱已开完")
        need(now() >= next && str("beginAroundTime") == "$next", "宝箱还未开启")
        dev.keep["boxAt"] = now() + box.n("cooldownMs").toLong()
        dev.inc("box")
        rr(pay(diamond = box.n("diamond")))
    },
    // ---- barrage: a tap offers a bag, up to the daily limit
    "/reward/home/barrageReward" to {
        need(dev.count("barrage") < data.o("barrage").i("limit"), "今日弹幕红包已领完")
        dev.keep["barrageOffer"] = true
        offer(data.o("barrage"))
    },
    "/reward/home/barrageAllReward" to {
        need(dev.keep.remove("barrageOffer") != null, "请先点击弹幕")
        dev.inc("barrage")
        rr(pay(data.o("barrage").n("red"), data.o("barrage").n("diamond")))
    },
    "/reward/home/barragePortionReward" to {
        need(dev.keep.remove("barrageOffer") != null, "请先点击弹幕")
        dev.inc("barrage")
        val p = pay(data.o("barrage").n("red"), data.o("barrage").n("diamond"), full = false)
        rr(p, "portionReward" to p.red)
    },
    // ---- new-user red bag, once a device
    "/reward/home/newUserAmount" to { if (dev.keep["newRed"] == null) data.o("newUser").n("red") else 0.0 },
    "/reward/home/newUserToReceive" to {
        need(dev.keep["newRed"] == null, "新人红包已领取")
        dev.keep["newRed"] = true
        val p = pay(data.o("newUser").n("red"))
        mapOf("redNum" to p.red.toInt(), "lotteryYards" to rr(p)["lotteryYards"])
    },
    "/reward/home/guidThreshold" to { mapOf("threshold" to round.n("guideThreshold")) },
    // after a withdraw: one continue reward
    "/reward/to/getContinueReward" to {
        need(dev.keep.remove("continue") != null, "暂无继续奖励")
        rr(pay(data.o("continue").n("red"), data.o("continue").n("diamond")))
    },
    // ---- jackpot: ad rewards fill the bar; a full bar gives a lottery code, up to the daily number
    "/reward/jackpot/getRewardToUser" to {
        mapOf(
            "lotteryNum" to dev.count("codes"), "lotteryTime" to jackpot.s("lotteryTime"),
            "progressBar" to dev.kept("jackpotBar"), "progressMax" to jackpot.i("progressMax"),
            "todayRewardNum" to jackpot.i("todayRewardNum"), "prizeImageUrl" to jackpot.s("prizeImageUrl"),
            "prizeName" to jackpot.s("prizeName"), "weekRewardSum" to ((dev.keep[weekSum()] as? Double) ?: 0.0),
            "rewardIntro" to jackpot.s("rewardIntro"),
        )
    },
    "/reward/jackpot/jackpotReward" to {
        need(dev.kept("jackpotBar") >= jackpot.i("progressMax"), "进度未满")
        need(dev.count("codes") < jackpot.i("todayRewardNum"), "今日抽奖码已领完")
        val p = pay(jackpot.n("red"), jackpot.n("diamond"))
        dev.keep["jackpotBar"] = 0
        dev.keep[weekSum()] = money(((dev.keep[weekSum()] as? Double) ?: 0.0) + p.red)
        // all of the day's codes enter the draw, which the data file's prize goes to
        if (dev.inc("codes") == jackpot.i("todayRewardNum")) dev.keep["won"] = true
        rr(p)
    },
    "/reward/jackpot/getWinningAwardByUser" to { dev.keep.remove("won") != null },
    "/reward/to/extraCashBackReward" to {
        val order = str("orderId")?.takeIf { it.isNotEmpty() } ?: refuse("订单不存在")
        val cash = str("cashback")?.toDoubleOrNull()?.takeIf { it > 0 } ?: refuse("返现金额错误")
        need(dev.keep.put("cashback$order", true) == null, "该订单已领取")
        pay(cash = cash)
        null
    },
    // ---- quiz
    "/subject/subjectConfig/getSubjectConfigById" to {
        val q = question(int("subjectId") ?: dev.keep["subject"] as? Int)
        dev.keep["subject"] = q.i("id")
        val target = quiz.n("withdrawalAmount")
        q.plus(
            "continuous" to dev.kept("streak"), "continuousState" to streakDue(),
            "continuousRedAmount" to quiz.n("continuousRed"), "continuousDiamond" to quiz.n("continuousDiamond"),
            "continuousPortionRedAmount" to money(quiz.n("continuousRed") * data.n("portion")),
            "differenceAmount" to money(maxOf(0.0, target - dev.red)), "withdrawalAmount" to target,
            "proportion" to (if (target > 0) minOf(1.0, dev.red / target) else 1.0),
            "firstRed" to (dev.keep["redAnswered"] == null),
        )
    },
    // 1 answer, 2 red-answer question (ad), 3 double (ad), 4 revival (ad), 5 zero prize of the draw (ad),
    // 6 streak reward (ad), 7 streak reward without ad
    "/reward/video/subjectReward" to {
        val id = int("id")
        when (int("subjectVideoType")) {
            1 -> {
                val q = question(id ?: refuse("题目不存在"))
                answerOnce(q.i("id"))
                val right = str("correctAnswer") == q.s("correctAnswer")
                if (right) {
                    rightAnswer()
                    dev.keep["double"] = q.i("id")
                    quizAnswer(id, pay(quiz.n("red"), quiz.n("diamond"), full = true))
                } else {
                    dev.keep["revive"] = q.i("id") to dev.kept("streak")
                    dev.keep["streak"] = 0
                    quizAnswer(id, null, false)
                }
            }
            2 -> {
                val q = question(id ?: refuse("题目不存在"))
                need(q.b("redstate"), "不是红包题")
                need(str("correctAnswer") == q.s("correctAnswer"), "回答错误")
                answerOnce(q.i("id"))
                rightAnswer()
                dev.keep["redAnswered"] = true
                quizAnswer(id, pay(quiz.n("redAnswer")))
            }
            3 -> {
                need(id != null && dev.keep.remove("double") == id, "翻倍奖励已领取")
                quizAnswer(id, pay(quiz.n("double")))
            }
            4 -> {
                val (q, streak) = (dev.keep.remove("revive") as? Pair<*, *>) ?: refuse("无可复活的题目")
                need(q == id, "无可复活的题目")
                dev.keep["streak"] = streak as Int
                rightAnswer()
                quizAnswer(id, pay(quiz.n("double")))
            }
            5 -> {
                need(dev.keep.remove("zeroPrize") != null, "暂无抽奖奖励")
                quizAnswer(null, pay(diamond = data.o("prizeDraw").n("adDiamond")))
            }
            6, 7 -> {
                need(streakDue(), "连对奖励不可领取")
                dev.keep["streakPaid"] = dev.kept("streak")
                val p = if (int("subjectVideoType") == 6) pay(quiz.n("continuousRed"), quiz.n("continuousDiamond"))
                else pay(quiz.n("continuousRed"), quiz.n("continuousDiamond"), full = false)
                quizAnswer(id, p)
            }
            else -> refuse("未知的奖励类型")
        }
    },
    // ---- prize draw (答题提现): every "configNumber" right answers give one draw
    "/subject/prizeDraw/getPrePrizeDrawInfo" to {
        val draw = data.o("prizeDraw")
        val have = dev.kept("prizeCorrect")
        mapOf(
            "configNumber" to draw.i("configNumber"), "conrrentNumber" to have, "iconNumber" to have / draw.i("configNumber"),
            "prizeDrawFlag" to (have >= draw.i("configNumber")), "maxPrice" to draw.a("prizes").maxOf { it.n("price") },
        )
    },
    "/subject/prizeDraw/getPrizeDrawProbabilityByUser" to { data.o("prizeDraw").a("prizes").map { it.plus("limitAmount" to it.n("price")) } },
    "/subject/prizeDraw/doPrizeDraw" to {
        val draw = data.o("prizeDraw")
        val left = draw.i("configNumber") - dev.kept("prizeCorrect")
        need(left <= 0, "还需要答对${left}题才可提现")
        dev.bump("prizeCorrect", -draw.i("configNumber"))
        val prize = pick(draw.a("prizes"))
        // a prize is paid in diamonds; a zero prize may be turned into diamonds with an ad (subjectReward 5)
        if (prize.n("price") > 0) pay(diamond = prize.n("price") * data.n("diamondPerYuan"), full = true)
        else dev.keep["zeroPrize"] = true
        prize.plus("limitAmount" to prize.n("price"))
    },
    // ---- daily withdraw
    "/subject/daywithdraw/getDayWithdraw" to {
        val grades = data.o("dayWithdraw").a("grades")
        dayEntry(grades.firstOrNull { won(it.i("grade"))?.done != true } ?: grades.last())
    },
    "/subject/daywithdraw/getDayWithDrawList" to { data.o("dayWithdraw").a("grades").map { dayEntry(it) } },
    "/subject/daywithdraw/preview" to {
        val next = data.o("dayWithdraw").a("grades").firstOrNull { dev.count("correct") < it.i("limitSubjectNum") }
        next?.let {
            mapOf("id" to it.i("grade"), "num" to it.i("limitSubjectNum") - dev.count("correct"), "toast" to data.o("dayWithdraw").s("toast"))
        }
    },
    "/subject/daywithdraw/getTurntable" to { data.o("dayWithdraw").a("turntable") },
    "/subject/daywithdraw/turntableLottery" to {
        val g = grade(int("dayWithdrawGrade"))
        need(won(g.i("grade")) == null, "该档位已抽奖")
        val left = g.i("limitSubjectNum") - dev.count("correct")
        need(left <= 0, "还需要答对${left}题才可抽奖")
        val prize = pick(data.o("dayWithdraw").a("turntable"))
        dev.daily()["grade${g.i("grade")}"] = DayGrade(prize.n("price"), now())
        prize.plus("limitAmount" to prize.n("price"))
    },
    "/subject/daywithdraw/goWithdraw" to {
        val g = grade(int("dayWithdrawGrade")).i("grade")
        val d = won(g) ?: refuse("该档位还未抽奖")
        val tiers = data.o("dayWithdraw").getAsJsonArray("tiers").map { money(d.amount * it.asDouble) }
        mapOf(
            "amount" to d.amount, "countdown" to countdown(d), "limitAmount" to tiers[0],
            "limitAmount2" to tiers[1], "limitAmount3" to tiers[2], "tempAmount" to d.temp,
        )
    },
)
