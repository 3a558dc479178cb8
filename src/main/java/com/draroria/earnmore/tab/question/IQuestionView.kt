/*
 * Declares what a question screen exposes to other code: its context, pager, progress bar, and
 * reward, bag and revive views, plus refresh hooks for answers, balance, other buttons and the
 * finger hint.
 */
package com.draroria.earnmore.tab.question

import android.content.Context
import android.widget.ProgressBar

import androidx.viewpager2.widget.ViewPager2

import com.draroria.earnmore.entity.HomeInfoEntity
import com.draroria.earnmore.entity.QuestionEntity
import com.draroria.earnmore.otherViews.DoubleRewardView
import com.draroria.earnmore.otherViews.RedBagView
import com.draroria.earnmore.otherViews.ReviveView

interface IQuestionView {

    fun getMyContext():Context

    fun getPager2(): ViewPager2

    fun correctLinkRefresh(question : QuestionEntity)

    /**
     * Takes a nullable question, unlike correctLinkRefresh, which needs one.
     */
    fun refreshFinger(question: QuestionEntity?)

    fun getCurrentHidden(): Boolean

    fun doubleRewardView(): DoubleRewardView

    fun balanceRefresh(info:HomeInfoEntity?)

    fun getRedBagView(): RedBagView

    /**
     * Returns the same RedBagView type as getRedBagView, so both bags use one view class.
     */
    fun getDiamondBagView(): RedBagView

    fun progressView() : ProgressBar

    fun otherButtonRefresh()

    fun refreshAnswer(question : QuestionEntity?)

    fun reviveView() : ReviveView

    fun hiddenFinger()
}
