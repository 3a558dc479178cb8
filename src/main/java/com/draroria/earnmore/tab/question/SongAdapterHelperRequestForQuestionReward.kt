/*
 * Settles the reward for an answered question, then may offer a rewarded video whose completion
 * claims a further reward. The integer eventType picks the path: it stays -1 when no video
 * follows, is 2 for a correct answer on a question whose redstate is true, and becomes 4 or 3 when
 * the revive or double-reward step returns 2. The first request updates the bean, the view and the
 * helper's nextId before any video is shown. Paths that are not cut short end with
 * requestForData(nextId).
 */
package com.draroria.earnmore.tab.question

import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.entity.QuestionRewardEntity
import com.draroria.earnmore.utils.MyUser
import com.draroria.earnmore.utils.lotteryCodeAlert
import com.draroria.earnmore.utils.price
import com.brararel.kwnet.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun SongAdapterHelper.requestForQuestionReward(bean: QuestionEntity) {
    var eventType = -1
    // 答错前的连对次数
    var continuousOld = 0
    // A correct answer with redstate true skips the first reward request and goes straight to the
    // video.
    if(bean.redstate==true && bean.correctAnswer == bean.userAnswer){
        // 红包翻倍看广告
        eventType = 2
    }
    if (eventType != 2) {
        val resp = withContext(Dispatchers.IO) {
            // A missing id becomes a code -1 response, so it takes the same failure path as a
            // rejected request.
            if (bean.id == null) BaseEntity<QuestionRewardEntity>(-1, null, "无id", false) else SubjectRewardRequest(bean).request()
        }
        if (resp.code != 0) {
            // Clearing userAnswer lets the question be answered again.
            bean.userAnswer = null
            return
        }
        LogUtils.e("==============><2")
        requestForNextDataOnly(resp.data?.nextId)
        nextId = resp.data?.nextId

        bean.reward = resp.data
        view.refreshAnswer(bean)

        if (bean.reward?.correct != true) {
            // The streak before the miss is kept so a successful revive can restore it as
            // continuousOld + 1.
            continuousOld = bean.continuous ?: 0
            bean.continuous = 0
            view.correctLinkRefresh(bean)
            // A result of 0 stops here, 1 continues with eventType still -1, and 2 makes this a
            // revive video (4).
            withContext(Dispatchers.Main) { showReviveStep(this@requestForQuestionReward, resp) }.apply {
                when (this) {
                    0 -> return
                    1 -> {}
                    2 -> eventType = 4
                }
            }
        } else {
            if (bean.redstate != true) {
                // 正确弹窗
                withContext(Dispatchers.Main) { playRedBagAnimation(resp) }

                val resp2 = withContext(Dispatchers.Default) {
                    fetchHomeInfo()
                }
                val it = resp2.data
                view.balanceRefresh(it)

                view.otherButtonRefresh()
            }

            bean.continuous = (bean.continuous ?: 0) + 1
            view.correctLinkRefresh(bean)
            // As with the revive step, 0 stops, 1 continues without a video, and 2 makes this a
            // double-reward video (3).
            withContext(Dispatchers.Main) { showDoubleRewardStep(this@requestForQuestionReward, resp) }.apply {
                when (this) {
                    0 -> return
                    1 -> {}
                    2 -> eventType = 3
                }
            }
        }
    }

    if (eventType == -1) {
        LogUtils.e("==============><3")
        requestForData(nextId) { }
        return
    }
    var msg :String? = null
    var scene: String? = MyUser.adConfig?.scene?.revival
    if (eventType == 2) {
        val cashOutAmount = bean.differenceAmount ?: .0
        val balance = bean.withdrawalAmount ?: .0
        // With differenceAmount at 0 or null, msg stays null.
        if (cashOutAmount > 0) {
            msg = "再赚${price(cashOutAmount)}元\n可提现${price(balance)}元"
        }
        scene = MyUser.adConfig?.scene?.redanswer
    }
    if(eventType == 3){
        msg = "看完视频\n最高再得\n${price(bean.reward?.doubleAmount)}元"
        scene = MyUser.adConfig?.scene?.doubleReward
    }
    val adInfoM = withContext(Dispatchers.Default) { openRewardVideo(scene, msg) }
    // Without ad info, a red-state answer is cleared for retry, while the other cases move on to
    // the next data.
    if (adInfoM.info == null) {
        if (eventType == 2) {
            bean.userAnswer = null
            view.refreshAnswer(bean)
            return
        }
        LogUtils.e("==============><3")
        requestForData(nextId) { }
        return
    }
    // The event type is passed boxed in an IntRef.
    val resp = withContext(Dispatchers.IO) { SubjectRewardWithAdRequest(adInfoM, bean, Ref.IntRef().apply { element = eventType }).request() }
    LogUtils.e("============3", eventType)
    if (resp.code == 0) {
        bean.firstRed = false
        // 成功
        if (eventType == 2) {
            // 下一页
            nextId = resp.data?.nextId
        }
        if (eventType == 4) {
            // 更新一下提问里面的连对次数
            mDataList.lastOrNull()?.let {
                // The last item is cast to QuestionEntity only when its itemType is 1.
                if(it.itemType == 1){
                    (mDataList.last().item as QuestionEntity).continuous = continuousOld + 1
                }
            }
        }
        // 并刷新余额
        val resp2 = withContext(Dispatchers.Default) {
            fetchHomeInfo()
        }
        val it2 = resp2.data
        // 完成刷新
        withContext(Dispatchers.Main) { playRewardAnimation(resp) }
        view.balanceRefresh(it2)
        lotteryCodeAlert()
        val resp3 = withContext(Dispatchers.Default) {
            fetchHomeInfo()
        }
        val it = resp3.data
        view.balanceRefresh(it)
    } else {
        // A failed red-state claim clears the answer and returns without loading more data, while
        // other failures still load it.
        if (eventType == 2) {
            bean.userAnswer = null
            view.refreshAnswer(bean)
            return
        }
    }
    LogUtils.e("==============><3")
    requestForData(nextId) { }
}
